/*
 * Binds an OrderItem's order to the paid-order row: text fields, the cart list and the status
 * view, with clicks on the cover and on the whole row sent back to the Presenter. Each setter
 * stores its variable, sets a dirty bit and requests a rebind; executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. Bit 0x1 marks the handler,
 * 0x2 the item and 0x4 a full invalidation, which the constructor sets so listeners are attached
 * on the first pass.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.ui.item.OrderItem;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import java.util.List;

/**
 * Binds one OrderItem to an order summary row. Both clickable views forward to the same Presenter
 * handler, passing the current listData.
 */
public class RvOrderHasPaidBindingImpl extends RvOrderHasPaidBinding implements ItemClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The header divider has an id but no binding expression, so it gets the fixed slot 9 of
        // the ten slots mapBindings fills.
        sViewsWithIds.put(R.id.header_divider, 9);
    }

    private final TextView orderNoText;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags;

    {
        mDirtyFlags = -1L;
    }

    public RvOrderHasPaidBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RvOrderHasPaidBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[9]
                , (View) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[2]);
        this.goodsCover.setTag(null);
        // The order-number view comes from slot 1 and is kept here; each view's tag is cleared
        // once mapBindings has used it to locate the view.
        this.orderNoText = (TextView) bindings[1];
        this.orderNoText.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.amountText.setTag(null);
        this.addressText.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // The number given to each ItemClickListener is the sourceId that onItemClick branches on:
        // 2 for the cover and 1 for the whole row, matching where executeBindings attaches them.
        mCallback2 = new ItemClickListener(this, 2);
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 goes to the click handler and 3 to the order item, the same ids the
        // setters pass to notifyPropertyChanged; any other id returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setClickHandler((Presenter) variable);
        } else if (3 == variableId) {
            setOrder((OrderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only bit 0x1 is set here, and executeBindings never acts on it alone, so swapping the
     * handler redraws nothing; onItemClick reads the field at click time instead.
     */
    public void setClickHandler(Presenter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setOrder(OrderItem listData) {
        this.listData = listData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Both sources read the handler and the item when the click happens, so a row rebound to
        // new data reports its current item. With no handler the click is dropped, the item is
        // passed even if null, and any other sourceId does nothing.
        if (sourceId == 1) {
            Presenter adapter = this.adapter;
            OrderItem listData = this.listData;
            if ((adapter != null) ? true : false) {
                adapter.onItemClick(view, listData);
            }
        } else if (sourceId == 2) {
            Presenter adapter = this.adapter;
            OrderItem listData = this.listData;
            if ((adapter != null) ? true : false) {
                adapter.onItemClick(view, listData);
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets bits for the next rebind instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        double billPayAmount = 0.0;
        String orderStatus = null;
        String totalPayAmountText = null;
        String orderNo = null;
        String userContactPhone = null;
        List<CartItemInfo> orderDetails = null;
        String pickAddress = null;
        String userContactName = null;
        OrderInfo order = null;
        OrderItem listData = this.listData;

        // 0x6 covers a new item or a full invalidation. A null item or order leaves the amount at
        // 0.0 and the strings null, so the number line becomes the label followed by "null"
        // through string concatenation.
        if ((dirtyFlags & 0x6L) != 0) {
            if (listData != null) {
                order = listData.order;
            }
            if (order != null) {
                billPayAmount = order.totalPayAmount;
                orderStatus = order.orderStatus;
                userContactPhone = order.userContactPhone;
                orderNo = order.orderNo;
                orderDetails = order.orderDetails;
                pickAddress = order.pickAddress;
                userContactName = order.userContactName;
            }
            totalPayAmountText = PriceFormatter.format(billPayAmount);
            orderNo = "订单编号：" + orderNo;
            totalPayAmountText = "￥" + totalPayAmountText;
        }
        // The listeners never change, so they are attached only on a full invalidation, which the
        // constructor triggers once.
        if ((dirtyFlags & 0x4L) != 0) {
            this.goodsCover.setOnClickListener(mCallback2);
            this.contentLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.orderNoText, orderNo);
            ViewBinders.setupCartList(this.recyclerView, orderDetails);
            TextViewBindingAdapter.setText(this.amountText, totalPayAmountText);
            TextViewBindingAdapter.setText(this.addressText, pickAddress);
            TextViewBindingAdapter.setText(this.nameText, userContactName);
            TextViewBindingAdapter.setText(this.phoneText, userContactPhone);
            ViewBinders.setOrderStatus(this.statusText, orderStatus);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet consumed, including the initial 0x4, means a binding pass is still
            // owed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * No observable fields are tracked (local field count 0), so a field change never triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
