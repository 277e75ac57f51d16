/*
 * Abstract binding for an unpaid order detail screen. A subclass passes in every view, and twelve
 * of them, the item list, the count-down view and the text views for order and amount data, are
 * kept as public fields. The order itself is held in orderInfo, which the subclass's setOrderInfo
 * fills before it schedules a rebind.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.malt.api.model.OrderInfo;
import com.solnorio.android.tabbar.TitleToolbar;
import com.solnorio.android.views.CountDownTextView;

public abstract class AcWaitToPayDetailBinding extends ViewDataBinding {

    public final RecyclerView itemList;
    public final TextView payAmountText;
    public final TextView pickAddressText;
    public final TextView contactNameText;
    public final TextView contactPhoneText;
    public final TextView couponAmountText;
    public final TextView deliveryAmountText;
    public final CountDownTextView countDownView;
    public final TextView totalAmountText;
    public final TextView orderNoText;
    public final TextView createTimeText;
    public final TextView payText;
    /**
     * Read by the subclass's executeBindings; null until setOrderInfo is first called.
     */
    protected OrderInfo orderInfo;

    /**
     * Twenty-nine views are passed positionally, and only the twelve assigned below are kept.
     * Labels, dividers, images, the toolbar and statusText are dropped, so a subclass must keep
     * this exact order.
     */
    protected AcWaitToPayDetailBinding(Object bindingComponent, View root, int localFieldCount
            , TextView receiverLabel, TextView timeLeftLabel, TextView orderInfoLabel, TextView goodsLabel
            , TextView payDueLabel, TextView freightLabel, ImageView locationImage, View addressDivider
            , TextView createTimeLabel, TextView orderNoLabel, TextView goodsAmountLabel, TextView payAmountLabel
            , TextView couponLabel, View goodsDivider, RecyclerView itemList, TitleToolbar navigationBar
            , ImageView clockImage, TextView payAmountText, TextView pickAddressText, TextView contactNameText, TextView contactPhoneText
            , TextView couponAmountText, TextView deliveryAmountText, CountDownTextView countDownView, TextView totalAmountText, TextView orderNoText
            , TextView createTimeText, TextView payText, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.itemList = itemList;
        this.payAmountText = payAmountText;
        this.pickAddressText = pickAddressText;
        this.contactNameText = contactNameText;
        this.contactPhoneText = contactPhoneText;
        this.couponAmountText = couponAmountText;
        this.deliveryAmountText = deliveryAmountText;
        this.countDownView = countDownView;
        this.totalAmountText = totalAmountText;
        this.orderNoText = orderNoText;
        this.createTimeText = createTimeText;
        this.payText = payText;
    }

    /**
     * Implementations store the order and request a rebind; the subclass also calls this when
     * setVariable receives variable id 13.
     */
    public abstract void setOrderInfo(OrderInfo info);

}
