/*
 * Drives the message tab through Robolectric against the backend that AppRun seeds and starts,
 * checking the system list, the unread badge and the business list. Each test seeds the backend
 * before the app starts, signs in, opens the home screen and taps the message tab. It then waits
 * on the list's refresh state and row count before reading anything. Paging goes through the
 * refresh layout's autoLoadMore. Rows are read by scrolling them into view and collecting their
 * shown texts. The message tab must place the system list first and the business list second among
 * its child fragments, because the helpers pick them by index.
 */
package com.norvador.jlbsales.briefing.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.HomeScreenTest;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.my.WantBuyListActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solnorio.android.ui.BaseEnjoyListFragment;

import backend.Backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message tab, its paged system list that clears the badge, and its business list. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends AppTest {

    /** The home screen of the app started from its icon by a member who signed in before. */
    public static MainActivity home() {
        AppRun.signedIn("10000001");
        return AppRun.home();
    }

    /** The message tab tapped on the home screen. */
    public static MessageHomeFragment messageTab(MainActivity home) {
        // The fixed pause after the tap gives the tab's child fragments time to be created before
        // callers read them from the child fragment manager.
        MessageHomeFragment messages = AppRun.tab(home, R.id.tab_message, MessageHomeFragment.class);
        AppRun.idle(500);
        return messages;
    }

    /** The business tab picked on the message tab, once its first page loaded. */
    public static BizMsgListFragment businessList(MessageHomeFragment messages) {
        TabLayout tabs = messages.getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        AppRun.idle(500);
        // Index 1 must be the business list, matching the tab selected above; if the tab and
        // fragment orders differ, this cast fails.
        BizMsgListFragment list = (BizMsgListFragment) messages.getChildFragmentManager().getFragments().get(1);
        // The adapter can still be null right after the fragment is created. Because the wait
        // needs at least one row, a business list with no messages never satisfies it.
        AppRun.waitFor(() -> list.adapter != null && list.adapter.getDataCount() > 0 && settled(list));
        return list;
    }

    /** The list neither refreshing nor loading more. */
    private static boolean settled(BaseEnjoyListFragment<?> list) {
        // Only RefreshState.None counts as settled; any refreshing or loading-more state makes
        // this false.
        return list.refreshLayout.getState() == RefreshState.None;
    }

    /** The user scrolls to the end of the list and waits for the next page. */
    private static void loadMore(BaseEnjoyListFragment<?> list, int rows) {
        // The caller passes the total row count expected after the load, not the size of the new
        // page: 10 rows plus a page of 10 means rows is 20.
        list.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> list.adapter.getDataCount() == rows && settled(list));
        // The pause after the state settles leaves time for the refresh layout's finishing
        // animation before the next load or assertion.
        AppRun.idle(500);
    }

    /** The texts a row shows. */
    private static List<String> texts(View view) {
        // Visible TextViews are collected depth-first in child order, so callers can rely on
        // positions: index 1 and 2 of a system row, or the first two texts of a business row.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static View row(BaseEnjoyListFragment<?> list, int position) {
        // findViewByPosition returns only rows that are laid out, so the row is scrolled into view
        // first and layout gets a short pause.
        list.recyclerView.scrollToPosition(position);
        AppRun.idle(100);
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void systemListPagesOnAndOpeningItClearsTheBadge() {
        // newRun returns the backend so messages can be added before the app signs in and loads.
        Backend backend = AppRun.newRun();
        Set<String> sent = new HashSet<>();
        for (int i = 1; i <= 21; i++) {
            // Even-numbered notices are addressed to the member and odd-numbered ones pass null:
            // notice 1 goes with null, notice 2 to the member. All 21 go into sent, so the later
            // check covers both kinds.
            backend.addSystemMessage(i % 2 == 0 ? "10000001" : null, "通知" + i);
            sent.add("通知" + i);
        }
        MainActivity home = home();
        // the unread messages the server counts for the member, on the home screen's badge
        AppRun.waitFor(() -> HomeScreenTest.count(home, R.id.tab_message) > 0);
        assertEquals(24, HomeScreenTest.count(home, R.id.tab_message));

        MessageHomeFragment messages = messageTab(home);
        TabLayout tabs = messages.getView().findViewById(R.id.tabs);
        assertEquals("系统消息", tabs.getTabAt(0).getText().toString());
        assertEquals("业务消息", tabs.getTabAt(1).getText().toString());
        // Index 0 of the child fragments is the system list, the first tab.
        SysMsgListFragment list = (SysMsgListFragment) messages.getChildFragmentManager().getFragments().get(0);
        // The first page holds 10 rows; the badge check below runs only after that page has
        // loaded.
        AppRun.waitFor(() -> list.adapter != null && list.adapter.getDataCount() == 10 && settled(list));
        assertEquals(0, HomeScreenTest.count(home, R.id.tab_message));
        // In the first row, text 1 is the sender and text 2 the content, which must be one of the
        // seeded notices.
        List<String> first = texts(row(list, 0));
        assertEquals("酒来宝客服", first.get(1));
        assertTrue(sent.contains(first.get(2)));

        // 21 new and the 2 seeded: pages of 10, 10 and 3, each going on from the last
        loadMore(list, 20);
        assertEquals(2, list.page);
        loadMore(list, 23);
        assertEquals(3, list.page);
        // A set of contents over all 23 loaded rows has 23 entries only if no row repeats across
        // pages.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.adapter.getDataCount(); i++) {
            shown.add(list.adapter.getItem(i).sysMsg.content);
        }
        assertEquals(23, shown.size());
        assertTrue(shown.containsAll(sent));
        // autoLoadMore returns false once the list has marked that no more data exists, which
        // happens after the short third page.
        assertFalse(list.refreshLayout.autoLoadMore());
    }

    @Test
    public void businessListPagesATapOpensTheChatAndDeleteAsksFirst() {
        AppRun.newRun(seed -> {
            // eleven more merchants wrote to the member, an hour apart, besides the platform
            JsonArray messages = seed.getAsJsonArray("messages");
            // The message at index 3 is the template, so every copy keeps its other fields and
            // only uuid, sender, nick, content and time change.
            JsonObject platformSays = messages.get(3).getAsJsonObject();
            for (int i = 1; i <= 11; i++) {
                JsonObject m = platformSays.deepCopy();
                m.addProperty("uuid", "MB" + i);
                // Sender ids 20000001 to 20000011 are all distinct, so with the platform the list
                // should hold 12 different partners.
                m.addProperty("senderId", String.valueOf(20000000 + i));
                m.addProperty("senderNick", "商家" + i);
                m.addProperty("content", "你好" + i);
                // The offsets make merchant 1 the newest and merchant 11 the oldest. The test
                // expects merchant 1 in row 0 and the platform last, in row 11.
                m.addProperty("createTime", "now-" + i + "h");
                messages.add(m);
            }
        });
        BizMsgListFragment list = businessList(messageTab(home()));
        assertEquals(10, list.adapter.getDataCount());
        assertEquals("[商家1, 你好1]", texts(row(list, 0)).subList(0, 2).toString());
        loadMore(list, 12);
        assertEquals(2, list.page);
        Set<String> partners = new HashSet<>();
        // Twelve distinct sender ids over the 12 rows show the second page did not repeat any row
        // of the first.
        for (int i = 0; i < 12; i++) {
            partners.add(list.adapter.getItem(i).sysMsg.senderId);
        }
        assertEquals(12, partners.size());
        assertEquals("[酒来宝客服, 您好，正在为您联系商家，稍后回复。]", texts(row(list, 11)).subList(0, 2).toString());

        // Row 11 is the platform's message; tapping it opens the chat screen, and its back view
        // finishes it.
        row(list, 11).performClick();
        WantBuyListActivity chat = (WantBuyListActivity) AppRun.next();
        chat.findViewById(R.id.backView).performClick();
        assertTrue(chat.isFinishing());

        // nothing goes before the confirmation
        AppRun.tap(row(list, 0).findViewById(R.id.btn_action));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定删除该消息?", dialog.getContentView().getText().toString());
        dialog.cancel();
        // Reloading from page 1 shows that the server still lists merchant 1 first, so the
        // cancelled dialog sent no deletion.
        list.refreshLayout.autoRefresh();
        AppRun.waitFor(() -> list.page == 1 && list.adapter.getDataCount() == 10 && settled(list));
        assertEquals("商家1", list.adapter.getItem(0).sysMsg.senderNick);

        AppRun.tap(row(list, 0).findViewById(R.id.btn_action));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms. The toast marks completion, after which the adapter has
        // dropped the row locally: 9 rows, with merchant 2 first.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.waitFor(() -> "删除成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, list.adapter.getDataCount());
        assertEquals("商家2", list.adapter.getItem(0).sysMsg.senderNick);
        // the server holds the deletion
        list.refreshLayout.autoRefresh();
        // A refresh and one more page load give 11 rows, the 12 seeded minus the deleted one;
        // merchant 1 must be absent from all of them.
        AppRun.waitFor(() -> list.adapter.getDataCount() == 10 && settled(list));
        loadMore(list, 11);
        for (int i = 0; i < 11; i++) {
            assertFalse("商家1".equals(list.adapter.getItem(i).sysMsg.senderNick));
        }
    }
}
