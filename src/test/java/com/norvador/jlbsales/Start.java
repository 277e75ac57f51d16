package com.norvador.jlbsales;

import android.app.Activity;

import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): the stand-in server starts, then the app starts the way a device
 * starts it, from the manifest's launcher activity with the real Application, and the splash timer
 * runs; it prints each screen it lands on and saves the last one as target/start.png. With
 * -Dstart.wechat=&lt;openid of a WeChat account the server knows&gt; the user then signs in with
 * WeChat: WeChat answers the app's request with an auth code for that account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void server() {
        // Printed first, so the address is known while the app runs.
        System.out.println("Server: " + AppRun.backend().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Activity screen = follow(AppRun.launch());
        // Without -Dstart.wechat, or when the start did not end on the WeChat login screen, the
        // run stops at the screen it reached.
        String openid = System.getProperty("start.wechat");
        if (openid != null && screen instanceof LoginWithWeChatAct) {
            AppRun.installWeChat();
            // Clicked directly, without AppRun.tap's check that the button is enabled and shown.
            screen.findViewById(R.id.btn_login).performClick();
            AppRun.weChatAuthorizes(AppRun.backend().wechatAuthorize(openid));
            // the app says how the sign-in went, or goes straight on to its next screen
            AppRun.waitFor(() -> ShadowToast.getLatestToast() != null
                    || Shadows.shadowOf(AppRun.app()).peekNextStartedActivity() != null);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Follows on from the login screen to pick up whatever screen it opened after WeChat's
            // answer.
            screen = follow(screen);
        }
        System.out.println("Screen saved: " + AppRun.screenshot(screen, "start.png"));
    }

    /** Lets the screen's timers and requests run and goes on to each screen it opens. */
    private static Activity follow(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        // Each screen gets 2500 ms of looper time before its next request is taken. The recursion
        // ends at the first screen that asks for none.
        AppRun.idle(2500);
        Activity next = AppRun.next();
        return next == null ? screen : follow(next);
    }
}
