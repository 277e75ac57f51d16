/*
 * Shows the user's orders as four swipeable tabs with a MagicIndicator tab strip above them.
 * initContent fills the tab titles, creates OrderPagerAdapter, adds four PageTabInfo entries
 * through initTabs, binds the navigator and opens the tab given by the order_type extra. The strip
 * takes its count and labels from the titles list, while the pager takes its pages from the
 * adapter's items, so the two lists must keep the same length and order. Page 0 uses WaitToPayFrg,
 * and pages 1 to 3 use MyOrderFrg with the page index as its order_type.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.support.library.ItemFragmentPagerAdapter;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcMyOrderBinding;
import com.norvador.jlbsales.briefing.model.PageTabInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyOrderAct extends BaseEnjoyActivity {
    private AcMyOrderBinding binding;
    private List<String> titles = new ArrayList<>();
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private OrderPagerAdapter adapter;
    /**
     * The tab index to open first, from the order_type extra, defaulting to 0. ViewPager clamps an
     * out-of-range value to the nearest page between 0 and 3.
     */
    private int initialType = 0;

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle state) {
        StatusBarUtil.setColor(this, Color.WHITE);
        initialType = getIntent().getIntExtra("order_type", 0);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_my_order);
        titles.add("待付款");
        titles.add("待发货");
        titles.add("已发货");
        titles.add("已完成");
        indicator = binding.tabIndicator;
        viewPager = binding.pager;
        adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Pages are added before setCurrentItem, so the adapter already holds four items when the
        // initial tab is selected.
        initTabs();
        bindNavigator();
        viewPager.setCurrentItem(initialType);
        // A limit of 3 pages on each side keeps all four pages alive whichever one is selected.
        viewPager.setOffscreenPageLimit(3);

    }


    private void bindNavigator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the width of the strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setTextSize(15);
                // Selected and normal colors are both black, so the selected tab is marked only by
                // the line indicator.
                pagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                pagerTitleView.setNormalColor(Color.parseColor("#000000"));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to its index. ViewPagerHelper.bind
                        // below keeps the strip in step when the pager is swiped.
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#FFCB00"));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);

    }

    private void initTabs() {
        List<PageTabInfo> tabs = new ArrayList<>();
        tabs.add(new PageTabInfo("待付款", "waitToPay", 0l));
        tabs.add(new PageTabInfo("待发货", "waitToDeliver", 1l));
        tabs.add(new PageTabInfo("已发货", "delivered", 2l));
        tabs.add(new PageTabInfo("已完成", "complete", 3l));
        // Tab order here must match the titles list, because getPageTitle reads these items while
        // the strip reads titles.
        adapter.addItems(tabs);
    }
    
    public class OrderPagerAdapter extends ItemFragmentPagerAdapter<PageTabInfo> {


        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Position 0 gets WaitToPayFrg with an empty bundle. Any other position passes its
            // index, so position 2 gives MyOrderFrg an order_type of 2.
            if(position == 0){
                return BaseWeFragment.newFragment(WaitToPayFrg.class, args);
            }else {
                args.putInt("order_type",position);
                return BaseWeFragment.newFragment(MyOrderFrg.class, args);
            }
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records the fragment returned by the base adapter, whether it was newly created or
            // already existed, in the inherited fragments map under its position.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItemAt(position).getTitle();
        }
    }
}
