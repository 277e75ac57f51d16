/*
 * Shows the detail of a paid order and lets the user cancel it or confirm receipt, depending on
 * its status. initContent reads the order number from the intent and binds the layout and list
 * adapter. onPostCreate then starts loadOrderDetail, which fills the binding and product list and
 * sets both the visibility flag and the text of the single action button. onClick reads that
 * button text back to pick the action, showActionDialog asks for confirmation, and cancelOrder or
 * confirmReceipt calls the service with the order number. A successful cancel closes the screen
 * with RESULT_OK, while a successful receipt confirmation reloads the detail.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.OrderDetailRsp;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcHasPaidDetailBinding;
import com.norvador.jlbsales.ui.item.CartProductItem;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HasPaidDetailAct extends BaseEnjoyActivity
        implements View.OnClickListener {

    private String orderNo;

    /**
     * Created on first use and reused afterwards. Each showActionDialog call overwrites its
     * message and both buttons before showing.
     */
    private AlertDialog.Builder dialogBuilder;

    private AcHasPaidDetailBinding binding;
    /**
     * Starts false, so the action stays off until a loaded order shows that one applies. It is set
     * only in loadOrderDetail's success path.
     */
    private ObservableBoolean actionAvailable = new ObservableBoolean(false);
    private RecyclerView recyclerView;
    public BaseRvAdapter<CartProductItem> adapter;

    /**
     * Filled in initContent. loadOrderDetail checks status strings against it with exact,
     * case-sensitive matching.
     */
    private List<String> cancellableStatuses;

    /**
     * Taken from the last loaded order and used as the clipboard text in onClick.
     */
    private String logisticNumber;

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard.isFastClick reports as too quick are dropped before any dialog or
        // request starts.
        if(ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.submit_button:
                // The action is chosen from the button's current text, so these labels must match
                // exactly the ones set in loadOrderDetail, and any other text does nothing. For
                // example, a SHIPPED order shows the receipt label, which leads to
                // showActionDialog(2) and then confirmReceipt.
                String actionText = binding.submitButton.getText().toString();
                switch (actionText){
                    case "取消订单":
                        showActionDialog(1);
                        break;
                    case "确认收货":
                        showActionDialog(2);
                        break;

                }

                break;
            case R.id.logistic_number:
                // Copies the logistic number to the clipboard
                if (PriceFormatter.copyToClipboard(logisticNumber, this)) {
                    ToastUtils.showLong(this, "已复制");
                }
                break;

        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loading indicator is hidden again by dismissLoading in either callback of
        // loadOrderDetail.
        showTimedLoading(AppConfig.maxPageSize);
        // Relies on orderNo, binding and adapter, which initContent sets up.
        loadOrderDetail();
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle state) {
        StatusBarUtil.setColor(this, Color.WHITE);
        // Order statuses in which the order can still be cancelled
        cancellableStatuses = new ArrayList<>();
        cancellableStatuses.add("PAID");
        cancellableStatuses.add("WAIT_CONFIRM");
        cancellableStatuses.add("CONFIRMED");
        cancellableStatuses.add("WAIT_PICK");
        cancellableStatuses.add("PICKING");
        // Read from the order_no extra. The same value is the id sent with the detail, refund and
        // delivery requests.
        orderNo = getIntentExtra(String.class, "order_no");
        binding = DataBindingUtil.setContentView(this, R.layout.ac_has_paid_detail);
        // actionAvailable is bound as "checked" and toggled true only when an action is available,
        // so it drives the action button's visibility rather than a spinner.
        binding.setChecked(actionAvailable);

        recyclerView = binding.productList;
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(this));
        adapter = new BaseRvAdapter<CartProductItem>() {};
        recyclerView.setAdapter(adapter);


        binding.submitButton.setOnClickListener(this);
        binding.logisticActionText.setOnClickListener(this);
    }

    private void loadOrderDetail() {
        // Subscribes on the io scheduler and applies RxUtils.ioMainTransformer. The callbacks
        // below change views and adapter contents.
        Flowable<OrderDetailRsp> responseObservable = RetrofitHolder.getRetrofit().create(MallService.class).getOrderDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<OrderDetailRsp> observer = new ApiObserver<OrderDetailRsp>() {
            @Override
            public void onSuccess(OrderDetailRsp orderDetailRsp) {
                if (orderDetailRsp.isSuccess()) {
                    logisticNumber = orderDetailRsp.order.logisticNumber;

                    // The action button is shown for shipped or still cancellable orders
                    String orderStatus = orderDetailRsp.order.orderStatus;
                    // SHIPPED shows the receipt action, and statuses in cancellableStatuses, such
                    // as PICKING, show the cancel action. An empty or null status, or any other
                    // value, sets the flag to false.
                    if(!TextUtils.isEmpty(orderStatus)){
                        switch (orderStatus){
                            case "SHIPPED":
                                actionAvailable.set(true);
                                binding.submitButton.setText("确认收货");
                                break;
                            default:
                                if(cancellableStatuses.contains(orderStatus)){
                                    actionAvailable.set(true);
                                    binding.submitButton.setText("取消订单");
                                }else {
                                    actionAvailable.set(false);
                                }
                                break;
                        }
                    }else {
                        actionAvailable.set(false);
                    }

                    binding.setOrder(orderDetailRsp.order);
                    // Old rows are cleared first, so a reload after confirming receipt does not
                    // duplicate products. Rows are added back only when orderDetails has entries.
                    adapter.clear();
                    List<CartItemInfo> orderDetails = orderDetailRsp.order.orderDetails;
                    if(orderDetails != null && orderDetails.size() > 0){
                        for (CartItemInfo product:orderDetails) {
                            adapter.addItem(new CartProductItem(product),false);
                        }
                        adapter.notifyDataSetChanged();
                    }



                } else {
                    // Non-success responses go to the base class's error display, and the loading
                    // indicator is still dismissed below.
                    showResponseError(orderDetailRsp);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(HasPaidDetailAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        responseObservable.subscribeWith(observer);
        // Registers the subscription with the activity through the base class's addDisposable.
        addDisposable(observer);
    }
    private void cancelOrder() {
        Map<String, Object> param = new ArrayMap<>();
        // The refund request carries only the order number, under the key id.
        param.put("id", orderNo);
        Flowable<CommonResponse> responseObservable = RetrofitHolder.getRetrofit().create(MallService.class).applyRefund(RequestBuilder.build(param))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse orderResponse) {
                if (orderResponse != null && orderResponse.isSuccess()) {
                    ToastUtils.showLong(HasPaidDetailAct.this, "订单已取消,款项将原路退回!");
                    // On success the launching screen receives RESULT_OK and this activity
                    // finishes. On failure it stays open and shows the error.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showResponseError(orderResponse);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(HasPaidDetailAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        responseObservable.subscribeWith(observer);
        addDisposable(observer);
    }

    private void confirmReceipt() {
        Map<String, Object> param = new ArrayMap<>();
        // Same request shape as cancelOrder, sent to confirmDelivery instead of applyRefund.
        param.put("id", orderNo);
        Flowable<CommonResponse> responseObservable = RetrofitHolder.getRetrofit().create(MallService.class).confirmDelivery(RequestBuilder.build(param))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse orderResponse) {
                if (orderResponse != null && orderResponse.isSuccess()) {
                    ToastUtils.showLong(HasPaidDetailAct.this, "订单已确认收货!");
                    // Reloading fetches the new status, so the action button's flag and text are
                    // set again from it.
                    loadOrderDetail();
                } else {
                    showResponseError(orderResponse);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showLong(HasPaidDetailAct.this, t.getLocalizedMessage());
                dismissLoading();
            }
        };
        responseObservable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Action 1 sets up the cancel-order prompt, whose positive button calls cancelOrder. Action 2
     * sets up the receipt prompt, whose positive button calls confirmReceipt. Any other value
     * shows the builder with whatever message and buttons it last held, or only the title on first
     * use.
     */
    private void showActionDialog(int action) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("提示");
        }
        switch (action){
            case 1:
                dialogBuilder.setMessage("确定取消订单?");
                dialogBuilder.setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelOrder();
                    }
                });
                dialogBuilder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case 2:
                dialogBuilder.setMessage("确定收到商品?");
                dialogBuilder.setPositiveButton("确认收货", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmReceipt();
                    }
                });
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;

        }

        // Builder.show creates and shows a new dialog on each call, so the cached builder is not
        // tied to any single dialog instance.
        dialogBuilder.show();
    }
}
