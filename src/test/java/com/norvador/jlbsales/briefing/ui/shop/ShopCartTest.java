/*
 * Drives the shopping cart under Robolectric against a backend that is seeded for each test. Each
 * test resets the run with AppRun.newRun, which sometimes adds cart lines to the seed JSON. It
 * then signs in member 10000001 and opens the cart, either as the home screen's cart tab or as the
 * ShopCartAct screen. Rows are ticked through the name-based lookup helpers, and results are
 * checked both on the screen's total text and on the server's cart, which serverCart reads through
 * CartService. The lookups search only rows the RecyclerView has laid out, so a row below the
 * screen must be scrolled into view before it can be found.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import static com.norvador.jlbsales.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.services.CartService;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.order.SettlementPageAct;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.my.MyFragment;
import com.norvador.jlbsales.briefing.ui.order.ShopCartAct;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab and ShopCartAct, with its selection, total, quantities, delete and settle. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest extends AppTest {

    /** The cart tab of the home screen, once the signed-in app started and the cart loaded. */
    private static View cartTab(int shops) {
        // The member is signed in before the home screen starts, so the cart tab shows that
        // member's cart; shops is the number of shop groups the list must reach.
        AppRun.signedIn("10000001");
        ShopCartFrg cart = AppRun.tab(AppRun.home(), R.id.tab_cart, ShopCartFrg.class);
        View view = cart.getView();
        waitForShops(view, shops);
        return view;
    }

    private static void waitForShops(View cart, int shops) {
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        // The condition needs the shop adapter, exactly the expected shop count and at least one
        // laid-out row; a count alone could pass before any row exists, and the row lookups would
        // then find nothing.
        AppRun.waitFor(() -> list.getAdapter() instanceof ShopCartFrg.ShopAdapter
                && list.getAdapter().getItemCount() == shops && list.getChildCount() > 0);
        AppRun.idle(300);
    }

    /** The shop row with the given name. */
    private static View shop(View cart, String name) {
        // Only attached children are searched, so a shop scrolled off screen is not found and the
        // method throws.
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.shop_name)).getText().toString())) {
                return row;
            }
        }
        // Throwing an AssertionError makes a missing row fail the test here instead of handing
        // null to a later findViewById.
        throw new AssertionError("no shop " + name);
    }

    /** The item row with the given goods name. */
    private static View item(View cart, String name) {
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each shop row holds its own nested item list; rows are searched shop by shop, and
            // the first match is returned, so a name repeated in two shops resolves to the earlier
            // one.
            ViewGroup items = list.getChildAt(i).findViewById(R.id.rv_cart_item);
            for (int j = 0; j < items.getChildCount(); j++) {
                View row = items.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static void tapAndWait(View view) {
        // Every tap in these tests is followed by the same idle before the next read of the total
        // or a row.
        AppRun.tap(view);
        AppRun.idle(100);
    }

    /** The cart lines the server holds for the signed-in member: cart number to quantity. */
    private static Map<String, Integer> serverCart() {
        Map<String, Object> params = new ArrayMap<>();
        // The communityId key is sent with a null value, which ArrayMap accepts.
        params.put("communityId", null);
        // blockingFirst takes the first response on the test thread, so the server's cart is read
        // synchronously.
        List<CartItemInfo> lines = RetrofitHolder.getRetrofit().create(CartService.class)
                .listCart(RequestBuilder.build(params)).blockingFirst().model;
        Map<String, Integer> cart = new HashMap<>();
        for (CartItemInfo line : lines) {
            // Lines are keyed by cartNo, so a repeated cartNo would keep only the last quantity.
            cart.put(line.cartNo, line.qty);
        }
        return cart;
    }

    /**
     * Goods names exactly as the item rows show them, which is how item() finds rows.
     */
    private static final String MOUTAI = "飞天 53度 500ml";
    private static final String WULIANGYE = "普五 52度 500ml";
    private static final String GUOJIAO = "国窖1573 52度 500ml";
    private static final String GANLU = "干露 红魔鬼 赤霞珠 750ml";

    @Test
    public void cartGroupsByShopSelectsWithTotalAndDeletesTheSelected() {
        AppRun.newRun();
        View cart = cartTab(2);
        // C1 普五 x1 and C3 国窖 (out of stock) at 醉香酒行, C2 干露 x2 at 名庄红酒馆; a member with an
        // invite code pays the private price
        View shop = shop(cart, "醉香酒行");
        // The first shop's nested list shows both of its lines, including the out-of-stock one.
        assertEquals(2, ((ViewGroup) shop.findViewById(R.id.rv_cart_item)).getChildCount());
        assertEquals("￥1099.00", text(item(cart, WULIANGYE), R.id.txt_price));
        assertEquals("商品库存不足", text(item(cart, GUOJIAO), R.id.status_text));
        // Nothing is ticked when the cart opens, so the total starts at zero.
        assertEquals("￥0.00", text(cart, R.id.totalText));

        tapAndWait(item(cart, GANLU).findViewById(R.id.check_icon));
        // One ticked line adds its line total: 216.00 for the two-bottle 干露 line.
        assertEquals("￥216.00", text(cart, R.id.totalText));
        tapAndWait(shop.findViewById(R.id.check_icon));
        // Ticking the shop ticks all of its lines, bringing the total to 2214.00.
        assertEquals("￥2214.00", text(cart, R.id.totalText));
        tapAndWait(cart.findViewById(R.id.select_all));
        // Select-all toggles: with every line already ticked, the first tap clears them all, and
        // the second tap ticks them all again.
        assertEquals("￥0.00", text(cart, R.id.totalText));
        tapAndWait(cart.findViewById(R.id.select_all));
        assertEquals("￥2214.00", text(cart, R.id.totalText));

        // delete, confirmed: only the selected lines leave the server's cart
        tapAndWait(shop(cart, "名庄红酒馆").findViewById(R.id.check_icon));
        // Unticking the 名庄红酒馆 shop removes its 216.00, so 2214.00 − 216.00 = 1998.00.
        assertEquals("￥1998.00", text(cart, R.id.totalText));
        tapAndWait(cart.findViewById(R.id.payText));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // With lines ticked, payText opens a delete confirmation, and its positive button confirms
        // the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 醉香酒行 loses all of its lines, so the reloaded list holds one shop.
        waitForShops(cart, 1);
        assertEquals(1, serverCart().size());
        // C2, the only unticked line, is the only one left on the server.
        assertTrue(serverCart().containsKey("C2"));
    }

    @Test
    public void selectAllReachesEveryItemAndWorksAgainAfterLeavingTheCart() {
        // a cart taller than the screen: the second shop's row is below it
        AppRun.newRun(seed -> {
            // Two more lines for the same member make the list taller than the screen, so only one
            // shop row is laid out at first.
            seed.getAsJsonArray("carts").add(JsonParser.parseString(
                    "{\"cartNo\": \"C4\", \"memberNo\": \"10000001\", \"itemId\": \"G1001\", \"qty\": 2}"));
            seed.getAsJsonArray("carts").add(JsonParser.parseString(
                    "{\"cartNo\": \"C5\", \"memberNo\": \"10000001\", \"itemId\": \"G1004\", \"qty\": 1}"));
        });
        AppRun.signedIn("10000001");
        MainActivity home = AppRun.home();
        View cart = AppRun.tab(home, R.id.tab_cart, ShopCartFrg.class).getView();
        waitForShops(cart, 2);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        assertEquals(1, list.getChildCount());

        tapAndWait(cart.findViewById(R.id.select_all));
        // Select-all reaches the unseen shop as well: 7781.00 is 5567.00 more than the base cart's
        // 2214.00.
        assertEquals("￥7781.00", text(cart, R.id.totalText));
        list.scrollToPosition(1);
        AppRun.idle(300);
        // The 干露 row can be found only after the scroll binds the second shop.
        assertTrue(item(cart, GANLU).findViewById(R.id.check_icon).isShown());
        tapAndWait(cart.findViewById(R.id.select_all));
        assertEquals("￥0.00", text(cart, R.id.totalText));
        tapAndWait(item(cart, GANLU).findViewById(R.id.check_icon));
        assertEquals("￥216.00", text(cart, R.id.totalText));

        // back on the cart after another tab, the first tap on select-all selects all
        tapAndWait(cart.findViewById(R.id.select_all));
        assertEquals("￥7781.00", text(cart, R.id.totalText));
        // Switching to the my tab and back makes the cart load again.
        AppRun.tab(home, R.id.tab_my, MyFragment.class);
        AppRun.tab(home, R.id.tab_cart, ShopCartFrg.class);
        // the cart loaded again, its items unticked
        AppRun.waitFor(() -> "￥0.00".equals(text(cart, R.id.totalText)));
        waitForShops(cart, 2);
        tapAndWait(cart.findViewById(R.id.select_all));
        // After the reload, the first tap on select-all ticks everything instead of clearing it.
        assertEquals("￥7781.00", text(cart, R.id.totalText));
    }

    @Test
    public void quantityChangesAreCappedByTheStock() {
        // C4 adds G1004 at quantity 2, giving the row that is found by its goods name.
        AppRun.newRun(seed -> seed.getAsJsonArray("carts").add(JsonParser.parseString(
                "{\"cartNo\": \"C4\", \"memberNo\": \"10000001\", \"itemId\": \"G1004\", \"qty\": 2}")));
        View cart = cartTab(2);
        View row = item(cart, "梦之蓝 M6 52度 550ml");

        tapAndWait(row.findViewById(R.id.item_increase));
        // The condition requires the server line and the row's number to agree, so it holds only
        // after the change has reached the server.
        AppRun.waitFor(() -> serverCart().get("C4") == 3 && text(row, R.id.txt_num).equals("3"));
        tapAndWait(row.findViewById(R.id.item_decrease));
        AppRun.waitFor(() -> serverCart().get("C4") == 2 && text(row, R.id.txt_num).equals("2"));

        // the stock is 3: a typed quantity above it is cut to it, a tap on + stays at it
        tapAndWait(row.findViewById(R.id.txt_num));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input field is found by its type, not by an id.
        EditText field = findEditText(input.getWindow().getDecorView());
        field.setText("99");
        // The typed quantity is applied through the dialog's negative button.
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertEquals("购买数量不能超过库存", ShadowToast.getTextOfLatestToast());
        // 99 is above the stock of 3, so a toast appears and the line is set to 3.
        AppRun.waitFor(() -> serverCart().get("C4") == 3 && text(row, R.id.txt_num).equals("3"));
        // Clearing the toast record means the next assertion sees only the toast from the next
        // tap.
        ShadowToast.reset();
        tapAndWait(row.findViewById(R.id.item_increase));
        assertEquals("购买数量不能超过库存", ShadowToast.getTextOfLatestToast());
        AppRun.idle(500);
        assertEquals(3, (int) serverCart().get("C4"));
        // After the wait, both the server and the row still hold 3, so the capped + sent no
        // increase.
        assertEquals("3", text(row, R.id.txt_num));
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settleTakesOneShopsValidItemsToTheSettlementPage() {
        AppRun.newRun(seed -> seed.getAsJsonArray("carts").add(JsonParser.parseString(
                "{\"cartNo\": \"C4\", \"memberNo\": \"10000001\", \"itemId\": \"G1001\", \"qty\": 2}")));
        // the cart opened from a shop page, as its own screen
        AppRun.signedIn("10000001");
        // The cart opened as its own activity; its content is found under R.id.container.
        Activity screen = AppRun.start(new Intent(AppRun.app(), ShopCartAct.class));
        View cart = screen.findViewById(R.id.container);
        waitForShops(cart, 2);
        View settle = cart.findViewById(R.id.dividerLayout);

        tapAndWait(settle);
        // Settling with nothing ticked is refused.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        tapAndWait(item(cart, WULIANGYE).findViewById(R.id.check_icon));
        tapAndWait(item(cart, GANLU).findViewById(R.id.check_icon));
        AppRun.idle(1000);
        tapAndWait(settle);
        // Ticked lines from two shops are refused together.
        assertEquals("同一时段只支持单个店铺下单", ShadowToast.getTextOfLatestToast());
        tapAndWait(item(cart, GANLU).findViewById(R.id.check_icon));
        tapAndWait(item(cart, GUOJIAO).findViewById(R.id.check_icon));
        AppRun.idle(1000);
        tapAndWait(settle);
        // A ticked out-of-stock line makes the settle fail.
        assertEquals("订单包含失效商品", ShadowToast.getTextOfLatestToast());
        // a refused settle keeps none of its items for the next one
        tapAndWait(item(cart, GUOJIAO).findViewById(R.id.check_icon));
        // After these two taps, the ticked lines are 普五 and 飞天, both at 醉香酒行.
        tapAndWait(item(cart, MOUTAI).findViewById(R.id.check_icon));
        AppRun.idle(1000);
        tapAndWait(settle);

        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Activity settlement = AppRun.next();
        assertTrue(settlement instanceof SettlementPageAct);
        assertTrue(settlement.getIntent().getBooleanExtra("fromCart", false));
        @SuppressWarnings("unchecked")
        List<GoodsInfo> goods = (List<GoodsInfo>) settlement.getIntent().getSerializableExtra("goodsInfoList");
        assertEquals(2, goods.size());
        Map<String, String> cartNos = new HashMap<>();
        for (GoodsInfo g : goods) {
            // Goods are keyed by uuid, so the list's order does not matter: C4 brings G1001 x2
            // from the seed and C1 brings G1002 x1 from the base cart.
            cartNos.put(g.uuid, g.cartNo + " x" + g.buyNumber);
        }
        assertEquals("C4 x2", cartNos.get("G1001"));
        assertEquals("C1 x1", cartNos.get("G1002"));
        // the cart screen's back image closes it
        assertFalse(screen.isFinishing());
        AppRun.tap(cart.findViewById(R.id.backImgView));
        // The back image finishes the cart screen.
        assertTrue(screen.isFinishing());
    }
}
