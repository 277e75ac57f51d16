/*
 * Abstract binding for a settlement screen: a subclass looks up every view and passes them all to
 * the constructor, which keeps thirteen of them as public final fields. No variables or observed
 * state live here, and each kept field is assigned once during construction.
 */
package com.norvador.jlbsales.databinding;

import androidx.annotation.NonNull;

/**
 * Only some passed views are kept as fields; the labels, toolbar, addressArrow and the bottom
 * and middle cards are dropped.
 */
public abstract class AcSettlementPageBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView couponArrow;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardTop;
    /**
     * A RecyclerView; this binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final android.widget.TextView payAmountText;
    @NonNull
    public final android.widget.TextView couponText;
    @NonNull
    public final android.widget.TextView addressHintText;
    @NonNull
    public final android.widget.TextView addressText;
    @NonNull
    public final android.widget.TextView receiverText;
    @NonNull
    public final android.widget.TextView submitText;
    @NonNull
    public final android.widget.TextView phoneText;
    @NonNull
    public final android.widget.TextView freightText;
    @NonNull
    public final android.widget.TextView goodsAmountText;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View goodsCover;
    /**
     * Parameters are positional and mix kept and dropped views, so a subclass must pass each view
     * in exactly this order; swapping two TextViews compiles but binds the wrong view.
     */
    protected AcSettlementPageBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView couponArrow
        , android.widget.ImageView addressArrow
        , com.google.android.material.card.MaterialCardView cardBottom
        , com.google.android.material.card.MaterialCardView cardTop
        , com.google.android.material.card.MaterialCardView cardMiddle
        , androidx.recyclerview.widget.RecyclerView listView
        , com.solnorio.android.tabbar.TitleToolbar toolbar
        , android.widget.TextView payAmountText
        , android.widget.TextView payAmountLabel
        , android.widget.TextView couponText
        , android.widget.TextView couponLabel
        , android.widget.TextView addressHintText
        , android.widget.TextView addressText
        , android.widget.TextView receiverText
        , android.widget.TextView submitText
        , android.widget.TextView phoneText
        , android.widget.TextView freightText
        , android.widget.TextView freightLabel
        , android.widget.TextView goodsAmountText
        , android.widget.TextView goodsAmountLabel
        , android.view.View goodsCover) {
        // _localFieldCount is the number of observed fields that ViewDataBinding tracks; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.couponArrow = couponArrow;
        this.cardTop = cardTop;
        this.listView = listView;
        this.payAmountText = payAmountText;
        this.couponText = couponText;
        this.addressHintText = addressHintText;
        this.addressText = addressText;
        this.receiverText = receiverText;
        this.submitText = submitText;
        this.phoneText = phoneText;
        this.freightText = freightText;
        this.goodsAmountText = goodsAmountText;
        this.goodsCover = goodsCover;
    }
}
