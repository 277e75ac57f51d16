/*
 * Coupon screen with two tabs, each backed by a CouponListFragment in a ViewPager, and a
 * MagicIndicator tab strip bound to the pager. initContent binds the layout, creates the pager
 * adapter, adds the two PageTabInfo pages and then builds the indicator. The indicator labels come
 * from tabTitles, while the adapter's page titles come from the PageTabInfo items, so both lists
 * have to stay in the same order. Each page's index reaches its fragment as the "position"
 * argument, where 0 selects unused coupons and 1 selects closed ones.
 */
package com.norvador.jlbsales.briefing.ui.my;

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
import com.norvador.jlbsales.databinding.AcMyCouponBinding;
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

/**
 * 券列表
 */
public class MyCouponAct extends BaseEnjoyActivity implements View.OnClickListener {
	/**
	 * Indicator labels, filled in initContent before initIndicator reads them; index i must name
	 * the same page as pager item i.
	 */
	private List<String> tabTitles = new ArrayList<>();
	private MagicIndicator indicator;
	private ViewPager viewPager;
	private AcMyCouponBinding binding;
	private CouponPagerAdapter pagerAdapter;

	private void initTabs() {
		List<PageTabInfo> items = new ArrayList<>();
		// The order here is the page order, and CouponListFragment maps position 0 to NORMAL and 1
		// to CLOSED.
		items.add(new PageTabInfo("待使用", "unUse", 0L));
		items.add(new PageTabInfo("已失效", "used", 1L));

		pagerAdapter.addItems(items);
	}

	private void initIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return tabTitles == null ? 0 : tabTitles.size();
			}

			@Override
			public IPagerTitleView getTitleView(
					Context context, final int index) {
				ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
				titleView.setText(tabTitles.get(index));
				titleView.setTextSize(18f);
				titleView.setSelectedColor(Color.parseColor("#000000"));
				titleView.setNormalColor(Color.parseColor("#7B7B7B"));
				titleView.setPadding(UIUtil.dip2px(context, 20.0), 0,
						UIUtil.dip2px(context, 20.0), 0);
				// index is captured per title, so tapping a title moves the pager to that page.
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return titleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
				// MODE_WRAP_CONTENT makes the underline as wide as the title text instead of the
				// whole tab.
				lineIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				lineIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
				lineIndicator.setColors(Color.parseColor("#FFCB00"));
				return lineIndicator;
			}
		});
		indicator.setNavigator(commonNavigator);
		// The bind keeps the indicator's selection and underline in step with pager swipes.
		ViewPagerHelper.bind(indicator, viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back button (the binding's imageView) has this id in ac_my_coupon.
			case R.id.usernameInput: {
				finish();
				break;
			}
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Titles are added before initIndicator runs, because its adapter reads this list for the
		// count and labels.
		tabTitles.add("待使用");
		tabTitles.add("已失效");

		StatusBarUtil.setColor(this, Color.WHITE);

		binding = DataBindingUtil.setContentView(this, R.layout.ac_my_coupon);

		indicator = binding.tabIndicator;
		viewPager = binding.pager;

		pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		// Pages are added after the pager has its adapter, and the indicator is built after the
		// titles exist.
		initTabs();
		initIndicator();

		binding.backImage.setOnClickListener(this);
	}

	@Override
	public String getActivityTitle() {
		// No title text is supplied; the layout has its own header with a back image.
		return null;
	}

	public class CouponPagerAdapter
			extends ItemFragmentPagerAdapter<PageTabInfo> {
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment whose only argument is its index under "position".
			Bundle params = new Bundle();
			params.putInt("position", position);
			return BaseWeFragment.newFragment(CouponListFragment.class, params);
		}

		@Override
		public Fragment instantiateItem(
																 ViewGroup container,
																 int position) {
			// The fragment returned here may be one restored by the fragment manager rather than
			// one made by getItem, so the instance actually in use is recorded under its position.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the PageTabInfo items, not from tabTitles.
			PageTabInfo info = getItemAt(position);
			return info.getTitle();
		}
	}
}
