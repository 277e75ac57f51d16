/*
 * Checks the me tab for a signed-in member: its header, order counts, sales card, copying of the
 * member number and the screen each entry opens, then binding an invite code from it and logging
 * out. Expected sales figures come from asking the backend directly with the member's token
 * through ask, so they follow whatever the backend holds. Log out is checked on the device (stored
 * login, push alias) and on the server (sessionAlive), then by a fresh start landing at login.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.model.UserInfo;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab, and log out from it. */
@RunWith(RobolectricTestRunner.class)
public class MeScreenTest extends AppTest {

    /** The app started, the me tab tapped. */
    private static MyFragment meTab() {
        // AppRun.tab shows the tab and hands back its fragment; the wait lets it resume before its
        // views are read.
        MyFragment me = AppRun.tab(AppRun.home(), R.id.tab_my, MyFragment.class);
        AppRun.waitFor(() -> me.isResumed());
        return me;
    }

    /** The sales card's texts. */
    private static String salesCard(MyFragment me) {
        // Each text is followed by a bar, so the result ends with one, as in "我的业绩|本月销售额|...|".
        List<TextView> texts = AppRun.views(me.getView().findViewById(R.id.guideWeek), TextView.class);
        StringBuilder shown = new StringBuilder();
        for (TextView text : texts) {
            shown.append(text.getText()).append('|');
        }
        return shown.toString();
    }

    private static String text(MyFragment me, int id) {
        View view = me.getView().findViewById(id);
        // A hidden view reads as empty, so a count badge that is not shown compares equal to ""
        // rather than to stale text.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void headerCountsSalesAndEntries() throws Exception {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        // the stored user has no invite code yet; the server knows it has one
        UserInfo stored = UserInfoStore.getUserInfo();
        stored.setInvalidationCode(null);
        UserInfoStore.save(stored);
        MyFragment me = meTab();

        AppRun.waitFor(() -> "编号：10000001".equals(text(me, R.id.copy_user_id)));
        AppRun.waitFor(() -> "我的邀请码".equals(text(me, R.id.waitSignedLabel)));
        // The me tab wrote the server's code back into the stored user, which had none before.
        assertEquals("JLB888", UserInfoStore.getUserInfo().getInvalidationCode());
        // one order each to pay, to ship and shipped
        AppRun.waitFor(() -> "1".equals(text(me, R.id.wait_pay_count)));
        assertEquals("1", text(me, R.id.wait_ship_count));
        assertEquals("1", text(me, R.id.wait_sign_count));
        // this month's and the last 7 days' sales, as the server counts them
        JsonObject sales = ask("POST", "v2/order/statistic/saler/home", UserInfoStore.getToken());
        JsonObject month = sales.getAsJsonObject("monthStatistic");
        JsonObject week = sales.getAsJsonObject("sevenDayStatistic");
        // Expected order: title, month label, month amount, month count, week label, week amount,
        // week count, each followed by a bar.
        AppRun.waitFor(() -> salesCard(me).equals("我的业绩|本月销售额|" + month.get("availableSalesAmount").getAsString()
                + "|" + month.get("availableOrderCount").getAsInt() + "|上周销售额|" + week.get("availableSalesAmount").getAsString()
                + "|" + week.get("availableOrderCount").getAsInt() + "|"));
        // A week with no orders would let the card check pass on zeros alone.
        assertTrue(week.get("availableOrderCount").getAsInt() > 0);

        AppRun.tap(me.getView().findViewById(R.id.copy_user_id));
        ClipboardManager clipboard = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // entries and screens are paired by index; getNextStartedActivity consumes each start, so
        // every tap is checked against its own screen.
        int[] entries = {R.id.guideWeek, R.id.balanceLabel, R.id.levelLabel, R.id.followings, R.id.messageIcon,
                R.id.hintText, R.id.waitSignedLabel};
        Class<?>[] screens = {MyPerformanceAct.class, MyCouponAct.class, AddressListAct.class,
                WantBuyListActivity.class, ContactService.class, AboutUsAct.class, InvitationCodeListAct.class};
        for (int i = 0; i < entries.length; i++) {
            AppRun.tap(me.getView().findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutInviteCodeTheEntryBindsOne() {
        AppRun.newRun();
        AppRun.signedIn("10000002");
        MyFragment me = meTab();
        AppRun.waitFor(() -> "绑定邀请码".equals(text(me, R.id.waitSignedLabel)));
        AppRun.tap(me.getView().findViewById(R.id.waitSignedLabel));
        Intent bind = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(BindInviteCodeActivity.class.getName(), bind.getComponent().getClassName());
        // the code was bound there
        shadowOf(me.getActivity()).receiveResult(bind, Activity.RESULT_OK, null);
        assertEquals("我的邀请码", text(me, R.id.waitSignedLabel));
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartIsAtLogin() throws Exception {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        String token = UserInfoStore.getToken();
        MyFragment me = meTab();
        // While signed in, the push alias is the member number and the server still takes the
        // token.
        assertEquals("10000001", pushAlias());
        assertTrue(sessionAlive(token));

        // The view with id waitShippedText opens the logout confirmation here.
        AppRun.tap(me.getView().findViewById(R.id.waitShippedText));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // cancelled, nothing happens
        AppRun.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(UserInfoStore.isLoggedIn());

        AppRun.tap(me.getView().findViewById(R.id.waitShippedText));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // After confirming, the main screen finishes and the login screen starts; the stored
        // login, the push alias and the server session must all be gone.
        AppRun.waitFor(() -> me.getActivity().isFinishing());
        assertTrue(AppRun.next() instanceof LoginWithWeChatAct);
        AppRun.idle(100);
        assertFalse(UserInfoStore.isLoggedIn());
        assertNull(pushAlias());
        assertFalse(sessionAlive(token));
        // All activities are closed so the launch that follows is a fresh start, which must also
        // land at login.
        AppRun.closeAll();

        AppRun.launch();
        AppRun.idle(2000);
        assertTrue(AppRun.next() instanceof LoginWithWeChatAct);
    }

    /** The server's answer to the member with the given token. */
    private static JsonObject ask(String method, String path, String token) throws Exception {
        // The request goes straight to the test backend at its base URL plus the path, with the
        // token as a bearer credential.
        HttpURLConnection http = (HttpURLConnection) new URL(AppRun.backend().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", "Bearer " + token);
        if ("POST".equals(method)) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            // A POST carries an empty JSON object as its body.
            http.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so callers get either a
        // parsed object or an exception.
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Whether the server still takes the token. */
    private static boolean sessionAlive(String token) throws Exception {
        // A token the server no longer takes is told apart by an answer without memberInfo.
        return ask("GET", "v2/ecommerce/plb/member/getMemberInfo", token).has("memberInfo");
    }

    /** The alias the push service has bound to this device. */
    private static String pushAlias() {
        // Null when the push preferences hold no alias for the account.
        return AppRun.app().getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("alias_ACCOUNT", null);
    }
}
