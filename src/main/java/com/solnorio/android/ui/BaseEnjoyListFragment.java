/*
 * Lazy-loading list fragment that drives paging for a RecyclerView inside a refresh layout. A
 * loading flag gates the callbacks: onLazyLoad, onRefresh and onLoadMore each set it and hand off
 * to requestData or loadPage. The flag clears only in finishRefreshing or onDataLoaded, which
 * subclasses call when results arrive. An adapter observer, registered once emptyViewInfo and
 * adapter are both set, adds or removes an empty row and turns load-more off while the list has no
 * data. Error helpers turn a response, result or throwable into a toast.
 */
package com.solnorio.android.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.pagination.PaginationCallback;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.solnorio.android.common.EventLogger;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.support.library.WeLazyFragment;
import com.solnorio.android.user.library.R;
import com.solnorio.android.views.EmptyViewInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Collection;

public abstract class BaseEnjoyListFragment<T extends Item> extends WeLazyFragment
        implements PaginationCallback {

    public EmptyViewInfo emptyViewInfo;
    public RecyclerView recyclerView;
    public BaseRvAdapter<T> adapter;
    /**
     * Starts at 1 and onRefresh resets it to 1; onLoadMore requests page + 1 without changing this
     * field.
     */
    public int page = 1;
    /**
     * Compared with each result's size in onDataLoaded to decide whether more pages exist.
     */
    public int pageSize = 10;

    protected boolean loading = false;
    protected boolean adapterObserverRegistered = false;

    public RefreshLayout refreshLayout;

    /**
     * Needs both emptyViewInfo and adapter; the flag keeps the observer from being registered
     * twice.
     */
    public void registerAdapterObserver() {
        if(adapterObserverRegistered || emptyViewInfo == null || adapter == null)
            return;

        adapterObserverRegistered = true;
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    public void resumeAdapterObserver() {
        registerAdapterObserver();
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Ignored while a load is pending; loading stays true until finishRefreshing or
        // onDataLoaded runs.
        if(loading)
            return;

        loading = true;

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // the next page follows the page kept by this fragment
        loadPage(this.page + 1);
    }

    @Override
    public void onRefresh() {
        if(loading)
            return;

        // Page and flag are reset right away, while the adapter clear and the load-more re-enable
        // are queued on the view and run on a later pass than requestData.
        page = 1;
        loading = true;

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                if(isLoadMoreEnabled()) {
                    refreshLayout.setEnableLoadMore(true); // 加载更多是否可用
                }
            }
        });

        requestData();
    }

    @Override
    public void initViews() {}

    @Override
    public void onLazyLoad() {
        initPageConfig(AppConfig.maxPageSize);

        // Setting loading before requestData makes refresh and load-more events be ignored until
        // results are handled.
        loading = true;
        requestData();
    }

    public void updateEmptyView() {
        if(emptyViewInfo == null || adapter == null)
            return;

        if (adapter.getDataCount() == 0) {
            // The empty row is added only when none is present, so repeated change events add it
            // once.
            if (adapter.getEmptyItemCount() == 0)
                adapter.addEmptyView(emptyViewInfo);
            // 当数据为空的时候，禁用加载更多的功能（否则不管加多少次，都无数据）
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false); // 当空布局的时候，禁用上拉加载
            }
        } else {
            adapter.removeEmptyView(emptyViewInfo);
        }
    }

    /**
     * 任务完成后，由子类调用，用于恢复刷新组件的状态
     */
    public void finishRefreshing() {
        dismissLoading();

        if (refreshLayout != null) {
            // Both are finished with a 100 ms delay, covering whichever of refresh or load-more
            // was running.
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100);
        }

        loading = false;
    }

    public void onDataLoaded(Collection<?> data) {
        // Null or empty data ends paging exactly as a short page does; refreshLayout and adapter
        // must be non-null here.
        if(data == null || data.size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setEnableLoadMore(false);
            adapter.showLoadMoreEnd();

        } else {
            // With pageSize 10, a page of 7 items ends paging and shows the end row, while a page
            // of exactly 10 keeps load-more on.
            if (data.size() < pageSize) { // 剩余的已经不够了，不用再加载了
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                adapter.showLoadMoreEnd();
            } else {
                refreshLayout.finishLoadMore(300);
            }
        }

        loading = false;
    }

    public void postLoadedData(View view, final Collection<?> data){
        // A null view returns without calling onDataLoaded, so loading stays set.
        if(view == null)
            return;

        // Posting runs onDataLoaded on the view's UI thread when results arrive on another thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                onDataLoaded(data);
            }
        });
    }

    /**
     * 真正的请求数据
     */
    public abstract void requestData();

    /**
     * 加载列表，子类需要实现这个功能
     * @param page
     */
    public abstract void loadPage(int page);

    public void setEmptyViewInfo(EmptyViewInfo emptyViewInfo) {
        // Only the first non-null value is kept, yet onEmptyViewInfoChanged runs on every call.
        if(this.emptyViewInfo == null) { // 暂不支持动态变更
            this.emptyViewInfo = emptyViewInfo;
        }
        onEmptyViewInfoChanged();
    }

    public void onEmptyViewInfoChanged(){

    }

    public void showResponseError(CommonResponse response) {
        if(response != null) {
            if(TextUtils.isEmpty(response.msgInfo)) {
                ToastUtils.showLong(getActivity(), R.string.rsp_failure);
            } else {
                ToastUtils.showLong(getActivity(), response.msgInfo);
            }
        } else {
            EventLogger.log("response is null");
        }
    }

    public void showResultError(CommonResult<?> result) {
        if(result != null) {
            if(TextUtils.isEmpty(result.msgInfo)) {
                ToastUtils.showLong(getActivity(), R.string.rsp_failure);
            } else {
                ToastUtils.showLong(getActivity(), result.msgInfo);
            }
        } else {
            EventLogger.log("response is null");
        }
    }

    public void showThrowableError(Throwable t) {
        if(t != null) {
            if(TextUtils.isEmpty(t.getMessage())) {
                ToastUtils.showLong(getActivity(), R.string.rsp_failure);
            } else {
                ToastUtils.showLong(getActivity(), t.getMessage());
            }
        } else {
            // A null throwable is logged with the same text as a null response.
            EventLogger.log("response is null");
        }
    }

    /**
     * Item range changes and moves are not overridden, so only full changes, inserts and removals
     * update the empty row.
     */
    protected final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            updateEmptyView();
        }

    };


}
