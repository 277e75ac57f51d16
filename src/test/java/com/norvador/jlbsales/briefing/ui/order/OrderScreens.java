package com.norvador.jlbsales.briefing.ui.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.norvador.jlbsales.ui.item.OrderDetailItem;
import com.norvador.jlbsales.ui.item.OrderItem;
import com.solnorio.android.ui.BaseEnjoyListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import backend.Backend;

/** What the order tests share: the way from the app's start to the order screens, and what they show. */
final class OrderScreens {

    /** The seed's orders of member 10000001: one waiting, paid, shipped and completed, one closed. */
    static final String WAITING = "20240101000005";
    static final String PAID = "20240101000003";
    static final String SHIPPED = "20240101000002";
    static final String COMPLETED = "20240101000001";
    static final String CLOSED = "20240101000004";

    private OrderScreens() {
    }

    /** Orders like the seed's waiting one, numbered 20240201000001 + first on, with this status, placed at this time. */
    static Consumer<JsonObject> moreOrders(int first, int count, String status, String createTime) {
        return seed -> {
            JsonArray orders = seed.getAsJsonArray("orders");
            // Orders at index 4 are the seed's waiting order; copies keep all its fields but
            // number, status and time.
            JsonObject model = orders.get(4).getAsJsonObject();
            for (int i = 1; i <= count; i++) {
                JsonObject order = model.deepCopy();
                // Two digits: first = 12, i = 1 gives 202402010000 13. From 100 on the number gets
                // longer.
                order.addProperty("orderNo", String.format("202402010000%02d", first + i));
                order.addProperty("status", status);
                order.addProperty("createTime", createTime);
                orders.add(order);
            }
        };
    }

    /** The seed's waiting order placed at another time, so that it expires 30 minutes after it. */
    static Consumer<JsonObject> waitingPlaced(String createTime) {
        // Changes the seed's own waiting order rather than adding one.
        return seed -> seed.getAsJsonArray("orders").get(4).getAsJsonObject().addProperty("createTime", createTime);
    }

    /** The order's status as the server holds it. */
    static String status(Backend server, String orderNo) {
        return JsonParser.parseString(server.orderJson(orderNo)).getAsJsonObject().get("orderStatus").getAsString();
    }

    /** The home screen on its me tab, after a start signed in as member 10000001. */
    static Activity meScreen() {
        AppRun.signedIn("10000001");
        Activity home = AppRun.home();
        AppRun.tap(home.findViewById(R.id.tab_my));
        // Lets the tab switch and the me screen's load run.
        AppRun.idle(500);
        return home;
    }

    /** Taps the me screen's order entry with this label; the order screen it opens. */
    static MyOrderAct openOrders(Activity home, String label) {
        // The label is matched as a regular expression against the whole text, so metacharacters
        // in it need quoting.
        AppRun.tap(shownText(home.getWindow().getDecorView(), label));
        return (MyOrderAct) AppRun.next();
    }

    /** Taps the title of a tab of the order screen. */
    static void showTab(MyOrderAct orders, String title) {
        AppRun.tap(shownText(orders.findViewById(R.id.indicator), title));
        AppRun.idle(500);
    }

    /** The list on a tab of the order screen, once it shows these orders, top first, and is done loading. */
    static BaseEnjoyListFragment<?> list(MyOrderAct orders, int tab, String... orderNos) {
        AppRun.waitFor(() -> {
            BaseEnjoyListFragment<?> list = tabList(orders, tab);
            // The whole list is compared in order, and only once no load is in flight.
            return list != null && list.refreshLayout.getState() == RefreshState.None
                    && shownOrders(list).equals(Arrays.asList(orderNos));
        });
        settle();
        return tabList(orders, tab);
    }

    /** The list on a tab of the order screen, once it holds this many orders and its loads are done. */
    static BaseEnjoyListFragment<?> loaded(MyOrderAct orders, int tab, int count) {
        AppRun.waitFor(() -> tabList(orders, tab) != null && tabList(orders, tab).adapter.getDataCount() == count
                && tabList(orders, tab).refreshLayout.getState() == RefreshState.None);
        settle();
        return tabList(orders, tab);
    }

    /** A screen loads both on showing and on resuming: lets the later answer land too. */
    static void settle() {
        // Counts 500 ms of wall-clock time, not the app's clock.
        long settled = System.currentTimeMillis() + 500;
        AppRun.waitFor(() -> System.currentTimeMillis() > settled);
    }

    private static BaseEnjoyListFragment<?> tabList(MyOrderAct orders, int tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; null until
        // that tab's page exists.
        return (BaseEnjoyListFragment<?>) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    /** The order numbers of the list's rows, top first. */
    static List<String> shownOrders(BaseEnjoyListFragment<?> list) {
        List<String> shown = new ArrayList<>();
        for (Object item : list.adapter.getDataList()) {
            // Rows are either OrderItem or OrderDetailItem; any other type throws
            // ClassCastException.
            shown.add(item instanceof OrderItem ? ((OrderItem) item).order.orderNo : ((OrderDetailItem) item).order.orderNo);
        }
        return shown;
    }

    /** The list's row that shows this order, scrolled into view. */
    static View row(BaseEnjoyListFragment<?> list, String orderNo) {
        // Header rows come first. An order that is not shown gives indexOf -1, and the number
        // check below then fails.
        int position = list.adapter.getHeaderCount() + shownOrders(list).indexOf(orderNo);
        list.recyclerView.scrollToPosition(position);
        AppRun.idle(300);
        View row = list.recyclerView.getLayoutManager().findViewByPosition(position);
        // To-pay rows and the other rows show the number in different views.
        TextView number = row.findViewById(row.findViewById(R.id.wait_order_no) != null ? R.id.wait_order_no : R.id.paid_order_no);
        assertEquals("订单编号：" + orderNo, number.getText().toString());
        return row;
    }

    /** The first shown text view under root whose whole text matches this regular expression. */
    static TextView shownText(View root, String text) {
        // Only shown texts match, so a hidden view with the same text is skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().matches(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
