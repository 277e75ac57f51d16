/*
 * Lists the user's invitation codes in two sections, unactivated and then activated, and lets an
 * unactivated code be copied or shared as an image. onViewCreated sets up the refresh layout (pull
 * to refresh only), the list and a skeleton, then loads at once. loadInvitationCodes queries the
 * mall service and passes the model to showInvitationCodes. That method rebuilds the adapter with
 * title rows and sets isFirst, isLast, isActivation and title flags on each InvitationCodeInfo for
 * the row items to read. One share dialog is created lazily and reused for later shares.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.InvitationCodeInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.norvador.jlbsales.ui.item.InvitationCodeItem;
import com.norvador.jlbsales.text.ViewCapture;
import com.norvador.jlbsales.wxapi.WeChatApi;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InvitationCodeListFrg
		extends BaseEnjoyListFragment<InvitationCodeItem> implements Presenter<InvitationCodeItem> {

	/**
	 * Built on the first share; later shares reuse it and only swap the message to the new code.
	 */
	private ConfirmDialog shareDialog;


	/**
	 * Shown in onViewCreated and hidden either at the end of showInvitationCodes or in the failure
	 * callback.
	 */
	private SkeletonScreen skeletonScreen;

	private void loadInvitationCodes() {

		// The map is left empty, so the request carries no filter or paging fields.
		ArrayMap<String, Object> params = new ArrayMap<>();

		Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class)
						.queryInvitationCodes(RequestBuilder.build(params))
						.subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());

		ApiObserver codeObserver = new ApiObserver<CommonResult<List<InvitationCodeInfo>>>() {
			@Override
			public void onSuccess(CommonResult<List<InvitationCodeInfo>> result) {
				dismissLoading();

				// A null model shows as no codes: showInvitationCodes ends the refresh, hides the
				// skeleton and shows the empty view.
				if (null != result) {
					showInvitationCodes(result.model);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				dismissLoading();
				ToastUtils.showLong(getContext(), e.getLocalizedMessage());
				finishRefreshing();
				skeletonScreen.hide();
			}
		};

		observable.subscribeWith(codeObserver);

		// addDisposable lets the base fragment track this subscription.
		addDisposable(codeObserver);
	}

	@Override
	public void requestData() { // 整个页面数据加载开始
		// Runs the same load that onViewCreated starts, and rebuilds the whole list.
		loadInvitationCodes();
	}

	@Override
	public void onEmptyViewInfoChanged() {
		emptyViewInfo.logoView.setImageResource(R.drawable.ic_invitation_empty);
		emptyViewInfo.tipsView.setText(R.string.invitation_code_empty_text);
		emptyViewInfo.actionView.setVisibility(View.GONE);
	}

	public void initRecyclerView(View parent) {
		recyclerView = parent.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
		adapter = new BaseRvAdapter<InvitationCodeItem>() {
		};
		adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
		recyclerView.setAdapter(adapter);
		adapter.setPresenter(this);

		setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
	}

	@Override
	public View onCreateView(
																		 LayoutInflater inflater,
																		 ViewGroup container,
																		 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frg_invitation_code_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshLayout = view.findViewById(R.id.refreshLayout);

		initRecyclerView(view);

		// Load more is turned off because every code comes back in one response; loadPage is left
		// empty for the same reason.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The qualifier is needed because inside the listener the name onRefresh resolves
				// to the listener's own method, so an unqualified no-argument call would not
				// compile.
				InvitationCodeListFrg.this.onRefresh();
			}
		});


		RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
		builder.adapter(adapter);
		builder.load(R.layout.rv_iv_list_skeleton);

		skeletonScreen = builder.show();

		initPageConfig(AppConfig.maxPageSize);

		// The first load starts here directly, after the adapter and skeleton exist, because both
		// callbacks use them.
		loadInvitationCodes();
	}

	@Override
	public void onItemClick(View view, InvitationCodeItem item) {
		// isActivation is set in showInvitationCodes, so only unactivated codes, plus title rows
		// left at false, react to the copy and share views.
		if (!item.invitationCode.isActivation) { // 未激活的邀请码
			int itemId = view.getId();
			switch (itemId) {
				case R.id.copy_text:
					// The toast appears only when the clipboard helper reports success.
					if(PriceFormatter.copyToClipboard(item.invitationCode.code, getContext())) {
						ToastUtils.showLong(getContext(), "已复制");
					}
					break;
				case R.id.share_text:
					showShareDialog(item.invitationCode);
					break;
			}
		}
	}

	private void showShareDialog(InvitationCodeInfo invitationCode) {
		if (null == shareDialog) {
			shareDialog = new ConfirmDialog(true, invitationCode.code, "邀请码");
		} else {
			shareDialog.setMessage(invitationCode.code);
		}
		// The listener is replaced on every call and reads the shareDialog field when a button is
		// pressed; confirm shares to WeChat friends and cancel shares to the timeline.
		shareDialog.setListener(new ConfirmDialog.ConfirmActionListener() {
			@Override
			public void onConfirm() {
				// The dialog's rendered content, showing the code, is captured as a bitmap, and
				// that image is what gets shared.
				View contentView = shareDialog.getContentView();
				Bitmap sharingBitmap = ViewCapture.capture(contentView);
				WeChatApi.getInstance().shareImage(sharingBitmap, WeChatApi.ShareType.FRIENDS, null);
			}

			@Override
			public void onCancel() {
				View contentView = shareDialog.getContentView();
				Bitmap sharingBitmap = ViewCapture.capture(contentView);
				WeChatApi.getInstance().shareImage(sharingBitmap, WeChatApi.ShareType.TIMELINE, null);
			}
		});
		shareDialog.show(getActivity());
	}

	protected void showInvitationCodes(List<InvitationCodeInfo> codes) { // 从服务器拿到数据后显示数据
		// Rows are rebuilt from scratch on each response, so a refresh never duplicates sections.
		adapter.clear(false);
		refreshLayout.setEnableLoadMore(false);
		finishRefreshing();

		if (null != codes && codes.size() > 0) {
			List<InvitationCodeInfo> activatedCodes = new ArrayList<>();
			List<InvitationCodeInfo> unactivatedCodes = new ArrayList<>();

			for (InvitationCodeInfo codeInfo : codes) {
				// Only status "INIT" counts as unactivated; any other status, including null, goes
				// to the activated section.
				if ("INIT".equals(codeInfo.status)) { // 未激活的邀请码
					codeInfo.isActivation = false;
					unactivatedCodes.add(codeInfo);
				} else {
					codeInfo.isActivation = true;
					activatedCodes.add(codeInfo);
				}
			}

			// For example, codes A(INIT), B(USED), C(INIT) give these rows: top title, A (isLast
			// false), C (isLast true), "已激活的邀请码" title, B (isLast true).
			if (unactivatedCodes.size() > 0) {
				// 未激活列表顶部的标题项
				InvitationCodeInfo title = new InvitationCodeInfo();
				title.isFirst = true;
				title.isTopTitle = true;
				adapter.addItem(new InvitationCodeItem(title));

				// 标记最后一个元素
				for (int i = 0; i < unactivatedCodes.size(); i++) {
					InvitationCodeInfo code = unactivatedCodes.get(i);
					if (i == unactivatedCodes.size() - 1) {
						code.isLast = true;
					} else {
						code.isLast = false;
					}
				}

				for (InvitationCodeInfo code : unactivatedCodes) {
					adapter.addItem(new InvitationCodeItem(code));
				}
			} else {
				// 没有未激活的邀请码时仍显示顶部标题项
				InvitationCodeInfo title = new InvitationCodeInfo();
				// The top title row gets no code text and keeps isActivation at its default of
				// false.
				title.isFirst = true;
				title.isTopTitle = true;
				adapter.addItem(new InvitationCodeItem(title));
			}

			if (activatedCodes.size() > 0) {
				// The activated section header carries its text in the code field and is flagged
				// isTitle rather than isTopTitle.
				InvitationCodeInfo title = new InvitationCodeInfo();
				title.isFirst = true;
				title.code = "已激活的邀请码";
				title.isActivation = false;
				title.isTitle = true;
				adapter.addItem(new InvitationCodeItem(title));

				// isLast marks only the final row of the section, so each section's last row can
				// be told apart.
				for (int i = 0; i < activatedCodes.size(); i++) {
					InvitationCodeInfo code = activatedCodes.get(i);
					if (i == activatedCodes.size() - 1) {
						code.isLast = true;
					} else {
						code.isLast = false;
					}
				}

				for (InvitationCodeInfo code : activatedCodes) {
					adapter.addItem(new InvitationCodeItem(code));
				}
			}
			adapter.notifyDataSetChanged();

		} else {
			// An empty or null list shows no title rows at all, only the empty view.
			updateEmptyView();
			adapter.notifyDataSetChanged();
		}
		resumeAdapterObserver();

		// The skeleton is hidden only after the rows or the empty view are in place.
		skeletonScreen.hide();
	}

	@Override
	public void loadPage(int pageIndex) {

	}
}
