/*
 * Drives the settlement page end to end against a seeded backend, once from a cart selection and
 * once from a direct purchase. The helpers build the page the way the app would, either by ticking
 * a cart row and settling or by passing goods fetched from the server as the goodsInfoList extra.
 * They then wait until both the amount answer and the address answer have landed, and after submit
 * they read back the server's newest order. Each test seeds the backend with newRun before signing
 * in and installing WeChat. It then checks the shown amounts, the coupon and item dialogs, the
 * address pick, and the order that the submit tap creates. WeChatPayTest reuses buyNow,
 * waitForTotals and newestOrder.
 */
package com.norvador.jlbsales.briefing.ui.order;

import static com.norvador.jlbsales.AppRun.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.OrderInfo;
import com.lornelio.malt.api.services.MallService;
import com.lornelio.malt.api.services.ShopService;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.norvador.jlbsales.briefing.ui.my.AddressListAct;
import com.norvador.jlbsales.ui.item.AddressItem;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settlement page, for cart items and for one item bought at once. */
@RunWith(RobolectricTestRunner.class)
public class SettlementPageTest extends AppTest {

    /** Every view under the root whose text is the given one. */
    static List<TextView> withText(View root, String text) {
        // Depth-first: the root is checked before its children, so matches come back in layout
        // order. A root that is neither a TextView nor a ViewGroup adds nothing.
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /**
     * A missing id makes getText throw a NullPointerException, and a view that is not a TextView
     * throws a ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The settlement page for the given goods of the cart, ticked and settled on the cart screen. */
    static Activity settleFromCart(String goodsName) {
        Activity cart = AppRun.start(new Intent(AppRun.app(), ShopCartAct.class));
        // Waits for exactly one matching text. With a duplicate goods name the condition never
        // holds, so no row is picked.
        AppRun.waitFor(() -> withText(cart.getWindow().getDecorView(), goodsName).size() == 1);
        AppRun.idle(300);
        // The name's grandparent is taken as the row. This relies on the name text sitting two
        // levels inside the row layout.
        View row = (View) withText(cart.getWindow().getDecorView(), goodsName).get(0).getParent().getParent();
        // Ticks the row, then taps dividerLayout, which this test uses to settle. nextScreen
        // returns the screen that tap started.
        AppRun.tap(row.findViewById(R.id.check_icon));
        AppRun.idle(100);
        AppRun.tap(cart.findViewById(R.id.dividerLayout));
        return nextScreen();
    }

    /** The settlement page for one goods bought at once, started as the goods list starts it. */
    static Activity buyNow(String goodsId, int quantity) {
        // Fetches the goods from the server by uuid with a blocking call, so the page gets a
        // server model. An unknown id leaves the list empty and get(0) throws.
        Map<String, Object> params = new ArrayMap<>();
        params.put("uuids", Collections.singleton(goodsId));
        List<GoodsInfo> goods = RetrofitHolder.getRetrofit().create(ShopService.class)
                .queryGoodsByIds(RequestBuilder.build(params)).blockingFirst().model;
        // buyNumber carries the quantity. GoodsActionsTest reads the same goodsInfoList extra from
        // the screen the purchase dialog starts.
        goods.get(0).buyNumber = quantity;
        Bundle extras = new Bundle();
        // putSerializable takes only a Serializable, so the cast fails if the returned list type
        // is not one.
        extras.putSerializable("goodsInfoList", (Serializable) goods);
        return AppRun.start(new Intent(AppRun.app(), SettlementPageAct.class).putExtras(extras));
    }

    /** The app's next request to WeChat, once the app sent it. */
    static Bundle nextRequest() {
        // Only peeks at the pending start, so the start is not consumed. weChatRequest then
        // returns what the app sent WeChat.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        return AppRun.weChatRequest();
    }

    /** The member's newest order on the server. */
    static OrderInfo newestOrder() {
        // Page 1 with a page size of 1 yields the single order the server lists first. With no
        // orders, get(0) throws.
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", 1);
        params.put("pageSize", 1);
        return RetrofitHolder.getRetrofit().create(MallService.class)
                .queryOrders(RequestBuilder.build(params)).blockingFirst().model.get(0);
    }

    /** The page's payable amount and the member's default address, or its prompt, once their answers landed. */
    static void waitForTotals(Activity page, boolean defaultAddress) {
        // the address comes in its own answer; one without a default address leaves the prompt as it was
        AppRun.waitFor(() -> text(page, R.id.textOne).length() > 0 && page.findViewById(R.id.textFive).isShown() == defaultAddress);
        // The wait needs both parts. A filled textOne means the amounts arrived, and textFive's
        // visibility matching defaultAddress means the address answer arrived. With the wrong
        // defaultAddress the condition never holds.
        OrderScreens.settle();
    }

    /**
     * Seeds three of the first cart line, a third coupon template the cart total cannot reach, and
     * two user coupons for member 10000001, one of them on the new template.
     */
    @Test
    public void cartOrderWithTheDefaultAddressAndTheBestOrAChosenCoupon() {
        Backend server = AppRun.newRun(seed -> {
            seed.getAsJsonArray("carts").get(0).getAsJsonObject().addProperty("qty", 3);
            JsonArray templates = seed.getAsJsonArray("couponTemplates");
            templates.add(JsonParser.parseString("{\"uuid\": \"T1004\", \"supplierId\": \"S1001\", \"subject\": \"满5000减500\","
                    + " \"full\": 5000, \"discount\": 500, \"quantity\": 9, \"status\": \"NORMAL\", \"effectTime\": \"now-1d\", \"expiredTime\": \"now+9d\"}"));
            JsonArray coupons = seed.getAsJsonArray("userCoupons");
            coupons.add(JsonParser.parseString("{\"uuid\": \"UC4\", \"templateId\": \"T1001\", \"memberNo\": \"10000001\", \"status\": \"NORMAL\"}"));
            coupons.add(JsonParser.parseString("{\"uuid\": \"UC5\", \"templateId\": \"T1004\", \"memberNo\": \"10000001\", \"status\": \"NORMAL\"}"));
        });
        AppRun.signedIn("10000001");
        AppRun.installWeChat();
        Activity page = settleFromCart("普五 52度 500ml");
        assertTrue(page instanceof SettlementPageAct);
        // Expects a default address, since this seed leaves the member's addresses as they are.
        waitForTotals(page, true);

        // Name, phone and address are all filled from the member's default address.
        assertEquals("王明", text(page, R.id.textFive));
        assertEquals("13800000001", text(page, R.id.textSeven));
        assertEquals("浙江省杭州市西湖区文三路 100 号", text(page, R.id.textFour));
        // 3 x 1099 at the private price; freight 10 for the first and 2 for each further bottle
        assertEquals("￥3297.00", text(page, R.id.textNine));
        // Freight 14.00 = 10 for the first bottle + 2 × 2 for the two further bottles.
        assertEquals("￥14.00", text(page, R.id.textEight));
        // of 满3000减300 and 满1000减50 the larger discount is picked; 满5000减500 is not reached
        assertEquals("-￥300.00", text(page, R.id.textTwo));
        // The payable is goods plus freight minus the coupon: 3297.00 + 14.00 − 300.00 = 3011.00.
        assertEquals("￥3011.00", text(page, R.id.textOne));

        // the coupon dialog: the unreachable coupon has no use button, another one is chosen
        AppRun.tap(page.findViewById(R.id.textTwo));
        // The coupon dialog is read as Robolectric's latest dialog, so it must be the last one
        // shown.
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = coupons.findViewById(R.id.coupon_list);
        // Waits for all three coupon rows to be laid out before scanning them by child index.
        AppRun.waitFor(() -> list.getChildCount() == 3);
        View use50 = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            String price = ((TextView) row.findViewById(R.id.dialog_coupon_price)).getText().toString();
            // Every row except the ¥500 one shows its use button, and the ¥500 row hides it. The
            // ¥50 row's button is kept for the tap.
            assertEquals(!price.equals("¥500"), row.findViewById(R.id.dialog_coupon_use).isShown());
            if (price.equals("¥50")) {
                use50 = row.findViewById(R.id.dialog_coupon_use);
            }
        }
        // If no ¥50 row was found, use50 stays null and the tap fails.
        AppRun.tap(use50);
        assertFalse(coupons.isShowing());
        assertEquals("-￥50.00", text(page, R.id.textTwo));
        // The chosen coupon replaces the picked one: 3297.00 + 14.00 − 50.00 = 3261.00.
        assertEquals("￥3261.00", text(page, R.id.textOne));

        // the item list
        AppRun.tap(page.findViewById(R.id.bottomDivider));
        // bottomDivider opens the item dialog. Name, quantity and unit price must each appear
        // exactly once in it.
        Dialog items = ShadowDialog.getLatestDialog();
        AppRun.idle(300);
        assertEquals(1, withText(items.getWindow().getDecorView(), "普五 52度 500ml").size());
        assertEquals(1, withText(items.getWindow().getDecorView(), "x 3").size());
        assertEquals(1, withText(items.getWindow().getDecorView(), "￥1099.00").size());
        AppRun.tap(items.findViewById(R.id.close_button));

        // textSix submits. The order is read only after the WeChat request is seen, so it already
        // exists on the server.
        AppRun.tap(page.findViewById(R.id.textSix));
        nextRequest();
        OrderInfo order = newestOrder();
        assertEquals("WAIT_PAY", order.orderStatus);
        // Total, coupon amount and address on the stored order match what the page showed after
        // the coupon change.
        assertEquals(3261.00, order.totalPayAmount, 0.001);
        assertEquals("50.00", order.couponAmount);
        assertEquals("浙江省杭州市西湖区文三路 100 号", order.pickAddress);
        assertEquals("普五 52度 500ml", order.orderDetails.get(0).itemName);
        assertEquals(3, order.orderDetails.get(0).qty);
        // the order holds its stock
        assertEquals(47, server.stock("G1002"));
    }

    /**
     * The seed's first address is marked as not default, so the member has no default address for
     * this page.
     */
    @Test
    public void buyNowWithoutDefaultAddressAsksForOneThenTakesThePickedOne() {
        AppRun.newRun(seed -> {
            JsonObject member = seed.getAsJsonArray("members").get(0).getAsJsonObject();
            member.getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("defaultAddress", "NO");
        });
        AppRun.signedIn("10000001");
        AppRun.installWeChat();
        Activity page = buyNow("G2002", 2);
        waitForTotals(page, false);
        // Without a default address, the prompt in textThree shows and the name field stays
        // hidden.
        assertTrue(page.findViewById(R.id.textThree).isShown());
        assertFalse(page.findViewById(R.id.textFive).isShown());
        // 2 x 108, freight 6 + 1; no usable coupon at this shop
        assertEquals("￥216.00", text(page, R.id.textNine));
        assertEquals("￥7.00", text(page, R.id.textEight));
        assertEquals("-￥0.00", text(page, R.id.textTwo));
        // 216.00 + 7.00 − 0.00 = 223.00. The discount line still shows, with a zero amount.
        assertEquals("￥223.00", text(page, R.id.textOne));

        AppRun.tap(page.findViewById(R.id.textSix));
        assertEquals("请选择收货地址~", ShadowToast.getTextOfLatestToast());
        // Submitting without an address only toasts. The newest order is still the seeded one, so
        // no order was created.
        assertEquals("20240101000005", newestOrder().orderNo);

        // the address list, in pick mode, gives its tapped address back to this page
        AppRun.tap(page.findViewById(R.id.cardTop));
        // cardTop opens the address list, which must hold both of the member's addresses before
        // its rows are scanned.
        Activity addresses = AppRun.next();
        assertTrue(addresses instanceof AddressListAct);
        RecyclerView rows = addresses.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> rows.getAdapter() instanceof BaseRvAdapter && ((BaseRvAdapter<?>) rows.getAdapter()).getDataCount() == 2);
        AppRun.idle(300);
        View shanghai = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Maps each laid-out child to its adapter item, since child index and adapter position
            // can differ.
            Object item = ((BaseRvAdapter<?>) rows.getAdapter()).getItem(rows.getChildAdapterPosition(rows.getChildAt(i)));
            if (item != null && "A2".equals(((AddressItem) item).address.uuid)) {
                shanghai = rows.getChildAt(i);
            }
        }
        AppRun.tap(shanghai);
        // Tapping a row in pick mode finishes the list screen with a result.
        assertTrue(addresses.isFinishing());
        // Robolectric does not route the finished screen's result to the page by itself, so the
        // test passes the result code and intent on.
        shadowOf(page).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("上海市上海市浦东新区世纪大道 8 号", text(page, R.id.textFour));
        assertTrue(page.findViewById(R.id.textFive).isShown());

        AppRun.idle(1000);
        AppRun.tap(page.findViewById(R.id.textSix));
        nextRequest();
        OrderInfo order = newestOrder();
        assertEquals("WAIT_PAY", order.orderStatus);
        assertEquals("上海市上海市浦东新区世纪大道 8 号", order.pickAddress);
        assertEquals("G2002", order.orderDetails.get(0).itemId);
        assertEquals(2, order.orderDetails.get(0).qty);
        // The stored order keeps the picked address, the goods and quantity given to buyNow, and
        // the 223.00 total.
        assertEquals(223.00, order.totalPayAmount, 0.001);
    }
}
