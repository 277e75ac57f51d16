package com.solnorio.android.library.webase.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.solnorio.android.library.webase.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser, opened by a link, by route, and given a new link while open. */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest extends AppTest {

    private static final String HOME = "https://m.jlbsales.example/home.html";
    private static final String NEWS = "https://m.jlbsales.example/news.html";
    private static final String HELP = "https://m.jlbsales.example/help.html";
    private static final String TEL = "tel://4008001234";
    /** The pages the test serves, by address. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put(HOME, "<html><head><title>酒行首页</title></head><body><a href=\"" + NEWS + "\">新品</a></body></html>");
        PAGES.put(NEWS, "<html><head><title>新品到货</title></head><body><a href=\"" + TEL + "\">客服电话</a></body></html>");
        PAGES.put(HELP, "<html><head><title>帮助中心</title></head><body></body></html>");
    }

    /** A link to the in-app browser, as another app or a web page sends it. */
    private static Intent link(String url) {
        // The page address is encoded as the webUrl value, so its own ':' '/' and '?' don't break
        // up the outer link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("jlbsales://web?webUrl=" + Uri.encode(url)));
    }

    private static WebView web(Activity browser) {
        return browser.findViewById(R.id.web_view);
    }

    private static String title(Activity browser) {
        return ((TextView) browser.findViewById(R.id.center_text)).getText().toString();
    }

    private static boolean closeShown(Activity browser) {
        // isShown is false when the view or any of its ancestors is not visible.
        return browser.findViewById(R.id.tv_close_text).isShown();
    }

    /**
     * Robolectric's WebView loads nothing, so the test plays its engine: the page the app asked
     * for (a new history entry) or the one the history went back to comes from PAGES and is
     * reported to the app's clients as a WebView reports a load, the title from the page's tag.
     */
    private static void engineLoads(WebView web, boolean newEntry) {
        ShadowWebView shadow = shadowOf(web);
        if (newEntry) {
            // getLastLoadedUrl is what loadUrl last asked for. Pushing it makes it the current
            // entry, which getOriginalUrl reads back below. On a back step the history is left as
            // it is.
            shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        }
        String url = web.getOriginalUrl();
        // An address that is not in PAGES gives a null page, and matcher throws
        // NullPointerException. A page with no title tag reports its address as the title.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(PAGES.get(url));
        // The callbacks follow a real load: started, then title, then finished.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1) : url);
        shadow.getWebViewClient().onPageFinished(web, url);
    }

    /** The user taps a link of the shown page: the WebView asks the app's client first. */
    private static void tapLink(WebView web, String href) {
        // Checks that the test only taps a link the current page really has.
        assertTrue(PAGES.get(web.getOriginalUrl()).contains("href=\"" + href + "\""));
        // The client's return value is not checked. Its effect is seen through started activities
        // and getLastLoadedUrl.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href);
    }

    @Test
    public void linkOpensThePageWithItsTitleFollowsLinksGoesBackAndCloses() {
        AppRun.newRun();
        Activity browser = AppRun.start(link(HOME));
        WebView web = web(browser);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        // a secure page's plain-http scripts and images are not loaded into it
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        engineLoads(web, true);
        assertEquals("酒行首页", title(browser));
        // On the first history entry close is hidden; it shows once a second page has been loaded.
        assertFalse(closeShown(browser));

        tapLink(web, NEWS);
        engineLoads(web, true);
        assertEquals("新品到货", title(browser));
        assertTrue(closeShown(browser));

        // tel: goes to the system's dialer; the page stays
        tapLink(web, TEL);
        Intent dial = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());

        AppRun.tap(browser.findViewById(R.id.iv_nav_back));
        // Back moves within the history, so the engine reports the earlier entry without pushing a
        // new one.
        engineLoads(web, false);
        assertEquals("酒行首页", title(browser));
        assertFalse(closeShown(browser));
        // Back with history left stays in the browser; only back on the first page closes it.
        assertFalse(browser.isFinishing());

        tapLink(web, NEWS);
        engineLoads(web, true);
        AppRun.tap(browser.findViewById(R.id.tv_close_text));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void routeLoadsThePageUnderTheGivenTitleElseThePagesOwn() {
        AppRun.newRun();
        // as AboutUsAct's links call it
        ARouter.getInstance().build("/web/html5").withString("webUrl", HELP).withString("title_key", "服务条款")
                .navigation(AppRun.app());
        Activity browser = AppRun.next();
        engineLoads(web(browser), true);
        assertEquals(HELP, shadowOf(web(browser)).getLastLoadedUrl());
        // title_key wins over the page's own title.
        assertEquals("服务条款", title(browser));
        // back on the first page closes the browser
        AppRun.tap(browser.findViewById(R.id.tv_back_text));
        assertTrue(browser.isFinishing());

        ARouter.getInstance().build("/web/html5").withString("webUrl", HELP).navigation(AppRun.app());
        browser = AppRun.next();
        engineLoads(web(browser), true);
        // Without title_key, the title comes from the page's title tag.
        assertEquals("帮助中心", title(browser));
    }

    @Test
    public void aNewLinkToTheOpenBrowserLoadsItsPageAndANonWebOneOpensNothing() {
        AppRun.newRun();
        Activity browser = AppRun.start(link(HOME));
        WebView web = web(browser);
        engineLoads(web, true);
        tapLink(web, NEWS);
        engineLoads(web, true);

        AppRun.newIntent(browser, link(HELP));
        // The new intent loads at once in the same activity; no second browser is started.
        assertEquals(HELP, shadowOf(web).getLastLoadedUrl());
        engineLoads(web, true);
        assertEquals("帮助中心", title(browser));
        // the old pages are gone from the history
        assertFalse(closeShown(browser));
        AppRun.tap(browser.findViewById(R.id.iv_nav_back));
        assertTrue(browser.isFinishing());

        // A file: link is refused. The activity finishes without loading anything.
        Activity file = AppRun.start(link("file:///data/data/com.norvador.jlbsales/shared_prefs/user_info_store.xml"));
        assertTrue(file.isFinishing());
        assertNull(shadowOf(web(file)).getLastLoadedUrl());
    }

    @Test
    public void aNewPageWithATitleForTheOpenBrowserLoadsUnderThatTitleTillTheNextLink() {
        AppRun.newRun();
        Activity browser = AppRun.start(link(HOME));
        WebView web = web(browser);
        engineLoads(web, true);

        // a page with its title, as IntentLauncher.openWebViewWithTitle gives them
        AppRun.newIntent(browser, new Intent().setClassName(AppRun.app(), WebViewAct.class.getName())
                .putExtra("url_key", NEWS).putExtra("title_key", "服务条款"));
        // url_key selects the page here, as webUrl does in links.
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());
        engineLoads(web, true);
        assertEquals("服务条款", title(browser));
        // a link has no title: the page's own shows
        AppRun.newIntent(browser, link(HELP));
        assertEquals(HELP, shadowOf(web).getLastLoadedUrl());
        engineLoads(web, true);
        assertEquals("帮助中心", title(browser));
    }
}
