/*
 * Shows suppliers as a paged card list with pull-to-refresh, load-more and a skeleton placeholder
 * until the first answer arrives. requestData fetches the page held in the inherited page field,
 * 10 per page, replaces the list through setSupplierList and also requests adverts. loadPage
 * fetches the next page and appends it through appendSuppliers. Adverts, when present, become a
 * banner header inserted once above the cards, started and stopped with the fragment. Clicking a
 * card opens that supplier's shop screen.
 */
package com.norvador.jlbsales.briefing.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.ShopService;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.SdkInitializer;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopIndexAct;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.ui.item.SupplierCardItem;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 店铺列表展示
 */

public class ShopListFragment extends BaseEnjoyListFragment<SupplierCardItem>
        implements Presenter<SupplierCardItem>, View.OnClickListener {

    protected LinearLayoutManager layoutManager;
    /**
     * Shown at the end of onViewCreated and hidden after the first requestData answer, whether it
     * is a success, an error result or a failure.
     */
    private SkeletonScreen skeletonScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshLayout, recyclerView and adapter are inherited fields; they must be bound here
        // before the listener and the skeleton below use them.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ShopListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the current one with 10 rows, the same page size that
                // requestData and loadPage send.
                ShopListFragment.this.onLoadMore(page + 1, 10);
            }
        });

        // Must follow initRecyclerView, which creates the adapter handed to the skeleton here.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
        builder.adapter(adapter);
        builder.load(R.layout.item_skeleton);
        skeletonScreen = builder.show();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Replaces the whole list: rows are cleared and added without notifying, then a single
     * notifyDataSetChanged redraws them; a null or empty list shows the empty view instead, and
     * the skeleton is hidden either way.
     */
    protected void setSupplierList(List<SupplierInfo> suppliers) {
        adapter.clear(false);

        if (suppliers != null && suppliers.size() > 0) {
            for (SupplierInfo info : suppliers) {
                adapter.addItem(new SupplierCardItem(info), false);
            }
            adapter.notifyDataSetChanged();

            resumeAdapterObserver();
        } else {

            updateEmptyView();

            adapter.notifyDataSetChanged();
        }

        skeletonScreen.hide();
    }


    /**
     * The result replaces the whole list rather than appending, and the advert request is fired
     * alongside it on every call.
     */
    @Override
    public void requestData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", page);
        params.put("pageSize", 10);

        Flowable observable = RetrofitHolder.getRetrofit().create(ShopService.class)
                .listValidSuppliers(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());

        ApiObserver<CommonResult<List<SupplierInfo>>> observer = new ApiObserver<CommonResult<List<SupplierInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SupplierInfo>> result) {
                // A response counts only when isSuccess holds and model is non-null; otherwise the
                // error is shown and the skeleton hidden here, since setSupplierList is not
                // reached.
                if (result.isSuccess() && result.model != null) {
                    setSupplierList(result.model);
                } else {
                    showResultError(result);
                    skeletonScreen.hide();
                }

                // Called on both branches, so it may receive a null model.
                postLoadedData(recyclerView, result.model);

                finishRefreshing();
                dismissLoading();

            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the list is left unchanged; the message is toasted and the skeleton,
                // refresh and loading indicators are stopped.
                ToastUtils.showLong(ShopListFragment.this.getContext(), e.getLocalizedMessage());
                skeletonScreen.hide();
                finishRefreshing();
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);

        //广告
        loadAdvert();

    }

    /**
     * Both stay null until a non-empty advert list first arrives; onStart and onStop check for
     * that.
     */
    protected Banner banner;
    private ViewGroup bannerContainer;
    /**
     * Asks for adverts of type APP_SALE_HOME; an unsuccessful result or a failure is ignored, so
     * the list works without a banner.
     */
    private void loadAdvert() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "APP_SALE_HOME");

        Flowable observable = RetrofitHolder.getRetrofit().create(UserService.class)
                .queryAdverts(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());

        ApiObserver<CommonResult<List<AdvertInfo>>> observer = new ApiObserver<CommonResult<List<AdvertInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<AdvertInfo>> result) {
                if (result.isSuccess() && result.model != null) {
                    //显示广告
                    showBanner(result.model);
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * The header is inflated and added only while the adapter has none, so later calls just rebind
     * the adverts to the same banner; an empty or null list leaves any existing banner untouched.
     */
    private void showBanner(List<AdvertInfo> adverts) {
        if (null == adverts || adverts.size() == 0) {
            return;
        }

        if (adapter.getHeaderCount() == 0) {
            View header = getLayoutInflater().inflate(R.layout.e_banner_header_view, recyclerView, false);
            bannerContainer = header.findViewById(R.id.banner_container);
            banner = header.findViewById(R.id.banner);

            // Banner height follows the width: if dp2px gives 72 px for 24 dp on a 1080 px screen,
            // width is 1008, and 1008 / 2.631579 is about 383.04, which becomes 383 px below.
            float width = SdkInitializer.screenWidth - SdkInitializer.dp2px(getContext(), 24.0F);
            double height = width / 2.631579f;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            layoutParams.height = (int) (height + 0.5);
            banner.setLayoutParams(layoutParams);

            adapter.addHeaderView(bannerContainer);
            // 广告晚于列表返回时，列表停在第一家店，横幅插在屏幕上方
            recyclerView.scrollToPosition(0);
        }

        if (adverts.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        ViewBinders.setupBanner(banner, adverts, 0);

    }

    /**
     * Binds the list views: the adapter is an anonymous BaseRvAdapter with a load-more footer, and
     * setting this fragment as presenter routes card clicks to onItemClick.
     */
    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = (LinearLayoutManager) LayoutManagerFactory.linearLayout().create(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRvAdapter<SupplierCardItem>() {
        };
        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));

        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    /**
     * The page parameter shadows the field: it is the page being requested, while
     * ShopListFragment.this.page is the last page applied.
     */
    @Override
    public void loadPage(int page) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", page);
        params.put("pageSize", 10);

        Flowable observable = RetrofitHolder.getRetrofit().create(ShopService.class)
                .listValidSuppliers(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());

        ApiObserver<CommonResult<List<SupplierInfo>>> observer = new ApiObserver<CommonResult<List<SupplierInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SupplierInfo>> result) {
                // Example: with the field at 2, a response for page 3 is applied and moves the
                // field to 3; a second response for page 3 then fails 3 + 1 == 3 and is dropped,
                // as is any response arriving after the field has changed.
                if (ShopListFragment.this.page + 1 != page) {
                    //已经不是当前页，或者已经被请求，不需要再加载
                    return;
                }

                if (result.isSuccess() && result.model != null) {
                    // The field moves forward only on success, so after an error the next
                    // load-more asks for the same page again.
                    ShopListFragment.this.page = page;
                    appendSuppliers(result.model);
                } else {
                    showResultError(result);
                }

                postLoadedData(recyclerView, result.model);

                finishRefreshing();
                dismissLoading();

            }

            @Override
            public void onFailure(Throwable e) {
                // A failure leaves the page field and the list as they were.
                ToastUtils.showLong(ShopListFragment.this.getContext(), e.getLocalizedMessage());
                finishRefreshing();
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);

    }

    /**
     * Cards whose supplier has an empty memberNo open nothing; otherwise the memberNo goes to
     * ShopIndexAct under supplier_id_key.
     */
    @Override
    public void onItemClick(View v, SupplierCardItem item) {
        if (!TextUtils.isEmpty(item.supplier.memberNo)) {
            Bundle bundle = new Bundle();
            bundle.putString("supplier_id_key", item.supplier.memberNo);
            IntentLauncher.launchWithExtras(getContext(), ShopIndexAct.class, bundle);
        }
    }

    /**
     * Appends without touching existing rows; null or empty input does nothing.
     */
    protected void appendSuppliers(List<SupplierInfo> suppliers) {
        if (null == suppliers || suppliers.size() == 0) {
            return;
        }

        // Adapter positions count header rows, so the insert starts after them: with a banner
        // header and 10 cards, 10 new cards are reported as inserted at 11.
        int startIndex = adapter.getDataCount() + adapter.getHeaderCount();
        for (SupplierInfo supplier : suppliers) {
            adapter.addItem(new SupplierCardItem(supplier), false);
        }

        try {
            adapter.notifyItemRangeInserted(startIndex, suppliers.size());
        } catch (Exception e) {
            // If the ranged notification throws, the whole list is redrawn instead.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the banner only if it exists and is visible; onStop stops it under the same check, so
     * the two calls stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (banner != null && banner.getVisibility() == View.VISIBLE) {
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null && banner.getVisibility() == View.VISIBLE) {
            banner.stop();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }
}
