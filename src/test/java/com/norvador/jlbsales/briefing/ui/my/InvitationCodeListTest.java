/*
 * Opens my invites from the me tab and checks the list as rows of visible text: a header for
 * unused codes, their rows with share and copy, then a header for used codes. The shared helpers
 * openFromMe and texts are also used by the bind and contact service tests. Sharing taps a row's
 * share text, reads the card dialog, taps a target in it and takes the WeChat request that
 * AppRun.weChatShares recorded.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solnorio.android.tabbar.TitleToolbar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My invite codes, in two groups, copied and shared to WeChat as an image card. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeListTest extends AppTest {

    /** The app started signed in as the member, the me tab shown and the entry with the given id tapped. */
    static Activity openFromMe(String memberNo, int entryId) {
        AppRun.signedIn(memberNo);
        MainActivity home = AppRun.home();
        AppRun.tap(home.findViewById(R.id.tab_my));
        // Gives the me tab time to load before the entry is looked up and tapped.
        AppRun.idle(1000);
        AppRun.tap(home.findViewById(entryId));
        // AppRun.next gives the activity the tap started.
        return AppRun.next();
    }

    /** The visible texts of a view and its children, space separated. */
    static String texts(View view) {
        // Hidden views add nothing, so a row reads as the user sees it, as in "A1B2C3 分享 复制" for
        // an unused code against "G7H8J9 已激活" for a used one.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty parts are dropped so no double spaces appear; a view that is neither a
                // TextView nor a group yields an empty string.
                if (!text.isEmpty()) {
                    parts.add(text);
                }
            }
        }
        return String.join(" ", parts);
    }

    private static InvitationCodeListFrg loadedList(Activity screen) {
        InvitationCodeListFrg list = (InvitationCodeListFrg)
                ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // Counting empty items too lets this wait end for a member with no codes; waiting for the
        // refresh to settle keeps a half-finished load from being read.
        AppRun.waitFor(() -> list.adapter.getDataCount() + list.adapter.getEmptyItemCount() > 0
                && list.refreshLayout.getState() == RefreshState.None);
        AppRun.idle(500);
        return list;
    }

    private static View row(InvitationCodeListFrg list, int position) {
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rows(InvitationCodeListFrg list) {
        List<String> rows = new ArrayList<>();
        // Headers count as data items: member 10000001 has five, two headers and three codes.
        for (int i = 0; i < list.adapter.getDataCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    private static SendMessageToWX.Req shareVia(InvitationCodeListFrg list, int position, int target) {
        AppRun.tap(row(list, position).findViewById(R.id.share_text));
        AppRun.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's card must carry the code of the tapped row, followed by the one-time
        // notice.
        assertEquals("邀请码 " + texts(row(list, position).findViewById(R.id.code_text)) + " 该邀请码为一次性",
                texts(dialog.findViewById(R.id.content_view)));
        // In the test, confirm_text sends to a WeChat friend and finish_text to the timeline, and
        // either one closes the dialog.
        AppRun.tap(dialog.findViewById(target));
        assertTrue(!dialog.isShowing());
        return AppRun.weChatShares();
    }

    @Test
    public void groupsShowAndACodeIsCopiedAndSharedToWeChat() {
        AppRun.newRun();
        AppRun.installWeChat();
        Activity screen = openFromMe("10000001", R.id.waitSignedLabel);
        assertTrue(screen instanceof InvitationCodeListAct);
        assertEquals("我的邀请", ((TitleToolbar) screen.findViewById(R.id.toolbar_main)).getTvCenter().getText().toString());

        InvitationCodeListFrg list = loadedList(screen);
        List<String> groups = List.of("未激活的邀请码", "A1B2C3 分享 复制", "D4E5F6 分享 复制", "已激活的邀请码", "G7H8J9 已激活");
        assertEquals(groups, rows(list));
        // a pull to refresh loads the groups again, in place of the old rows
        Object shown = list.adapter.getItem(1);
        list.refreshLayout.autoRefresh();
        AppRun.waitFor(() -> list.adapter.getItem(1) != shown && list.refreshLayout.getState() == RefreshState.None);
        AppRun.idle(500);
        assertEquals(groups, rows(list));

        // Position 2 is the second unused code, D4E5F6.
        AppRun.tap(row(list, 2).findViewById(R.id.copy_text));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("D4E5F6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // WeChat friends, then the timeline, each with the card as its image
        SendMessageToWX.Req friends = shareVia(list, 1, R.id.confirm_text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        byte[] image = ((WXImageObject) friends.message.mediaObject).imageData;
        Bitmap card = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The latest dialog is still the share dialog, and the sent bitmap matches its card view's
        // size.
        View cardView = ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        assertEquals(cardView.getWidth(), card.getWidth());
        assertEquals(cardView.getHeight(), card.getHeight());

        SendMessageToWX.Req timeline = shareVia(list, 2, R.id.finish_text);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertTrue(((WXImageObject) timeline.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void noCodeShowsTheEmptyView() {
        AppRun.newRun();
        // a member with a bound code who has no codes of their own to hand out
        InvitationCodeListFrg list = loadedList(openFromMe("10000003", R.id.waitSignedLabel));
        assertEquals(0, list.adapter.getDataCount());
        assertTrue(list.emptyViewInfo.isShown());
        assertEquals("暂无邀请码", list.emptyViewInfo.tipsView.getText().toString());
    }
}
