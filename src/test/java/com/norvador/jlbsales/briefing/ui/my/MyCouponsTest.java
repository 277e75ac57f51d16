/*
 * Opens my coupons directly as a signed-in member and checks both tabs: the unused tab's coupon
 * opens its shop, expired or used coupons open nothing, and a member without coupons gets the
 * empty view. tab selects a tab by tapping its title text, then returns the list fragment behind
 * the pager's current page once that page shows data or its empty item.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static com.norvador.jlbsales.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons, the unused and the expired tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest extends AppTest {

    private static FragmentActivity coupons(String memberNo) {
        AppRun.signedIn(memberNo);
        return (FragmentActivity) AppRun.start(new Intent(AppRun.app(), MyCouponAct.class));
    }

    /** The list of the tab with the title, tapped, once its coupons (or none) are shown. */
    private static CouponListFragment tab(FragmentActivity screen, String title) {
        AppRun.tap(titled(screen.findViewById(R.id.indicatorLayout), title));
        AppRun.idle(100);
        ViewPager pager = screen.findViewById(R.id.pager);
        // The pager's adapter is asked for the item at the current position, which is the tab just
        // tapped, so the list belongs to the visible page.
        CouponListFragment list = (CouponListFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The empty item counts as shown, so the wait also ends for a member with no coupons.
        AppRun.waitFor(() -> list.adapter.getDataCount() + list.adapter.getEmptyItemCount() > 0);
        return list;
    }

    private static View titled(View view, String title) {
        // contentEquals compares the title with the view's CharSequence text; the search is depth
        // first and returns the first match, or null when none is found.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titled(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(CouponListFragment list, int position) {
        // Scrolling first and idling lets the row at that position be laid out before it is looked
        // up.
        list.recyclerView.scrollToPosition(position);
        AppRun.idle(100);
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void usableCouponOpensItsShopExpiredOnesDoNot() {
        AppRun.newRun();
        FragmentActivity screen = coupons("10000001");
        CouponListFragment unused = tab(screen, "待使用");
        assertEquals(1, unused.adapter.getDataCount());
        View usable = row(unused, 0);
        assertEquals("满3000减300", text(usable, R.id.coupon_subject));
        assertEquals("去使用", text(usable, R.id.coupon_status));
        AppRun.tap(usable);
        Intent shop = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(ShopIndexAct.class.getName(), shop.getComponent().getClassName());
        // The coupon's shop reaches ShopIndexAct through the supplier_id_key extra.
        assertEquals("S1001", shop.getStringExtra("supplier_id_key"));

        // the expired one and the used one
        CouponListFragment expired = tab(screen, "已失效");
        assertEquals(2, expired.adapter.getDataCount());
        View closed = row(expired, 0);
        assertEquals("已失效", text(closed, R.id.coupon_status));
        AppRun.idle(1000);
        AppRun.tap(closed);
        // The shop start was already taken off the queue, so null here shows that the expired
        // row's tap started nothing.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        // usernameInput acts as the back control on this screen.
        AppRun.tap(screen.findViewById(R.id.usernameInput));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noCouponShowsTheEmptyView() {
        AppRun.newRun();
        CouponListFragment unused = tab(coupons("10000003"), "待使用");
        assertEquals(0, unused.adapter.getDataCount());
        assertTrue(unused.emptyViewInfo.isShown());
        assertEquals("暂无优惠券", unused.emptyViewInfo.tipsView.getText().toString());
    }
}
