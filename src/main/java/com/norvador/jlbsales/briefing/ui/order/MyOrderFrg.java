/*
 * Shows the user's orders for one tab as a paged list with pull-to-refresh. onViewCreated reads
 * the tab number into pageType, builds the list and covers it with a skeleton placeholder.
 * requestData replaces the list through showOrders, and loadPage adds a further page through
 * appendOrders. Both send the same order-status filter and a pagination object of ten rows, and
 * both close the refresh and loading indicators when their reply or error arrives. Tapping an
 * order opens its detail screen, and coming back from that screen refreshes the list.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.OrderInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.OrderItem;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the adapter's Presenter, so taps on each OrderItem row arrive in onItemClick.
 */
public class MyOrderFrg extends BaseEnjoyListFragment<OrderItem> implements Presenter<OrderItem> {
    /**
     * Tab number that picks the status filter: 1 covers paid through picking, 2 covers shipped,
     * and 3 covers signed, completed or closed. The default of 1 is overwritten in onViewCreated.
     */
    private int pageType = 1;
    /**
     * Created in onViewCreated. It is hidden by showOrders and by the refused and failed paths of
     * requestData, but never by loadPage.
     */
    private SkeletonScreen skeletonScreen;

    @Override
    public void requestData() {

        // The request body holds the status array and a pagination object built from the base
        // class's page field and a fixed size of 10. For page 1 it is {"current": 1, "pageSize":
        // 10}.
        Map<String, Object> map = new ArrayMap<>();
        JSONObject pagination = new JSONObject();
        // JSONObject.put with a non-null name and an int value does not throw, so the catch only
        // logs.
        try {
            pagination.put("current", page);
            pagination.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // order statuses shown on the selected tab
        JSONArray orderStatusArray = new JSONArray();

        // Any pageType other than 1, 2 or 3 leaves the array empty, and the request still goes out
        // with an empty orderStatus filter.
        switch (pageType) {
            case 1: {
                orderStatusArray.put("PAID");
                orderStatusArray.put("WAIT_CONFIRM");
                orderStatusArray.put("CONFIRMED");
                orderStatusArray.put("WAIT_PICK");
                orderStatusArray.put("PICKING");
            }
            break;

            case 2: {
                orderStatusArray.put("SHIPPED");
            }
            break;
            case 3: {
                orderStatusArray.put("SIGNED");
                orderStatusArray.put("COMPLETED");
                orderStatusArray.put("CLOSED");
            }
            break;
        }

        map.put("orderStatus", orderStatusArray);
        map.put("pagination", pagination);


        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .queryOrders(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // A refused reply shows the error and also hides the placeholder, because
                // showOrders, which normally hides it, is not reached.
                if (rsp.isSuccess()) {
                    showOrders(rsp.model);
                } else {
                    showResultError(rsp);
                    skeletonScreen.hide();
                }
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(MyOrderFrg.this.getContext(), t.getLocalizedMessage());
                skeletonScreen.hide();
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);

    }

    @Override
    public void onEmptyViewInfoChanged() {
        // The empty state uses the order image and text, and its action button is hidden.
        emptyViewInfo.logoView.setImageResource(R.drawable.order_empty);
        emptyViewInfo.tipsView.setText(R.string.order_empty);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.list_view);
        // The RecyclerView starts with its layout frozen, which suppresses layout passes and
        // scrolling for as long as it stays frozen.
        recyclerView.setLayoutFrozen(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.recyclerview_horizontal_divider, false, true));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<OrderItem>() {
        };
        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
        recyclerView.setAdapter(adapter);
        // Routes row clicks to this fragment's onItemClick.
        adapter.setPresenter(this);

        // The base class keeps this empty view. Its image and text are set in
        // onEmptyViewInfoChanged.
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    @Override
    public void loadPage(int page) {
        Map<String, Object> map = new ArrayMap<>();
        JSONObject pagination = new JSONObject();
        try {
            pagination.put("current", page);
            pagination.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray orderStatusArray = new JSONArray();

        switch (pageType) {
            case 1: {
                orderStatusArray.put("PAID");
                orderStatusArray.put("WAIT_CONFIRM");
                orderStatusArray.put("CONFIRMED");
                orderStatusArray.put("WAIT_PICK");
                orderStatusArray.put("PICKING");
            }
            break;

            case 2: {
                orderStatusArray.put("SHIPPED");
            }
            break;
            case 3: {
                orderStatusArray.put("SIGNED");
                orderStatusArray.put("COMPLETED");
                orderStatusArray.put("CLOSED");
            }
            break;
        }

        map.put("orderStatus", orderStatusArray);
        map.put("pagination", pagination);

        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .queryOrders(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // ignore responses that are not for the next page
                if (MyOrderFrg.this.page + 1 != page) return;

                // By the check above, with page at 2 a reply for page 3 is accepted and moves page
                // to 3. A second reply for page 3 then fails the check, because 3 + 1 != 3. An
                // ignored reply returns before finishRefreshing and dismissLoading run.
                if (rsp.isSuccess() && rsp.model != null) {
                    // The page advances only on a successful, non-null result, so after a failure
                    // the next load-more asks for the same page number again.
                    MyOrderFrg.this.page = page;
                    appendOrders(rsp.model);
                } else {
                    showResultError(rsp);
                }
                // rsp.model may be null here when the reply was refused.
                postLoadedData(recyclerView, rsp.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure leaves the page unchanged and the list as it was.
                ToastUtils.showLong(MyOrderFrg.this.getContext(), t.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_order_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt returns 0 when "order_type" is absent, and 0 matches no status case.
        pageType = getArguments().getInt("order_type");

        refreshLayout = view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);
        // Pull-to-refresh is always on. Load-more follows the base class's isLoadMoreEnabled and
        // triggers automatically.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MyOrderFrg.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the current one, with the same size of 10 that
                // requestData and loadPage send.
                MyOrderFrg.this.onLoadMore(page + 1, 10);
            }
        });

        // Shows rows from layout_list_skeleton bound to the list until hide() is called. It runs
        // after initRecyclerView, so recyclerView and adapter already exist.
        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
        builder.adapter(adapter);
        builder.load(R.layout.layout_list_skeleton);
        skeletonScreen = builder.show();
    }

    /**
     * Replaces the list contents. It clears the adapter, adds one OrderItem per order with the
     * false flag, then calls notifyDataSetChanged once. A null or empty list updates the empty
     * view instead.
     */
    protected void showOrders(List<OrderInfo> orders) {
        adapter.clear(false);
        if (orders != null && orders.size() > 0) {
            for (OrderInfo orderInfo : orders) {
                adapter.addItem(new OrderItem(orderInfo), false);
            }
            adapter.notifyDataSetChanged();
        } else {
            this.updateEmptyView();
            adapter.notifyDataSetChanged();
        }

        skeletonScreen.hide();

        this.resumeAdapterObserver();
    }

    protected void appendOrders(List<OrderInfo> orders) {
        if (orders == null || orders.size() == 0) return;
        // Taken before adding, and it counts header rows. With 10 orders and 1 header, the new
        // rows start at adapter position 11.
        int startPosition = adapter.getDataCount() + adapter.getHeaderCount();

        for (OrderInfo orderInfo : orders) {
            adapter.addItem(new OrderItem(orderInfo), false);
        }

        // If the range notification throws, a full notifyDataSetChanged redraws the list instead.
        try {
            adapter.notifyItemRangeInserted(startPosition, orders.size());
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, OrderItem item) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Every view id falls to default. It opens HasPaidDetailAct with the tab number and the
        // order number, under request code 600.
        switch (v.getId()) {

            default: {
                Bundle bundle = new Bundle();
                bundle.putInt("order_type", pageType);
                bundle.putString("order_no", item.order.orderNo);

                IntentLauncher.startFragmentForResult(this, HasPaidDetailAct.class, bundle, 600);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for code 600 reloads the list, whatever its resultCode.
        if (requestCode == 600) {
            onRefresh();
        }
    }
}
