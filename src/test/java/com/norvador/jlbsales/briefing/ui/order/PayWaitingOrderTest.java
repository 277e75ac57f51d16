package com.norvador.jlbsales.briefing.ui.order;

import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.PAID;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.my.PaySuccessAct;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying a waiting order through WeChat, from its row and from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PayWaitingOrderTest extends AppTest {

    /** The to-pay tab opened from the me screen, with WeChat on the device. */
    private static MyOrderAct toPay() {
        // WeChat is installed before the screens open, so the pay taps find it present.
        AppRun.installWeChat();
        MyOrderAct orders = OrderScreens.openOrders(OrderScreens.meScreen(), "待付款");
        // Waits until the waiting order shows on tab 0 before any row is tapped.
        OrderScreens.list(orders, 0, WAITING);
        return orders;
    }

    /** Taps a pay button and waits until the app asked WeChat to pay. */
    private static void tapPay(View button) {
        AppRun.tap(button);
        // The pay request leaves as a started activity. Peeking leaves it queued for weChatPays to
        // answer.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
    }

    /** The waiting order's detail, opened by a tap on its row, once it shows the order. */
    private static Activity detail(BaseEnjoyListFragment<?> list) {
        AppRun.idle(600);
        AppRun.tap(OrderScreens.row(list, WAITING));
        Activity detail = AppRun.next();
        AppRun.waitFor(() -> OrderScreens.shownText(detail.getWindow().getDecorView(), WAITING) != null);
        OrderScreens.settle();
        return detail;
    }

    /** After WeChat's OK the app shows its success page for the order. */
    private static Activity paySucceeded() {
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Activity success = AppRun.next();
        assertTrue(success instanceof PaySuccessAct);
        // The success page is tied to the order by the number in its intent.
        assertEquals(WAITING, success.getIntent().getStringExtra("order_no"));
        return success;
    }

    @Test
    public void payFromTheRowAndTheOrderWaitsForShipping() {
        Backend server = AppRun.newRun();
        MyOrderAct orders = toPay();
        tapPay(OrderScreens.row(OrderScreens.list(orders, 0, WAITING), WAITING).findViewById(R.id.pay_text));
        AppRun.weChatPays(BaseResp.ErrCode.ERR_OK);
        assertEquals("PAID", OrderScreens.status(server, WAITING));
        paySucceeded();

        // The paid order leaves the to-pay tab and shows under to ship beside the seeded paid
        // order.
        assertTrue(OrderScreens.list(orders, 0).adapter.isShowingEmptyView());
        OrderScreens.showTab(orders, "待发货");
        OrderScreens.list(orders, 1, WAITING, PAID);
    }

    @Test
    public void payFromTheDetailWhileItCountsDown() {
        // eleven newer orders wait too: the order is the second page's last
        Backend server = AppRun.newRun(OrderScreens.moreOrders(0, 11, "WAIT_PAY", "now-1m"));
        AppRun.installWeChat();
        MyOrderAct orders = OrderScreens.openOrders(OrderScreens.meScreen(), "待付款");
        // The first page holds 10 rows. Loading more brings the other 2 of the 12 waiting orders,
        // with the order under test last.
        BaseEnjoyListFragment<?> list = OrderScreens.loaded(orders, 0, 10);
        list.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> list.adapter.getDataCount() == 12);
        Activity detail = detail(list);
        TextView countDown = detail.findViewById(R.id.navigationBar);
        String before = countDown.getText().toString();
        // Only 24:xx or 25:xx is accepted, which leaves room for the run's own delays.
        assertTrue(before, before.matches("2[45]:\\d\\d"));
        AppRun.idle(2000);
        // Two idle seconds must lower the shown time. A string compare works because both values
        // keep the mm:ss shape, for example "24:58" < "25:00".
        assertTrue(countDown.getText().toString().compareTo(before) < 0);

        tapPay(detail.findViewById(R.id.footerView));
        AppRun.weChatPays(BaseResp.ErrCode.ERR_OK);
        assertEquals("PAID", OrderScreens.status(server, WAITING));
        Activity success = paySucceeded();
        // the list behind starts again from its first page on WeChat's answer
        AppRun.waitFor(() -> !OrderScreens.shownOrders(list).contains(WAITING));
        OrderScreens.loaded(orders, 0, 10);
        // The reload also resets the list's page counter to 1.
        assertEquals(1, list.page);
        // 查看订单 opens the paid order, and the to-pay detail behind it closes
        AppRun.tap(success.findViewById(R.id.amountText));
        assertTrue(AppRun.next() instanceof HasPaidDetailAct);
        // Handing the success page's result to the detail is what closes the detail.
        AppRun.returnResult(detail, success);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCancelledOrFailedPayLeavesTheOrderWaiting() {
        Backend server = AppRun.newRun();
        MyOrderAct orders = toPay();
        tapPay(OrderScreens.row(OrderScreens.list(orders, 0, WAITING), WAITING).findViewById(R.id.pay_text));
        AppRun.weChatPays(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancel in WeChat gives its own toast and starts nothing, so a second pay from the
        // detail can follow.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        Activity detail = detail(OrderScreens.list(orders, 0, WAITING));
        AppRun.idle(600);
        tapPay(detail.findViewById(R.id.footerView));
        AppRun.weChatPays(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed pay opens no success page.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // Neither answer changes the order on the server.
        assertEquals("WAIT_PAY", OrderScreens.status(server, WAITING));
    }

    @Test
    public void anExpiredOrderIsRefusedAndItsDetailClosesAtTheEndOfItsTime() throws InterruptedException {
        // 30 s before its 30 minutes to pay end, room for a slow machine to open the screens
        Backend server = AppRun.newRun(OrderScreens.waitingPlaced("now-1770s"));
        MyOrderAct orders = toPay();
        Activity detail = detail(OrderScreens.list(orders, 0, WAITING));
        // expireTime is compared with System.currentTimeMillis, so it is in milliseconds of real
        // time.
        long expiry = JsonParser.parseString(server.orderJson(WAITING)).getAsJsonObject()
                .get("expireTime").getAsLong();
        // the time to pay ends while the screen shows the order: the screen's clock stands, while
        // answers still in flight (the detail loads again on resuming) land as they come
        while (System.currentTimeMillis() <= expiry + 100) {
            // Real time must pass for the server's expiry. The 100 ms margin makes sure the order
            // has lapsed before the tap lands.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AppRun.idle(600);
        // The screen still offers pay. The refusal comes from the server, which also closes the
        // order.
        AppRun.tap(detail.findViewById(R.id.footerView));
        AppRun.waitFor(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CLOSED", OrderScreens.status(server, WAITING));
        assertFalse(detail.isFinishing());

        // The toast is reset so the one from the screen's own timer can be told apart from the
        // earlier refusal.
        ShadowToast.reset();
        // 30 s of the screen's clock matches the 30 s that were left when the screen opened, so
        // its count down now runs out.
        AppRun.idle(30000);
        assertEquals("订单已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        AppRun.returnResult(orders, detail);
        // The closed order has left the to-pay tab.
        assertTrue(OrderScreens.list(orders, 0).adapter.isShowingEmptyView());
    }
}
