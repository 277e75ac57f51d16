/*
 * Checks the app's side of Umeng push. Starting home as a signed-in user should bind the user id
 * as the device's push alias. A notification click should open a screen from its custom link, or
 * do nothing when there is no link or no app can open it. Each notification is built as the JSON a
 * push message carries and handed straight to the PushAgent click handler, so no network is
 * involved.
 */
package com.norvador.jlbsales.briefing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.appbase.core.account.UserInfoStore;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.solnorio.android.library.webase.web.WebViewAct;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push through the Umeng stand-in: the alias at start, a notification click. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The alias the push service holds for this device (the stand-in keeps it in its preferences). */
    private static String boundAlias() {
        // Reads the alias stored under the ACCOUNT type in the umeng_push preferences; null means
        // none was bound.
        return AppRun.app().getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("alias_ACCOUNT", null);
    }

    @Test
    public void startBindsTheUserAsAliasAndANotificationClickOpensItsUri() throws Exception {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        // The alias is read only after home is open, the point where the test expects it to be
        // bound.
        AppRun.home();
        assertEquals("10000001", boundAlias());
        // the alias that log out removes
        assertEquals(UserInfoStore.getAlias(), boundAlias());

        String page = "https://m.jlbsales.example/promotion.html";
        // The custom field holds an app link whose webUrl parameter is the page run through
        // Uri.encode, so the page's own slashes and colon stay inside that one query value.
        // after_open asks for custom handling of this field.
        JSONObject push = new JSONObject().put("msg_id", "uu1").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "新品上架").put("text", "点击查看")
                        .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM)
                        .put("custom", "jlbsales://web?webUrl=" + Uri.encode(page)));
        PushAgent.getInstance(AppRun.app()).getNotificationClickHandler().handleMessage(AppRun.app(), new UMessage(push));
        WebViewAct browser = (WebViewAct) AppRun.next();
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aNotificationWithNoLinkOrALinkNoAppOpensOpensNothing() throws Exception {
        AppRun.newRun();
        // as on a device, a link that no installed app opens is refused
        shadowOf(AppRun.app()).checkActivities(true);
        // There are two cases: a body with no custom field, and a market link that no installed
        // app handles. Neither may start any screen.
        for (String link : new String[]{null, "market://details?id=com.norvador.jlbsales"}) {
            JSONObject body = new JSONObject().put("title", "新品上架").put("after_open", UMessage.NOTIFICATION_GO_CUSTOM);
            JSONObject push = new JSONObject().put("msg_id", "uu2").put("display_type", "notification")
                    .put("body", link == null ? body : body.put("custom", link));
            PushAgent.getInstance(AppRun.app()).getNotificationClickHandler().handleMessage(AppRun.app(), new UMessage(push));
            assertNull(AppRun.next());
        }
    }
}
