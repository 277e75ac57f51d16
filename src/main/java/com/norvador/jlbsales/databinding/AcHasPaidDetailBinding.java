/*
 * Abstract binding contract for an order detail screen. A subclass passes every mapped view
 * through one long constructor, and twenty of those views are kept as public fields. Two variables
 * feed it, an OrderInfo holding the order data and an ObservableBoolean, and each setter stores
 * its value in a protected field. The implementation reads these fields when it rebinds, so a
 * setter must store its value before requesting the rebind.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.malt.api.model.OrderInfo;
import com.solnorio.android.tabbar.TitleToolbar;

public abstract class AcHasPaidDetailBinding extends ViewDataBinding {

    public final TextView payTimeTitle;
    public final TextView submitButton;
    public final TextView logisticCompanyText;
    public final TextView phoneText;
    public final TextView nameText;
    public final RecyclerView productList;
    public final View divider;

    public final TextView logisticActionText;
    public final TextView createTimeText;
    public final TextView payTimeText;
    public final TextView logisticNumberText;
    public final TextView waitShipText;
    public final TextView secondActionText;
    public final TextView statusText;
    public final TextView totalText;
    public final TextView orderNoText;
    public final TextView freightText;
    public final TextView couponText;
    public final TextView paidText;
    public final TextView addressText;
    /**
     * A plain object that is not observed: changes made inside it show only after setOrder or
     * invalidateAll is called again.
     */
    protected OrderInfo order;
    /**
     * The implementation watches this flag, so toggling it alone triggers a rebind of the action
     * views.
     */
    protected ObservableBoolean checked;

    /**
     * Parameters are positional, and the implementation fills them with casts from fixed bindings
     * slots, so any reordering must be mirrored in those casts. Labels, icons, the toolbar and the
     * outer dividers go to no field.
     */
    protected AcHasPaidDetailBinding(Object bindingComponent, View view, int localFieldId, TextView statusLabel, TextView orderNoLabel, TextView orderNoText, TextView addressLabel, TextView goodsLabel, TextView createTimeLabel, ImageView locationImage, View topDivider, View divider, TextView addressText, TextView totalLabel, TextView freightLabel, TextView couponLabel, TextView logisticLabel, TextView paidLabel, View bottomDivider, TextView nameText, RecyclerView productList, TitleToolbar title, ImageView statusIcon, TextView totalText, TextView freightText, TextView waitShipText, TextView couponText, TextView paidText, TextView logisticActionText, TextView logisticCompanyText, TextView phoneText, TextView payTimeTitle, TextView submitButton, TextView createTimeText, TextView payTimeText, TextView logisticNumberText, TextView secondActionText, TextView statusText) {
        super(bindingComponent, view, localFieldId);
        this.orderNoText = orderNoText;
        this.divider = divider;
        this.addressText = addressText;
        this.nameText = nameText;
        this.productList = productList;
        this.totalText = totalText;
        this.freightText = freightText;
        this.waitShipText = waitShipText;
        this.couponText = couponText;
        this.paidText = paidText;
        this.logisticActionText = logisticActionText;
        this.logisticCompanyText = logisticCompanyText;
        this.phoneText = phoneText;
        this.payTimeTitle = payTimeTitle;
        this.submitButton = submitButton;
        this.createTimeText = createTimeText;
        this.payTimeText = payTimeText;
        this.logisticNumberText = logisticNumberText;
        this.secondActionText = secondActionText;
        this.statusText = statusText;
    }

    /**
     * May be null; the implementation then treats the flag as false.
     */
    public abstract void setChecked(@Nullable ObservableBoolean checked);

    public abstract void setOrder(@Nullable OrderInfo order);
}
