package com.norvador.jlbsales.briefing.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.ethanhua.skeleton.c_2;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.norvador.jlbsales.ui.item.CouponItem;

import e.a.x.a_2;

import java.util.List;

/**
 * 券列表
 */
public class CouponListFragment extends
		BaseEnjoyListFragment<CouponItem> implements Presenter<CouponItem> {
	private int tabPosition;
	
	
	private com.ethanhua.skeleton.e_2 skeletonScreen;

	/**
	 * Tab 0 requests "NORMAL" coupons and tab 1 requests "CLOSED" ones; any other position loads
	 * nothing, so the list stays as it was.
	 */
	private void loadCouponsForTab() {
		switch (tabPosition) {
			case 0: //未使用
				requestCoupons("NORMAL");
				break;
			case 1: // 已失效
				requestCoupons("CLOSED");
				break;
		}
	}

	@Override
	public void requestData() {
		loadCouponsForTab();
	}

	@Override
	public void onEmptyViewInfoChanged() {
		ImageView iv = emptyViewInfo.iconView;
		iv.setImageResource(2131230994);
		TextView tv = emptyViewInfo.titleView;
		tv.setText(2131755093);
		TextView tvBtn = emptyViewInfo.actionView;
		tvBtn.setVisibility(8);
	}

	/**
	 * The adapter is cleared before the request goes out, so the old items are gone even if the
	 * request then fails.
	 */
	private void requestCoupons(String type) {
		adapter.clear();

	       e.a.e_2 observable = RetrofitHolder.getInstance().create(MallService.class)
			.queryUserCoupons(type)
					.b(a_2.a()).a(RxUtils.mainThread());

		ApiObserver couponObserver = new ApiObserver<CommonResult<List<CouponInfo>>>() {
			@Override
			public void onSuccess(CommonResult<List<CouponInfo>> result) {
				dismissLoading();
				// The skeleton placeholder is hidden on both success and failure, so it never
				// stays on screen after a response.
				skeletonScreen.a();
				finishRefreshing();
				// A null result or a null model leaves the list empty without calling
				// updateEmptyView, so no empty-state view is shown.
				if (null != result && null != result.model) {
					showCoupons(result.model);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				skeletonScreen.a();
				dismissLoading();
				finishRefreshing();
				ToastUtils.showLong(n(), e.getLocalizedMessage());
			}
		};

		observable.c(couponObserver);

		// The observer is registered as a disposable so the fragment can dispose of it and a late
		// response is dropped.
		addDisposable(couponObserver);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		i(true);
		refreshLayout = ((com.scwang.smartrefresh.layout.a.j_2) view.findViewById(2131296696));
		refreshLayout.e(true);
		recyclerView = ((RecyclerView) view.findViewById(2131296695));
		recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(n()));
		adapter = new BaseRvAdapter<CouponItem>() {
		};
		adapter.setLoadMoreFooterView2(new DefaultLoadMoreFooterView(n()));
		recyclerView.setAdapter(adapter);
		adapter.setPresenter(this);

		setEmptyViewInfo(AppHelper.createEmptyViewInfo(n(), recyclerView));

		com.ethanhua.skeleton.a_2.b_2 builder = c_2.a(recyclerView);
		builder.a(adapter);
		builder.a(2131493053);

		skeletonScreen = builder.a();
	}

	@Override
	public View a(
																		LayoutInflater inflater,
																		ViewGroup container,
																		Bundle savedInstanceState) {
		// The tab position comes from the "position" argument set by MyCouponAct's pager adapter;
		// negative values are clamped to 0, the unused tab.
		tabPosition = getArgument(Integer.class, "position");
		tabPosition = Math.max(0, tabPosition);

		return inflater.inflate(2131492962, container, false);
	}

	@Override
	public void onItemClick(View view, CouponItem data) {
		if (ClickGuard.isFastClick()) {
			return;
		}

		// Only coupons whose status is "NORMAL" open the supplier's shop, using request code 600;
		// clicks on other coupons do nothing.
		if ("NORMAL".equals(data.coupon.status)) {
			Bundle bundle = new Bundle();
			bundle.putString("supplier_id_key", data.coupon.supplierId);
			IntentLauncher.startActivityForResultWithExtras(g(), ShopIndexAct.class, bundle, 600);
		}
	}

	private void showCoupons(List<CouponInfo> coupons) {
		if (null != coupons && coupons.size() > 0) {
			for (CouponInfo couponInfo : coupons) {
				adapter.addItem(new CouponItem(couponInfo), false);
			}

			// The whole list arrives in a single response, so the footer is set to its end state
			// right away and loadPage stays empty.
			adapter.showLoadMoreEnd();
			adapter.d();
		} else {
			updateEmptyView();
			adapter.d();
		}
		resumeAdapterObserver();
	}

	@Override
	public void loadPage(int pageSize) {

	}

	@Override
	public void cancelRequests() {
	}
}
