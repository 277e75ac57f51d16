/*
 * Shows the user's coupons for one tab of the coupon pager, where the tab index picks the coupon
 * status the mall service is asked for. onCreateView reads the "position" argument, and
 * onViewCreated builds the refresh layout, list, adapter and a skeleton placeholder. requestData
 * goes through loadCouponsForTab to requestCoupons, which clears the list and subscribes an
 * observer. On success or failure the observer hides the skeleton and ends loading and refreshing;
 * on success it hands the model to showCoupons, which fills the adapter or shows the empty view.
 * Tapping an unused coupon opens that supplier's shop.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.norvador.jlbsales.ui.item.CouponItem;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 券列表
 */
public class CouponListFragment extends
		BaseEnjoyListFragment<CouponItem> implements Presenter<CouponItem> {
	/**
	 * Tab index taken from the "position" argument and clamped so it is at least 0; 0 asks for
	 * NORMAL coupons and 1 for CLOSED, and any other value matches no case, so nothing is
	 * requested.
	 */
	private int tabPosition;
	
	
	/**
	 * Set in onViewCreated and hidden in both observer callbacks, so a request has to start after
	 * onViewCreated or the callback's hide() call hits a null field.
	 */
	private SkeletonScreen skeletonScreen;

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
		emptyViewInfo.logoView.setImageResource(R.drawable.ic_coupon_empty);
		emptyViewInfo.tipsView.setText(R.string.coupon_empty_text);
		emptyViewInfo.actionView.setVisibility(View.GONE);
	}

	private void requestCoupons(String type) {
		// The list is emptied before each request, so a refresh replaces the rows instead of
		// appending, and it stays empty if the request fails.
		adapter.clear();

	       // The service call is subscribed on the io scheduler and then passed through
	       // RxUtils.ioMainTransformer before the observer is attached.
	       Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class)
			.queryUserCoupons(type)
					.subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());

		ApiObserver couponObserver = new ApiObserver<CommonResult<List<CouponInfo>>>() {
			@Override
			public void onSuccess(CommonResult<List<CouponInfo>> result) {
				dismissLoading();
				skeletonScreen.hide();
				finishRefreshing();
				// A null model shows the empty view, as an empty list does.
				if (null != result) {
					showCoupons(result.model);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				skeletonScreen.hide();
				dismissLoading();
				finishRefreshing();
				// Only a toast reports the error; the list cleared at the start of requestCoupons
				// is left empty.
				ToastUtils.showLong(getContext(), e.getLocalizedMessage());
			}
		};

		observable.subscribeWith(couponObserver);

		// Handing the observer to addDisposable lets the base fragment track this subscription.
		addDisposable(couponObserver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		refreshLayout.setEnableAutoLoadMore(true);
		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getContext()));
		adapter = new BaseRvAdapter<CouponItem>() {
		};
		adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
		recyclerView.setAdapter(adapter);
		adapter.setPresenter(this);

		setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));

		RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
		builder.adapter(adapter);
		builder.load(R.layout.rv_iv_list_skeleton);

		// The placeholder rows stay visible until the first response, success or failure, hides
		// them.
		skeletonScreen = builder.show();
	}

	@Override
	public View onCreateView(
																		LayoutInflater inflater,
																		ViewGroup container,
																		Bundle savedInstanceState) {
		// Math.max turns a negative position into 0, so a value of -1 falls back to the NORMAL
		// tab.
		tabPosition = getArgument(Integer.class, "position");
		tabPosition = Math.max(0, tabPosition);

		return inflater.inflate(R.layout.frg_coupon_list, container, false);
	}

	@Override
	public void onItemClick(View view, CouponItem item) {
		// Rapid repeat taps are ignored so the shop screen is not launched twice.
		if (ClickGuard.isFastClick()) {
			return;
		}

		// Only coupons whose status is NORMAL open the shop; the supplier id travels under
		// "supplier_id_key", with request code 600.
		if ("NORMAL".equals(item.coupon.status)) {
			Bundle bundle = new Bundle();
			bundle.putString("supplier_id_key", item.coupon.supplierId);
			IntentLauncher.startActivityForResultWithExtras(getActivity(), ShopIndexAct.class, bundle, 600);
		}
	}

	private void showCoupons(List<CouponInfo> coupons) {
		// Every coupon arrives in one response, so after the loop the footer is set to its end
		// state and one notifyDataSetChanged redraws all rows.
		if (null != coupons && coupons.size() > 0) {
			for (CouponInfo couponInfo : coupons) {
				adapter.addItem(new CouponItem(couponInfo), false);
			}

			adapter.showLoadMoreEnd();
			adapter.notifyDataSetChanged();
		} else {
			// A null or empty list shows the empty view set up in onEmptyViewInfoChanged.
			updateEmptyView();
			adapter.notifyDataSetChanged();
		}
		resumeAdapterObserver();
	}

	/**
	 * No paging is done here, because the whole coupon list comes back from a single request.
	 */
	@Override
	public void loadPage(int page) {

	}

	public void cancelRequests() {
	}
}
