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

import e.a.e_2;
import e.a.s.b_2;
import e.a.x.a_2;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list tab; pageType picks which order statuses are requested and is also passed on to the
 * detail screen.
 */
public class MyOrderFrg extends BaseEnjoyListFragment<OrderItem> implements Presenter<OrderItem> {
    private int pageType = 1;
    private com.ethanhua.skeleton.e_2 skeletonScreen;

    /**
     * Loads the first page and replaces the whole list; each page holds at most 10 orders.
     */
    @Override
    public void requestData() {

        Map<String, Object> map = new ArrayMap<>();
        JSONObject pagination = new JSONObject();
        try {
            pagination.put("current", page);
            pagination.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // order statuses shown on the selected tab
        JSONArray orderStatusArray = new JSONArray();

        // The status filter must match the one in loadPage, or later pages would come from a
        // different set of orders than the first. An unknown pageType sends an empty status array.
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


        e_2 observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .queryOrders(RequestBuilder.buildBody(map))
                .b(a_2.a())
                .a(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // On a server-side error the current list stays in place; refresh and loading
                // indicators are stopped on every outcome.
                if (rsp.isSuccess()) {
                    showOrders(rsp.model);
                } else {
                    showResultError(rsp);
                }
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(MyOrderFrg.this.n(), t.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.c(observer);
        addDisposable((b_2) observer);

    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.image.setImageResource(R.drawable.order_empty);
        emptyViewInfo.text.setText(R.string.order_empty);
        emptyViewInfo.layout.setVisibility(View.GONE);
    }

    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.setLayoutFrozen(true);
        recyclerView.a(new DividerItemDecoration(g(), R.drawable.recyclerview_horizontal_divider, false, true));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().build(g()));
        adapter = new BaseRvAdapter<OrderItem>() {
        };
        adapter.setLoadMoreFooterView2(new DefaultLoadMoreFooterView(n()));
        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);

        setEmptyViewInfo(AppHelper.createEmptyView(n(), recyclerView));
    }

    /**
     * Appends one further page to the list; the page field only advances once that page has
     * actually been received.
     */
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

        e_2 observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .queryOrders(RequestBuilder.buildBody(map))
                .b(a_2.a())
                .a(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // ignore responses that are not for the next page
                if (MyOrderFrg.this.page + 1 != page) return;

                // A null model counts as an error here, so page never advances without data to
                // append.
                if (rsp.isSuccess() && rsp.model != null) {
                    MyOrderFrg.this.page = page;
                    appendOrders(rsp.model);
                } else {
                    showResultError(rsp);
                }
                // Called for errors too, so the footer state is updated even when nothing was
                // appended.
                postLoadedData(recyclerView, rsp.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(MyOrderFrg.this.n(), t.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.c(observer);
        addDisposable((b_2) observer);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_order_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must carry "order_type"; it has to be read before anything requests data.
        pageType = l().getInt("order_type");

        refreshLayout = (com.scwang.smartrefresh.layout.a.j_2) view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);
        refreshLayout.a(true);
        refreshLayout.d(isLoadMoreEnabled());
        refreshLayout.e(true);
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.e_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.j_2 refreshLayout) {
                MyOrderFrg.this.reload();
            }

            @Override
            public void b(com.scwang.smartrefresh.layout.a.j_2 refreshLayout) {
                // Requests the page after the last one applied; loadPage checks that the response
                // is still for that page.
                MyOrderFrg.this.loadMore(page + 1, 10);
            }
        });

        com.ethanhua.skeleton.a_2.b_2 builder = com.ethanhua.skeleton.c_2.a(recyclerView);
        builder.a(adapter);
        builder.a(R.layout.layout_list_skeleton);
        skeletonScreen = builder.a();
    }

    /**
     * An empty or null result clears the list and shows the empty view rather than leaving old
     * rows.
     */
    protected void showOrders(List<OrderInfo> orders) {
        adapter.clear(false);
        if (orders != null && orders.size() > 0) {
            for (OrderInfo orderInfo : orders) {
                adapter.addItem(new OrderItem(orderInfo), false);
            }
            adapter.notifyDataChanged();
        } else {
            this.updateEmptyView();
            adapter.notifyDataChanged();
        }

        skeletonScreen.a();

        this.resumeAdapterObserver();
    }

    /**
     * New rows start after the headers and the existing data. With 1 header and 20 orders, 10 new
     * ones are inserted at positions 21 to 30.
     */
    protected void appendOrders(List<OrderInfo> orders) {
        if (orders == null || orders.size() == 0) return;
        int count = adapter.getDataCount() + adapter.getHeaderCount();

        for (OrderInfo orderInfo : orders) {
            adapter.addItem(new OrderItem(orderInfo), false);
        }

        try {
            adapter.notifyItemRangeInserted(count, orders.size());
        } catch (Exception e) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onItemClick(View v, OrderItem dataSource) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            default: {
                Bundle bundle = new Bundle();
                bundle.putInt("order_type", pageType);
                bundle.putString("order_no", dataSource.order.orderNo);

                // Request code 600 is matched in onActivityResult to reload the list when the
                // detail screen returns.
                IntentLauncher.startFragmentForResult(this, HasPaidDetailAct.class, bundle, 600);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the detail screen reloads page one, whatever the result code, so status
        // changes made there are reflected.
        if (requestCode == 600) {
            requestData();
        }
    }
}
