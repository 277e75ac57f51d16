/*
 * Shows the current user's messages of type SYS for the SALE platform as a paged list. It uses the
 * same request, refresh and append flow as the business list, built on the inherited adapter,
 * recycler view, refresh layout and page counter. requestData rebuilds the list from the page held
 * in page. loadPage appends a given page and advances page only when the server reports success.
 * Rows take no action when tapped.
 */
package com.norvador.jlbsales.briefing.ui.message;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.model.OptionItem;
import com.norvador.jlbsales.ui.item.SysMsgDetailItem;

import org.greenrobot.eventbus.EventBus;

import com.appbase.core.account.UserInfoStore;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class SysMsgListFragment extends BaseEnjoyListFragment<SysMsgDetailItem> implements Presenter<SysMsgDetailItem>, View.OnClickListener {

    @Override
    public void requestData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", page);
        params.put("pageSize", 10);
        // The type field SYS takes the place of the hasBiz flag that the business list sends.
        params.put("type", "SYS");
        params.put("reciver", UserInfoStore.getUserId());
        params.put("platform", "SALE");

        Flowable<CommonResult<List<SysMsgInfo>>> observable =
                RetrofitHolder.getRetrofit().create(UserService.class)
                        .querySysMessagesLegacy(RequestBuilder.build(params))
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<SysMsgInfo>>> observer = new ApiObserver<CommonResult<List<SysMsgInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SysMsgInfo>> result) {
                if (result.isSuccess()) {
                    // Sent only on a successful result, as a sticky OptionItem keyed MESSAGE, so
                    // subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(new OptionItem("MESSAGE", false, 0));
                    refreshMessages(result.model);
                } else {
                    showResultError(result);
                }
                // Runs after both branches, so the indicators end even when the server reports an
                // error.
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // A transport failure only shows a toast; the current rows and page are kept.
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.drawable.im_no_message);
        emptyViewInfo.tipsView.setText(R.string.empty_no_message);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    public void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getContext()));

        adapter = new BaseRvAdapter<SysMsgDetailItem>() {
        };
        // The load-more footer comes from AppHelper, unlike the business list, which builds a
        // DefaultLoadMoreFooterView.
        adapter.setLoadMoreFooterView(AppHelper.createLoadMoreFooter());

        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);

        // The empty view is set up here, right after the recycler view is assigned, rather than in
        // onViewCreated.
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    /**
     * Clears and refills the adapter with one notifyDataSetChanged at the end. A null or empty
     * list calls updateEmptyView first. resumeAdapterObserver runs in both cases.
     */
    protected void refreshMessages(List<SysMsgInfo> list) {
        adapter.clear(false);
        if (list != null && list.size() > 0) {
            for (SysMsgInfo msg : list) {
                adapter.addItem(new SysMsgDetailItem(msg), false);
            }
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
        resumeAdapterObserver();
    }

    @Override
    public void loadPage(int pageNumber) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", pageNumber);
        params.put("pageSize", 10);
        params.put("type", "SYS");
        params.put("reciver", UserInfoStore.getUserId());
        params.put("platform", "SALE");

        Flowable<CommonResult<List<SysMsgInfo>>> observable =
                RetrofitHolder.getRetrofit().create(UserService.class)
                        .querySysMessagesLegacy((RequestBuilder.build(params)))
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<SysMsgInfo>>> observer = new ApiObserver<CommonResult<List<SysMsgInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SysMsgInfo>> result) {
                if (result.isSuccess()) {
                    // page advances only on success. From page 1, load-more requests 2; a failure
                    // keeps page at 1, so the next attempt requests 2 again.
                    SysMsgListFragment.this.page = pageNumber;
                    appendMessages(result.model);
                } else {
                    showResultError(result);
                }
                // Called with result.model even when the result reported an error.
                postLoadedData(recyclerView, result.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Empty, so tapping a row does nothing.
     */
    @Override
    public void onItemClick(View view, SysMsgDetailItem item) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_message_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                SysMsgListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the page after page with size 10, matching the pageSize sent in
                // requests.
                SysMsgListFragment.this.onLoadMore(page + 1, 10);
            }
        });
    }

    protected void appendMessages(List<SysMsgInfo> result) {
        // A null or empty page changes nothing.
        if (result == null || result.size() == 0) {
        } else {
            // Computed before adding, so the range begins after the headers and the existing rows.
            // With no header and 20 rows, 10 new messages give notifyItemRangeInserted(20, 10).
            int pos = adapter.getDataCount() + adapter.getHeaderCount();
            for (SysMsgInfo item : result) {
                adapter.addItem(new SysMsgDetailItem(item), false);
            }
            try {
                adapter.notifyItemRangeInserted(pos, result.size());
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
