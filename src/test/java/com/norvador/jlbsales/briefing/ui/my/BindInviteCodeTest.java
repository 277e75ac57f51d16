/*
 * Drives the bind screen that member 10000002 reaches from the me tab, types a code and taps bind.
 * It then checks the outcome in three places: the toast, the code the backend holds for the
 * member, and the code in the stored user. Each test starts a fresh backend with AppRun.newRun, so
 * nothing bound in one test is seen by the other. The last check opens shop S1001 and reads its
 * goods rows, where a bound code shows the internal price and no code shows it masked.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.appbase.core.account.UserInfoStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.solnorio.android.tabbar.TitleToolbar;
import com.solnorio.android.ui.BaseEnjoyListFragment;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding an invite code, which unlocks the internal prices on goods. */
@RunWith(RobolectricTestRunner.class)
public class BindInviteCodeTest extends AppTest {

    private static final String MEMBER = "10000002";

    /**
     * Opens the screen from the entry with id waitSignedLabel, and fails at once if the tap led
     * elsewhere or the toolbar title differs.
     */
    private static Activity bindScreen() {
        Activity screen = InvitationCodeListTest.openFromMe(MEMBER, R.id.waitSignedLabel);
        assertTrue(screen instanceof BindInviteCodeActivity);
        assertEquals("绑定邀请码", ((TitleToolbar) screen.findViewById(R.id.toolbar_main)).getTvCenter().getText().toString());
        return screen;
    }

    private static void bind(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.input_invite_code)).setText(code);
        AppRun.tap(screen.findViewById(R.id.btn_bind));
    }

    /**
     * Reads invalidationCode from the backend's member JSON; an absent key and a JSON null both
     * come back as null, so one assertNull covers either.
     */
    private static String serverCode(Backend backend) {
        JsonElement code = JsonParser.parseString(backend.memberJson(MEMBER, null)).getAsJsonObject().get("invalidationCode");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** The texts of the goods rows on a shop's page, once its goods loaded. */
    private static List<String> shopGoods(String supplierId) {
        FragmentActivity shop = (FragmentActivity) AppRun.start(new Intent(AppRun.app(), ShopIndexAct.class)
                .putExtra("supplier_id_key", supplierId));
        BaseEnjoyListFragment<?> goods = (BaseEnjoyListFragment<?>) shop.getSupportFragmentManager().getFragments().get(0);
        // The adapter may not exist yet when the fragment is found, so the wait checks it before
        // counting its data.
        AppRun.waitFor(() -> goods.adapter != null && goods.adapter.getDataCount() > 0);
        AppRun.idle(500);
        List<String> rows = new ArrayList<>();
        // Only the rows the RecyclerView has laid out as children are read, after the short idle
        // lets them bind.
        for (int i = 0; i < goods.recyclerView.getChildCount(); i++) {
            rows.add(InvitationCodeListTest.texts(goods.recyclerView.getChildAt(i)));
        }
        return rows;
    }

    private static boolean anyContains(List<String> rows, String text) {
        return rows.stream().anyMatch(row -> row.contains(text));
    }

    @Test
    public void aValidCodeIsSavedAndUnlocksTheInternalPrices() {
        Backend backend = AppRun.newRun();
        Activity screen = bindScreen();
        // six characters at most
        bind(screen, "A1B2C3D");
        // Seven characters were typed and the field kept the first six.
        assertEquals("A1B2C3", ((EditText) screen.findViewById(R.id.input_invite_code)).getText().toString());
        AppRun.waitFor(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("A1B2C3", serverCode(backend));
        assertEquals("A1B2C3", UserInfoStore.getUserInfo().getInvalidationCode());

        // 飞天 at its internal price of 2499
        List<String> rows = shopGoods("S1001");
        assertTrue(rows.toString(), anyContains(rows, "内部价：￥ 2499.0"));
        assertFalse(rows.toString(), anyContains(rows, "内部价：***"));
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefusedWithItsMessage() {
        Backend backend = AppRun.newRun();
        Activity screen = bindScreen();
        bind(screen, "");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        bind(screen, "ZZZZZZ");
        // The empty code already raised one toast, so waiting for the second makes sure the latest
        // toast is the server's refusal.
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        // Unlike a successful bind, a refused one leaves the screen open.
        assertFalse(screen.isFinishing());
        assertNull(serverCode(backend));
        assertNull(UserInfoStore.getUserInfo().getInvalidationCode());

        List<String> rows = shopGoods("S1001");
        assertTrue(rows.toString(), anyContains(rows, "内部价：***"));
    }
}
