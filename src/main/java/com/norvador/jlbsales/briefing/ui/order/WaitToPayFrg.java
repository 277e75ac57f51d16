/*
 * Lists the user's orders that are waiting for payment, a page of 10 at a time. requestData
 * fetches the page held in page and replaces the whole list, while loadPage fetches a later page
 * and appends it. Each row starts its own countdown when attached, stops it when detached and
 * removes itself when time runs out. Tapping the pay button starts a WeChat payment here, and
 * other taps open WaitToPayDetailAct for request 600. The list reloads on resume, on a sticky
 * RefreshEvent, on an expiry result from the detail screen and after a successful payment.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lorrivex.weixin.library.WXPayCallback;
import com.lorrivex.weixin.library.WXPayHelper;
import com.lorrivex.weixin.library.pay.WeixinPayParams;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.OrderInfo;
import com.lornelio.malt.api.model.PayInfo;
import com.lornelio.malt.api.model.WXPayInfoRsp;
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
import com.solnorio.android.views.CountDownTextView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.my.PaySuccessAct;
import com.norvador.jlbsales.ui.item.OrderDetailItem;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.appbase.core.account.UserInfoStore;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitToPayFrg extends BaseEnjoyListFragment<OrderDetailItem> implements Presenter<OrderDetailItem> {

    /**
     * Placeholder rows shown from onViewCreated; hidden by refreshOrders and by requestData's
     * error paths.
     */
    private SkeletonScreen skeletonScreen;

    public WaitToPayFrg() {

    }

    /**
     * Requests the current value of page with 10 per page, filtered to WAIT_PAY, and on success
     * hands the orders to refreshOrders to replace every row.
     */
    @Override
    public void requestData() {
        Map<String, Object> params = new ArrayMap<>();
        JSONObject pagination = new JSONObject();
        // JSONObject.put with a non-null name and an int value does not throw, so this catch is
        // not reached with these literals.
        try {
            pagination.put("current", page);
            pagination.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray orderStatusArray = new JSONArray();
        orderStatusArray.put("WAIT_PAY");
        // The status filter goes as a one-element array, and paging goes as a nested object with
        // current and pageSize.
        params.put("orderStatus", orderStatusArray);
        params.put("pagination", pagination);

        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // A successful reply with a null model is handled as an error; postLoadedData
                // receives rsp.model on both branches.
                if (rsp.isSuccess() && rsp.model != null) {
                    refreshOrders(rsp.model);
                } else {
                    showResultError(rsp);
                    skeletonScreen.hide();
                }

                postLoadedData(recyclerView, rsp.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                skeletonScreen.hide();
                dismissLoading();

                finishRefreshing();
            }
        };

        RetrofitHolder.getRetrofit().create(MallService.class)
                .queryOrders(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onViewCreated, so events stop reaching the fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, e.g. after coming back from the detail
        // or payment screens.
        onRefresh();
    }

    /**
     * Because the subscription is sticky, an event posted while the fragment was unregistered
     * arrives once it registers. It is removed after handling so the next registration does not
     * fire it again. Events with refresh false are ignored and stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event.refresh) {
            EventBus.getDefault().removeStickyEvent(event);
            onRefresh();
        }
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.drawable.img_order_empty);
        emptyViewInfo.tipsView.setText(R.string.order_list_is_empty);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    /**
     * Builds an adapter whose rows run their own countdowns, adds the load-more footer and the
     * divider, and makes this fragment the presenter for item clicks.
     */
    public void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.div_8dp, false, true));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<OrderDetailItem>() {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                CountDownTextView countDownView = holder.itemView.findViewById(R.id.count_down_view);
                if (countDownView == null) {
                    return;
                }
                // Turns the holder's adapter position into a dataList index by subtracting header
                // rows, e.g. position 3 with one header gives item 2; a holder with no position or
                // one past the data is skipped.
                int pos = holder.getAdapterPosition() - adapter.getHeaderCount();
                if (pos < 0 || pos >= dataList.size()) {
                    return;
                }

                OrderDetailItem item = dataList.get(pos);
                // Worked out fresh on every attach, so a row scrolled back into view shows the
                // true time left, not the value it stopped at.
                long remain = item.order.expireTime - System.currentTimeMillis();
                countDownView.setCallback(new CountDownTextView.Callback() {
                    @Override
                    public void onTick(CountDownTextView view, long secondsLeft) {
                        view.setText(PriceFormatter.formatCountdown(secondsLeft));
                    }

                    @Override
                    public void onFinish(CountDownTextView view) {
                        view.stop();
                        // Removal is deferred to a later main-loop message, outside the finish
                        // callback.
                        recyclerView.post(() -> adapter.removeItem(item));
                    }
                });
                // Milliseconds to whole seconds, e.g. 125,900 ms left starts at 125.
                countDownView.start(remain/1000);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                CountDownTextView countDownView = holder.itemView.findViewById(R.id.count_down_view);
                if (countDownView != null) {
                    // Rows that are off screen or recycled stop ticking; attach starts them again
                    // from the current time.
                    countDownView.stop();
                }
            }
        };

        DefaultLoadMoreFooterView footerView = new DefaultLoadMoreFooterView(getContext());
        adapter.setLoadMoreFooterView(footerView);
        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);

        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    /**
     * Fetches page pageNo and appends it, but a reply is applied only when pageNo is exactly one
     * past page, so a reply for a page that is no longer next is dropped.
     */
    @Override
    public void loadPage(final int pageNo) {
        Map<String, Object> params = new ArrayMap<>();
        JSONObject pagination = new JSONObject();
        try {
            pagination.put("current", pageNo);
            pagination.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray orderStatusArray = new JSONArray();
        orderStatusArray.put("WAIT_PAY");
        params.put("orderStatus", orderStatusArray);
        params.put("pagination", pagination);

        ApiObserver<CommonResult<List<OrderInfo>>> observer = new ApiObserver<CommonResult<List<OrderInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<OrderInfo>> rsp) {
                // e.g. with page 2, only a reply for pageNo 3 is used; a dropped reply also skips
                // finishRefreshing and dismissLoading.
                if (page + 1 != pageNo) {
                    return;
                }

                if (rsp.isSuccess() && rsp.model != null) {
                    // page advances only on success, so a failed page number is requested again on
                    // the next load-more.
                    page = pageNo;
                    appendOrders(rsp.model);
                } else {
                    showResultError(rsp);
                }

                postLoadedData(recyclerView, rsp.model);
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

        RetrofitHolder.getRetrofit().create(MallService.class)
                .queryOrders(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);

        addDisposable(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_recyclerview_with_refreshview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when a subscriber registers twice, and the view can be created again
        // while this fragment object lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout = view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                WaitToPayFrg.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the current one, and loadPage then accepts only that
                // page.
                WaitToPayFrg.this.onLoadMore(page + 1, 10);
            }
        });


        // Bound after the real adapter is set, so the skeleton gets that adapter back when it is
        // hidden.
        RecyclerViewSkeletonScreen.Builder skelBuilder = Skeleton.bind(recyclerView);
        skelBuilder.adapter(adapter);
        skelBuilder.load(R.layout.item_skeleton_order);
        skeletonScreen = skelBuilder.show();
    }

    /**
     * Rebuilds all rows without per-item notifications and then notifies once; a null or empty
     * result also updates the empty view. In every case it hides the skeleton and calls
     * resumeAdapterObserver.
     */
    protected void refreshOrders(List<OrderInfo> orderInfos) {
        if (orderInfos == null || orderInfos.size() <= 0) {
            adapter.clear(false);
            updateEmptyView();
            adapter.notifyDataSetChanged();
        } else {
            adapter.clear(false);
            for (OrderInfo info : orderInfos) {
                adapter.addItem(new OrderDetailItem(info), false);
            }
            adapter.notifyDataSetChanged();
        }

        skeletonScreen.hide();
        resumeAdapterObserver();
    }

    /**
     * Adds rows after the existing data, leaving the list as it was when the result is null or
     * empty.
     */
    protected void appendOrders(List<OrderInfo> orderInfos) {
        if (orderInfos == null || orderInfos.size() == 0) {
            return;
        }

        // Taken before adding and counting headers, e.g. one header and 10 rows gives 11, so the
        // range notification covers exactly the new rows.
        int positionStart = adapter.getDataCount() + adapter.getHeaderCount();

        for (OrderInfo info : orderInfos) {
            adapter.addItem(new OrderDetailItem(info), false);
        }

        // If the range notification throws, a full data-set notification is used instead.
        try {
            adapter.notifyItemRangeInserted(positionStart, orderInfos.size());
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the same pay request as the detail screen but without payNo; a successful reply goes
     * to startWechatPay, and every outcome dismisses the loading that onItemClick showed.
     */
    private void payOrder(String orderNo) {
        Map<String, Object> params = new ArrayMap<>();

        params.put("orderNo", orderNo);
        params.put("payType", "WECHAT");
        params.put("openId", UserInfoStore.getUserInfo().channelUserId);

        ApiObserver<WXPayInfoRsp> observer = new ApiObserver<WXPayInfoRsp>() {
            @Override
            public void onSuccess(WXPayInfoRsp rsp) {
                if (rsp.isSuccess()) {
                    startWechatPay(rsp.payInfo);
                } else {
                    showResponseError(rsp);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
            }
        };

        RetrofitHolder.getRetrofit().create(MallService.class)
                .payOrder(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);

        addDisposable(observer);
    }

    @Override
    public void onItemClick(View view, OrderDetailItem item) {
        // The guard covers both the pay button and taps on the rest of the row.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.pay_text) {
            showLoading();
            payOrder(item.order.orderNo);
        } else { // go to order detail
            Bundle extras = new Bundle();
            extras.putString("order_no", item.order.orderNo);
            extras.putString("pay_no", item.order.payNo);
            // Started for request 600, so the expiry result from the detail screen triggers a
            // refresh in onActivityResult.
            IntentLauncher.startFragmentForResult(this,
                    WaitToPayDetailAct.class, extras, 600);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is set by the detail screen when the order expired.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Maps payInfo to WeChat SDK params the same way as the detail screen. On success it opens
     * PaySuccessAct through the host activity with code 599 and reloads this list, while failure
     * and cancel only show a toast.
     */
    private void startWechatPay(final PayInfo payInfo) {
        WeixinPayParams request = new WeixinPayParams();

        request.appId = payInfo.appId;
        request.partnerId = payInfo.partnerid;
        request.prepayId = payInfo.prepayid;
        request.nonceStr = payInfo.nonceStr;
        request.timeStamp = payInfo.timeStamp;
        request.sign = payInfo.paySign;
        request.pack = payInfo.pack;

        WXPayHelper.pay(getActivity(), request, new WXPayCallback() {
            @Override
            public void onFailure(BaseResp resp) {
                ToastUtils.showLong(getContext(), "支付失败");
            }

            @Override
            public void onSuccess(BaseResp baseResp) {
                Bundle extras = new Bundle();
                extras.putString("order_no", payInfo.orderNo);
                IntentLauncher.startActivityForResultWithExtras(getActivity(),
                        PaySuccessAct.class, extras, 599);
                ToastUtils.showLong(getContext(), "支付成功");


                onRefresh();
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong(getContext(), "支付取消");
            }
        });
    }
}
