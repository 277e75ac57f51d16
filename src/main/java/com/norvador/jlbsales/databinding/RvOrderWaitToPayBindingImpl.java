/*
 * Binds an OrderDetailItem's order to the unpaid-order row: the order-number line, the amount and
 * the cart list. Three click targets (row, cover, pay text) all report the same item to the
 * Presenter. The setters mark bit 0x1 for the adapter and 0x2 for the order and request a rebind;
 * invalidateAll sets 0x4, and the constructor calls it so listeners are attached on the first
 * pass. executeBindings takes and clears the bits, then updates only what they cover.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.OrderInfo;
import com.solnorio.android.views.CountDownTextView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.ui.item.OrderDetailItem;
import com.norvador.jlbsales.listener.ItemClickListener;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import java.util.List;

public class RvOrderWaitToPayBindingImpl extends RvOrderWaitToPayBinding implements ItemClickListener.ItemClickCallback {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have ids but no binding expressions, so they get the fixed slots 6 to 8 of
        // the nine slots mapBindings fills.
        sViewsWithIds.put(R.id.count_down_view, 6);
        sViewsWithIds.put(R.id.cover_view, 7);
        sViewsWithIds.put(R.id.exception_text, 8);
    }

    /**
     * Kept here because the base class has no field for them; they are taken from slots 3 and 4 in
     * the private constructor.
     */
    private final TextView amountText;
    private final TextView orderNoText;
    private final View.OnClickListener coverClickListener;
    private final View.OnClickListener payClickListener;
    private final View.OnClickListener rowClickListener;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4 before the
     * first pass.
     */
    private long dirtyFlags = -1L;

    public RvOrderWaitToPayBindingImpl(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    /**
     * executeBindings ignores bit 0x1 on its own, so changing the adapter redraws nothing; clicks
     * read the field when they happen.
     */
    public void setAdapter(Presenter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setOrder(OrderDetailItem order) {
        this.order = order;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // This local shadows the field, so the field is reached as this.dirtyFlags. Copying and
        // clearing under the lock keeps any bits a concurrent setter sets for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        double orderTotalPayAmount = 0;
        List<CartItemInfo> orderDetails = null;
        String orderNoLine = null;
        String amount = null;
        OrderDetailItem order = this.order;
        OrderInfo orderInfo = null;
        String orderNo = null;

        // A null item or order leaves the amount at 0 and the number null, so the line becomes the
        // label followed by "null". After formatting, the amount string gets a fixed prefix
        // character.
        if ((dirtyFlags & 0x6L) != 0) {

            if (order != null) {
                orderInfo = order.order;
            }
            if (orderInfo != null) {
                orderTotalPayAmount = orderInfo.totalPayAmount;
                orderNo = orderInfo.orderNo;
                orderDetails = orderInfo.orderDetails;
            }

            amount = PriceFormatter.format(orderTotalPayAmount);

            orderNoLine = "订单编号：" + orderNo;

            amount = "\uffe5" + amount;
        }
        // The listeners are constant, so they are attached only on the full invalidation from the
        // constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.contentLayout.setOnClickListener(rowClickListener);
            this.goodsCover.setOnClickListener(coverClickListener);
            this.payText.setOnClickListener(payClickListener);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Only these three views receive data here; the countdown and the exception text are
            // handed to the base class and not bound.
            TextViewBindingAdapter.setText(this.orderNoText, orderNoLine);
            TextViewBindingAdapter.setText(this.amountText, amount);
            ViewBinders.setupCartList(this.recyclerView, orderDetails);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 is the adapter and 3 the order, the same ids passed to notifyPropertyChanged; any
        // other id returns false.
        if (2 == variableId) {
            setAdapter((Presenter) variable);
        } else if (3 == variableId) {
            setOrder((OrderDetailItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private RvOrderWaitToPayBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (View) bindings[7]
                , (View) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[1]
                , (CountDownTextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
        );
        this.goodsCover.setTag(null);
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.orderNoText = (TextView) bindings[4];
        this.orderNoText.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.payText.setTag(null);
        setRootTag(view);
        // Each listener's number is the callbackId that onItemClick switches on: 1 for the row, 2
        // for the cover and 3 for the pay text, matching where executeBindings attaches them.
        coverClickListener = new ItemClickListener(this, 2);
        payClickListener = new ItemClickListener(this, 3);
        rowClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        // All three cases do the same thing: read the adapter and the order at click time, skip
        // when the adapter is null, and pass the order even if it is null. Only the view argument
        // differs between targets.
        switch (callbackId) {
        case 1: {

            Presenter adapter = this.adapter;
            OrderDetailItem order = this.order;
            boolean adapterJavaLangObjectNull = false;

            adapterJavaLangObjectNull = (adapter) != (null);
            if (adapterJavaLangObjectNull) {

                adapter.onItemClick((view), (order));
            }
            break;
        }
        case 2: {

            Presenter adapter = this.adapter;
            OrderDetailItem order = this.order;
            boolean adapterJavaLangObjectNull = false;

            adapterJavaLangObjectNull = (adapter) != (null);
            if (adapterJavaLangObjectNull) {

                adapter.onItemClick((view), (order));
            }
            break;
        }
        case 3: {

            Presenter adapter = this.adapter;
            OrderDetailItem order = this.order;
            boolean adapterJavaLangObjectNull = false;

            adapterJavaLangObjectNull = (adapter) != (null);
            if (adapterJavaLangObjectNull) {

                adapter.onItemClick((view), (order));
            }
            break;
        }
        }
    }
}
