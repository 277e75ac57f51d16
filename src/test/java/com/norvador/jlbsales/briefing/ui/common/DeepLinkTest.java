package com.norvador.jlbsales.briefing.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.solnorio.android.library.webase.web.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deep links, jlbsales://open?url=..., routed by SchemeAct. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppTest {

    /** A deep link as a web page, a message or a notification sends it. */
    private static Intent link(String url) {
        // Uri.encode escapes the inner link's own ? and & characters. That way its parameters,
        // such as unReadCount, reach SchemeAct inside url instead of becoming parameters of the
        // outer link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("jlbsales://open?url=" + Uri.encode(url)));
    }

    @Test
    public void linkWithUnreadMessagesOpensTheMessageTabAndThePageInTheAppsBrowser() {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        String page = "https://m.jlbsales.example/notice.html";
        // The page is encoded twice: once here as webUrl, and again inside link as part of url.
        Activity router = AppRun.start(link("jlbsales://web?webUrl=" + Uri.encode(page) + "&unReadCount=3"));
        assertTrue(router instanceof SchemeAct);
        // The router finishes at once after handing the link on.
        assertTrue(router.isFinishing());

        // the page opens over the home screen (the last started comes first)
        WebViewAct browser = (WebViewAct) AppRun.next();
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Home comes second from next, so it was started before the browser.
        MainActivity home = (MainActivity) AppRun.next();
        BottomNavigationView tabs = home.findViewById(R.id.main_tabs);
        // Because the link has an unReadCount, home opens on the message tab and receives the
        // count as an intent extra.
        assertEquals(R.id.tab_message, tabs.getSelectedItemId());
        // the count for the tab's badge, which the message list then clears as it shows them
        assertEquals(3, home.getIntent().getIntExtra("unReadCount", 0));
    }

    @Test
    public void webAddressGoesToTheDevicesBrowserAndNoUrlOpensNothing() {
        AppRun.newRun();
        String site = "https://www.jlbsales.example/";
        // no browser on the device yet
        AppRun.start(link(site));
        assertNull(AppRun.next());
        // With nothing able to view https, no activity is started and the toast is shown instead.
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

        // Registers a browser activity with a VIEW filter for https in the DEFAULT category, which
        // resolveActivity needs in order to match an implicit intent.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(AppRun.app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(AppRun.app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        AppRun.start(link(site));
        // getNextStartedActivity takes the intent off the queue, so the null check below sees only
        // what was started after it.
        Intent view = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(site, view.getDataString());
        assertEquals(browser.getPackageName(),
                AppRun.app().getPackageManager().resolveActivity(view, 0).activityInfo.packageName);
        // no unread count, so the home screen stays shut
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        // A link with no url parameter: the router still finishes and starts nothing.
        Activity router = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jlbsales://open")));
        assertTrue(router.isFinishing());
        assertNull(AppRun.next());
    }
}
