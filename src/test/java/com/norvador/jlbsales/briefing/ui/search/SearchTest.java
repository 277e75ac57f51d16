package com.norvador.jlbsales.briefing.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexFragment;
import com.norvador.jlbsales.briefing.ui.shop.ShopPageTest;
import com.norvador.jlbsales.ui.item.GoodsSelectItem;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Goods search across all shops or in one, paged, with the search history as tags. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /** The search screen opened by the search button of the given screen. */
    private static SearchFrg openSearch(Activity from) {
        AppRun.tap(from.findViewById(R.id.search_btn));
        FragmentActivity search = (FragmentActivity) AppRun.next();
        AppRun.idle(500);
        return (SearchFrg) search.getSupportFragmentManager().getFragments().get(0);
    }

    /** The keyword typed and searched from the keyboard, until the first page shows its goods. */
    private static void search(SearchFrg frg, String keyword, int found) {
        EditText input = frg.getView().findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the screen draws its next frame before the answer comes, as on a device
        AppRun.idle(20);
        AppRun.waitFor(() -> frg.adapter.getDataCount() == found && idle(frg));
        AppRun.idle(300);
    }

    private static boolean idle(SearchFrg frg) {
        return frg.refreshLayout.getState() == RefreshState.None;
    }

    private static Set<String> found(SearchFrg frg, boolean shops) {
        Set<String> found = new HashSet<>();
        for (GoodsSelectItem item : frg.adapter.getDataList()) {
            found.add(shops ? item.goods.supplierId : item.goods.uuid);
        }
        return found;
    }

    private static TagFlowLayout historyTags(View view) {
        if (view instanceof TagFlowLayout) {
            return (TagFlowLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TagFlowLayout found = historyTags(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The history's title, shown with the history. */
    private static View historyTitle(SearchFrg frg) {
        return frg.getView().findViewById(R.id.tagSpaceText);
    }

    /** On a phone's screen, where a short result list shows its end row. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void keywordAcrossAllShopsPagedAndKeptAsHistoryTags() {
        // eighteen more goods on sale in the first shop, so that "酒" finds twenty-four in two shops
        AppRun.newRun(seed -> ShopPageTest.moreGoods(seed, 18));
        AppRun.signedIn("10000001");
        Activity home = AppRun.home();
        AppRun.idle(500);
        SearchFrg frg = openSearch(home);
        assertFalse(historyTitle(frg).isShown());

        search(frg, "干露", 1);
        // a keyword that finds nothing after one that found some shows the empty view
        search(frg, "茅台2035", 0);
        assertTrue(frg.emptyViewInfo.isShown());
        // page 1 of a new keyword, then the pages going on from it, each item once, from two shops
        search(frg, "酒", 10);
        assertFalse(frg.emptyViewInfo.isShown());
        assertFalse(frg.adapter.isLoadingMore());
        frg.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> frg.adapter.getDataCount() == 20 && idle(frg));
        // an empty keyword searches nothing and leaves the paging as it was
        search(frg, "", 20);
        frg.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> frg.adapter.getDataCount() == 24 && idle(frg));
        assertEquals(3, frg.page);
        assertEquals(24, found(frg, false).size());
        assertEquals(2, found(frg, true).size());
        assertFalse(frg.refreshLayout.autoLoadMore());

        // the shop's name on a result opens that shop, once
        View row = frg.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("醉香酒行", ((TextView) row.findViewById(R.id.com_name)).getText().toString());
        AppRun.tap(row.findViewById(R.id.com_name));
        Activity shop = AppRun.next();
        assertTrue(shop instanceof ShopIndexAct);
        assertEquals("S1001", shop.getIntent().getStringExtra("supplier_id_key"));
        assertNull(AppRun.next());
        shop.finish();

        // the next search screen shows the keywords as tags, the last first; a tag searches again
        AppRun.tap(frg.getView().findViewById(R.id.menu_back));
        SearchFrg again = openSearch(home);
        TagFlowLayout tags = historyTags(again.getView());
        assertTrue(tags.isShown());
        assertEquals(3, tags.getChildCount());
        assertEquals("酒", ((TextView) tags.getChildAt(0)).getText().toString());
        AppRun.tap(tags.getChildAt(2));
        AppRun.waitFor(() -> again.adapter.getDataCount() == 1 && idle(again));

        // cleared, the history is gone, from the next search screen too
        ((EditText) again.getView().findViewById(R.id.search_input)).setText("");
        AppRun.idle(100);
        AppRun.tap(((ViewGroup) historyTitle(again).getParent()).getChildAt(1));
        AppRun.idle(100);
        assertFalse(historyTitle(again).isShown());
        AppRun.tap(again.getView().findViewById(R.id.menu_back));
        assertFalse(historyTitle(openSearch(home)).isShown());
    }

    @Test
    public void searchInOneShopFindsOnlyItsGoods() {
        AppRun.newRun(seed -> ShopPageTest.moreGoods(seed, 8));
        ShopIndexFragment shop = ShopPageTest.openShop("10000001", 1);
        SearchFrg frg = openSearch(shop.getActivity());
        search(frg, "酒", 2);
        assertEquals(Set.of("S1002"), found(frg, true));
        assertFalse(frg.refreshLayout.autoLoadMore());
    }
}
