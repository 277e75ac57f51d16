package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.solnorio.android.library.webase.web.WebViewAct;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About us, with the version and year, and its links opening the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends AppTest {

    private static final String PRIVACY = "http://content.vendor.example/agreement/privacy.html";
    private static final String TERMS = "http://content.vendor.example/agreement/agreement_sales.html";

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. With a text, the view is cast to TextView, so
        // callers that pass text must ask for a TextView type.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().contains(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the link: as LinkMovementMethod does, the first clickable span at the character gets the click. */
    private static void tapOn(TextView view, String part) {
        // One is added so the offset falls inside the link rather than on its first boundary. If
        // the part is missing, indexOf gives -1, the offset becomes 0, and the span lookup may
        // find nothing and throw.
        int offset = view.getText().toString().indexOf(part) + 1;
        ((Spanned) view.getText()).getSpans(offset, offset, ClickableSpan.class)[0].onClick(view);
    }

    /** The in-app browser that the tap on the link opened, with the page it loads and its title. */
    private static void opensInTheBrowser(TextView links, String url, String title) {
        tapOn(links, url);
        // The span's click starts the activity asynchronously in some paths, so the test waits
        // until one is queued before taking it.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Activity browser = AppRun.next();
        assertTrue(String.valueOf(browser), browser instanceof WebViewAct);
        // The browser screen receives the page as the webUrl extra and its heading as title_key.
        assertEquals(url, browser.getIntent().getStringExtra("webUrl"));
        assertEquals(title, browser.getIntent().getStringExtra("title_key"));
        AppRun.idle(500);
        // With a null text, find returns the first WebView in the browser's view tree.
        WebView page = find(browser.getWindow().getDecorView(), WebView.class, null);
        // Robolectric's shadow records the last URL loaded, so this proves the page was actually
        // requested, not only passed in the intent.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        browser.finish();
    }

    @Test
    public void versionAndYearShowAndTheLinksOpenTheInAppBrowser() {
        AppRun.newRun();
        // The shared helper from InvitationCodeListTest opens the screen behind the given view id
        // on the Me page for this member.
        Activity screen = InvitationCodeListTest.openFromMe("10000001", R.id.hintText);
        assertTrue(screen instanceof AboutUsAct);
        AppRun.idle(500);
        TextView links = find(screen.getWindow().getDecorView(), TextView.class, "版本");
        // The year is read from the calendar at run time, so the assertion holds in any year the
        // test runs.
        assertTrue(links.getText().toString().endsWith(
                "Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " JLB Sales 版本 1.0.7"));

        opensInTheBrowser(links, PRIVACY, "隐私政策");
        opensInTheBrowser(links, TERMS, "服务条款");
        // the device's browser was not asked for
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
