/*
 * Shared base for goods list fragments. It acts as presenter for GoodsSelectItem rows and turns
 * row clicks into actions, while subclasses do the list loading. onItemClick first drops
 * out-of-stock goods and taps made without a network, then, by view id, opens the cart dialog, the
 * buy popup, the invite dialog or the supplier's shop. The buy popup is a single PurchaseDialog
 * reused across goods. Its callbacks change the quantity and then either go to settlement, which
 * reloads suppliers and then the goods by uuid before opening SettlementPageAct, or post the item
 * to the cart.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Toast;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.lornelio.malt.api.services.ShopService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.my.PurchaseDialog;
import com.norvador.jlbsales.briefing.ui.order.SettlementPageAct;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.norvador.jlbsales.ui.dialog.GoodsBuyDialog;
import com.norvador.jlbsales.ui.item.GoodsSelectItem;

import com.appbase.core.account.UserInfoStore;
import lib.base.core.util.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseShopGoodsFragment extends BaseEnjoyListFragment<GoodsSelectItem> implements Presenter<GoodsSelectItem> {

    /**
     * Created on the first buy tap and refilled for later goods. Its listener is replaced on every
     * show, so the callbacks act on the latest goods.
     */
    private PurchaseDialog cartPopup;

    /**
     * Requests up to 999 valid suppliers in a single page. On success it caches them in
     * PriceFormatter before passing the result on.
     */
    private Observable<CommonResult<List<SupplierInfo>>> loadSuppliers() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("current", 1);
        map.put("pageSize", 999);
        return RetrofitHolder.getRetrofit().create(ShopService.class).listValidSuppliers(RequestBuilder.build(map))
                .subscribeOn(Schedulers.io()).doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        PriceFormatter.cacheSuppliers(result.model);
                    }
                }).toObservable();
    }

    /**
     * Returns false when there is no user, no invalidation code, or a code that is empty once
     * every '0' is removed and the rest is trimmed. The private price is shown only when this
     * returns true.
     */
    private boolean hasPrivatePrice() {
        UserInfo userInfo = UserInfoStore.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getInvalidationCode()) ||
                TextUtils.isEmpty(userInfo.getInvalidationCode().replaceAll("0", "").trim())) {
            return false;
        }
        return userInfo != null;
    }

    /**
     * Both guards run before the id switch, so an out-of-stock row or a missing network makes
     * every button do nothing.
     */
    @Override
    public void onItemClick(final View view, final GoodsSelectItem model) {
        if (model.goods.isOutOfStock()) {
            return;
        }
        if (NetworkUtils.isNetworkUnavailable()) {
            ToastUtils.showLong(getContext(), R.string.network_not_found);
            return;
        }
        switch (view.getId()) {
            case R.id.goods_detail_cart_button:
                showGoodsDialog(model.goods);
                break;
            case R.id.buy_now_button:
                showBuyPopup(model.goods);
                break;
            case R.id.invite_image:
                new InviteDialog().show(getChildFragmentManager(), "invite_dialog");
                break;
            // Opens the supplier's shop; ShopIndexAct hands these extras to its fragment as
            // arguments.
            case R.id.com_name:
                Bundle bundle = new Bundle();
                bundle.putString("supplier_id_key", model.goods.supplierId);
                IntentLauncher.launchWithExtras(getContext(), ShopIndexAct.class, bundle);
                break;
        }
    }

    private void showGoodsDialog(GoodsInfo goodsInfo) {
        new GoodsBuyDialog(getContext(), true,
                goodsInfo).showDialog(getContext());

    }

    /**
     * buyNumber is reset to 1 before the fast-click check, so even an ignored tap resets it. Both
     * branches read the first image, so the goods must have at least one.
     */
    private void showBuyPopup(final GoodsInfo goods) {
        goods.buyNumber = 1;
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (cartPopup == null) {
            if (!hasPrivatePrice()) {
                cartPopup = new PurchaseDialog(
                        true,
                        goods.itemImages.get(0),
                        goods.name,
                        goods.store,
                        goods.normalPrice, 1);
            } else {
                cartPopup = new PurchaseDialog(
                        true,
                        goods.itemImages.get(0),
                        goods.name,
                        goods.store,
                        goods.privatePrice, 1);
            }
        } else {
            cartPopup.setImageUrl(goods.itemImages.get(0));
            cartPopup.setTitle(goods.name);
            cartPopup.setStock(goods.store);
            cartPopup.setPrice(hasPrivatePrice() ? goods.privatePrice : goods.normalPrice);
            cartPopup.setQuantity(1);
        }
        cartPopup.setListener(new PurchaseDialog.PurchaseCallback() {
            @Override
            public void onConfirm() {
                // Confirm goes to settlement with the chosen quantity, provided it is at least 1.
                int quantity = cartPopup.getQuantity();
                if (quantity < 1) {
                    return;
                }
                goods.buyNumber = quantity;
                goSettlement(goods);
            }

            @Override
            public void onCancel() {
                // Cancel adds the item to the cart with the chosen quantity.
                int quantity = cartPopup.getQuantity();
                if (quantity < 1) {
                    return;
                }
                goods.buyNumber = quantity;
                addToCart(goods);
            }

            @Override
            public void onViewDetail() {
                // Raises the quantity by one unless that would pass the stock. With store 5 and
                // quantity 5, 6 > 5 shows a toast and nothing changes.
                int quantity = cartPopup.getQuantity() + 1;
                if (quantity > goods.store) {
                    Toast.makeText(getActivity(), "购买数量不能超过库存", Toast.LENGTH_SHORT).show();
                    return;
                }
                goods.buyNumber = quantity;
                cartPopup.updateQuantity(quantity);
            }

            @Override
            public void onViewCart() {
                // Lowers the quantity by one, never below 1.
                int quantity = cartPopup.getQuantity() - 1;
                if (quantity < 1) {
                    return;
                }
                goods.buyNumber = quantity;
                cartPopup.updateQuantity(quantity);
            }
        });
        cartPopup.showDialog(getActivity());
    }

    //去结算
    private void goSettlement(final GoodsInfo goods) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuids", Collections.singleton(goods.uuid));
        // Suppliers are loaded and cached first. flatMap then ignores them and queries the goods
        // by uuid, and the result is delivered on the main thread.
        loadSuppliers().flatMap(suppliers -> RetrofitHolder.getRetrofit().create(ShopService.class)
                .queryGoodsByIds(RequestBuilder.build(map))
                .toObservable()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResult<List<GoodsInfo>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CommonResult<List<GoodsInfo>> result) {
                // Settlement opens only for a successful, non-empty result, which is passed as a
                // whole under "goodsInfoList".
                if (result.isSuccess() && result.model != null && !result.model.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // The quantity chosen in the popup is copied onto the freshly fetched item.
                    result.model.get(0).buyNumber = goods.buyNumber;
                    bundle.putSerializable("goodsInfoList", (Serializable) result.model);
                    IntentLauncher.launchWithExtras(getContext(), SettlementPageAct.class, bundle);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 提交购物车
     */
    private void addToCart(GoodsInfo goods) {
        // The loading indicator shown here is dismissed in both the success and failure callbacks.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The cart entry is keyed by item uuid and supplier and carries the popup quantity.
        map.put("itemId", goods.uuid);
        map.put("supplierId", goods.supplierId);
        map.put("qty", goods.buyNumber);
        Flowable<CommonResponse> observable =
                RetrofitHolder.getRetrofit().create(MallService.class).addCartItem(RequestBuilder.build(map))
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                // The success toast appears only when the response reports success.
                if (result != null && result.isSuccess()) {
                    ToastUtils.showLong(getContext(), "添加成功");
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }
}
