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

import androidx.recyclerview.widget.RecyclerView;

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
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.WantBuyItem;
import common.app.core.user.UserInfoStore;

import e.a.s.b_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * List of the user's want-buy posts, paged 10 at a time, with a skeleton placeholder until the
 * first page shows.
 */
public class WantBuyListFrg extends BaseEnjoyListFragment<WantBuyItem> {

    private SimpleDateFormat dateFormat;
    private com.ethanhua.skeleton.e_2 skeletonScreen;

    private void loadFirstPage() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "BUY");
        params.put("platform", "SALE");
        params.put("senderId", UserInfoStore.getUserInfo().getUserId());
        // Always page 1; loadPage handles later pages.
        params.put("current", 1);
        params.put("pageSize", 10);

        e.a.e_2 observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .querySysMessages(RequestBuilder.build(params))
                .b(e.a.x.a_2.a())
                .a(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<WantBuyInfo>>> observer = new ApiObserver<CommonResult<List<WantBuyInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<WantBuyInfo>> result) {
                WantBuyListFrg.this.dismissLoading();
                // A null result or model leaves the list as it was, but refreshing still ends.
                if (result != null && result.model != null) {
                    showFirstPage(result.model);
                }
                WantBuyListFrg.this.finishRefreshing();
            }

            @Override
            public void onFailure(Throwable e) {
                WantBuyListFrg.this.dismissLoading();
                ToastUtils.showLong(WantBuyListFrg.this.n(), e.getLocalizedMessage());
                WantBuyListFrg.this.finishRefreshing();
            }
        };
        observable.c(observer);
        // Registered so the base fragment can dispose the request when it goes away.
        addDisposable((b_2) observer);
    }

    @Override
    public void requestData() {
        loadFirstPage();
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.iconView.setImageResource(R.drawable.bg_empty);
        emptyViewInfo.messageView.setText(R.string.empty_view_no_want_buy_list);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_want_buy_list, group, false);
    }

    public void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A divider is drawn between items using the 10dp shape.
        recyclerView.a(new DividerItemDecoration(g(), R.drawable.shape_list_divider_10dp, true, false));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(g()));
        adapter = new BaseRvAdapter<WantBuyItem>(){};
        adapter.setLoadMoreFooterView2(new DefaultLoadMoreFooterView(n()));
        recyclerView.setAdapter(adapter);
        setEmptyViewInfo(AppHelper.createEmptyView(n(), recyclerView));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TextView actButton = (TextView)rootView.findViewById(R.id.actButton);
        actButton.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Request code 600 is matched in onActivityResult to reload the list after a post is
            // added.
            IntentLauncher.startFragmentForResult(this, WantBuyUpdateAct.class, new Bundle(), 600);
        });

        this.refreshLayout = (com.scwang.smartrefresh.layout.a.j_2) rootView.findViewById(R.id.refreshLayout);
        initRecyclerView(rootView);
        refreshLayout.d(false);
        refreshLayout.a((com.scwang.smartrefresh.layout.c.d_2) new com.scwang.smartrefresh.layout.c.e_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.j_2 refreshLayout) {
                onReset();
            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.j_2 refreshLayout) {
                // Asks for the page after the last one loaded; the response is kept only if it
                // still matches.
                onLoadMore(WantBuyListFrg.this.page + 1, 10);
            }
        });
        com.ethanhua.skeleton.a_2.b_2 builder = com.ethanhua.skeleton.c_2.a(recyclerView);
        builder.a(adapter);
        builder.a(R.layout.skeleton_want_buy_list);
        skeletonScreen = builder.a();
        // Base page size comes from AppConfig, while the requests themselves ask for 10 items.
        setPageSize(AppConfig.maxPageSize);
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

        e.a.e_2 observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .querySysMessages(RequestBuilder.build(params))
                .b(e.a.x.a_2.a())
                .a(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<WantBuyInfo>>> observer = new ApiObserver<CommonResult<List<WantBuyInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<WantBuyInfo>> result) {
                // Drops late or duplicate responses: a reply counts only if it is exactly the next
                // page after the one recorded.
                if ((WantBuyListFrg.this.page + 1) != pageNumber) {
                    // 当前的分页,不是上一次的分页+1
                    return;
                }

                if (result.isSuccess() && result.model != null) {
                    // The page counter moves forward only on a successful reply with data, so a
                    // failed page is requested again next time.
                    WantBuyListFrg.this.page = pageNumber;
                    appendPage(result.model);
                } else {
                    showResultError(result);
                }
                postLoadedData(recyclerView, result.model);
                WantBuyListFrg.this.finishRefreshing();
                WantBuyListFrg.this.dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(WantBuyListFrg.this.n(), e.getLocalizedMessage());
                WantBuyListFrg.this.dismissLoading();
                WantBuyListFrg.this.finishRefreshing();
            }
        };
        observable.c(observer);
        addDisposable((b_2) observer);
    }

    protected void showFirstPage(List<WantBuyInfo> goodsModels) {
        adapter.clear(false);
        // An empty or missing list clears the adapter and shows the empty view.
        if (goodsModels == null || goodsModels.size() <= 0) {
            updateEmptyView();
            adapter.d();
        } else {
            for (WantBuyInfo wantBuyInfo : goodsModels) {
                String info = wantBuyInfo.content;
                if (!TextUtils.isEmpty(info)) {
                    // The content field is read as "name,brand,desc"; anything past the third part
                    // is ignored, and with fewer than three parts the fields stay unset.
                    String[] strings = info.split(",");
                    if (strings != null && strings.length >= 3) {
                        wantBuyInfo.name = strings[0];
                        wantBuyInfo.brand = strings[1];
                        wantBuyInfo.desc = strings[2];
                    }
                }
                // Shown time uses the "yyyy-MM-dd HH:mm" format, from the createTime milliseconds.
                wantBuyInfo.time = dateFormat.format(new Date(wantBuyInfo.createTime));
                adapter.addItem(new WantBuyItem(wantBuyInfo));
            }
            adapter.d();
        }
        resumeAdapterObserver();
        // Hides the skeleton placeholder once real items are in place.
        skeletonScreen.a();
    }

    protected void appendPage(List<WantBuyInfo> updateModels) {
        if (updateModels == null || updateModels.size() == 0) {
            return;
        }

        // Insertion starts after any header rows, so the range notification covers only the new
        // items.
        int startPosition = adapter.getDataCount() + adapter.getHeaderCount();
        for (WantBuyInfo wantBuyInfo : updateModels) {
            String info = wantBuyInfo.content;
            if (!TextUtils.isEmpty(info)) {
                String[] strings = info.split(",");
                if (strings != null && strings.length >= 3) {
                    wantBuyInfo.name = strings[0];
                    wantBuyInfo.brand = strings[1];
                    wantBuyInfo.desc = strings[2];
                }
            }
            wantBuyInfo.time = dateFormat.format(new Date(wantBuyInfo.createTime));
            adapter.addItem(new WantBuyItem(wantBuyInfo), false);
        }
        try {
            // If the ranged notify throws, a full refresh is done instead.
            adapter.a(startPosition, updateModels.size());
        } catch (Exception e) {
            adapter.d();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            requestData();
        }
    }
}
