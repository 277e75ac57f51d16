/*
 * Paged list of the current user's want-to-buy posts, queried through MallService.querySysMessages
 * with type BUY, platform SALE and the user's id as sender, 10 per page. loadFirstPage, also run
 * by requestData, fetches page 1, and showFirstPage replaces the list with it. loadPage fetches a
 * later page and appendPage adds it, and the base class's page counter advances only when a page
 * is accepted. A skeleton placeholder covers the list from onViewCreated until the first response
 * is handled. The action button opens WantBuyUpdateAct for a result, and an OK result triggers a
 * refresh.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.WantBuyInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.WantBuyItem;
import com.appbase.core.account.UserInfoStore;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WantBuyListFrg extends BaseEnjoyListFragment<WantBuyItem> {

    /**
     * Created in onViewCreated before the first load, because both page builders format each
     * post's createTime with it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Shown in onViewCreated and hidden once the first page has been handled, whether it
     * succeeded, came back empty or failed.
     */
    private SkeletonScreen skeletonScreen;

    /**
     * Always asks for page 1; the other parameters match loadPage.
     */
    private void loadFirstPage() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "BUY");
        params.put("platform", "SALE");
        params.put("senderId", UserInfoStore.getUserInfo().getUserId());
        params.put("current", 1);
        params.put("pageSize", 10);

        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .querySysMessages(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<WantBuyInfo>>> observer = new ApiObserver<CommonResult<List<WantBuyInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<WantBuyInfo>> result) {
                WantBuyListFrg.this.dismissLoading();
                // A null result or model leaves the list as it was, but refreshing still ends and
                // the skeleton goes.
                if (result != null && result.model != null) {
                    showFirstPage(result.model);
                } else {
                    skeletonScreen.hide();
                }
                WantBuyListFrg.this.finishRefreshing();
            }

            @Override
            public void onFailure(Throwable e) {
                WantBuyListFrg.this.dismissLoading();
                ToastUtils.showLong(WantBuyListFrg.this.getContext(), e.getLocalizedMessage());
                skeletonScreen.hide();
                WantBuyListFrg.this.finishRefreshing();
            }
        };
        // Subscribing starts the request, and the observer is then registered with addDisposable.
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void requestData() {
        loadFirstPage();
    }

    @Override
    public void onEmptyViewInfoChanged() {
        // The empty view shows a picture and the no-want-buy text, with its action view hidden.
        emptyViewInfo.logoView.setImageResource(R.drawable.bg_empty);
        emptyViewInfo.tipsView.setText(R.string.empty_view_no_want_buy_list);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_want_buy_list, container, false);
    }

    /**
     * Builds the list with 10dp dividers, a linear layout, a load-more footer and an empty view;
     * onViewCreated runs this before the skeleton is bound to the same recyclerView and adapter.
     */
    public void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_list_divider_10dp, true, false));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<WantBuyItem>(){};
        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
        recyclerView.setAdapter(adapter);
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The order here matters: the date format, the list and the skeleton must all exist before
        // loadFirstPage, because its callbacks use all three.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TextView actButton = rootView.findViewById(R.id.actButton);
        actButton.setOnClickListener(v -> {
            // When ClickGuard.isFastClick() returns true the tap is dropped, so a quick double tap
            // opens the editor once.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Request code 600 is checked again in onActivityResult.
            IntentLauncher.startFragmentForResult(this, WantBuyUpdateAct.class, new Bundle(), 600);
        });

        this.refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initRecyclerView(rootView);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                WantBuyListFrg.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks, through the base class's onLoadMore, for the page after the last accepted
                // one, with 10 items.
                WantBuyListFrg.this.onLoadMore(WantBuyListFrg.this.page + 1, 10);
            }
        });
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
        builder.adapter(adapter);
        builder.load(R.layout.skeleton_want_buy_list);
        skeletonScreen = builder.show();
        initPageConfig(AppConfig.maxPageSize);
        loadFirstPage();
    }

    @Override
    public void loadPage(int pageNumber) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "BUY");
        params.put("platform", "SALE");
        params.put("senderId", UserInfoStore.getUserInfo().getUserId());
        params.put("current", pageNumber);
        params.put("pageSize", 10);

        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .querySysMessages(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<WantBuyInfo>>> observer = new ApiObserver<CommonResult<List<WantBuyInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<WantBuyInfo>> result) {
                // Example: with page at 2, a reply for page 3 is accepted and sets page to 3; a
                // second, late reply for page 3 then sees page + 1 = 4 and is dropped, so the same
                // rows are not appended twice.
                if ((WantBuyListFrg.this.page + 1) != pageNumber) {
                    // 当前的分页,不是上一次的分页+1
                    return;
                }

                // page advances only when the reply succeeds with a model; otherwise the error is
                // shown, and the next load asks for the same page again.
                if (result.isSuccess() && result.model != null) {
                    WantBuyListFrg.this.page = pageNumber;
                    appendPage(result.model);
                } else {
                    showResultError(result);
                }
                // Runs on both branches and is given the raw model, which may be null.
                postLoadedData(recyclerView, result.model);
                WantBuyListFrg.this.finishRefreshing();
                WantBuyListFrg.this.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(WantBuyListFrg.this.getContext(), e.getLocalizedMessage());
                WantBuyListFrg.this.dismissLoading();
                WantBuyListFrg.this.finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    protected void showFirstPage(List<WantBuyInfo> posts) {
        // The list is cleared without a notification; each branch below notifies once after
        // rebuilding it.
        adapter.clear(false);
        if (posts == null || posts.size() <= 0) {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        } else {
            for (WantBuyInfo wantBuyInfo : posts) {
                String content = wantBuyInfo.content;
                if (!TextUtils.isEmpty(content)) {
                    // A post without its own name holds "name,brand,desc" in content; a post that
                    // has one keeps its fields, whatever commas its content holds.
                    String[] parts = content.split(",");
                    // Example: "Red,BrandX,dry,extra" gives name Red, brand BrandX and desc dry,
                    // and later pieces are ignored. "Red,BrandX," splits into only two pieces,
                    // because String.split drops trailing empty strings, so it is left unparsed.
                    if (parts != null && parts.length >= 3 && TextUtils.isEmpty(wantBuyInfo.name)) {
                        wantBuyInfo.name = parts[0];
                        wantBuyInfo.brand = parts[1];
                        wantBuyInfo.desc = parts[2];
                    }
                }
                // createTime is read as milliseconds since the epoch and shown as yyyy-MM-dd HH:mm
                // in the device's default time zone.
                wantBuyInfo.time = dateFormat.format(new Date(wantBuyInfo.createTime));
                adapter.addItem(new WantBuyItem(wantBuyInfo));
            }
            adapter.notifyDataSetChanged();
        }
        // resumeAdapterObserver and the skeleton hide run for empty and non-empty pages alike.
        resumeAdapterObserver();
        skeletonScreen.hide();
    }

    protected void appendPage(List<WantBuyInfo> posts) {
        // A null or empty page changes nothing, so the list and the page counter's effect on it
        // stay as they were.
        if (posts == null || posts.size() == 0) {
            return;
        }

        // Headers come before data rows, so new rows start after both: with 1 header and 10 posts,
        // 10 new rows are notified at positions 11 to 20.
        int startPosition = adapter.getDataCount() + adapter.getHeaderCount();
        for (WantBuyInfo wantBuyInfo : posts) {
            String content = wantBuyInfo.content;
            if (!TextUtils.isEmpty(content)) {
                String[] parts = content.split(",");
                if (parts != null && parts.length >= 3 && TextUtils.isEmpty(wantBuyInfo.name)) {
                    wantBuyInfo.name = parts[0];
                    wantBuyInfo.brand = parts[1];
                    wantBuyInfo.desc = parts[2];
                }
            }
            wantBuyInfo.time = dateFormat.format(new Date(wantBuyInfo.createTime));
            // Each item is added with false, and the batch is announced in one range notification
            // after the loop.
            adapter.addItem(new WantBuyItem(wantBuyInfo), false);
        }
        try {
            adapter.notifyItemRangeInserted(startPosition, posts.size());
        } catch (Exception e) {
            // If the range notification throws, a full refresh is used instead.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 600, used by the action button, together with an OK result triggers a
        // refresh; autoRefresh runs the refresh listener set in onViewCreated, which calls
        // onRefresh.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
