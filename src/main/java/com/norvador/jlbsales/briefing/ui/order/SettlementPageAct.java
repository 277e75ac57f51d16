/*
 * Checkout screen for goods passed in the launching intent, which come either from the cart or
 * from a single product. initContent reads the goods, lists them, starts the address and coupon
 * requests, and calls calculateTotal. calculateTotal fills goodsTotal and shippingFee and wires
 * the submit button. applyCoupons and the coupon dialog derive the payable amount from those two
 * fields and from selectedCoupon. Submitting places a cart or single order, requests WeChat
 * payment parameters for it, and hands them to WXPayHelper. The screen closes after any of the
 * three outcomes that the payment callback reports.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lorrivex.weixin.library.WXPayCallback;
import com.lorrivex.weixin.library.WXPayHelper;
import com.lorrivex.weixin.library.pay.WeixinPayParams;
import com.lornelio.malt.api.model.AddressInfo;
import com.lornelio.malt.api.model.AddressRsp;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CartOrderRsp;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.OrderCartReq;
import com.lornelio.malt.api.model.OrderRsp;
import com.lornelio.malt.api.model.OrderSingleReq;
import com.lornelio.malt.api.model.PayInfo;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.model.WXPayInfoRsp;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.CouponQueryService;
import com.lornelio.malt.api.services.MallService;
import com.lornelio.malt.api.services.OrderSettleService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcSettlementPageBinding;
import com.norvador.jlbsales.briefing.ui.my.AddressListAct;
import com.norvador.jlbsales.briefing.ui.my.CartItemDialog;
import com.norvador.jlbsales.briefing.ui.my.CouponDialog;
import com.norvador.jlbsales.briefing.ui.my.PaySuccessAct;
import com.norvador.jlbsales.ui.item.GoodsItem;

import com.appbase.core.account.UserInfoStore;
import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettlementPageAct extends BaseEnjoyActivity {
    private AcSettlementPageBinding binding;
    private RecyclerView recyclerView;//数据商品展示

    /**
     * Replaced by the "goodsInfoList" extra. supplierId, the order requests and the supplier name
     * all read its first element, so it must be non-empty when extras are present.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();
    /**
     * Null until a coupon reply with at least one coupon arrives. applyCoupons rewrites status and
     * hideUseBtn on each coupon in it.
     */
    private List<CouponInfo> coupons;
    /**
     * Its discount is subtracted from the payable amount and its uuid goes into the order request.
     * Null means no coupon.
     */
    private CouponInfo selectedCoupon = null;
    /**
     * When true, prices come from getLatestSalePrice and submission uses settleCart. When false,
     * prices come from the VIP or normal price and submission places a single-item order.
     */
    private boolean fromCart = false;
    /**
     * Goods sum set by calculateTotal. It is compared against each coupon's threshold and added to
     * shippingFee for the payable amount.
     */
    private double goodsTotal;
    private double shippingFee;
    /**
     * Null blocks submission in the submit listener.
     */
    private AddressInfo address = null;

    private CouponDialog couponDialog;
    private CartItemDialog cartDialog;

    /**
     * Taken from the first goods item. It scopes the coupon query and is sent with the order.
     */
    private String supplierId;

    /**
     * Read when the activity object is created, and used by isVipUser. The payment requests read
     * UserInfoStore again at call time.
     */
    UserInfo userInfo = UserInfoStore.getUserInfo();

    private void submitOrder() {
        if (fromCart) {
            submitCartOrder();
        } else {
            submitSingleOrder();
        }
    }

    /**
     * Builds the cart settlement request from the address fields, one cart number per goods item,
     * the first item's supplier name, the receiver as contact and, if one is chosen, the coupon
     * uuid. Success goes straight to payWithPayNo and leaves the loading overlay up. A refusal or
     * failure dismisses it.
     */
    private void submitCartOrder() {
        OrderCartReq cartReq = new OrderCartReq();
        OrderCartReq.AddressReq addressReq = new OrderCartReq.AddressReq();
        addressReq.province = address.province;
        addressReq.city = address.city;
        addressReq.region = address.region;
        addressReq.address = address.detailAddress;
        cartReq.address = addressReq;

        // Cart numbers follow goodsList order, one entry per item.
        List<String> cartNos = new ArrayList<>(goodsList.size());
        for (GoodsInfo goodsInfo : goodsList) {
            cartNos.add(goodsInfo.cartNo);
        }
        cartReq.cartNos = cartNos;
        cartReq.supplierId = supplierId;
        cartReq.supplierName = goodsList.get(0).supplierName;

        cartReq.userContactName = address.receiver;
        cartReq.userContactPhone = address.contactPhone;

        if (selectedCoupon != null)
            cartReq.couponId = selectedCoupon.uuid;

        Flowable observable = RetrofitHolder.getRetrofit()
                .create(OrderSettleService.class)
                .settleCart(cartReq)
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CartOrderRsp> observer = new ApiObserver<CartOrderRsp>() {
            @Override
            public void onSuccess(CartOrderRsp rsp) {
                if (rsp.isSuccess()) {
                    //进入微信支付环节
                    payWithPayNo(rsp.payNo, rsp.orderNo);
                } else {
                    SettlementPageAct.this.dismissLoading();
                    showResponseError(rsp);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                SettlementPageAct.this.dismissLoading();
                ToastUtils.showLong(SettlementPageAct.this, t.getLocalizedMessage());
            }
        };

        observable.subscribeWith(observer);

        addDisposable(observer);
    }

    /**
     * Only goodsList.get(0) is ordered, as a one-entry map from its uuid to buyNumber, for example
     * {uuid: 2} for two units. Success passes the new order number to payWithOrderNo.
     */
    private void submitSingleOrder() {
        OrderSingleReq singleReq = new OrderSingleReq();
        OrderSingleReq.AddressReq addressReq = new OrderSingleReq.AddressReq();
        addressReq.province = address.province;
        addressReq.city = address.city;
        addressReq.region = address.region;
        addressReq.address = address.detailAddress;
        singleReq.address = addressReq;

        singleReq.orderItemDetail = Collections.singletonMap(goodsList.get(0).uuid, goodsList.get(0).buyNumber);
        singleReq.supplierId = supplierId;
        singleReq.userContactName = address.receiver;
        singleReq.userContactPhone = address.contactPhone;
        if (selectedCoupon != null)
            singleReq.couponId = selectedCoupon.uuid;
        singleReq.supplierName = goodsList.get(0).supplierName;

        Flowable observable = RetrofitHolder.getRetrofit()
                .create(OrderSettleService.class)
                .placeSingleOrder(singleReq)
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<OrderRsp> observer = new ApiObserver<OrderRsp>() {
            @Override
            public void onSuccess(OrderRsp rsp) {
                if (rsp.isSuccess()) {
                    //进入微信支付环节
                    payWithOrderNo(rsp.order.orderNo);
                } else {
                    SettlementPageAct.this.dismissLoading();
                    showResponseError(rsp);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                SettlementPageAct.this.dismissLoading();
                ToastUtils.showLong(SettlementPageAct.this, t.getLocalizedMessage());
            }
        };

        observable.subscribeWith(observer);

        addDisposable(observer);
    }

    /**
     * Recomputes goodsTotal and shippingFee from zero, updates both labels and installs the submit
     * listener, so submit does nothing until this has run. Two items at 12.50 and one at 30 give 2
     * × 12.50 + 1 × 30 = 55.00 in goods. Freight is the sum of each item's getTotalExpressFee.
     */
    private void calculateTotal() {
        BigDecimal total = new BigDecimal("0");
        shippingFee = 0.0d;

        for (GoodsInfo goodsInfo : goodsList) {
            double price;
            // Cart prices are strings parsed with Double.parseDouble, which throws
            // NumberFormatException on non-numeric text. Other goods use privatePrice for VIP
            // users and normalPrice otherwise.
            if (fromCart) {
                price = Double.parseDouble(goodsInfo.getLatestSalePrice());
            } else {
                price = (isVipUser() ? goodsInfo.privatePrice : goodsInfo.normalPrice);
            }

            // Quantities and prices are multiplied and summed as BigDecimal. Each price enters
            // through new BigDecimal(double), which keeps the double's exact binary value.
            total = total.add(new BigDecimal(goodsInfo.buyNumber).multiply(new BigDecimal(price)));
            shippingFee += goodsInfo.getTotalExpressFee();
        }

        goodsTotal = total.doubleValue();

        binding.goodsAmountText.setText(String.format(Locale.CHINA, "￥%.2f", goodsTotal));
        binding.freightText.setText(String.format(Locale.CHINA, "￥%.2f", shippingFee));

        // Each calculateTotal call replaces this listener. With no address it shows a toast and
        // stops. Otherwise the loading overlay is shown before submitOrder, and the error paths of
        // the request callbacks dismiss it.
        binding.submitText.setOnClickListener(v -> {
            if (ClickGuard.isFastClick())
                return;

            if (address == null) {
                ToastUtils.showLong(this, "请选择收货地址~");
                return;
            }
            setLoadingVisible(true);
            submitOrder();
        });

    }

    /**
     * Loads the member's default address. A successful reply passes its address, which may be
     * null, to showAddress. A failure does nothing, so address stays as it was.
     */
    private void loadDefaultAddress() {
        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .getMemberAddress()
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<AddressRsp> observer = new ApiObserver<AddressRsp>() {
            @Override
            public void onSuccess(AddressRsp rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    showAddress(rsp.address);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Queries the user's "NORMAL" coupons for this supplier. Only a successful reply reaches
     * applyCoupons, so a refusal or failure leaves coupons and the coupon label unchanged.
     */
    private void loadCoupons() {
        Flowable observable = RetrofitHolder.getRetrofit()
                .create(CouponQueryService.class)
                .queryUserCoupons("NORMAL", supplierId)
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<CouponInfo>>> observer = new ApiObserver<CommonResult<List<CouponInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<CouponInfo>> rsp) {
                if (rsp.isSuccess()) {
                    applyCoupons(rsp.model);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * The dialog is created once and later given the current coupons, and a new listener is set on
     * each open. Picking a coupon recomputes the payable amount the same way applyCoupons does:
     * 55.00 goods + 8.00 freight − 10.00 discount = 53.00.
     */
    private void showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = new CouponDialog(true, coupons);
        } else {
            couponDialog.setCoupons(coupons);
        }

        couponDialog.setListener(new CouponDialog.CouponSelectListener() {
            @Override
            public void onSelect(CouponInfo coupon) {
                selectedCoupon = coupon;

                binding.couponText.setText(String.format(Locale.CHINA, "-￥%.2f", selectedCoupon.getDiscount()));

                double total = goodsTotal + 0 + shippingFee;
                double pay;
                if (selectedCoupon != null) {
                    pay = total - selectedCoupon.getDiscount();
                } else {
                    pay = total;
                }
                binding.payAmountText.setText(String.format(Locale.CHINA, "￥%.2f", pay));
            }
        });

        couponDialog.show(this);

    }

    /**
     * True only for a non-null user whose invalidation code keeps some characters after every '0'
     * is removed and the rest is trimmed. "000" and "0 0" give false, and "A01" gives true.
     */
    private boolean isVipUser() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getInvalidationCode())
                || TextUtils.isEmpty(userInfo.getInvalidationCode().replaceAll("0", "").trim())) {
            return false;
        }

        return userInfo != null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the address list opened by cardTop. Only an OK result with
        // data replaces the address, taken from the "address" extra.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            //选中地址
            AddressInfo addr = (AddressInfo) data.getSerializableExtra("address");
            showAddress(addr);
        } else if (599 == requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_settlement_page);
        binding.cardTop.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Opens AddressListAct with "forResult" set to true under request code 0, which
            // onActivityResult handles.
            bundle.putBoolean("forResult", true);
            IntentLauncher.startActivityForResultWithExtras(this, AddressListAct.class, bundle, 0);
        });

        binding.couponText.setOnClickListener(v -> {
            showCouponDialog();
        });
        binding.couponArrow.setOnClickListener(v -> {
            showCouponDialog();
        });

        // Without extras, goodsList stays the empty list and supplierId stays null. With extras,
        // get(0) requires at least one goods item.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromCart = bundle.getBoolean("fromCart");
            goodsList = (List<GoodsInfo>) bundle.getSerializable("goodsInfoList");
            supplierId = goodsList.get(0).supplierId;
        }

        recyclerView = binding.listView;

        // Goods are shown as a horizontal strip.
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayoutWithOrientation(LinearLayoutManager.HORIZONTAL, false).create(this));
        BaseRvAdapter adapter = new BaseRvAdapter<GoodsItem>() {

        };
        recyclerView.setAdapter(adapter);

        // Shows a dialog with each item's first image, name, quantity and price. The price follows
        // the same cart or VIP rule as calculateTotal but is kept as a string.
        binding.goodsCover.setOnClickListener(v -> {
            List<CartItemInfo> itemInfos = new ArrayList<>();
            for (GoodsInfo goodsInfo : goodsList) {
                CartItemInfo cartItemInfo = new CartItemInfo();
                cartItemInfo.itemImg = goodsInfo.getFirstItemImage();
                cartItemInfo.itemName = goodsInfo.name;
                cartItemInfo.qty = goodsInfo.buyNumber;
                if (fromCart) {
                    cartItemInfo.salePrice = goodsInfo.getLatestSalePrice();
                } else {
                    cartItemInfo.salePrice = (isVipUser() ? String.valueOf(goodsInfo.privatePrice) : String.valueOf(goodsInfo.normalPrice));
                }

                itemInfos.add(cartItemInfo);
            }

            showCartDialog(itemInfos);
        });


        for (GoodsInfo goodsInfo : goodsList) {
            adapter.addItem(new GoodsItem(goodsInfo));
        }
        adapter.notifyDataSetChanged();

        // The two requests complete later. calculateTotal sets goodsTotal in this call, and
        // applyCoupons compares coupon thresholds against that value.
        loadDefaultAddress();
        loadCoupons();
        calculateTotal();
    }

    /**
     * Pays for an order placed by submitSingleOrder, identified only by its order number.
     */
    private void payWithOrderNo(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("payType", "WECHAT");
        params.put("orderNo", orderNo);
        // openId is read from the stored user at call time.
        params.put("openId", UserInfoStore.getUserInfo().channelUserId);
        requestWechatPay(params, orderNo);
    }

    /**
     * Pays for a cart settlement with the returned pay number and also sends the order number.
     */
    private void payWithPayNo(String payNo, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("payType", "WECHAT");
        params.put("payNo", payNo);
        params.put("openId", UserInfoStore.getUserInfo().channelUserId);
        params.put("orderNo", orderNo);
        requestWechatPay(params, orderNo);
    }

    /**
     * Asks the server for WeChat payment parameters. On success the given orderNo is written into
     * payInfo, so the SDK callbacks can pass it on. A refusal or failure dismisses the loading
     * overlay and shows the error.
     */
    private void requestWechatPay(Map<String, Object> params, final String orderNo) {
        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .payOrder(RequestBuilder.build(params))
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<WXPayInfoRsp> observer = new ApiObserver<WXPayInfoRsp>() {
            @Override
            public void onSuccess(WXPayInfoRsp payRsp) {
                if (payRsp.isSuccess()) {
                    PayInfo payInfo = payRsp.payInfo;
                    payInfo.orderNo = orderNo;
                    launchWechatPay(payInfo);
                } else {
                    SettlementPageAct.this.dismissLoading();
                    showResponseError(payRsp);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                SettlementPageAct.this.dismissLoading();
                ToastUtils.showLong(SettlementPageAct.this, t.getLocalizedMessage());
            }
        };

        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * A null or empty list shows nothing. Otherwise the dialog is created once and reused with new
     * items.
     */
    private void showCartDialog(List<CartItemInfo> itemInfos) {
        if (itemInfos == null || itemInfos.size() == 0) return;

        if (cartDialog == null) {
            cartDialog = new CartItemDialog(true, itemInfos);
        } else {
            cartDialog.setItems(itemInfos);
        }

        cartDialog.show(this);
    }

    /**
     * Copies the server's payment fields one by one into WeixinPayParams for WXPayHelper.pay.
     */
    private void launchWechatPay(PayInfo payInfo) {
        WeixinPayParams params = new WeixinPayParams();
        params.appId = payInfo.appId;
        params.partnerId = payInfo.partnerid;
        params.prepayId = payInfo.prepayid;
        params.nonceStr = payInfo.nonceStr;
        params.timeStamp = payInfo.timeStamp;
        params.sign = payInfo.paySign;
        params.pack = payInfo.pack;
        WXPayHelper.pay(this, params, new WXPayCallback() {
            @Override
            public void onSuccess(BaseResp resp) {
                // Clears the loading overlay, opens PaySuccessAct with the order number under
                // request code 599, and closes checkout.
                SettlementPageAct.this.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("order_no", payInfo.orderNo);
                IntentLauncher.startActivityForResultWithExtras(SettlementPageAct.this, PaySuccessAct.class, bundle, 599);
                finish();
            }

            @Override
            public void onFailure(BaseResp resp) {
                // Failure and cancel both lead to the order list and close checkout, since the
                // order already exists at this point.
                IntentLauncher.launchActivity(SettlementPageAct.this, MyOrderAct.class);
                finish();
            }

            @Override
            public void onCancel() {
                IntentLauncher.launchActivity(SettlementPageAct.this, MyOrderAct.class);
                finish();
            }
        });
    }

    /**
     * Marks each coupon as usable or not, preselects one, and writes the payable amount. A null or
     * empty list shows -￥0.00 and leaves the coupons field unchanged.
     */
    private void applyCoupons(List<CouponInfo> couponList) {
        if (couponList == null || couponList.isEmpty()) {
            binding.couponText.setText("-￥0.00");
        } else {
            coupons = couponList;
            for (CouponInfo coupon : coupons) {
                // A coupon is usable only if isAvailable() is true and goodsTotal is strictly
                // above getFull(). With goods at 100.00, a threshold of 100 is closed and one of
                // 99 is usable. Usable coupons get "NORMAL" and a visible use button, and the
                // others get "CLOSED" with the button hidden.
                if (coupon.isAvailable()) {
                    if (new BigDecimal(goodsTotal).compareTo(new BigDecimal(coupon.getFull())) > 0) {
                        coupon.status = "NORMAL";
                        coupon.hideUseBtn = false;
                    } else {
                        coupon.status = "CLOSED";
                        coupon.hideUseBtn = true;
                    }
                } else {
                    coupon.status = "CLOSED";
                    coupon.hideUseBtn = true;
                }
            }

            // preselect the usable coupon with the largest discount
            for (CouponInfo coupon : couponList) {
                if (coupon.isAvailable()) {
                    if (new BigDecimal(goodsTotal).compareTo(new BigDecimal(coupon.getFull())) > 0) {
                        // Starting from any coupon already in selectedCoupon, a usable coupon
                        // replaces it only with a strictly larger discount. Equal discounts keep
                        // the earlier one, so discounts 5, 10, 10 select the first 10.
                        if (selectedCoupon == null) {
                            selectedCoupon = coupon;
                        } else {
                            if (new BigDecimal(coupon.getDiscount()).compareTo(new BigDecimal(selectedCoupon.getDiscount())) > 0) {
                                selectedCoupon = coupon;
                            }
                        }
                    }
                }
            }

            if (selectedCoupon == null) {
                binding.couponText.setText("-￥0.00");
            } else {
                binding.couponText.setText(String.format(Locale.CHINA, "-￥%.2f", selectedCoupon.getDiscount()));
            }
        }

        // Payable amount is goods plus freight minus the selected discount: 55.00 + 8.00 − 10.00 =
        // 53.00.
        double total = goodsTotal + 0 + shippingFee;
        double pay;
        if (selectedCoupon != null) {
            pay = total - selectedCoupon.getDiscount();
        } else {
            pay = total;
        }
        binding.payAmountText.setText(String.format(Locale.CHINA, "￥%.2f", pay));
    }

    /**
     * The field is set before the null check, so a null argument also clears an earlier choice and
     * blocks submit. Null hides the receiver, phone and address views and shows the hint.
     */
    private void showAddress(AddressInfo addr) {
        address = addr;
        if (address == null) {
            binding.receiverText.setVisibility(View.GONE);
            binding.phoneText.setVisibility(View.GONE);
            binding.addressText.setVisibility(View.GONE);

            binding.addressHintText.setVisibility(View.VISIBLE);
        } else {
            binding.receiverText.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
            binding.addressText.setVisibility(View.VISIBLE);

            binding.addressHintText.setVisibility(View.GONE);

            binding.receiverText.setText(address.receiver);
            binding.phoneText.setText(address.contactPhone);
            binding.addressText.setText(address.fullAddress());
        }
    }
}
