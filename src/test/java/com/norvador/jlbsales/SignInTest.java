/*
 * Drives the app's sign-in screens under Robolectric against a fresh backend for each test. Each
 * test starts a login activity, types into its fields, taps its buttons, then checks which screen
 * opened next and what UserInfoStore holds. The phoneLogin and weChatLogin helpers both use the
 * static backend set in freshServer: phoneLogin reads the SMS code the backend recorded, and
 * weChatLogin asks the backend for a WeChat authorisation. That means freshServer must run before
 * either helper. askOrderCounts fires one authenticated request to show how the app reacts to an
 * expired or missing session.
 */
package com.norvador.jlbsales;

import static com.norvador.jlbsales.AppRun.nextScreen;
import static com.norvador.jlbsales.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.exception.ApiException;
import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.norvador.jlbsales.briefing.ui.login.BindMobileAct;
import com.norvador.jlbsales.briefing.ui.login.BindWeChatAct;
import com.norvador.jlbsales.briefing.ui.login.LoginWithInviteCodeAct;
import com.norvador.jlbsales.briefing.ui.login.LoginWithMobileAct;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.solnorio.android.library.webase.web.WebViewAct;
import com.solnorio.android.retrofit.RetrofitHolder;

import backend.Backend;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone and WeChat sign-in, binding the other one plus an invite code, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * Static so the static helpers can reach it. freshServer replaces it before every test, so no
     * backend state carries from one test to the next.
     */
    private static Backend backend;

    @Before
    public void freshServer() {
        backend = AppRun.newRun();
        // Sets the backend's SMS interval to zero, so code requests made one after another in a
        // test are not spaced apart by it.
        backend.setSmsIntervalSeconds(0);
    }

    /** The phone screen after its code was sent and typed in, the login tapped. */
    private static Activity phoneLogin(String phone) {
        Activity screen = AppRun.start(new Intent(AppRun.app(), LoginWithMobileAct.class));
        type(screen, R.id.mobile_input, phone);
        AppRun.tap(screen.findViewById(R.id.clock_view));
        // The code is sent asynchronously, so the helper waits until the backend has recorded one
        // for this phone; reading it any earlier would type null into the field.
        AppRun.waitFor(() -> backend.lastSmsCode(phone) != null);
        type(screen, R.id.code_input, backend.lastSmsCode(phone));
        AppRun.tap(screen.findViewById(R.id.btn_login));
        return screen;
    }

    /** WeChat's sign-in screen, with WeChat asked to authorise and answering for the account. */
    private static Activity weChatLogin(String openid) {
        AppRun.installWeChat();
        Activity screen = AppRun.start(new Intent(AppRun.app(), LoginWithWeChatAct.class));
        AppRun.tap(screen.findViewById(R.id.btn_login));
        AppRun.weChatAuthorizes(backend.wechatAuthorize(openid));
        return screen;
    }

    @Test
    public void phoneLoginWithTheSmsCodeOpensHome() {
        phoneLogin("13800000001");
        assertTrue(nextScreen() instanceof MainActivity);
        assertTrue(UserInfoStore.isLoggedIn());
        // The backend maps this phone to user 10000001, the same id
        // weChatLoginWithABoundPhoneOpensHome expects for a WeChat account that has a bound phone.
        assertEquals("10000001", UserInfoStore.getUserId());
    }

    @Test
    public void phoneLoginRefusesAWrongPhoneAndRemembersTheLastOne() {
        Activity screen = AppRun.start(new Intent(AppRun.app(), LoginWithMobileAct.class));
        AppRun.tap(screen.findViewById(R.id.policy_view));
        Activity policy = AppRun.next();
        assertTrue(policy instanceof WebViewAct);
        assertTrue(policy.getIntent().getStringExtra("url_key").endsWith("privacy.html"));
        // This number is refused before any request goes out: the test expects the toast and no
        // code recorded by the backend.
        type(screen, R.id.mobile_input, "23800000002");
        AppRun.tap(screen.findViewById(R.id.clock_view));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastSmsCode("23800000002"));
        AppRun.closeAll();

        // a phone account without WeChat goes on to bind WeChat
        phoneLogin("13800000002");
        Activity bind = nextScreen();
        assertTrue(bind instanceof BindWeChatAct);
        assertEquals("13800000002", bind.getIntent().getStringExtra("mobile_key"));
        AppRun.closeAll();

        // A fresh screen, opened after every earlier one was closed, still shows the last phone
        // that signed in, so the number is kept outside the activity.
        Activity again = AppRun.start(new Intent(AppRun.app(), LoginWithMobileAct.class));
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.mobile_input)).getText().toString());
    }

    @Test
    public void weChatLoginWithABoundPhoneOpensHome() {
        weChatLogin("o_alice");
        assertTrue(nextScreen() instanceof MainActivity);
        assertEquals("10000001", UserInfoStore.getUserId());
    }

    @Test
    public void weChatLoginWithoutPhoneBindsOneThenTheInviteCode() {
        weChatLogin("o_carol");
        Activity bind = nextScreen();
        assertTrue(bind instanceof BindMobileAct);
        // On the bind screen the account still counts as signed out; the session comes only after
        // a phone is bound.
        assertFalse(UserInfoStore.isLoggedIn());

        type(bind, R.id.input_mobile, "13900000009");
        AppRun.tap(bind.findViewById(R.id.btn_send_verify_code));
        AppRun.waitFor(() -> backend.lastSmsCode("13900000009") != null);
        type(bind, R.id.input_verify_code, backend.lastSmsCode("13900000009"));
        AppRun.tap(bind.findViewById(R.id.btn_next));
        Activity invite = AppRun.next();
        assertTrue(invite instanceof LoginWithInviteCodeAct);

        type(invite, R.id.input_inv_code, "JLB666");
        AppRun.tap(invite.findViewById(R.id.btn_submit));
        assertTrue(nextScreen() instanceof MainActivity);
        // The final user info carries both the phone bound on the bind screen and the invite code
        // typed on the invite screen.
        assertEquals("13900000009", UserInfoStore.getUserInfo().getMobile());
        assertEquals("JLB666", UserInfoStore.getUserInfo().getInvalidationCode());
    }

    @Test
    public void phoneAccountBindsWeChatThenGoesOnWithoutInviteCode() {
        // WeChat is installed directly here because this flow does not go through weChatLogin, yet
        // the bind screen's WeChat button needs it.
        AppRun.installWeChat();
        phoneLogin("13800000002");
        Activity bind = nextScreen();
        AppRun.tap(bind.findViewById(R.id.btn_wx_login));
        AppRun.weChatAuthorizes(backend.wechatAuthorize("o_dave"));
        Activity invite = nextScreen();
        assertTrue(invite instanceof LoginWithInviteCodeAct);

        // Skipping the invite code still finishes the sign-in, under the phone account's user id.
        AppRun.tap(invite.findViewById(R.id.btn_no_invite_code));
        assertTrue(nextScreen() instanceof MainActivity);
        assertEquals("10000002", UserInfoStore.getUserId());
    }

    /** The me screen's order counts, a call that needs the session. */
    private static Throwable[] askOrderCounts() {
        // A one-element array lets the anonymous observer hand its failure back, because an inner
        // class may only capture effectively final locals. Element 0 stays null until onFailure
        // runs.
        Throwable[] failure = new Throwable[1];
        // The call runs on an io thread, so failure[0] may still be null when this method returns.
        // Callers read it only after the login screen has opened.
        RetrofitHolder.getRetrofit().create(MallService.class).getOrderSummary()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ApiObserver<OrderNumInfoRsp>() {
                    @Override
                    public void onSuccess(OrderNumInfoRsp rsp) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        failure[0] = e;
                    }
                });
        return failure;
    }

    @Test
    public void expiredOrMissingSessionSendsTheUserToLogin() {
        AppRun.signedIn("10000001");
        // A zero token lifetime makes the signed-in token expire at once, so the next
        // authenticated call fails.
        backend.setTokenTtlSeconds(0);
        Throwable[] failure = askOrderCounts();
        Activity login = nextScreen();
        assertTrue(login instanceof LoginWithWeChatAct);
        // The login screen is opened with isReLogin set, marking that the expired session sent the
        // user there.
        assertTrue(login.getIntent().getBooleanExtra("isReLogin", false));
        assertTrue(failure[0] instanceof ApiException);
        AppRun.closeAll();

        // without a session the server answers 401
        UserInfoStore.clear();
        failure = askOrderCounts();
        assertTrue(nextScreen() instanceof LoginWithWeChatAct);
        // The expiry case checks only the exception type, but here the message text itself is
        // checked.
        assertEquals("会话过期，请重试登录", failure[0].getMessage());
    }
}
