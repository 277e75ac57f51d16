package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;
import com.lornelio.malt.api.model.OrderInfo;
import com.solnorio.android.tabbar.TitleToolbar;
import com.solnorio.android.views.CountDownTextView;
import com.norvador.jlbsales.R;

public class AcWaitToPayDetailBindingImpl extends AcWaitToPayDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;

    static {
        // Only slots 10 to 29 come from ids. Slots 1 to 9 are absent here; they hold the nine text
        // views that executeBindings writes and whose tags the constructor clears.
        viewsWithIds.put(R.id.barcodeImageView, 10);
        viewsWithIds.put(R.id.buttonView, 11);
        viewsWithIds.put(R.id.itemList, 12);
        viewsWithIds.put(R.id.navigationBar, 13);
        viewsWithIds.put(R.id.goodsImageView, 14);
        viewsWithIds.put(R.id.cancelButton, 15);
        viewsWithIds.put(R.id.deliveryAmountText, 16);
        viewsWithIds.put(R.id.checkImage, 17);
        viewsWithIds.put(R.id.checkBox, 18);
        viewsWithIds.put(R.id.emptyText, 19);
        viewsWithIds.put(R.id.buttonEmptyView, 20);
        viewsWithIds.put(R.id.couponAmountText, 21);
        viewsWithIds.put(R.id.button2, 22);
        viewsWithIds.put(R.id.itemListDivider, 23);
        viewsWithIds.put(R.id.emptyView, 24);
        viewsWithIds.put(R.id.couponLayout, 25);
        viewsWithIds.put(R.id.totalAmountText, 26);
        viewsWithIds.put(R.id.contactPhoneText, 27);
        viewsWithIds.put(R.id.payButton, 28);
        viewsWithIds.put(R.id.footerView, 29);
    }

    /**
     * Bit 1 marks a new order and bit 2 a full invalidation; all bits are set at first, and the
     * constructor's invalidateAll leaves the value at 2.
     */
    private long dirtyFlags = -1L;

    public AcWaitToPayDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includes, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 13 is the same id that setOrderInfo reports through notifyPropertyChanged; a value of
        // another type fails the cast with a ClassCastException.
        if (13 == variableId) {
            setOrderInfo((OrderInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing together under the lock means a setOrderInfo that lands during
            // binding sets its bit again and is handled on the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Starts at 0, so a null order still gives PriceFormatter a value for payAmount.
        double totalPayAmount = 0;
        String totalAmount = null;
        String deliveryAmount = null;
        String payAmount = null;
        String userContactPhone = null;
        String pickAddress = null;
        String createTime = null;
        String userContactName = null;
        String couponAmount = null;
        String orderNo = null;

        final OrderInfo info = this.orderInfo;

        // Mask 3 matches either bit. For example, the flags are 2 after the constructor and 1 or 3
        // after setOrderInfo, and each gives a non-zero result.
        if ((dirtyFlags & 3) != 0) {
            if (info != null) {
                totalPayAmount = info.totalPayAmount;
                userContactPhone = info.userContactPhone;
                pickAddress = info.pickAddress;
                createTime = info.createTime;
                totalAmount = info.totalAmount;
                userContactName = info.userContactName;
                couponAmount = info.couponAmount;
                orderNo = info.orderNo;
                deliveryAmount = info.deliveryAmount;
            }
            // Only the pay amount goes through PriceFormatter, from the double field; the other
            // three amounts are used as the strings stored on OrderInfo.
            payAmount = PriceFormatter.format(totalPayAmount);
            totalAmount = "\uffe5" + totalAmount;
            couponAmount = "\uffe5" + couponAmount;
            deliveryAmount = "\uffe5" + deliveryAmount;
            payAmount = "\uffe5" + payAmount;
        }

        if ((dirtyFlags & 3) != 0) {
            // TextViewBindingAdapter.setText skips the write when the shown text already equals
            // the new value, so repeated rebinds with the same order leave the views untouched.
            TextViewBindingAdapter.setText(this.couponAmountText, couponAmount);
            TextViewBindingAdapter.setText(this.payAmountText, payAmount);
            TextViewBindingAdapter.setText(this.createTimeText, createTime);
            TextViewBindingAdapter.setText(this.deliveryAmountText, deliveryAmount);
            TextViewBindingAdapter.setText(this.contactPhoneText, userContactPhone);
            TextViewBindingAdapter.setText(this.orderNoText, orderNo);
            TextViewBindingAdapter.setText(this.pickAddressText, pickAddress);
            TextViewBindingAdapter.setText(this.totalAmountText, totalAmount);
            TextViewBindingAdapter.setText(this.contactNameText, userContactName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, that is, between setOrderInfo or invalidateAll and
            // the next executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the "all" flag here, unlike RvIvShopCouponInfoBindingImpl where it is 4, because this
            // binding has a single variable.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    private AcWaitToPayDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional against the super constructor's parameter list, so index i must
        // be the view that parameter names. For example, bindings[26] is passed as goodsAmountLabel.
        super(bindingComponent, root, 0
                , (TextView) bindings[22]
                , (TextView) bindings[14]
                , (TextView) bindings[28]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[16]
                , (ImageView) bindings[15]
                , (View) bindings[21]
                , (TextView) bindings[23]
                , (TextView) bindings[18]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[25]
                , (View) bindings[24]
                , (RecyclerView) bindings[17]
                , (TitleToolbar) bindings[10]
                , (ImageView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (CountDownTextView) bindings[13]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[29]
                , (TextView) bindings[12]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags on the nine text views that fill slots 1 to 9 and are written by
        // executeBindings.
        this.payAmountText.setTag(null);
        this.pickAddressText.setTag(null);
        this.contactNameText.setTag(null);
        this.contactPhoneText.setTag(null);
        this.couponAmountText.setTag(null);
        this.deliveryAmountText.setTag(null);
        this.totalAmountText.setTag(null);
        this.orderNoText.setTag(null);
        this.createTimeText.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll runs last so the
        // first requested rebind sees every field assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOrderInfo(OrderInfo info) {
        // The order is stored before the flag is set, so the rebind it triggers reads the new
        // order; null is accepted and leads to the null case in executeBindings.
        this.orderInfo = info;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Tells listeners on this binding that property 13 changed; the rebind itself comes from
        // requestRebind below.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // OrderInfo is never registered for observation, so no field change arrives here.
        return false;
    }
}
