/*
 * Opens a paid order's detail from the order screen and drives its single action button, checking
 * each result against the server's order status. Before shipping the button cancels. Declining the
 * confirmation leaves the order PAID, while accepting closes it and moves it from the to-ship tab
 * to the done tab. Once shipped, the detail shows the carrier and number, a tap copies the number,
 * and the button confirms receipt, making the order COMPLETED. If the supplier ships while the
 * detail is open, the cancel is refused and the screen stays.
 */
package com.norvador.jlbsales.briefing.ui.order;

import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.CLOSED;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.COMPLETED;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.PAID;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.SHIPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A paid order's detail: cancel and refund before shipping, confirm receipt after, copy the logistic number. */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderDetailTest extends AppTest {

    /** The detail of an order, opened by a tap on its row, once it shows the order. */
    private static Activity detail(MyOrderAct orders, int tab, String orderNo, String... shown) {
        // The list must show exactly the given orders before the tap, so the tap lands on a loaded
        // row. The wait after it uses shownText's whole-text regex match, which an all-digit order
        // number satisfies as itself.
        AppRun.tap(OrderScreens.row(OrderScreens.list(orders, tab, shown), orderNo));
        Activity detail = AppRun.next();
        AppRun.waitFor(() -> OrderScreens.shownText(detail.getWindow().getDecorView(), orderNo) != null);
        return detail;
    }

    /** Taps the action button with this label and answers its confirmation with the given button. */
    private static void act(Activity detail, String action, String question, int answer) {
        // The idle gives the detail time to set its button label before the label is read.
        AppRun.idle(600);
        TextView button = detail.findViewById(R.id.submit_button);
        assertEquals(action, button.getText().toString());
        AppRun.tap(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The answer is a DialogInterface button constant: positive confirms and negative
        // declines.
        AppRun.tap(dialog.getButton(answer));
    }

    @Test
    public void cancelAndRefundWhileNotShipped() {
        Backend server = AppRun.newRun();
        MyOrderAct orders = OrderScreens.openOrders(OrderScreens.meScreen(), "待发货");
        // Tab 1, the to-ship tab, holds only PAID.
        Activity detail = detail(orders, 1, PAID, PAID);
        assertNotNull(OrderScreens.shownText(detail.getWindow().getDecorView(), "您的包裹正整装待发"));
        // placed and paid two hours ago
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertNotNull(OrderScreens.shownText(detail.getWindow().getDecorView(), time));

        act(detail, "取消订单", "确定取消订单?", DialogInterface.BUTTON_NEGATIVE);
        // The negative answer changes nothing, and after idling the server still holds PAID.
        AppRun.idle(300);
        assertEquals("PAID", OrderScreens.status(server, PAID));
        act(detail, "取消订单", "确定取消订单?", DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor(detail::isFinishing);
        assertEquals("订单已取消,款项将原路退回!", ShadowToast.getTextOfLatestToast());
        assertEquals("CLOSED", OrderScreens.status(server, PAID));

        // back on the list, the order left "to ship" and is done, closed
        AppRun.returnResult(orders, detail);
        // The to-ship list is now empty and shows its empty view.
        assertTrue(OrderScreens.list(orders, 1).adapter.isShowingEmptyView());
        OrderScreens.showTab(orders, "已完成");
        // PAID now heads the done tab, above the seed's completed and closed orders, with the
        // closed status label.
        View row = OrderScreens.row(OrderScreens.list(orders, 3, PAID, COMPLETED, CLOSED), PAID);
        assertEquals("已关闭", ((TextView) row.findViewById(R.id.paid_order_status)).getText().toString());
    }

    @Test
    public void confirmReceiptOnceShippedAndCopyTheLogisticNumber() {
        Backend server = AppRun.newRun();
        // The server ships the order with its carrier and number before the screen opens; ship
        // returns true for this order.
        assertTrue(server.ship(PAID, "SF", "SF9876543210"));
        MyOrderAct orders = OrderScreens.openOrders(OrderScreens.meScreen(), "待收货");
        // Tab 2 now lists PAID above the seed's shipped order.
        Activity detail = detail(orders, 2, PAID, PAID, SHIPPED);
        View screen = detail.getWindow().getDecorView();
        assertNotNull(OrderScreens.shownText(screen, "卖家已发货"));
        assertNotNull(OrderScreens.shownText(screen, "物流公司：SF"));
        assertNotNull(OrderScreens.shownText(screen, "物流单号：SF9876543210"));

        AppRun.idle(600);
        AppRun.tap(detail.findViewById(R.id.logistic_number));
        ClipboardManager clipboard = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the logistic number puts it on the system clipboard and shows a toast.
        assertEquals("SF9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        act(detail, "确认收货", "确定收到商品?", DialogInterface.BUTTON_POSITIVE);
        // The wait ends only once the status text changes to the completed one.
        AppRun.waitFor(() -> OrderScreens.shownText(screen, "交易成功") != null);
        assertEquals("订单已确认收货!", ShadowToast.getTextOfLatestToast());
        assertEquals("COMPLETED", OrderScreens.status(server, PAID));
        // Once the order is completed, the action button is hidden.
        assertFalse(detail.findViewById(R.id.submit_button).isShown());
    }

    @Test
    public void aRefundIsRefusedOnceTheSupplierShipped() {
        Backend server = AppRun.newRun();
        MyOrderAct orders = OrderScreens.openOrders(OrderScreens.meScreen(), "待发货");
        Activity detail = detail(orders, 1, PAID, PAID);
        // the supplier ships while the user looks at the order
        assertTrue(server.ship(PAID, "SF", "SF9876543210"));

        act(detail, "取消订单", "确定取消订单?", DialogInterface.BUTTON_POSITIVE);
        // The screen still offers cancel because it loaded before the order shipped. The server
        // refuses, and a toast reports it.
        AppRun.waitFor(() -> "订单已发货，无法取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the detail open and the server's status at SHIPPED.
        assertFalse(detail.isFinishing());
        assertEquals("SHIPPED", OrderScreens.status(server, PAID));
    }
}
