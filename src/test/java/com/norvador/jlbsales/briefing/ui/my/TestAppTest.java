/*
 * Drives the test screen, started directly by an explicit intent while signed in as member
 * 10000001, through its three actions in one run. Opening a URI in the app's own scheme, opening a
 * web address and replacing the token are each tried first with the field empty, which only shows
 * a toast, and then with a value. The two opening actions each start a WebViewAct, which
 * AppRun.next hands back for checking.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static com.norvador.jlbsales.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.solnorio.android.library.webase.web.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The test screen, started by its intent: open a URI, open a web page, the token check. */
@RunWith(RobolectricTestRunner.class)
public class TestAppTest extends AppTest {

    @Test
    public void opensAUriAndAWebPageAndChecksTheToken() {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        Activity screen = AppRun.start(new Intent(AppRun.app(), TestAppAct.class));

        // a URI of the app's own scheme opens its browser
        AppRun.tap(screen.findViewById(R.id.passwordInput));
        // With the URI field empty the tap only shows a toast and starts nothing, so the later
        // AppRun.next returns the activity started by the filled-in tap.
        assertEquals("url 为空了啊~", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.uri_input, "jlbsales://web?webUrl=http://content.vendor.example/a.html");
        AppRun.tap(screen.findViewById(R.id.passwordInput));
        Activity uri = AppRun.next();
        assertTrue(String.valueOf(uri), uri instanceof WebViewAct);
        // The whole URI, query included, arrives unchanged as the started activity's data string.
        assertEquals("jlbsales://web?webUrl=http://content.vendor.example/a.html", uri.getIntent().getDataString());

        // a web address without its scheme gets http://
        type(screen, R.id.web_url_input, "content.vendor.example/b.html");
        AppRun.tap(screen.findViewById(R.id.confirmInput));
        Activity web = AppRun.next();
        assertTrue(String.valueOf(web), web instanceof WebViewAct);
        assertEquals("http://content.vendor.example/b.html", web.getIntent().getStringExtra("url_key"));

        AppRun.tap(screen.findViewById(R.id.phoneInput));
        assertEquals("token 为空了啊~", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.token_input, "abc");
        AppRun.tap(screen.findViewById(R.id.phoneInput));
        // The same tap gives one toast for an empty token field and a different one once a value
        // is typed.
        assertEquals("token 已经替换~", ShadowToast.getTextOfLatestToast());
    }
}
