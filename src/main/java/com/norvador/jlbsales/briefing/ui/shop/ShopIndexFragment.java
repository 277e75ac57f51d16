/*
 * Shows one supplier's shop page. It has a collapsing title bar, a header with supplier details,
 * sales total and claimable coupons, and a paged goods list, all keyed by the supplier id read
 * from the fragment arguments. requestData starts the coupon, merchant and sales requests
 * together. The first goods page is requested only after the coupon request ends, whether it
 * succeeded or failed. Later pages go through loadPage, which appends and accepts only the page
 * right after the current one. The single ShopInfoHeaderView built in onCreateView is attached to
 * the goods adapter by whichever of the merchant or sales responses arrives first.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.DrawCouponRsp;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.MerchantInfoRsp;
import com.lornelio.malt.api.model.SaleInfoRsp;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.services.ShopService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.ui.item.GoodsSelectItem;
import com.norvador.jlbsales.ui.item.ShopCouponItem;
import com.norvador.jlbsales.briefing.ui.my.ContactService;
import com.norvador.jlbsales.briefing.ui.order.ShopCartAct;
import com.norvador.jlbsales.briefing.ui.search.SearchAct;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺主页
 */
public class ShopIndexFragment extends BaseShopGoodsFragment
implements View.OnClickListener{

    /**
     * Title bar widgets restyled by the app bar offset listener; this avatar and name are a second
     * copy of the supplier identity, separate from the ones inside headerView.
     */
    private LinearLayout titleBar;
    private ImageView coverImage;
    private ImageView backButton;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private ImageView searchButton;
    private ImageView cartButton;

    /**
     * Its scroll offset drives the title bar fade set up in onViewCreated.
     */
    private AppBarLayout appBar;
    /**
     * Created in onCreateView, before any request runs, and later added as the goods adapter's
     * header; it holds the supplier details and the coupon pager.
     */
    private ShopInfoHeaderView headerView;

    /**
     * Read from the "supplier_id_key" argument in onCreateView; every request here filters by it,
     * and the search screen receives it under the same key.
     */
    private String supplierId;

    /**
     * Requests page 1 with up to 99 coupons of status NORMAL for this supplier; coupons beyond
     * that count are not fetched.
     */
    private void loadCoupons(){
        Map<String, Object> map = new HashMap();
        map.put("current", "1");
        map.put("pageSize", "99");
        map.put("supplierId", supplierId);
        map.put("status", "NORMAL");

        Flowable<CommonResult<List<CouponInfo>>> observable = RetrofitHolder
                .getRetrofit().create(ShopService.class)
                .queryTmpCoupons(RequestBuilder.build(map));

        ApiObserver<CommonResult<List<CouponInfo>>> observer = new ApiObserver<CommonResult<List<CouponInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<CouponInfo>> commonResult) {
                // An unsuccessful or null result leaves the coupon strip as it was; loadGoods runs
                // in both callbacks so the goods list still loads when coupons fail.
                if (commonResult != null && commonResult.isSuccess()){
                    headerView.bindCoupons(commonResult.model);
                }

                //加载优惠券后，接着加载普通商品
                loadGoods();
            }
            @Override
            public void onFailure(Throwable throwable) {
                //加载优惠券后，接着加载普通商品

                loadGoods();
            }
        };
        // The observer is registered with addDisposable, like every request in this class.
        observable.compose(RxUtils.ioMainTransformer()).subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Fetches the goods page numbered by the current page field, 10 per page, limited to items
     * that are online, approved and on the APP platform. It replaces the whole list through
     * showGoods rather than appending.
     */
    private void loadGoods() {
        Map<String, Object> map = new ArrayMap();
        map.put("hasOnline", "Y");
        map.put("audit", "PASS");
        map.put("supplierId", supplierId);
        map.put("platform", "APP");

        map.put("current", page);
        map.put("pageSize", 10);

        ApiObserver<CommonResult<List<GoodsInfo>>> observer = new ApiObserver<CommonResult<List<GoodsInfo>>>() {
                    @Override
                    public void onSuccess(CommonResult<List<GoodsInfo>> commonResult) {
                        // A success flag with a null model takes the error path; postLoadedData
                        // still receives the model, which may then be null.
                        if (commonResult.isSuccess() && commonResult.model != null){
                            showGoods(commonResult.model);
                        }else{
                            showResultError(commonResult);
                        }

                        postLoadedData(recyclerView, commonResult.model);

                        // The refresh indicator and the loading dialog are closed on both
                        // callbacks so neither stays visible.
                        finishRefreshing();
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failures show the exception's localized message as a long toast.
                        ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
                        dismissLoading();
                        finishRefreshing();
                    }

                };
        RetrofitHolder.getRetrofit().create(ShopService.class).searchSupplierGoods(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    //请求商家相关信息
    private void loadMerchantInfo() {

        ApiObserver<MerchantInfoRsp> observer = new ApiObserver<MerchantInfoRsp>() {
                    @Override
                    public void onSuccess(MerchantInfoRsp merchantInfoRsp) {
                        // Fills the header and the collapsed title bar from the same supplierInfo;
                        // the avatar URL is used both as the cover image and as the round avatar.
                        if (merchantInfoRsp.isSuccess() && merchantInfoRsp.supplierInfo != null){
                            showSupplierInfo(merchantInfoRsp.supplierInfo);
                            ImageBinders.loadImage(coverImage, merchantInfoRsp.supplierInfo.avatar);

                            ImageBinders.loadFrescoImage(avatarView, merchantInfoRsp.supplierInfo.avatar);

                            nameView.setText(merchantInfoRsp.supplierInfo.name);
                        }
                    }

                    // Failures are ignored, so the header and title bar keep their unfilled state
                    // and no message is shown.
                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                };
        RetrofitHolder.getRetrofit().create(ShopService.class).queryMerchantInfo(supplierId)
                .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    //请求累计销量信息
    private void loadSaleInfo(){
        // Asks for this supplier's total sales; the returned count string is shown in the header
        // through setTotalSales.
        Map<String, Object> map = new ArrayMap();
        map.put("supplierId", supplierId);

        ApiObserver<SaleInfoRsp> observer = new ApiObserver<SaleInfoRsp>() {
            @Override
            public void onSuccess(SaleInfoRsp saleInfoRsp) {
                if (saleInfoRsp.isSuccess()){
                    setTotalSales(saleInfoRsp.count);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        };
        RetrofitHolder.getRetrofit().create(ShopService.class).countSupplierSales(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);

    }

    /**
     * Coupons, merchant info and sales start together and finish independently, so their results
     * can arrive in any order.
     */
    @Override
    public void requestData() {

        //先请求优惠券
        loadCoupons();
        loadMerchantInfo();

        //累计销量
        loadSaleInfo();

        //商品列表在优惠券请求结束时获取
    }

    /**
     * Handles the three title bar buttons registered in onViewCreated; any other id falls through
     * with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;

            case R.id.shopcart_btn:
                IntentLauncher.launchActivity(getActivity(), ShopCartAct.class);
                break;

            case R.id.search_btn:
                Bundle bundle = new Bundle();
                bundle.putString("supplier_id_key", supplierId);
                IntentLauncher.launchActivityWithExtras(getActivity(), SearchAct.class, bundle);
                // Must follow the launch call so that it applies to the transition into the search
                // screen.
                getActivity().overridePendingTransition(R.anim.anim_no, R.anim.search_activity_enter_animation);
                break;

        }
    }

    /**
     * Sets up the empty state for an empty goods list: an icon and the shop-specific tip, with the
     * action button hidden.
     */
    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.drawable.icon_empty);
        emptyViewInfo.tipsView.setText(R.string.shop_empty_tip);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    //加载指定页，只接受紧接当前页的结果
    @Override
    public void loadPage(int pageNumber) {
        // Uses the same filters as loadGoods, but the requested page number replaces the current
        // page field.
        Map<String, Object> map = new ArrayMap();
        map.put("hasOnline", "Y");
        map.put("audit", "PASS");
        map.put("supplierId", supplierId);
        map.put("platform", "APP");
        map.put("current", pageNumber);
        map.put("pageSize", 10);

        ApiObserver<CommonResult<List<GoodsInfo>>> observer = new ApiObserver<CommonResult<List<GoodsInfo>>>() {
                    @Override
                    public void onSuccess(CommonResult<List<GoodsInfo>> commonResult) {
                        // Drops any response that is not exactly the next page. For example, with
                        // page at 2 only a result for pageNumber 3 is used, and a late duplicate
                        // for 3 after page has reached 3 is skipped. Skipped replies also leave
                        // the refresh and loading indicators as they are.
                        if (page + 1 != pageNumber) {
                            return;
                        }
                        if (commonResult.isSuccess() && commonResult.model != null){
                            // page advances only on success, so a failed page keeps the same
                            // number and can be requested again.
                            page = pageNumber;
                            appendGoods(commonResult.model);
                        }else{
                            showResultError(commonResult);
                        }

                        postLoadedData(recyclerView, commonResult.model);

                        finishRefreshing();
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
                        dismissLoading();
                        finishRefreshing();
                    }

                };
        RetrofitHolder.getRetrofit().create(ShopService.class).searchSupplierGoods(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Sets up a vertical list with a load-more footer, makes the fragment the item presenter, and
     * creates the empty view against this list.
     */
    public void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.shop_select_rv2);
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<GoodsSelectItem>() {
        };

        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);

        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    /**
     * Runs before onViewCreated, so supplierId and headerView exist by the time the view setup and
     * the requests use them.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        supplierId = getArgument(String.class,"supplier_id_key");

        headerView = new ShopInfoHeaderView(getActivity(), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);

        // Coupon taps from the header pager: tapping either half of a pair claims that coupon
        // unless it is already marked received, and taps on other views do nothing.
        headerView.setOnClickPresenter(new Presenter<ShopCouponItem>() {
            @Override
            public void onItemClick(View view, ShopCouponItem shopCouponItem) {
                CouponInfo couponInfo;
                switch (view.getId()){
                    case R.id.left_container:
                        couponInfo = shopCouponItem.shopCoupon.leftCoupon;

                        if (!couponInfo.hasReceived){
                            //点击领取
                            drawCoupon(couponInfo);
                        }

                        break;

                    case R.id.right_container:
                        // rightCoupon is the right-hand coupon of the pair, which is null when the last
                        // pair is odd.
                        couponInfo = shopCouponItem.shopCoupon.rightCoupon;

                        if (!couponInfo.hasReceived){
                            //点击领取
                            drawCoupon(couponInfo);
                        }

                        break;
                }
            }
        });


        // Inflated without attaching, since the fragment returns the view and its container
        // attaches it.
        return layoutInflater.inflate(R.layout.layout_shop_index_view, viewGroup, false);
    }

    //首页商品列表显示
    protected void showGoods(List<GoodsInfo> goodsInfos) {
        // Clears without notifying and then calls notifyDataSetChanged once after refilling, so
        // the list redraws a single time.
        adapter.clear(false);

        if (goodsInfos != null && goodsInfos.size() > 0){
            for (GoodsInfo info: goodsInfos) {
                adapter.addItem(new GoodsSelectItem(info), false);
            }
            adapter.notifyDataSetChanged();

        }else{
            // With no goods, the empty view is updated before the cleared list is redrawn.
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }

        resumeAdapterObserver();
    }


    /**
     * Binds the title bar and list widgets, then wires refresh, load-more and the app bar fade.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view,bundle);

        //在线客服
        view.findViewById(R.id.customerService_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ContactService.class));
            }
        });

        titleBar = view.findViewById(R.id.title_bar);
        coverImage = view.findViewById(R.id.cover_iv);
        backButton = view.findViewById(R.id.back_btn);
        avatarView = view.findViewById(R.id.avatar_ifv);
        nameView = view.findViewById(R.id.shop_name_tv);
        searchButton = view.findViewById(R.id.search_btn);
        cartButton = view.findViewById(R.id.shopcart_btn);
        appBar = view.findViewById(R.id.app_bar);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);

        //沉浸式
        StatusBarUtil.setTransparentForWindow(getActivity());
        //刷新控件
        refreshLayout = view.findViewById(R.id.refresh_ly);
        initRecycler(view);

        // Pull-to-refresh is always on; load-more follows isLoadMoreEnabled and, when on, triggers
        // automatically.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求接口开始刷新
                ShopIndexFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the current one with the same page size of 10 that the
                // goods requests use.
                ShopIndexFragment.this.onLoadMore(page + 1, 10);
            }
        });

        // verticalOffset is 0 when the app bar is fully expanded and becomes negative as it
        // collapses, down to minus its total scroll range.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully expanded: the bar is transparent, the buttons get round backgrounds, and
                // the bar's avatar and name are hidden. INVISIBLE keeps their space so the bar
                // layout does not shift.
                if (verticalOffset == 0) {
                    //完全显示
                    titleBar.setBackgroundColor(Color.argb(0, 255, 203, 0));
                    backButton.setBackground(getResources().getDrawable(R.drawable.bg_shop_nav_small_button));
                    avatarView.setVisibility(View.INVISIBLE);
                    nameView.setVisibility(View.INVISIBLE);
                    searchButton.setBackground(getResources().getDrawable(R.drawable.bg_shop_nav_small_button));
                    cartButton.setBackground(getResources().getDrawable(R.drawable.bg_shop_nav_small_button));

                }else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                    //完全隐藏
                    titleBar.setBackgroundColor(Color.argb(255, 255, 203, 0));

                    // Fully collapsed: the bar is opaque and shows the shop avatar and name, and
                    // the button backgrounds are removed.
                    avatarView.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.VISIBLE);

                    backButton.setBackground(null);
                    searchButton.setBackground(null);
                    cartButton.setBackground(null);
                }else{
                    //部分隐藏
                    int alpha = (int) (-(float) verticalOffset / appBarLayout.getTotalScrollRange() * 255);
                    // Partly collapsed: only the bar's alpha changes, scaled by how far the bar
                    // has collapsed. For example, an offset of -100 with a range of 400 gives 0.25
                    // × 255 = 63. Button backgrounds and avatar visibility keep the state of the
                    // last fully expanded or collapsed position.
                    titleBar.setBackgroundColor(Color.argb(alpha, 255, 203, 0));
                }
            }
        });

    }

    /**
     * Adds headerView only when the adapter has no header yet; showSupplierInfo makes the same
     * check, so the header is attached once, whichever response comes first.
     */
    private void setTotalSales(String count) {
        if (adapter.getHeaderCount() == 0){
            adapter.addHeaderView(headerView);
        }

        if (headerView != null){
            headerView.setSalesText(count);
        }
    }

    /**
     * Appends after the existing rows; the insert position counts headers, so one header and 10
     * items give a startIndex of 11. If the range notification throws, a full refresh is used
     * instead.
     */
    protected void appendGoods(List<GoodsInfo> goodsInfos) {
        if (goodsInfos != null && goodsInfos.size() != 0){
            int startIndex = adapter.getDataCount() + adapter.getHeaderCount();
            for (GoodsInfo info: goodsInfos) {
                adapter.addItem(new GoodsSelectItem(info),false);
            }

            try {
                adapter.notifyItemRangeInserted(startIndex, goodsInfos.size());
            }catch (Exception e){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Claims one coupon by its uuid, with the loading dialog shown until the response or the
     * failure arrives.
     */
    private void drawCoupon(CouponInfo couponInfo) {
        showLoading();

        ApiObserver<DrawCouponRsp> observer = new ApiObserver<DrawCouponRsp>() {
            @Override
            public void onSuccess(DrawCouponRsp drawCouponRsp) {
                if (drawCouponRsp != null && drawCouponRsp.isSuccess()){
                    // An empty result is treated as success, but hasReceived is not set and the
                    // coupon stays tappable.
                    if (TextUtils.isEmpty(drawCouponRsp.result)) {
                        ToastUtils.showLong(getContext(), "领取成功~");
                    } else {
                        // Result strings not listed below show no message; only the loading dialog
                        // is dismissed.
                        switch (drawCouponRsp.result) {
                            case "SUCCESS":
                                // Marks the coupon locally so later taps are ignored without
                                // another request; refreshCoupons then redraws the pager to show the
                                // new state.
                                couponInfo.hasReceived = true;
                                headerView.refreshCoupons();
                                ToastUtils.showLong(getContext(), "领取成功~");
                                break;

                            // OVER and MISMATCH leave hasReceived false, so the coupon can still
                            // be tapped to try again.
                            case "OVER":
                                ToastUtils.showLong(getContext(), "已经发放完毕~");
                                break;

                            case "RECEIVED":
                                // RECEIVED is treated like SUCCESS locally: the coupon is marked
                                // so further taps are ignored.
                                couponInfo.hasReceived = true;
                                headerView.refreshCoupons();
                                ToastUtils.showLong(getContext(), "已经领取过了~");
                                break;

                            case "MISMATCH":
                                ToastUtils.showLong(getContext(), "活动未开始或已经结束~");
                                break;
                        }
                    }
                }else{
                    showResponseError(drawCouponRsp);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showThrowableError(throwable);
                dismissLoading();
            }
        };
        RetrofitHolder.getRetrofit().create(ShopService.class).drawCoupon(couponInfo.uuid)
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Binds the supplier avatar, name and shop age into the header, attaching the header first if
     * no header exists yet.
     */
    private void showSupplierInfo(SupplierInfo supplierInfo) {
        if (adapter.getHeaderCount() == 0){
            adapter.addHeaderView(headerView);
        }

        if (headerView != null){
            headerView.bindSupplier(supplierInfo);
        }
    }

}
