/*
 * Shows the shop header: supplier avatar, name, shop age and total sales, plus a horizontal coupon
 * pager with two coupons per page. The host fills it through bindSupplier, setSalesText and
 * bindCoupons. Coupon taps reach this view first as the adapter's presenter and are then passed to
 * the presenter set with setOnClickPresenter. A more button steps the pager forward and is hidden
 * on the last page.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.model.WrapperShopCouponInfo;
import com.solnorio.android.library.webase.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.ShopCouponItem;

import java.util.List;

public class ShopInfoHeaderView extends LinearLayout
        implements View.OnClickListener, Presenter<ShopCouponItem> {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView registerView;
    private TextView salesView;
    private ViewGroup couponContainer;
    /**
     * Public so callers can reach the pager items; each item holds one pair of coupons.
     */
    public BaseRvAdapter<ShopCouponItem> couponAdapter;
    private ViewPager2 couponPager;
    private ImageView moreButton;
    /**
     * Null until setOnClickPresenter is called; coupon taps before then are dropped.
     */
    private Presenter<ShopCouponItem> clickPresenter;

    public void setOnClickPresenter(Presenter<ShopCouponItem> presenter){
        this.clickPresenter = presenter;
    }

    public ShopInfoHeaderView(Context context) {
        this(context, null);
    }

    public ShopInfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the views are inflated whichever constructor is
     * used.
     */
    public ShopInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this layout itself, so the lookups below find the children directly.
        LayoutInflater.from(context).inflate(R.layout.view_shop_info_header, this);

        avatarView = findViewById(R.id.avatar_ifv);
        nameView = findViewById(R.id.shop_name_tv);
        registerView = findViewById(R.id.regist_times);
        salesView = findViewById(R.id.total_sales_tv);
        couponContainer = findViewById(R.id.coupon_container);

        moreButton = findViewById(R.id.more_goods_btn);
        couponPager = findViewById(R.id.coupon_pager);
        couponAdapter = new BaseRvAdapter<ShopCouponItem>() {};
        couponPager.setAdapter(couponAdapter);
        couponAdapter.setPresenter(this);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves one page forward with smooth scrolling.
                couponPager.setCurrentItem(couponPager.getCurrentItem() + 1, true);
            }
        });

        couponPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Shows the more button only while a later page exists; with 3 pages it shows at
                // positions 0 and 1 and hides at 2.
                if (position + 1 < couponAdapter.getItemCount()){
                    moreButton.setVisibility(VISIBLE);
                }else{
                    moreButton.setVisibility(GONE);
                }
            }
        });
    }

    public void bindSupplier(SupplierInfo supplierInfo) {
        ImageBinders.loadFrescoImage(avatarView,supplierInfo.avatar);
        nameView.setText(supplierInfo.name);

        // The shop's age in years is followed by a fixed suffix meaning "year old shop".
        registerView.setText(DateUtils.calculateAge(supplierInfo.registerTime) + "年老店");
    }

    public void setSalesText(String count) {
        salesView.setText("累积销量：" + count);
    }

    /**
     * Packs coupons two per page: the index also steps inside the loop body, so 5 coupons give the
     * pairs (0,1), (2,3) and (4,null), which is 3 pages. A null or empty list only hides the
     * container and leaves any earlier items in the adapter.
     */
    public void bindCoupons(List<CouponInfo> coupons){
        if (coupons != null && coupons.size() > 0){
            couponAdapter.clear(false);

            CouponInfo left, right;
            for (int i = 0, size = coupons.size();i < size;i++){
                left = coupons.get(i);

                if (++i < size){
                    right = coupons.get(i);
                }else{
                    right = null;
                }

                couponAdapter.addItem(new ShopCouponItem(new WrapperShopCouponInfo(left, right)), false);
            }

            couponAdapter.notifyDataSetChanged();
            couponContainer.setVisibility(VISIBLE);

            // Sets the more button from the new page count: it shows only when there is more than
            // one page.
            if (couponAdapter.getItemCount() > 1){
                moreButton.setVisibility(VISIBLE);
            }else{
                moreButton.setVisibility(GONE);
            }
        }else{
            couponContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Passes adapter item clicks on to the host presenter, if one is set.
     */
    @Override
    public void onItemClick(View view, ShopCouponItem item) {
        if (clickPresenter != null){
            clickPresenter.onItemClick(view, item);
        }
    }

    /**
     * Only redraws the pager so received states refresh; no items are
     * removed.
     */
    public void refreshCoupons() {
        couponAdapter.notifyDataSetChanged();
    }
}
