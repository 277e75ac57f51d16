/*
 * Fills an order detail screen from an OrderInfo and shows or hides two action views from an
 * ObservableBoolean. Each setter stores its value, sets a dirty bit (0x1 for the flag, 0x2 for the
 * order) and requests a rebind, while invalidateAll uses 0x4. executeBindings swaps the bits out
 * under the lock and derives display strings and visibility booleans from the order. It then
 * writes only the view groups whose masks are hit: 0x5 for the action views and 0x6 for everything
 * driven by the order. Only the flag is observed, so edits made inside the order need another
 * setOrder.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.solnorio.android.tabbar.TitleToolbar;

public class AcHasPaidDetailBindingImpl extends AcHasPaidDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.andBar, 20);
        sViewsWithIds.put(R.id.backBtn, 21);
        sViewsWithIds.put(R.id.brandLogoView, 22);
        sViewsWithIds.put(R.id.checkBox, 23);
        sViewsWithIds.put(R.id.checkBtn, 24);
        sViewsWithIds.put(R.id.contentView, 25);
        sViewsWithIds.put(R.id.createTimeLabel, 26);
        sViewsWithIds.put(R.id.deleteBtn, 27);
        sViewsWithIds.put(R.id.detailBtn, 28);
        sViewsWithIds.put(R.id.headerLine, 29);
        sViewsWithIds.put(R.id.nameBtn, 30);
        sViewsWithIds.put(R.id.orderLabel, 31);
        sViewsWithIds.put(R.id.payLabel, 32);
        sViewsWithIds.put(R.id.payTimeLabel, 33);
        sViewsWithIds.put(R.id.receiveLabel, 34);
        sViewsWithIds.put(R.id.receiveTimeLabel, 35);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
            /**
             * All bits stay set until the constructor's invalidateAll narrows the value to 0x4.
             */
            private long mDirtyFlags = 0xffffffffffffffffL;

    public AcHasPaidDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-six slots: the root, nineteen bound views and sixteen id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private AcHasPaidDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the slot for the flag; each cast must match the type and order of
        // the base constructor's parameters.
        super(bindingComponent, root, 1
            , (TextView) bindings[30]
            , (TextView) bindings[22]
            , (TextView) bindings[18]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[24]
            , (ImageView) bindings[23]
            , (View) bindings[29]
            , (View) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[31]
            , (TextView) bindings[26]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (TextView) bindings[33]
            , (View) bindings[32]
            , (TextView) bindings[16]
            , (RecyclerView) bindings[25]
            , (TitleToolbar) bindings[20]
            , (ImageView) bindings[21]
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[19]
            , (TextView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[1]
            );
        // Clears the tags that mapBindings used on the nineteen bound views and the root;
        // setRootTag then ties the hierarchy to this binding, and invalidateAll queues the first
        // full pass.
        this.submitButton.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.waitShipText.setTag(null);
        this.payTimeTitle.setTag(null);
        this.paidText.setTag(null);
        this.addressText.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.logisticActionText.setTag(null);
        this.couponText.setTag(null);
        this.freightText.setTag(null);
        this.logisticCompanyText.setTag(null);
        this.logisticNumberText.setTag(null);
        this.secondActionText.setTag(null);
        this.totalText.setTag(null);
        this.orderNoText.setTag(null);
        this.createTimeText.setTag(null);
        this.payTimeText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x4, which hits both masks that executeBindings tests, so every view group
            // is rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          // Ids 6 and 13 match the ones setChecked and setOrder report through
          // notifyPropertyChanged; any other id returns false.
          if (6 == variableId) {
            setChecked((ObservableBoolean) variable);
        }
        else if (13 == variableId) {
            setOrder((OrderInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setChecked(@Nullable ObservableBoolean checked) {
        // Registers the flag in slot 0 so that onFieldChange hears later set calls on it.
        updateRegistration(0, checked);
        this.checked = checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setOrder(@Nullable OrderInfo order) {
        // Stored without updateRegistration, unlike setChecked, so the binding does not watch the
        // order for changes.
        this.order = order;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onObservableChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onObservableChanged(ObservableBoolean observable, int fieldId) {
        // Zero is the whole-object change id that ObservableBoolean.set reports.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change arriving mid-pass sets new bits for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double orderTotalPayAmount = 0;
        ObservableBoolean checked = this.checked;
        OrderInfo order = this.order;
        boolean showActions;
        // The flag is read only when bit 0x1 or 0x4 is set. Otherwise showActions stays false, but
        // the action views are not written either, since that write uses the same mask.
        if ((dirtyFlags & 0x5L) != 0 && checked != null) {
            showActions = checked.get();
        } else {
            showActions = false;
        }
        // Nonzero when the order changed (0x2) or all bindings were invalidated (0x4).
        long orderDirty = dirtyFlags & 0x6L;
        String orderOrderStatus = null;
        boolean logisticCompanyEmpty;
        boolean isHideReceive;
        String stringOrderDeliveryAmount;
        String orderUserContactPhone;
        String orderPickAddress;
        String orderPayTime;
        String stringOrderLogisticCompanyType;
        String orderOrderNo;
        String orderCreateTime;
        boolean hasLogisticCompany;
        String stringOrderCouponAmount;
        String stringOrderTotalPayAmount;
        String stringOrderTotalAmount;
        String orderUserContactName;
        String stringOrderLogisticNumber;
        if (orderDirty != 0) {
            String orderLogisticNumber;
            String orderTotalAmount;
            String orderCouponAmount;
            String orderLogisticCompanyType;
            String orderDeliveryAmount;
            // A null order leaves every field null and totalPayAmount at 0. The derived strings
            // then become their fixed prefixes followed by null, and the paid text holds whatever
            // PriceFormatter makes of 0.
            if (order != null) {
                orderTotalPayAmount = order.totalPayAmount;
                orderLogisticNumber = order.logisticNumber;
                orderCreateTime = order.createTime;
                orderTotalAmount = order.totalAmount;
                orderUserContactName = order.userContactName;
                orderOrderNo = order.orderNo;
                orderLogisticCompanyType = order.logisticCompanyType;
                orderUserContactPhone = order.userContactPhone;
                orderPickAddress = order.pickAddress;
                orderOrderStatus = order.orderStatus;
                orderPayTime = order.payTime;
                orderCouponAmount = order.couponAmount;
                orderDeliveryAmount = order.deliveryAmount;
            }
            else {
                orderLogisticCompanyType = null;
                orderCouponAmount = null;
                orderDeliveryAmount = null;
                orderTotalAmount = null;
                orderUserContactName = null;
                orderOrderNo = null;
                orderLogisticNumber = null;
                orderUserContactPhone = null;
                orderPickAddress = null;
                orderPayTime = null;
                orderCreateTime = null;
            }
            String formattedTotalPayAmount = PriceFormatter.format(orderTotalPayAmount);
            // String concatenation turns a null field into the text null; for example, a missing
            // couponAmount gives the prefix followed by null.
            stringOrderLogisticNumber = "物流单号：" + orderLogisticNumber;
            stringOrderTotalAmount = "\uffe5" + orderTotalAmount;
            // TextUtils.isEmpty is true for both null and an empty company type, so either one
            // counts as no logistic company.
            logisticCompanyEmpty = TextUtils.isEmpty(orderLogisticCompanyType);
            stringOrderLogisticCompanyType = "物流公司：" + orderLogisticCompanyType;
            // Only the exact status CLOSED counts; calling equals on the literal turns a null
            // status into false.
            isHideReceive = "CLOSED".equals(orderOrderStatus);
            stringOrderCouponAmount = "\uffe5" + orderCouponAmount;
            stringOrderDeliveryAmount = "\uffe5" + orderDeliveryAmount;
            // Bit 0x10 marks an empty company and 0x8 a present one. They change only the local
            // copy, and 0x10 is read again for showWaitShip.
            if (orderDirty != 0) {
                if (logisticCompanyEmpty) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            stringOrderTotalPayAmount = "\uffe5" + formattedTotalPayAmount;
            hasLogisticCompany = !logisticCompanyEmpty;
        }
        else {
            stringOrderLogisticNumber = null;
            stringOrderCouponAmount = null;
            stringOrderTotalAmount = null;
            stringOrderDeliveryAmount = null;
            stringOrderTotalPayAmount = null;
            orderUserContactName = null;
            orderUserContactPhone = null;
            orderPickAddress = null;
            stringOrderLogisticCompanyType = null;
            orderCreateTime = null;
            orderOrderNo = null;
            orderPayTime = null;
            isHideReceive = false;
            hasLogisticCompany = false;
            logisticCompanyEmpty = false;
        }
        // Same value as orderDirty, since bits 0x8 and 0x10 lie outside the 0x6 mask.
        long orderDirtyAfterFlags = dirtyFlags & 0x6L;
        // shown only while there is no logistic company and the order is not closed
        boolean showWaitShip = orderDirtyAfterFlags != 0 && logisticCompanyEmpty ? (dirtyFlags & 0x10L) != 0 ? !isHideReceive : false : false;
        // Both action views follow the same flag value.
        if ((dirtyFlags & 0x5L) != 0) {
            VisibilityBinders.setVisibleIf(this.submitButton, showActions);
            VisibilityBinders.setVisibleIf(this.secondActionText, showActions);
        }
        // The divider, logistic action, company and number views follow hasLogisticCompany, and
        // both pay time views follow isHideReceive.
        if (orderDirtyAfterFlags != 0) {
            VisibilityBinders.setVisibleIf(this.divider, hasLogisticCompany);
            VisibilityBinders.setVisibleIf(this.waitShipText, showWaitShip);
            VisibilityBinders.setGoneIf(this.payTimeTitle, isHideReceive);
            TextViewBindingAdapter.setText(this.paidText, stringOrderTotalPayAmount);
            TextViewBindingAdapter.setText(this.addressText, orderPickAddress);
            TextViewBindingAdapter.setText(this.nameText, orderUserContactName);
            TextViewBindingAdapter.setText(this.phoneText, orderUserContactPhone);
            VisibilityBinders.setVisibleIf(this.logisticActionText, hasLogisticCompany);
            TextViewBindingAdapter.setText(this.couponText, stringOrderCouponAmount);
            TextViewBindingAdapter.setText(this.freightText, stringOrderDeliveryAmount);
            TextViewBindingAdapter.setText(this.logisticCompanyText, stringOrderLogisticCompanyType);
            VisibilityBinders.setVisibleIf(this.logisticCompanyText, hasLogisticCompany);
            TextViewBindingAdapter.setText(this.logisticNumberText, stringOrderLogisticNumber);
            VisibilityBinders.setVisibleIf(this.logisticNumberText, hasLogisticCompany);
            TextViewBindingAdapter.setText(this.totalText, stringOrderTotalAmount);
            TextViewBindingAdapter.setText(this.orderNoText, orderOrderNo);
            TextViewBindingAdapter.setText(this.createTimeText, orderCreateTime);
            TextViewBindingAdapter.setText(this.payTimeText, orderPayTime);
            VisibilityBinders.setGoneIf(this.payTimeText, isHideReceive);
            // The raw status string, which may be null, goes straight to setOrderStatusHint.
            ViewBinders.setOrderStatusHint(this.statusText, orderOrderStatus);
        }
    }
}
