/*
 * Covers the order screens reached from the me screen. The first test taps each of the four order
 * entries in turn and checks that the order screen opens on the matching tab with the seed's
 * orders for that status. It then checks that the me screen's counters reload after each return.
 * The second test checks that a to-pay row's mm:ss countdown follows the clock and that the row
 * leaves the list at expiry. The third pages two tabs with load more and resets them with a
 * refresh.
 */
package com.norvador.jlbsales.briefing.ui.order;

import static com.norvador.jlbsales.AppRun.text;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.CLOSED;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.COMPLETED;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.PAID;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.SHIPPED;
import static com.norvador.jlbsales.briefing.ui.order.OrderScreens.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.solnorio.android.ui.BaseEnjoyListFragment;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders, four tabs of paged lists opened from the me screen; to-pay rows count down. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends AppTest {

    /** The seconds left that a to-pay row shows as mm:ss. */
    private static int secondsLeft(View row) {
        String[] time = text(row, R.id.count_down_view).split(":");
        // For example, "24:35" gives 24 * 60 + 35 = 1475. The text must hold exactly two numeric
        // parts around one colon.
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void eachOrderEntryOpensItsTabWithItsOrdersAndTheCountsReloadOnReturn() {
        Backend server = AppRun.newRun();
        Activity home = OrderScreens.meScreen();
        String[] entries = {"待付款", "待发货", "待收货", "已完成"};
        // The three arrays run in parallel by tab index. The done tab lists both completed and
        // closed orders, and the first order of each entry is the row checked. A to-pay row shows
        // an amount and a pay button instead of a status, hence null for tab 0.
        String[][] orders = {{WAITING}, {PAID}, {SHIPPED}, {COMPLETED, CLOSED}};
        String[] status = {null, "待发货", "待收货", "已完成"};
        for (int tab = 0; tab < entries.length; tab++) {
            MyOrderAct screen = OrderScreens.openOrders(home, entries[tab]);
            // The entry tapped decides which ViewPager page is current.
            assertEquals(tab, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
            BaseEnjoyListFragment<?> list = OrderScreens.list(screen, tab, orders[tab]);
            View row = OrderScreens.row(list, orders[tab][0]);
            if (tab == 0) {
                assertEquals("￥577.00", text(row, R.id.wait_order_amount));
                assertTrue(row.findViewById(R.id.pay_text).isShown());
            } else {
                assertEquals(status[tab], text(row, R.id.paid_order_status));
            }
            // Shipping on the last pass changes the server's counts before the final return, so
            // the closing check sees the change.
            if (tab == 3) {
                // the supplier ships the paid order while the done tab shows
                assertTrue(server.ship(PAID, "SF", "SF100"));
            }
            screen.finish();
            // The finished order screen's result goes back to the me screen, which then reloads
            // its counters.
            AppRun.returnResult(home, screen);
        }
        // back on the me screen the counts are the server's again, whichever entry was open
        AppRun.waitFor(() -> "2".equals(text(home.getWindow().getDecorView(), R.id.wait_sign_count)));
        // Shipping PAID leaves the wait_sign_count counter at 2, the seed's shipped order plus
        // PAID. It also leaves no order for wait_ship_count, which is hidden.
        assertFalse(home.findViewById(R.id.wait_ship_count).isShown());
    }

    @Test
    public void toPayRowsCountDownAndDropOutAtTheirExpiry() {
        // a second waiting order, 30 s before its 30 minutes to pay end
        AppRun.newRun(OrderScreens.moreOrders(0, 1, "WAIT_PAY", "now-1770s"));
        MyOrderAct screen = OrderScreens.openOrders(OrderScreens.meScreen(), "待付款");
        // moreOrders(0, 1, ...) numbers its single order 20240201000001, from first 0 plus i = 1.
        String expiring = "20240201000001";
        BaseEnjoyListFragment<?> list = OrderScreens.list(screen, 0, WAITING, expiring);
        int left = secondsLeft(OrderScreens.row(list, WAITING));
        assertTrue(left > 24 * 60 && left <= 25 * 60);
        left = secondsLeft(OrderScreens.row(list, expiring));
        // The expiring row must show at most 30 s. The lower bound of 5 allows for the time spent
        // opening the screen.
        assertTrue(left > 5 && left <= 30);

        // the row counts down with the clock
        long start = SystemClock.uptimeMillis();
        AppRun.idle(3000);
        // The elapsed time is measured on the uptime clock rather than assumed to be 3 s. The
        // delta of 1 absorbs whole-second rounding.
        long passed = (SystemClock.uptimeMillis() - start) / 1000;
        assertEquals(left - passed, secondsLeft(OrderScreens.row(list, expiring)), 1);
        // Idling for all the remaining seconds passes the expiry, after which the list must hold
        // only WAITING.
        AppRun.idle(left * 1000L);
        OrderScreens.list(screen, 0, WAITING);
    }

    @Test
    public void tabsPageWithLoadMoreAndStartAgainOnRefresh() {
        // This adds twelve to-pay orders, 20240201000001 to 12, and twelve shipped ones, 13 to 24.
        // With the seed's one of each, every tab checked holds thirteen orders.
        AppRun.newRun(OrderScreens.moreOrders(0, 12, "WAIT_PAY", "now-1m")
                .andThen(OrderScreens.moreOrders(12, 12, "SHIPPED", "now-1h")));
        MyOrderAct screen = OrderScreens.openOrders(OrderScreens.meScreen(), "待付款");
        for (int tab : new int[]{0, 2}) {
            if (tab == 2) {
                // The tab is reached by its title "已发货", not by a me-screen entry.
                OrderScreens.showTab(screen, "已发货");
            }
            BaseEnjoyListFragment<?> list = OrderScreens.loaded(screen, tab, 10);
            OrderScreens.row(list, tab == 0 ? "20240201000001" : "20240201000013");

            // the user pulls up at the end of the page for more
            list.refreshLayout.autoLoadMore();
            AppRun.waitFor(() -> list.adapter.getDataCount() == 13);
            // Page 2 holds the remaining three orders.
            assertEquals(2, list.page);
            AppRun.idle(500);
            int last = list.adapter.getItemCount() - 1;
            list.recyclerView.scrollToPosition(last);
            AppRun.idle(300);
            // The last adapter item is the footer, whose text reports that nothing more is left.
            assertEquals("没有更多了", text(list.recyclerView.getLayoutManager().findViewByPosition(last), R.id.load_more_text));
            // Once no more data is left, autoLoadMore returns false.
            assertFalse(list.refreshLayout.autoLoadMore());

            list.recyclerView.scrollToPosition(0);
            AppRun.idle(300);
            list.refreshLayout.autoRefresh();
            // A refresh starts again from page 1 with ten orders, dropping the three loaded on
            // page 2.
            AppRun.waitFor(() -> list.page == 1 && list.adapter.getDataCount() == 10);
        }
    }
}
