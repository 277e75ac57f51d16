/*
 * Opens a shop page for a member and works through the dialogs of the first goods row. The
 * purchase dialog covers adding to the cart and buying now, the share dialog sends an image to
 * WeChat, and there is an invite dialog. Helpers tap a view on the row, read the newest dialog,
 * type a quantity through an input dialog, and read the server cart with a blocking call. One test
 * uses a member whose invite code unlocks the internal price. The other uses a member without one
 * and checks the normal price and the quantity limits against the stock of 20.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.services.CartService;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.order.SettlementPageAct;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods row's actions: add to cart, buy now, share to WeChat, the invite image. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActionsTest extends AppTest {

    /** Taps a view of the first goods row (飞天 53度, 20 in stock) and returns the dialog it opens. */
    private static Dialog tapFirstGoods(ShopIndexFragment page, int id) {
        // Lets the list lay out, then taps inside adapter position 1, which the tests take as the
        // first goods row. The returned dialog is whichever was shown last.
        AppRun.idle(600);
        AppRun.tap(page.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(id));
        AppRun.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first EditText, or null when the tree has none, so the input
     * field is found without knowing its id.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the purchase dialog's quantity, types the number in the input dialog and confirms it. */
    private static void typeQuantity(Dialog purchase, String number) {
        // Clears earlier toasts, so a toast assertion after this call only sees what this input
        // raised.
        ShadowToast.reset();
        AppRun.tap(purchase.findViewById(R.id.quantityView));
        AlertDialog inputDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(inputDialog.getWindow().getDecorView()).setText(number);
        // The negative button is the one that applies the typed number, as the quantity assertions
        // after each call show.
        AppRun.tap(inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        AppRun.idle(100);
    }

    private static List<CartItemInfo> serverCart() {
        // Reads the cart from the server rather than from the page, so the check does not rest on
        // the page's own state.
        return RetrofitHolder.getRetrofit().create(CartService.class)
                .listCart(RequestBuilder.build(new HashMap<>())).blockingFirst().model;
    }

    /** The share dialog's button tapped, and the request the app then sends WeChat, answered. */
    private static SendMessageToWX.Req share(Dialog goodsDialog, int button) {
        // Taps share on the goods dialog, then the chosen target. weChatShares returns the request
        // the app sent.
        AppRun.tap(goodsDialog.findViewById(R.id.btn_share));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(button));
        AppRun.idle(100);
        return AppRun.weChatShares();
    }

    /**
     * Member 10000001 opens the first shop, with WeChat installed so the shares reach it.
     */
    @Test
    public void addToCartBuyNowShareAndInvite() {
        AppRun.newRun();
        AppRun.installWeChat();
        ShopIndexFragment page = ShopPageTest.openShop("10000001", 0);

        // add to cart: the server's cart then holds one
        Dialog purchase = tapFirstGoods(page, R.id.buy_now_button);
        AppRun.tap(purchase.findViewById(R.id.addToCart));
        AppRun.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // get() throws if the server cart has no G1001 line.
        CartItemInfo line = serverCart().stream().filter(l -> "G1001".equals(l.itemId)).findFirst().get();
        assertEquals(1, line.qty);

        // buy now, at the internal price that the member's invite code unlocks
        purchase = tapFirstGoods(page, R.id.buy_now_button);
        assertEquals("￥2499.00", text(purchase, R.id.priceView));
        assertEquals("库存20瓶", text(purchase, R.id.stockView));
        // actButton raises the quantity and viewCart lowers it, as the assertions show: 1 + 1 + 1
        // − 1 = 2.
        AppRun.tap(purchase.findViewById(R.id.actButton));
        AppRun.tap(purchase.findViewById(R.id.actButton));
        AppRun.tap(purchase.findViewById(R.id.viewCart));
        assertEquals("2", text(purchase, R.id.quantityView));
        // 5 is within the stock of 20, so it replaces the quantity as typed.
        typeQuantity(purchase, "5");
        assertEquals("5", text(purchase, R.id.quantityView));
        AppRun.tap(purchase.findViewById(R.id.submitOrder));
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Activity settlement = AppRun.next();
        assertTrue(settlement instanceof SettlementPageAct);
        @SuppressWarnings("unchecked")
        List<GoodsInfo> items = (List<GoodsInfo>) settlement.getIntent().getSerializableExtra("goodsInfoList");
        assertEquals("G1001", items.get(0).uuid);
        assertEquals(5, items.get(0).buyNumber);
        settlement.finish();

        // share: a markup gives the selling price and the profit; the card goes to WeChat as an image
        Dialog goods = tapFirstGoods(page, R.id.goods_detail_cart_button);
        assertEquals("2499.00", text(goods, R.id.tv_sell_price));
        ((EditText) goods.findViewById(R.id.et_quantity)).setText("100");
        // A markup of 100 on 2499.00 gives a selling price of 2599.00, and the profit equals the
        // markup.
        assertEquals("2599.00", text(goods, R.id.tv_sell_price));
        assertEquals("100.00", text(goods, R.id.tv_profit));
        SendMessageToWX.Req toFriend = share(goods, R.id.btn_share_friends);
        assertEquals(SendMessageToWX.Req.WXSceneSession, toFriend.scene);
        byte[] image = ((WXImageObject) toFriend.message.mediaObject).imageData;
        Bitmap card = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The decoded card is exactly as wide as share_capture_view.
        assertEquals(goods.findViewById(R.id.share_capture_view).getWidth(), card.getWidth());
        // The timeline button sends its request with the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(goods, R.id.btn_share_timeline).scene);

        // the invite image only shows where the internal price is hidden
        assertFalse(page.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.invite_image).isShown());
    }

    @Test
    public void withoutAnInviteCodeTheNormalPriceAndQuantityLimits() {
        AppRun.newRun();
        // 用户0002 has bound no invite code
        ShopIndexFragment page = ShopPageTest.openShop("10000002", 0);
        // Member 10000002 gets the invite dialog from the row's invite image.
        Dialog invite = tapFirstGoods(page, R.id.invite_image);
        assertTrue(invite.isShowing());
        // The message is compared with the app's own string resource.
        assertEquals(AppRun.app().getString(R.string.invite_dialog_message),
                ((TextView) invite.findViewById(android.R.id.message)).getText().toString());
        invite.dismiss();

        Dialog purchase = tapFirstGoods(page, R.id.buy_now_button);
        assertEquals("￥2699.00", text(purchase, R.id.priceView));
        AppRun.tap(purchase.findViewById(R.id.viewCart));
        // At 1, lowering keeps the quantity at 1.
        assertEquals("1", text(purchase, R.id.quantityView));
        // 0 is refused with a toast, and the quantity stays 1.
        typeQuantity(purchase, "0");
        assertEquals("至少购买一个", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(purchase, R.id.quantityView));
        // 21 is over the stock of 20, so the toast shows and the quantity becomes the stock, 20.
        typeQuantity(purchase, "21");
        assertEquals("购买数量不能超过库存", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(purchase, R.id.quantityView));
        // an emptied field is no quantity: it is refused like 0
        typeQuantity(purchase, "");
        assertEquals("至少购买一个", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(purchase, R.id.quantityView));
        ShadowToast.reset();
        // Raising at the stock limit toasts and keeps 20.
        AppRun.tap(purchase.findViewById(R.id.actButton));
        assertEquals("购买数量不能超过库存", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(purchase, R.id.quantityView));
        purchase.dismiss();
        // Dismissing the dialog starts no screen.
        assertNull(AppRun.next());
    }
}
