/*
 * Shows the user's cart grouped by supplier, with item and shop tick boxes, a select-all control,
 * quantity editing, deletion and ordering. The cart is fetched with listCart and regrouped into
 * CartShopInfo rows in shopList. ShopAdapter draws those rows, and each row holds a nested
 * CartItemAdapter over that shop's item list; tick changes pass between the two levels as notify
 * payloads. Ordering is a chain: onClickConfirm fills selectedItems, createOrder calls
 * previewCart, loadCartItems refetches and buildShopList reselects, then loadGoodsInfo fetches
 * goods and openSettlement starts the settlement page with request code 600. Coming back with that
 * code refreshes the cart and clears select-all.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.config.AppConfig;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CartShopInfo;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.CartService;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.support.library.WeLazyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.order.SettlementPageAct;
import com.norvador.jlbsales.model.OptionItem;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.inputdialog.InputDialogKt;
import com.norvador.jlbsales.databinding.FrgShopCartBinding;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import com.appbase.core.account.UserInfoStore;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 购物车 Fragment
 */
public class ShopCartFrg extends WeLazyFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView and read by onViewCreated, updateTotalPrice and updateCartList, so
     * those need onCreateView to have run first.
     */
    private FrgShopCartBinding binding;
    private RecyclerView recyclerView;
    private ShopAdapter shopAdapter;
    /**
     * Read from the arguments in onCreateView; when true, onViewCreated shows the back image and
     * wires it to onClick.
     */
    private boolean showBackButton = false;
    private SmartRefreshLayout refreshLayout; //下拉刷新控件
    /**
     * Shown over recyclerView in onViewCreated; refreshCart hides it after its answer, whether the
     * request succeeds or fails.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Built on the first delete request and then kept, so later requests show a new dialog from
     * the same builder and listeners.
     */
    private AlertDialog.Builder deleteDialogBuilder;
    /**
     * Data for ShopAdapter, one entry per supplier. Each entry's itemList is the same list the
     * row's CartItemAdapter shows, so ticks and quantities changed there are seen here by
     * hasSelectedItems, updateTotalPrice and the order and delete requests.
     */
    private List<CartShopInfo> shopList = new ArrayList<>();
    /**
     * Bound into the layout by bindSelected in onCreateView; each write to allSelectedFlag is
     * mirrored here so the select-all control shows it.
     */
    private ObservableBoolean allSelected = new ObservableBoolean(false);
    /**
     * Filled by onClickConfirm and read along the order chain by buildShopList, loadGoodsInfo and
     * openSettlement; failures in that chain, and its end in openSettlement, clear it.
     */
    private List<CartItemInfo> selectedItems = new ArrayList<>();
    /**
     * Current select-all state. onClickSelect toggles it, updateAllSelected recomputes it from the
     * shop flags, and page visibility or a return with code 600 resets it to false.
     */
    private boolean allSelectedFlag = false;

    @Override
    public void onClick(View v) {
        // Dispatches the back image, the select-all control, the delete text and the confirm area;
        // any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.backImgView:
                this.getActivity().finish();
                break;
            case R.id.select_all:
                onClickSelect();
                break;
            case R.id.payText:
                onClickDelete();
                break;
            case R.id.dividerLayout:
                onClickConfirm();
                break;
        }
    }

    private void onClickSelect() {
        // With no shops the toggle is ignored, so the flag cannot flip on an empty cart.
        if (shopList == null || shopList.size() == 0) return;

        allSelectedFlag = !allSelectedFlag;
        // The items follow too, so that a shop row bound in full later (off screen now) shows them.
        for (CartShopInfo cartShopInfo : shopList) {
            cartShopInfo.isSelected = allSelectedFlag;
            for (CartItemInfo item : cartShopInfo.itemList) item.isSelected = allSelectedFlag;
        }
        // All shop rows are notified with "dispatch_select_status". Their bindPayload copies the
        // shop flag onto its items and passes the same payload to the nested adapter, so the item
        // icons redraw.
        shopAdapter.notifyItemRangeChanged(0, shopAdapter.getItemCount(), "dispatch_select_status");
        allSelected.set(allSelectedFlag);
    }

    /**
     * Fetch for the order path. It sends the same listCart request as refreshCart, but the result
     * goes to buildShopList, which keeps the ticks saved in selectedItems and continues to
     * loadGoodsInfo.
     */
    private void loadCartItems() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("communityId", UserInfoStore.getInstance().getCommunityId());

        Flowable<CommonResult<List<CartItemInfo>>> observable = RetrofitHolder.getRetrofit().create(CartService.class)
                .listCart(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<CartItemInfo>>> observer = new ApiObserver<CommonResult<List<CartItemInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<CartItemInfo>> result) {
                // A null result or model ends the order chain quietly: selectedItems is cleared
                // and no message is shown.
                if (result == null || result.model == null) {
                    dismissLoading();
                    clearSelectedItems();
                } else {
                    buildShopList(result.model);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                clearSelectedItems();
                dismissLoading();
                ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Checks run in this order: fast-click guard, non-empty cart, at least one ticked item, every
     * ticked item valid, all ticked items from one supplier. Only when all pass is createOrder
     * called.
     */
    private void onClickConfirm() {
        if (ClickGuard.isFastClick()) return;
        if (shopList == null || shopList.size() == 0) return;
        if (!hasSelectedItems()) {
            ToastUtils.showLong(getContext(), "请选择商品");
            return;
        }

        // Collects ticked items into selectedItems. The first item whose checkItemStatus is not 0
        // empties the list and stops here, so an order with any invalid item goes no further.
        for (CartShopInfo cartShopInfo : shopList) {
            for (CartItemInfo cartItemInfo : cartShopInfo.itemList) {
                if (cartItemInfo.isSelected) {
                    int status = checkItemStatus(cartItemInfo);
                    if (status == 0) {
                        selectedItems.add(cartItemInfo);
                    } else {
                        clearSelectedItems();
                        ToastUtils.showLong(getContext(), "订单包含失效商品");
                        return;
                    }
                }
            }
        }

        // selectedItems is non-empty here, because hasSelectedItems found a ticked item and every
        // ticked item passed the status check. Example: ticked items from suppliers s1 and s2 fail
        // the comparison at the s2 item, and the order is refused.
        String firstSupplierId = selectedItems.get(0).supplierId;
        for (CartItemInfo item : selectedItems) {
            if (!firstSupplierId.equals(item.supplierId)) {
                clearSelectedItems();
                ToastUtils.showLong(getContext(), "同一时段只支持单个店铺下单");
                return;
            }
        }

        createOrder();
    }

    /**
     * Sends previewCart with empty params. On success it refetches the cart through loadCartItems,
     * which continues the order chain. On failure, or when the reply is not a success, it clears
     * selectedItems and shows a message.
     */
    private void createOrder() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        Flowable<CommonResponse> observable = RetrofitHolder.getRetrofit().create(MallService.class)
                .previewCart(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissLoading();
                if (result == null || !result.isSuccess()) {
                    clearSelectedItems();
                    ToastUtils.showLong(getContext(), "下单失败");
                    return;
                }
                setMenuVisibility(false);
                loadCartItems();
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissLoading();
                clearSelectedItems();
                ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Called on each failure in the order chain and after settlement opens, so the next confirm
     * starts with an empty list.
     */
    private void clearSelectedItems() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    /**
     * Sends the itemId of each entry in selectedItems as a JSON array under "uuids". The goods
     * list that comes back goes to openSettlement; a null result or model ends the order with a
     * failure message.
     */
    private void loadGoodsInfo() {
        Map<String, Object> params = new ArrayMap<>();
        JSONArray itemIds = new JSONArray();
        for (CartItemInfo cartItemInfo : selectedItems) {
            itemIds.put(cartItemInfo.itemId);
        }
        params.put("uuids", itemIds);
        Flowable<CommonResult<List<GoodsInfo>>> observable = RetrofitHolder.getRetrofit().create(MallService.class)
                .queryGoodsByIdList(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<GoodsInfo>>> observer = new ApiObserver<CommonResult<List<GoodsInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<GoodsInfo>> result) {
                if (result == null || result.model == null) {
                    clearSelectedItems();
                    dismissLoading();
                    ToastUtils.showLong(getContext(), "下单失败");
                } else {
                    openSettlement(result.model);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissLoading();
                clearSelectedItems();
                ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }


    /**
     * Looks only at item flags, not shop flags, and returns at the first ticked item; a null or
     * empty shop list gives false.
     */
    private boolean hasSelectedItems() {
        if (shopList == null || shopList.size() == 0) return false;

        for (CartShopInfo cartShopInfo : shopList) {
            for (CartItemInfo cartItemInfo : cartShopInfo.itemList) {
                if (cartItemInfo.isSelected)
                    return true;
            }
        }

        return false;
    }

    /**
     * With no ticked item nothing happens: no dialog and no message.
     */
    private void onClickDelete() {
        if (hasSelectedItems()) {
            showDeleteDialog();
        }
    }

    /**
     * Asks for confirmation. Only the positive button leads to deleteSelectedItems, which reads
     * the tick flags when the button is pressed, not when the dialog opened.
     */
    private void showDeleteDialog() {
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(getActivity());
            deleteDialogBuilder.setTitle("提示");
            deleteDialogBuilder.setMessage("确定删除选中商品?");
            deleteDialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteSelectedItems();
                }
            });
            deleteDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        deleteDialogBuilder.show();
    }

    /**
     * Gathers the cartNo of each ticked item across all shops into a JSON array under "ids" and
     * sends removeCartItem. On success the cart is reloaded through refreshCart and selectedItems
     * is cleared; a failed request only shows a message and leaves the ticks as they were.
     */
    private void deleteSelectedItems() {
        Map<String, Object> params = new ArrayMap<>();

        JSONArray cartNoArray = new JSONArray();
        for (CartShopInfo cartShopInfo : shopList) {
            for (CartItemInfo cartItemInfo : cartShopInfo.itemList) {
                if (cartItemInfo.isSelected) {
                    cartNoArray.put(cartItemInfo.cartNo);
                }
            }
        }
        params.put("ids", cartNoArray);

        Flowable<CommonResponse> observable = RetrofitHolder.getRetrofit().create(MallService.class)
                .removeCartItem(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result == null || !result.isSuccess()) {
                    ToastUtils.showLong(getContext(), result.msgCode + " -> " + result.msgInfo);
                    return;
                }

                showLoading();
                refreshCart();
                clearSelectedItems();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 600 is used for both the shop page and the settlement page, so returning
        // from either refetches the cart and clears select-all, whatever the result code.
        if (requestCode == 600) {
            showLoading();
            refreshCart();
            // 全选按钮
            allSelectedFlag = false;
            allSelected.set(false);
        }
    }

    /**
     * <0 时，商品不可用
     */
    private int checkItemStatus(CartItemInfo cartItemInfo) {
        // The checks run in this order and the first one that fails decides. An item with stock 0
        // that is also deleted returns -1, not -2. hasOnline or available equal to "N" both give
        // -3. Item rows show -1 as low stock, and -2 and -3 as removed.
        if (cartItemInfo.stock <= 0) return -1;
        if ("Y".equals(cartItemInfo.hasDel)) return -2;
        if ("N".equals(cartItemInfo.hasOnline) || "N".equals(cartItemInfo.available))
            return -3;
        return 0;
    }

    /**
     * Fetch for the display path: listCart for the current community, with results going to
     * updateCartList. Both outcomes stop the pull-to-refresh animation after 100 ms and hide the
     * skeleton; a null result or model leaves the shown list unchanged.
     */
    private void refreshCart() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("communityId", UserInfoStore.getInstance().getCommunityId());

        Flowable<CommonResult<List<CartItemInfo>>> observable = RetrofitHolder.getRetrofit().create(CartService.class)
                .listCart(RequestBuilder.build(params))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<CartItemInfo>>> observer = new ApiObserver<CommonResult<List<CartItemInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<CartItemInfo>> result) {
                dismissLoading();
                refreshLayout.finishRefresh(100);
                if (result != null && result.model != null) {
                    updateCartList(result.model);
                }
                skeletonScreen.hide();
            }

            @Override
            public void onFailure(Throwable throwable) {
                clearSelectedItems();
                refreshLayout.finishRefresh(100);
                dismissLoading();
                ToastUtils.showLong(getContext(), throwable.getLocalizedMessage());
                skeletonScreen.hide();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onLazyUnload() {

    }

    /**
     * This runs each time the page becomes visible. It refetches the cart and unticks the
     * select-all control.
     */
    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        if (visibleToUser) {
            initPageConfig(AppConfig.maxPageSize);
            refreshCart();
            allSelectedFlag = false;
            allSelected.set(false);
        }
    }

    /**
     * One row per entry in shopList, each with a supplier name, a shop tick and its own nested
     * item list. Rows redraw partly through payloads: "select_status" redraws only the shop icon,
     * and "dispatch_select_status" also pushes the shop flag down to every item.
     */
    public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

        class ShopViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private TextView shopNameText;
            private RecyclerView itemsRecyclerView;
            private CartItemAdapter itemAdapter;

            /**
             * Each holder creates its CartItemAdapter once. Binding a different shop swaps the
             * list the adapter shows instead of creating a new adapter.
             */
            ShopViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.check_icon);
                shopNameText = itemView.findViewById(R.id.shop_name);
                itemsRecyclerView = itemView.findViewById(R.id.rv_cart_item);
                itemsRecyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(itemView.getContext()));
                itemAdapter = new CartItemAdapter();
                itemsRecyclerView.setAdapter(itemAdapter);

                // Opens the supplier's shop page with request code 600, so coming back refreshes
                // the cart. getAdapterPosition is NO_POSITION while the row is being removed or
                // laid out again, and the tap is dropped then.
                shopNameText.setOnClickListener((View v) -> {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    CartShopInfo cartShopInfo = shopList.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putString("supplier_id_key", cartShopInfo.supplierId);
                    IntentLauncher.startFragmentForResult(ShopCartFrg.this, ShopIndexAct.class, bundle, 600);
                });
                // Toggling the shop tick recomputes select-all and sends "dispatch_select_status",
                // so bindPayload copies the new state onto all of this shop's items.
                checkIcon.setOnClickListener((View v) -> {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    CartShopInfo cartShopInfo = shopList.get(index);
                    cartShopInfo.isSelected = !cartShopInfo.isSelected;
                    updateAllSelected();
                    notifyItemChanged(index, "dispatch_select_status");
                });
                // Carries item ticks upward. When an item tick sends "select_status" through the
                // nested adapter, this checks whether every item of the shop is ticked. Only if
                // that differs from the shop flag does it update the flag, select-all and the shop
                // icon. The downward "dispatch_select_status" payload is ignored here, so a shop
                // tick does not bounce back.
                itemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        if (payload != null && payload.equals("select_status")) {
                            int adapterPosition = ShopViewHolder.this.getAdapterPosition();
                            if (adapterPosition < 0) return;
                            CartShopInfo shopInfo = shopList.get(adapterPosition);
                            // An empty itemList leaves this true. Example: items ticked, ticked
                            // and unticked give false, and a ticked shop becomes unticked.
                            boolean allSelected = true;
                            for (CartItemInfo itemInfo : shopInfo.itemList) {
                                if (!itemInfo.isSelected) {
                                    allSelected = false;
                                    break;
                                }
                            }
                            if (allSelected != shopInfo.isSelected) {
                                shopInfo.isSelected = allSelected;
                                updateAllSelected();
                                ShopAdapter.this.notifyItemChanged(adapterPosition, "select_status");
                            }
                        }
                    }
                });
            }

            /**
             * Full bind. It hands the shop's own itemList to the nested adapter by reference, so
             * item changes there alter the objects in shopList. The total is then recomputed over
             * all shops.
             */
            void bind(CartShopInfo cartShopInfo) {
                itemAdapter.setItems(cartShopInfo.itemList);
                itemAdapter.notifyDataSetChanged();
                shopNameText.setText(cartShopInfo.supplierName);
                checkIcon.setImageResource(cartShopInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);

                updateTotalPrice();
            }

            /**
             * Only the first payload is read. For "dispatch_select_status" the item flags are
             * overwritten with the shop flag before the nested adapter is notified, so the items
             * redraw in the new state.
             */
            void bindPayload(CartShopInfo cartShopInfo, List<Object> payloads) {
                if ("select_status".equals(payloads.get(0))) {
                    checkIcon.setImageResource(cartShopInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);
                } else if ("dispatch_select_status".equals(payloads.get(0))) {
                    checkIcon.setImageResource(cartShopInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);

                    for (CartItemInfo item : cartShopInfo.itemList) item.isSelected = cartShopInfo.isSelected;
                    itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount(), "dispatch_select_status");
                }

                updateTotalPrice();
            }
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position) {
            holder.bind(shopList.get(position));
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind; otherwise the holder applies just the
            // payload.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.bindPayload(shopList.get(position), payloads);
            }
        }

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shopcart_shop_item_2, parent, false);
            return new ShopViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return shopList.size();
        }
    }

    /**
     * Select-all is on only when every shop is ticked; with no shops the loop leaves it true. The
     * ObservableBoolean is written only when the value changes.
     */
    private void updateAllSelected() {
        boolean allShopsSelected = true;
        for (CartShopInfo shopInfo : shopList) {
            if (!shopInfo.isSelected) {
                allShopsSelected = false;
                break;
            }
        }
        if (allSelectedFlag == allShopsSelected) return;
        allSelectedFlag = allShopsSelected;
        allSelected.set(allSelectedFlag);
    }

    /**
     * Sums price times qty over ticked items in all shops, including items with a negative status.
     * Example: price 12.5 with qty 2, plus price 3 with qty 1, gives 28.0, shown after the
     * currency sign through PriceFormatter.
     */
    private void updateTotalPrice() {
        double totalPrice = 0d;
        for (CartShopInfo shopInfo : shopList) {
            for (CartItemInfo itemInfo : shopInfo.itemList) {
                if (itemInfo.isSelected)
                    totalPrice += itemInfo.price * itemInfo.qty;
            }
        }

        binding.totalText.setText("￥" + PriceFormatter.format(totalPrice));
    }

    /**
     * Rebuilds shopList from a flat item list. An empty list shows the empty layout, sets the
     * total to zero and posts a sticky OptionItem with count 0. Otherwise items are grouped by
     * supplier, and the sticky event carries the item count.
     */
    private void updateCartList(List<CartItemInfo> cartItemDataList) {
        if (cartItemDataList.isEmpty()) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.refreshLayout.setVisibility(View.INVISIBLE);
            allSelected.set(false);
            shopList.clear();
            shopAdapter.notifyDataSetChanged();
            binding.totalText.setText("￥0.00");
            EventBus.getDefault().postSticky(new OptionItem("SHOP_CART", false, 0));
        } else {
            List<CartShopInfo> newShopList = new ArrayList<>();
            List<String> shopIdList = new ArrayList<>();
            // A non-empty salePrice is parsed into price, which updateTotalPrice uses. Supplier
            // ids are collected in order of first appearance. Example: items A(s1), B(s2), C(s1)
            // give shop s1 with A and C, then shop s2 with B.
            for (CartItemInfo cartItemData : cartItemDataList) {
                if (!TextUtils.isEmpty(cartItemData.salePrice))
                    cartItemData.price = Double.parseDouble(cartItemData.salePrice);
                if (!shopIdList.contains(cartItemData.supplierId))
                    shopIdList.add(cartItemData.supplierId);
            }
            for (String shopId : shopIdList) {
                CartShopInfo cartShopInfo = new CartShopInfo();
                cartShopInfo.supplierId = shopId;
                newShopList.add(cartShopInfo);
            }

            // Each shop takes its name from the last of its items in the list. The shared list
            // object is then cleared and refilled, so ShopAdapter keeps reading the same list.
            for (CartItemInfo cartItemData : cartItemDataList) {
                for (CartShopInfo cartShopInfo : newShopList) {
                    if (cartItemData.supplierId.equals(cartShopInfo.supplierId)) {
                        cartShopInfo.supplierName = cartItemData.supplierName;
                        cartShopInfo.itemList.add(cartItemData);
                    }
                }
            }

            shopList.clear();
            shopList.addAll(newShopList);
            shopAdapter.notifyDataSetChanged();
            EventBus.getDefault().postSticky(new OptionItem("SHOP_CART", cartItemDataList.size() > 0, cartItemDataList.size()));
            binding.emptyLayout.setVisibility(View.GONE);
            binding.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the order path. Items whose itemId matches an entry in selectedItems are marked
     * selected again, then loadGoodsInfo is started. An empty cart ends the order here, as a
     * failure, without requesting goods.
     */
    private void buildShopList(List<CartItemInfo> cartItemDataList) {
        if (cartItemDataList.isEmpty()) {
            dismissLoading();
            clearSelectedItems();
            ToastUtils.showLong(getContext(), "下单失败");
            return;
        }

        List<CartShopInfo> newShopList = new ArrayList<>();
        List<String> shopIdList = new ArrayList<>();
        for (CartItemInfo cartItemData : cartItemDataList) {
            // 添加之前已选中按钮起作用
            for (CartItemInfo preItem : selectedItems) {
                // Matching is by itemId, not cartNo, so every cart line with a matching itemId is
                // ticked again.
                if (cartItemData.itemId.equals(preItem.itemId)) {
                    cartItemData.isSelected = true;
                }
            }
            if (!TextUtils.isEmpty(cartItemData.salePrice))
                cartItemData.price = Double.parseDouble(cartItemData.salePrice);
            if (!shopIdList.contains(cartItemData.supplierId))
                shopIdList.add(cartItemData.supplierId);
        }
        for (String shopId : shopIdList) {
            CartShopInfo cartShopInfo = new CartShopInfo();
            cartShopInfo.supplierId = shopId;
            newShopList.add(cartShopInfo);
        }

        for (CartItemInfo cartItemData : cartItemDataList) {
            for (CartShopInfo cartShopInfo : newShopList) {
                if (cartItemData.supplierId.equals(cartShopInfo.supplierId)) {
                    cartShopInfo.supplierName = cartItemData.supplierName;
                    cartShopInfo.itemList.add(cartItemData);
                }
            }
        }

        // A shop is marked ticked only if all its items are ticked, so the shop icons agree with
        // the restored item ticks.
        for (CartShopInfo cartShopInfo : newShopList) {
            cartShopInfo.isSelected = true;

            for (CartItemInfo cartItemInfo : cartShopInfo.itemList) {
                if (!cartItemInfo.isSelected) {
                    cartShopInfo.isSelected = false;
                    break;
                }
            }
        }

        shopList.clear();
        shopList.addAll(newShopList);
        shopAdapter.notifyDataSetChanged();

        // Goods are requested only after shopList holds the rebuilt rows. selectedItems still
        // holds the items collected in onClickConfirm, and loadGoodsInfo reads those.
        loadGoodsInfo();
    }

    /**
     * For each goods entry, copies qty, cartNo and latestSalePrice from the first selectedItems
     * entry whose itemId equals its uuid; goods with no match keep their own values. It then
     * starts the settlement page with request code 600 and "fromCart" set to true. selectedItems
     * is cleared either way, and a null or empty list ends with a failure message.
     */
    private void openSettlement(List<GoodsInfo> goodsList) {
        if (goodsList != null && goodsList.size() != 0) {
            for (GoodsInfo goodsInfo : goodsList) {
                for (CartItemInfo cartItemInfo : selectedItems) {
                    if (goodsInfo.uuid.equals(cartItemInfo.itemId)) {
                        goodsInfo.buyNumber = cartItemInfo.qty;
                        goodsInfo.cartNo = cartItemInfo.cartNo;
                        goodsInfo.setLatestSalePrice(cartItemInfo.latestSalePrice);
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodsInfoList", (Serializable) goodsList);
            bundle.putBoolean("fromCart", true);
            IntentLauncher.startFragmentForResult(this, SettlementPageAct.class, bundle, 600);
            clearSelectedItems();
            return;
        }
        dismissLoading();
        clearSelectedItems();
        ToastUtils.showLong(getContext(), "下单失败");
    }

    /**
     * Shows one shop's items. setItems stores the shop's list itself, not a copy, so ticks and
     * quantities written here land in shopList. The caller must notify after setItems, as
     * ShopViewHolder.bind does.
     */
    public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {

        private List<CartItemInfo> items = new ArrayList<>();

        public void setItems(List<CartItemInfo> items) {
            this.items = items;
        }

        public class CartItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView checkIcon;
            private ImageView goodsImage;
            private TextView nameText;
            private TextView priceText;
            private TextView statusText;
            private LinearLayout quantityLayout;
            private TextView decreaseButton;
            private TextView quantityText;
            private TextView increaseButton;

            public CartItemViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.check_icon);
                goodsImage = itemView.findViewById(R.id.img_goods);
                nameText = itemView.findViewById(R.id.txt_name);
                priceText = itemView.findViewById(R.id.txt_price);
                increaseButton = itemView.findViewById(R.id.item_increase);
                decreaseButton = itemView.findViewById(R.id.item_decrease);
                quantityText = itemView.findViewById(R.id.txt_num);
                statusText = itemView.findViewById(R.id.status_text);
                quantityLayout = itemView.findViewById(R.id.quantity_layout);

                quantityText.setOnClickListener((View v) -> {

                    // Empty input counts as 1, zero or less is refused with a message, and more
                    // than stock is lowered to stock. Example: with stock 5, input 8 sends qty 5
                    // and input 3 sends 3. The position is read when the dialog is confirmed, not
                    // when it opened.
                    InputDialogKt.showInputDialog(quantityText, (dialog, which, text) -> {
                        String quantityStr = !TextUtils.isEmpty(text) ? text.toString() : "1";
                        if (dialog != null) dialog.dismiss();
                        int index = getAdapterPosition();
                        if (index >= 0) {
                            CartItemInfo cartItemInfo = items.get(index);
                            int quantity = Integer.parseInt(quantityStr);
                            if (quantity <= 0) {
                                Toast.makeText(v.getContext(), "至少购买一个", Toast.LENGTH_SHORT).show();
                            } else if (quantity > cartItemInfo.stock) {
                                Toast.makeText(v.getContext(), "购买数量不能超过库存", Toast.LENGTH_SHORT).show();
                                changeQuantity(CartItemAdapter.this, index, cartItemInfo, cartItemInfo.stock);
                            } else {
                                changeQuantity(CartItemAdapter.this, index, cartItemInfo, quantity);
                            }
                        }
                    }, (dialog, which, text) -> {
                        if (dialog != null) dialog.dismiss();
                    });
                });
                // Toggles only this item and sends "select_status". The observer registered by
                // ShopViewHolder picks that up and updates the shop tick and select-all.
                checkIcon.setOnClickListener((View v) -> {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    CartItemInfo cartItemInfo = items.get(index);
                    cartItemInfo.isSelected = !cartItemInfo.isSelected;
                    notifyItemChanged(index, "select_status");
                });
                increaseButton.setOnClickListener((View v) -> {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    CartItemInfo cartItemInfo = items.get(index);
                    // Adds one to qty, capped at stock. Example: qty 5 with stock 5 gives 6, so a
                    // message is shown and qty 5 is sent again.
                    int quantity = cartItemInfo.qty + 1;
                    if (quantity > cartItemInfo.stock) {
                        Toast.makeText(v.getContext(), "购买数量不能超过库存", Toast.LENGTH_SHORT).show();
                        changeQuantity(CartItemAdapter.this, index, cartItemInfo, cartItemInfo.stock);
                    } else {
                        changeQuantity(CartItemAdapter.this, index, cartItemInfo, quantity);
                    }
                });
                decreaseButton.setOnClickListener((View v) -> {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    CartItemInfo cartItemInfo = items.get(index);
                    int quantity = cartItemInfo.qty - 1;
                    // Quantity cannot go below 1 and no message is shown: qty 1 gives 0, and
                    // nothing is sent.
                    if (quantity <= 0) return;
                    changeQuantity(CartItemAdapter.this, index, cartItemInfo, quantity);
                });
            }

            /**
             * Items with a negative status get a different name color, a status text in place of
             * the price, and a hidden quantity control. Valid items show the price from salePrice
             * and the quantity control. Both paths redraw the tick and the quantity and recompute
             * the total.
             */
            public void bind(CartItemInfo cartItemInfo) {
                ImageBinders.loadRoundedImage(goodsImage, cartItemInfo.itemImg);
                nameText.setText(cartItemInfo.itemName);

                int itemStatus = checkItemStatus(cartItemInfo);
                if (itemStatus < 0) {
                    if (itemStatus == -1) {
                        nameText.setTextColor(Color.parseColor("#A0A0A0"));
                        statusText.setText("商品库存不足");
                        priceText.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else if (itemStatus == -2 || itemStatus == -3) {
                        nameText.setTextColor(Color.parseColor("#A0A0A0"));
                        statusText.setText("商品已下架");
                        priceText.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    }

                    quantityText.setText(String.valueOf(cartItemInfo.qty));
                    checkIcon.setImageResource(cartItemInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);

                    updateTotalPrice();
                    return;
                }
                nameText.setTextColor(Color.parseColor("#000000"));
                priceText.setText(String.format("￥%s", cartItemInfo.salePrice));
                priceText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);

                quantityText.setText(String.valueOf(cartItemInfo.qty));
                checkIcon.setImageResource(cartItemInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);

                updateTotalPrice();
            }

            /**
             * Applies the first payload, then repeats the status handling of bind, so the row's
             * look follows any change in stock or flags. The quantity text is refreshed only for
             * "change_number".
             */
            public void bindPayload(CartItemInfo cartItemInfo, List<Object> payloads) {
                if ("select_status".equals(payloads.get(0))) {
                    checkIcon.setImageResource(cartItemInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);
                } else if ("change_number".equals(payloads.get(0))) {
                    quantityText.setText(String.valueOf(cartItemInfo.qty));
                } else if ("dispatch_select_status".equals(payloads.get(0))) {
                    checkIcon.setImageResource(cartItemInfo.isSelected ? R.drawable.shopcart_selected_2 : R.drawable.shopcart_unselected_2);
                }

                int itemStatus = checkItemStatus(cartItemInfo);
                if (itemStatus < 0) {
                    if (itemStatus == -1) {
                        nameText.setTextColor(Color.parseColor("#A0A0A0"));
                        statusText.setText("商品库存不足");
                        priceText.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else if (itemStatus == -2 || itemStatus == -3) {
                        nameText.setTextColor(Color.parseColor("#A0A0A0"));
                        statusText.setText("商品已下架");
                        priceText.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    }

                    updateTotalPrice();
                    return;
                }
                nameText.setTextColor(Color.parseColor("#000000"));
                priceText.setText(String.format("￥%s", cartItemInfo.salePrice));
                priceText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);

                updateTotalPrice();
            }
        }

        @Override
        public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shopcart_item_2, parent, false);
            return new CartItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CartItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(CartItemViewHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                holder.bindPayload(items.get(position), payloads);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Sends updateCart with the cartNo and the new qty. The local qty is set, and the row redrawn
     * with "change_number", only after a successful reply, so a failed request leaves the shown
     * quantity unchanged. The position is the one captured at click time.
     */
    private void changeQuantity(RecyclerView.Adapter itemAdapter, final int position, final CartItemInfo itemData, final int quantity) {

        Map<String, Object> params = new ArrayMap<>();
        params.put("cartNo", itemData.cartNo);
        params.put("qty", quantity);

        Flowable<CommonResult<CommonResponse>> observable = RetrofitHolder.getRetrofit().create(CartService.class)
                .updateCart(RequestBuilder.build(params))
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<CommonResponse>> observer = new ApiObserver<CommonResult<CommonResponse>>() {
            @Override
            public void onSuccess(CommonResult<CommonResponse> result) {
                if (result.isSuccess()) {
                    itemData.qty = quantity;
                    itemAdapter.notifyItemChanged(position, "change_number");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects arguments holding "boolean_key", which decides whether the back button and
        // options menu appear. allSelected is bound here, before any data arrives.
        showBackButton = getArguments().getBoolean("boolean_key");
        if (showBackButton) {
            setHasOptionsMenu(true);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_shop_cart, container, false);
        binding.bindSelected(allSelected);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showBackButton) {
            ImageView imgBack = view.findViewById(R.id.backImgView);
            imgBack.setOnClickListener(this);
            imgBack.setVisibility(View.VISIBLE);
        }
        refreshLayout = binding.refreshLayout;
        // Only pull-to-refresh is used, and pulling calls refreshCart.
        refreshLayout.setEnableLoadMore(false);
        //声明数据刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshCart();
            }
        });

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getContext()));
        shopAdapter = new ShopAdapter();
        recyclerView.setAdapter(shopAdapter);
        // The skeleton shows placeholder rows from skeleton_shopcart_item in place of shopAdapter
        // until refreshCart hides it.
        RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(recyclerView);
        skeletonBuilder.adapter(shopAdapter);
        skeletonBuilder.load(R.layout.skeleton_shopcart_item);
        skeletonScreen = skeletonBuilder.show();

        // The delete text, the settle text and select-all all send their clicks to onClick.
        view.findViewById(R.id.payText).setOnClickListener(this);
        binding.settleText.setOnClickListener(this);
        binding.selectAll.setOnClickListener(this);
    }
}
