/*
 * Seeds a platform reply to member 10000001 and opens the want-to-buy chat from the first business
 * message entry. history then reads the chat back as text lines, one per message. The test checks
 * the seeded three-message history and that a blank send is refused with a toast. It then checks
 * that a sent message shows as the fourth line and clears the input, and that a fresh chat screen
 * loads the same four lines again.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.message.BizMsgListFragment;
import com.norvador.jlbsales.briefing.ui.message.MessageTabTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The want-to-buy chat with the platform account, opened from the business messages. */
@RunWith(RobolectricTestRunner.class)
public class WantBuyChatTest extends AppTest {

    /** The chat as shown, one line a message: "我" for the member's own (right side), else the other. */
    private static List<String> history(WantBuyListActivity chat) {
        RecyclerView messages = chat.findViewById(R.id.rvSysMsg);
        List<String> lines = new ArrayList<>();
        // Each position is scrolled to and the looper idled before findViewByPosition, because a
        // RecyclerView lays out only rows near the viewport; a row still off screen would come
        // back null.
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) {
            messages.scrollToPosition(i);
            AppRun.idle(50);
            ViewGroup row = (ViewGroup) messages.getLayoutManager().findViewByPosition(i);
            // Every row holds both bubbles and only the shown one counts. Child 1 is the member's
            // side, labelled "我", and child 0 the other side, labelled "它"; the bubble's second
            // child holds the text. For example, a row whose child 1 shows "我要两瓶" yields "我:
            // 我要两瓶".
            for (int side = 0; side < row.getChildCount(); side++) {
                ViewGroup bubble = (ViewGroup) row.getChildAt(side);
                if (bubble.isShown()) {
                    lines.add((side == 1 ? "我: " : "它: ") + ((TextView) bubble.getChildAt(1)).getText());
                }
            }
        }
        return lines;
    }

    private static void send(WantBuyListActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.inputText)).setText(text);
        AppRun.tap(chat.findViewById(R.id.btnSend));
    }

    @Test
    public void historyWithThePlatformAndASentMessageShowsInIt() {
        AppRun.newRun().platformSays("10000001", "有货，价格私聊");
        BizMsgListFragment business = MessageTabTest.businessList(MessageTabTest.messageTab(MessageTabTest.home()));
        // The platform account's nickname on the first business entry shows that the seeded reply
        // has landed there before that row is clicked.
        assertEquals("酒来宝客服", business.adapter.getItem(0).sysMsg.senderNick);
        business.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        WantBuyListActivity chat = (WantBuyListActivity) AppRun.next();
        // History loads asynchronously, so the wait polls on the line count alone; the order and
        // content are asserted once it settles.
        AppRun.waitFor(() -> history(chat).size() == 3);
        assertEquals("[我: 想求购 2015 年的飞天，有货吗？, 它: 您好，正在为您联系商家，稍后回复。, 它: 有货，价格私聊]",
                history(chat).toString());

        // blank text is not sent
        send(chat, "  ");
        // Two spaces get the same refusal toast as empty text, and nothing is added to the
        // history.
        assertEquals("必须输入发送内容", ShadowToast.getTextOfLatestToast());
        send(chat, "我要两瓶");
        AppRun.waitFor(() -> history(chat).size() == 4);
        assertEquals("我: 我要两瓶", history(chat).get(3));
        // A successful send clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.inputText)).getText().toString());

        // the server holds it: the chat opened again, as the me screen opens it
        chat.findViewById(R.id.backView).performClick();
        assertTrue(chat.isFinishing());
        // The new activity shares no state with the finished one, so the fourth line can only come
        // from what the server returns.
        WantBuyListActivity again = (WantBuyListActivity) AppRun.start(new Intent(AppRun.app(), WantBuyListActivity.class));
        AppRun.waitFor(() -> history(again).size() == 4);
        assertEquals("我: 我要两瓶", history(again).get(3));
    }
}
