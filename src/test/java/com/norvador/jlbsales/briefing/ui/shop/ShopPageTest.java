package com.norvador.jlbsales.briefing.ui.shop;

import static com.norvador.jlbsales.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornelio.malt.api.services.ShopService;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.home.ShopListFragment;
import com.norvador.jlbsales.briefing.ui.home.ShopListTest;
import com.norvador.jlbsales.briefing.ui.my.ContactService;
import com.norvador.jlbsales.briefing.ui.order.ShopCartAct;
import com.norvador.jlbsales.briefing.ui.search.SearchAct;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.solnorio.android.retrofit.RetrofitHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop page, its header, its coupons to claim and its paged goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest extends AppTest {

    /**
     * The member's app started signed in, the shop at the given row of the home list tapped, and
     * the shop page loaded: its header and its first goods.
     */
    public static ShopIndexFragment openShop(String memberNo, int row) {
        AppRun.signedIn(memberNo);
        ShopListFragment list = ShopListTest.supplierList(AppRun.home());
        AppRun.waitFor(() -> list.adapter.getDataCount() > row);
        AppRun.idle(500);
        AppRun.tap(list.recyclerView.getLayoutManager().findViewByPosition(list.adapter.getHeaderCount() + row));
        FragmentActivity shop = (FragmentActivity) AppRun.next();
        ShopIndexFragment page = (ShopIndexFragment) shop.getSupportFragmentManager().getFragments().get(0);
        AppRun.waitFor(() -> page.adapter.getHeaderCount() == 1 && page.adapter.getDataCount() > 0 && idle(page));
        AppRun.idle(500);
        return page;
    }

    private static boolean idle(ShopIndexFragment page) {
        return page.refreshLayout.getState() == RefreshState.None;
    }

    private static View header(ShopIndexFragment page) {
        page.recyclerView.scrollToPosition(0);
        AppRun.idle(100);
        return page.recyclerView.getLayoutManager().findViewByPosition(0);
    }

    /** The coupon pair at the given page of the header's coupon pager. */
    private static View couponPage(ShopIndexFragment page, int index) {
        ViewPager2 pager = header(page).findViewById(R.id.coupon_pager);
        AppRun.idle(500);
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(index);
    }

    /** Taps a coupon and returns the message shown for the server's answer. */
    private static String claim(View coupon) {
        ShadowToast.reset();
        AppRun.tap(coupon);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server's answer to the member claiming the coupon now, as the shop page asks it. */
    private static String serverDraws(String couponId) {
        return RetrofitHolder.getRetrofit().create(ShopService.class).drawCoupon(couponId).blockingFirst().result;
    }

    /** The given number of goods added to the first shop, after its own. */
    public static void moreGoods(JsonObject seed, int count) {
        JsonArray goods = seed.getAsJsonArray("goods");
        JsonObject first = goods.get(0).getAsJsonObject();
        for (int i = 1; i <= count; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("uuid", "G19" + String.format("%02d", i));
            copy.addProperty("name", "加印 " + i);
            goods.add(copy);
        }
    }

    @Test
    public void shopShowsItsInfoCouponsAndPagedGoods() {
        AppRun.newRun(seed -> moreGoods(seed, 8));
        ShopIndexFragment page = openShop("10000001", 0);

        View header = header(page);
        assertEquals("醉香酒行", text(header, R.id.shop_name_tv));
        assertEquals("累积销量：1203", text(header, R.id.total_sales_tv));
        assertTrue(text(header, R.id.regist_times).endsWith("年老店"));
        assertTrue(header.findViewById(R.id.coupon_container).isShown());

        // page 1 holds ten of the shop's twelve goods on sale, page 2 the other two
        assertEquals(10, page.adapter.getDataCount());
        assertEquals("飞天 53度 500ml", page.adapter.getItem(1).goods.name);
        page.refreshLayout.autoLoadMore();
        AppRun.waitFor(() -> page.adapter.getDataCount() == 12 && idle(page));
        assertEquals(2, page.page);
        assertEquals("加印 8", page.adapter.getItem(12).goods.name);

        // the first coupon is the member's once claimed
        assertEquals("领取成功~", claim(couponPage(page, 0).findViewById(R.id.left_container)));
        assertEquals("RECEIVED", serverDraws("T1001"));

        Activity shop = page.getActivity();
        AppRun.tap(shop.findViewById(R.id.search_btn));
        Activity search = AppRun.next();
        assertTrue(search instanceof SearchAct);
        assertEquals("S1001", search.getIntent().getStringExtra("supplier_id_key"));
        AppRun.tap(shop.findViewById(R.id.shopcart_btn));
        assertTrue(AppRun.next() instanceof ShopCartAct);
        AppRun.tap(shop.findViewById(R.id.customerService_btn));
        assertTrue(AppRun.next() instanceof ContactService);
        AppRun.tap(shop.findViewById(R.id.back_btn));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void eachClaimAnswerShowsItsMessageAndAFailedLoadCanBeRefreshed() {
        AppRun.newRun();
        // 老李 may claim the shop's coupons: the second has none left, the third has not begun
        ShopIndexFragment page = openShop("10000003", 0);
        View firstPair = couponPage(page, 0);
        serverDraws("T1001");
        assertEquals("已经领取过了~", claim(firstPair.findViewById(R.id.left_container)));
        // a coupon the member holds is not asked for again
        ShadowToast.reset();
        AppRun.tap(firstPair.findViewById(R.id.left_container));
        AppRun.idle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("已经发放完毕~", claim(firstPair.findViewById(R.id.right_container)));
        AppRun.tap(header(page).findViewById(R.id.more_goods_btn));
        assertEquals("活动未开始或已经结束~", claim(couponPage(page, 1).findViewById(R.id.left_container)));

        // the server is unreachable: the refresh fails with a message, and a later one loads again
        AppRun.backend().stop();
        ShadowToast.reset();
        page.refreshLayout.autoRefresh();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && idle(page));
        assertEquals(0, page.adapter.getDataCount());
        AppRun.newRun();
        AppRun.signedIn("10000003");
        page.refreshLayout.autoRefresh();
        AppRun.waitFor(() -> page.adapter.getDataCount() == 4 && idle(page));
    }
}
