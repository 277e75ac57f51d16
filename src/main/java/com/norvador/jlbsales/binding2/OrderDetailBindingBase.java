package com.norvador.jlbsales.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.malt.api.model.OrderInfo;
import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Base for the order detail screen; many constructor views are labels or decoration and are not
 * kept as fields.
 */
public abstract class OrderDetailBindingBase extends ViewDataBinding {

    public final TextView invoiceText;
    public final TextView remarkText;
    public final TextView receiverText;
    public final TextView phoneText;
    public final TextView nameText;
    public final RecyclerView productList;
    public final View divider;

    public final TextView refundText;
    public final TextView createTimeText;
    public final TextView payTimeText;
    public final TextView shipTimeText;
    public final TextView discountText;
    public final TextView receiveTimeText;
    public final TextView cancelTimeText;
    public final TextView totalText;
    public final TextView orderNoText;
    public final TextView freightText;
    public final TextView couponText;
    public final TextView paidText;
    public final TextView addressText;
    /**
     * Set through the abstract setters below; concrete bindings read them in executeBindings.
     */
    protected OrderInfo order;
    protected ObservableBoolean checked;

    /**
     * Argument order is fixed by the subclass calls; swapping two views of the same type still
     * compiles but binds the wrong views.
     */
    protected OrderDetailBindingBase(Object bindingComponent, View view, int localFieldId, TextView statusText, TextView orderNoLabel, TextView orderNoText, TextView addressLabel, TextView receiverLabel, TextView invoiceLabel, ImageView arrowImage, View topDivider, View divider, TextView addressText, TextView totalLabel, TextView freightLabel, TextView discountLabel, TextView couponLabel, TextView remarkLabel, View bottomDivider, TextView nameText, RecyclerView productList, TitleToolbar title, ImageView iconImage, TextView totalText, TextView freightText, TextView discountText, TextView couponText, TextView paidText, TextView refundText, TextView receiverText, TextView phoneText, TextView invoiceText, TextView remarkText, TextView createTimeText, TextView payTimeText, TextView shipTimeText, TextView receiveTimeText, TextView cancelTimeText) {
        super(bindingComponent, view, localFieldId);
        this.orderNoText = orderNoText;
        this.divider = divider;
        this.addressText = addressText;
        this.nameText = nameText;
        this.productList = productList;
        this.totalText = totalText;
        this.freightText = freightText;
        this.discountText = discountText;
        this.couponText = couponText;
        this.paidText = paidText;
        this.refundText = refundText;
        this.receiverText = receiverText;
        this.phoneText = phoneText;
        this.invoiceText = invoiceText;
        this.remarkText = remarkText;
        this.createTimeText = createTimeText;
        this.payTimeText = payTimeText;
        this.shipTimeText = shipTimeText;
        this.receiveTimeText = receiveTimeText;
        this.cancelTimeText = cancelTimeText;
    }

    /**
     * Nullable: a null value detaches the checked state from the screen.
     */
    public abstract void setChecked(@Nullable ObservableBoolean checked);

    public abstract void setOrder(@Nullable OrderInfo order);
}
