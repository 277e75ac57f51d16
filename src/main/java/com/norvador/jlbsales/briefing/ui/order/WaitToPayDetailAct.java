/*
 * Shows one unpaid order, looked up by the order number it was launched with, and lets the user
 * pay for it through WeChat. loadOrderDetail binds the order, fills the item list and starts a
 * countdown to the expiry time. A tap on the pay button goes to payWithWechat, which gets payment
 * parameters from the server and passes them to startWechatPay. A successful payment opens
 * PaySuccessAct for result 599, and that result closes this screen. When the countdown ends, the
 * screen returns RESULT_OK and finishes, and the list screen takes that as a cue to refresh.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lorrivex.weixin.library.WXPayCallback;
import com.lorrivex.weixin.library.WXPayHelper;
import com.lorrivex.weixin.library.pay.WeixinPayParams;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.OrderDetailRsp;
import com.lornelio.malt.api.model.PayInfo;
import com.lornelio.malt.api.model.WXPayInfoRsp;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.solnorio.android.views.CountDownTextView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcWaitToPayDetailBinding;
import com.norvador.jlbsales.briefing.ui.my.PaySuccessAct;
import com.norvador.jlbsales.ui.item.CartProductItem;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.appbase.core.account.UserInfoStore;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class WaitToPayDetailAct extends BaseEnjoyActivity implements View.OnClickListener {

    /**
     * Shows the seconds left to pay; stopped on destroy and before each reload, and restarted by
     * every successful detail load.
     */
    private CountDownTextView countDownView;
    private RecyclerView recyclerView;
    /**
     * One CartProductItem per order line; each detail load clears it and fills it again.
     */
    public BaseRvAdapter<CartProductItem> adapter;
    private AcWaitToPayDetailBinding binding;
    /**
     * Read from the launch extras; it keys both the detail and pay requests, while payNo is sent
     * only with the pay request.
     */
    private String orderNo;
    private String payNo;

    @Override
    public String getActivityTitle() {
        return null;
    }

    /**
     * Fetches the order through MallService, scheduled by the io and RxUtils transformers, then
     * binds the order, rebuilds the item rows and restarts the countdown; loading is dismissed on
     * success, error response and failure alike.
     */
    private void loadOrderDetail() {
        ApiObserver<OrderDetailRsp> observer = new ApiObserver<OrderDetailRsp>() {
            @Override
            public void onSuccess(OrderDetailRsp rsp) {
                if (rsp.isSuccess()) {
                    binding.setOrderInfo(rsp.order);

                    // Rows are added without per-item notification and announced once at the end;
                    // a null or empty detail list leaves the list cleared.
                    adapter.clear();
                    List<CartItemInfo> orderDetails = rsp.order.orderDetails;
                    if (orderDetails != null && orderDetails.size() > 0) {
                        for (CartItemInfo info : orderDetails) {
                            adapter.addItem(new CartProductItem(info), false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // The difference is taken as milliseconds and cut to whole seconds, e.g.
                    // 90,500 ms left starts a 90-second countdown.
                    countDownView.start((rsp.order.expireTime - System.currentTimeMillis())/1000);
                } else {
                    showResponseError(rsp);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(WaitToPayDetailAct.this, e.getLocalizedMessage());
                dismissLoading();
            }
        };

        RetrofitHolder.getRetrofit().create(MallService.class)
                .getOrderDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer())
                .subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Sends orderNo, payNo, the WECHAT pay type and the user's channelUserId as openId; a
     * successful reply's payInfo goes to startWechatPay, and every outcome dismisses the loading
     * that onClick showed.
     */
    private void payWithWechat() {
        Map<String, Object> params = new ArrayMap<>();

        params.put("orderNo", orderNo);
        params.put("payType", "WECHAT");
        params.put("payNo", this.payNo);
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
                ToastUtils.showLong(WaitToPayDetailAct.this, e.getLocalizedMessage());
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
    public void onClick(View v) {
        // The fast-click check returns before showLoading, so a rejected tap shows no spinner and
        // sends no second pay request.
        if (v.getId() == R.id.footerView) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            showLoading();
            payWithWechat();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the view ends its ticks so the callback does not run after the activity is
        // gone.
        countDownView.stop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Clears rows and the countdown before the first load; the spinner shown here is dismissed
        // by loadOrderDetail's callbacks.
        showLoading();

        adapter.clear();
        countDownView.stop();
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, e.g. from the WeChat app or the
        // success page, so status and remaining time are current.
        loadOrderDetail();
    }

    /** The success page's result: the order is paid, so this to-pay screen closes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 599 matches the request code used when PaySuccessAct is opened after a successful
        // payment; any other result keeps this screen open.
        if (599 == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);

        // Both ids come from the launching screen's extras, which WaitToPayFrg fills from the
        // tapped order.
        orderNo = getIntentExtra(String.class, "order_no");
        payNo = getIntentExtra(String.class, "pay_no");
        binding = DataBindingUtil.setContentView(this, R.layout.ac_wait_to_pay_detail);

        countDownView = binding.countDownView;
        // Ticks render the seconds through PriceFormatter; finishing returns RESULT_OK and closes,
        // which WaitToPayFrg answers by refreshing for its request 600.
        countDownView.setCallback(new CountDownTextView.Callback() {
            @Override
            public void onTick(CountDownTextView view, long secondsLeft) {
                view.setText(PriceFormatter.formatCountdown(secondsLeft));
            }

            @Override
            public void onFinish(CountDownTextView view) {
                ToastUtils.showLong(WaitToPayDetailAct.this, "订单已失效");
                setResult(RESULT_OK);
                finish();
            }
        });

        recyclerView = binding.itemList;
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(this));

        adapter = new BaseRvAdapter<CartProductItem>() {

        };

        recyclerView.setAdapter(adapter);
        binding.payText.setOnClickListener(this);
    }

    /**
     * Copies the server's payInfo field by field into WeChat SDK params, with paySign becoming
     * sign, and starts payment; success opens PaySuccessAct for result 599 and reloads this order,
     * while failure and cancel only show a toast.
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

        WXPayHelper.pay(this, request, new WXPayCallback() {
            @Override
            public void onFailure(BaseResp resp) {
                ToastUtils.showLong(WaitToPayDetailAct.this, "支付失败");
            }

            @Override
            public void onSuccess(BaseResp baseResp) {
                Bundle extras = new Bundle();
                extras.putString("order_no", payInfo.orderNo);
                IntentLauncher.startActivityForResultWithExtras(WaitToPayDetailAct.this,
                        PaySuccessAct.class, extras, 599);
                ToastUtils.showLong(WaitToPayDetailAct.this, "支付成功");

                // Rows and timer are reset first so the old items and countdown do not linger
                // while the reload is in flight.
                adapter.clear();
                countDownView.stop();
                loadOrderDetail();
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong(WaitToPayDetailAct.this, "支付取消");
            }
        });
    }
}
