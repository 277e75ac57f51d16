/*
 * Seeds extra want-to-buy posts and opens the member's post list to check its paging: ten on the
 * first page, then the rest of the member's own posts, and none from another member. It then fills
 * the new-post form, whose submit is refused until brand, name and content are all set. The form's
 * result is fed back to the list, which reloads from page one with the new post on top. A second
 * test stops the backend and checks the failure toast while the list keeps its adapter. settled
 * and card read the list's load state and a card's texts for these checks.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static com.norvador.jlbsales.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My want-to-buy posts, paged, and a new post with brand, name and content. */
@RunWith(RobolectricTestRunner.class)
public class WantBuyPostsTest extends AppTest {

    private static boolean settled(WantBuyListFrg list) {
        // A load counts as finished only when the refresh layout is back to None, neither
        // refreshing nor loading. Every wait pairs this with a count, so an earlier finished load
        // is not taken for the awaited one.
        return list.refreshLayout.getState() == RefreshState.None;
    }

    /** A post's card as shown: title, time and content. */
    private static List<String> card(WantBuyListFrg list, int position) {
        list.recyclerView.scrollToPosition(position);
        AppRun.idle(100);
        // The row's first child is the group of text views, read in order, so index 0 is the
        // title, 1 the time and 2 the content, as the asserts use them.
        ViewGroup texts = (ViewGroup) ((ViewGroup) list.recyclerView.getLayoutManager().findViewByPosition(position)).getChildAt(0);
        List<String> card = new ArrayList<>();
        for (int i = 0; i < texts.getChildCount(); i++) {
            card.add(((TextView) texts.getChildAt(i)).getText().toString());
        }
        return card;
    }

    @Test
    public void myPostsPageAndANewPostShowsItsBrandNameAndContent() {
        AppRun.newRun(seed -> {
            // eleven more posts of the member, a day apart, and one of another member
            JsonArray messages = seed.getAsJsonArray("messages");
            // Message 4 of the seed is the template. Each copy gets its own uuid and name and a
            // createTime of "now-(i+2)d", so MP1 gets now-3d and MP12 now-14d.
            JsonObject post = messages.get(4).getAsJsonObject();
            for (int i = 1; i <= 12; i++) {
                JsonObject m = post.deepCopy();
                m.addProperty("uuid", "MP" + i);
                m.addProperty("name", "求购" + i);
                m.addProperty("createTime", "now-" + (i + 2) + "d");
                // Only the twelfth copy belongs to member 10000003. The member's own posts then
                // total the twelve that the paging checks count.
                if (i == 12) {
                    m.addProperty("senderId", "10000003");
                }
                messages.add(m);
            }
        });
        AppRun.signedIn("10000001");
        FragmentActivity screen = (FragmentActivity) AppRun.start(new Intent(AppRun.app(), WantBuyListAct.class));
        WantBuyListFrg list = (WantBuyListFrg) screen.getSupportFragmentManager().findFragmentById(R.id.containerHolder);
        AppRun.waitFor(() -> list.adapter.getDataCount() == 10 && settled(list));
        assertEquals("飞天 2015-茅台", card(list, 0).get(0));
        assertEquals("求购 2015 年飞天 53 度 6 瓶", card(list, 0).get(2));
        // Loading more fetches page 2, which brings the two remaining posts: the count goes from
        // 10 to 12 and page becomes 2.
        list.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> list.adapter.getDataCount() == 12 && settled(list));
        assertEquals(2, list.page);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            names.add(list.adapter.getItem(i).wantBuy.name);
        }
        // Twelve distinct names show that no post repeats across the page boundary. The absence of
        // "求购12" shows that the other member's post is left out.
        assertEquals(12, names.size());
        assertFalse(names.contains("求购12"));

        AppRun.tap(screen.findViewById(R.id.actButton));
        Activity form = AppRun.next();
        assertTrue(form instanceof WantBuyUpdateAct);
        AppRun.idle(1000);
        // submit waits for all three fields
        type(form, R.id.brand_input, "五粮液");
        type(form, R.id.name_input, "普五 第八代");
        // hintText acts as the submit here. With the content still empty the form stays open.
        AppRun.tap(form.findViewById(R.id.hintText));
        assertFalse(form.isFinishing());
        type(form, R.id.desc_input, "52度,500ml,两箱");
        AppRun.idle(1000);
        AppRun.tap(form.findViewById(R.id.hintText));
        AppRun.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is delivered to the list screen by hand through receiveResult, with
        // the form's own intent as the request.
        shadowOf(screen).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Handling the result starts no further activity.
        assertNull(AppRun.next());

        // the list reloads from the server and pages on again from its first page
        AppRun.waitFor(() -> list.adapter.getDataCount() == 10 && "五粮液".equals(list.adapter.getItem(0).wantBuy.brand));
        List<String> card = card(list, 0);
        assertEquals("普五 第八代-五粮液", card.get(0));
        assertEquals("52度,500ml,两箱", card.get(2));
        // The time shows as yyyy-MM-dd HH:mm.
        assertTrue(card.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        AppRun.waitFor(() -> settled(list));
        list.refreshLayout.autoLoadMore();
        // After the reload, page one again holds ten, and loading more brings three: the twelve
        // posts plus the new one make thirteen.
        AppRun.waitFor(() -> list.adapter.getDataCount() == 13 && settled(list));
    }

    @Test
    public void offlineTheFirstPageFailsAndThePlaceholderGoes() {
        // With the backend stopped, the first page request fails.
        AppRun.newRun().stop();
        AppRun.signedIn("10000001");
        FragmentActivity screen = (FragmentActivity) AppRun.start(new Intent(AppRun.app(), WantBuyListAct.class));
        WantBuyListFrg list = (WantBuyListFrg) screen.getSupportFragmentManager().findFragmentById(R.id.containerHolder);
        AppRun.waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the recycler view still holds the list's own adapter.
        assertSame(list.adapter, list.recyclerView.getAdapter());
    }
}
