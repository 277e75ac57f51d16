package com.norvador.jlbsales.briefing.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.solnorio.android.library.webase.web.WebViewAct;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab's supplier list, its banner and its paging. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest extends AppTest {

    /** The server's suppliers replaced by the given number of open shops. */
    private static Consumer<JsonObject> openShops(int count) {
        // Each shop is a copy of the first seeded supplier, so every field a row binds stays
        // filled. Only id and name differ.
        return seed -> {
            JsonArray suppliers = seed.getAsJsonArray("suppliers");
            JsonObject first = suppliers.get(0).getAsJsonObject();
            JsonArray shops = new JsonArray();
            for (int i = 1; i <= count; i++) {
                JsonObject shop = first.deepCopy();
                // For a count of 12 the ids run S9001 to S9012. "%03d" pads to three digits.
                shop.addProperty("id", "S9" + String.format("%03d", i));
                shop.addProperty("name", "酒行" + i);
                shops.add(shop);
            }
            // The array is replaced, so a count of 0 leaves the server with no suppliers at all.
            seed.add("suppliers", shops);
        };
    }

    /** The supplier list on the home tab, once the app started signed in and the list loaded. */
    private static ShopListFragment homeList() {
        AppRun.signedIn("10000001");
        ShopListFragment list = supplierList(AppRun.home());
        // The empty item counts too, so the wait also ends when the list shows only its empty
        // view.
        AppRun.waitFor(() -> idle(list) && list.adapter.getDataCount() + list.adapter.getEmptyItemCount() > 0);
        // the refresh layout's own finishing animation
        AppRun.idle(500);
        return list;
    }

    /** The supplier list on the home tab of the home screen. */
    public static ShopListFragment supplierList(MainActivity home) {
        // This relies on the home tab being the first fragment and the list being its first child.
        // A different order breaks the casts.
        Fragment homeTab = home.getSupportFragmentManager().getFragments().get(0);
        return (ShopListFragment) homeTab.getChildFragmentManager().getFragments().get(0);
    }

    /** The list neither refreshing nor loading more. */
    private static boolean idle(ShopListFragment list) {
        // None is the state after both a refresh and a load-more finish.
        return list.refreshLayout.getState() == RefreshState.None;
    }

    private static String loadMoreText(ShopListFragment list) {
        // The last adapter position is the load-more footer.
        int last = list.adapter.getItemCount() - 1;
        // Scroll first, since findViewByPosition gives null for a row that is not laid out.
        list.recyclerView.scrollToPosition(last);
        AppRun.idle(100);
        View footer = list.recyclerView.getLayoutManager().findViewByPosition(last);
        return ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString();
    }

    @Test
    public void suppliersAndBannerShowAndATapOpensTheShop() {
        // the adverts answer after the suppliers, so the banner comes above a list already laid out
        AppRun.newRun().setSlowAnswer("v2/content/resource/query", 1000);
        ShopListFragment list = homeList();
        // The default seed has two suppliers.
        assertEquals(2, list.adapter.getDataCount());
        AppRun.waitFor(() -> list.adapter.getHeaderCount() == 1 && list.banner.isShown());
        // the second advert's link opens in the app's browser (with the banner's loop, page 2 shows it)
        list.banner.setCurrentItem(2, false);
        AppRun.idle(300);
        RecyclerView pages = (RecyclerView) list.banner.getViewPager2().getChildAt(0);
        // ViewPager2 lays its pages out in an inner RecyclerView, so the page view is taken from
        // there.
        pages.getLayoutManager().findViewByPosition(2).performClick();
        Activity advert = AppRun.next();
        assertTrue(advert instanceof WebViewAct);
        assertEquals("https://content.vendor.example/activity/home2.html",
                advert.getIntent().getData().getQueryParameter("webUrl"));
        advert.finish();

        // The first shop sits after the header rows.
        View firstShop = list.recyclerView.getLayoutManager().findViewByPosition(list.adapter.getHeaderCount());
        firstShop.performClick();
        ShopIndexAct shop = (ShopIndexAct) AppRun.next();
        assertEquals("S1001", shop.getIntent().getStringExtra("supplier_id_key"));
        AppRun.idle(1000);
    }

    @Test
    public void pagesLoadUntilNoMoreAndRefreshStartsAgain() {
        AppRun.newRun(openShops(12));
        ShopListFragment list = homeList();
        // Pages hold 10 rows: 12 shops load as 10, then 2.
        assertEquals(10, list.adapter.getDataCount());

        list.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> list.adapter.getDataCount() == 12 && idle(list));
        // Page numbers count from 1.
        assertEquals(2, list.page);
        AppRun.idle(500);
        assertEquals("没有更多了", loadMoreText(list));
        // nothing is left to load
        assertFalse(list.refreshLayout.autoLoadMore());

        list.refreshLayout.autoRefresh();
        // A refresh goes back to page 1 and drops the second page's two rows.
        AppRun.waitFor(() -> list.page == 1 && list.adapter.getDataCount() == 10 && idle(list));
    }

    @Test
    public void noSupplierShowsTheEmptyView() {
        AppRun.newRun(openShops(0));
        ShopListFragment list = homeList();
        assertEquals(0, list.adapter.getDataCount());
        assertTrue(list.adapter.isShowingEmptyView());
        assertTrue(list.emptyViewInfo.isShown());
    }

    @Test
    public void aFirstPageLostOnTheNetworkTakesThePlaceholderRowsAway() {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        // the network is lost: no call reaches the server
        AppRun.backend().stop();
        ShopListFragment list = supplierList(AppRun.home());
        // The wait ends only once the list's own adapter is set back on the recycler view after
        // the failed first page.
        AppRun.waitFor(() -> list.recyclerView.getAdapter() == list.adapter);
    }
}
