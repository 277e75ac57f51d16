package com.norvador.jlbsales;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.model.UserInfo;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.norvador.jlbsales.briefing.ui.login.SplashActivity;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start, from the launcher activity to the login screen, the advert pages or home. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @BeforeClass
    public static void server() {
        AppRun.backend();
    }

    @Before
    public void freshServer() {
        AppRun.freshBackend();
    }

    @After
    public void close() {
        AppRun.closeAll();
    }

    /** A user who signed in before: the member's session, as the last sign-in saved it. */
    static void signedIn(String memberNo) {
        Backend backend = AppRun.backend();
        UserInfoStore.save(GsonUtil.fromJson(backend.memberJson(memberNo, backend.issueToken(memberNo)), UserInfo.class));
    }

    @Test
    public void signedOutStartEndsOnTheWeChatLoginScreen() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        AppRun.idle(1500);
        assertTrue(AppRun.next() instanceof LoginWithWeChatAct);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInStartEndsOnHome() {
        signedIn("10000001");
        AppRun.launch();
        AppRun.idle(2000);
        assertTrue(AppRun.next() instanceof MainActivity);
    }
}
