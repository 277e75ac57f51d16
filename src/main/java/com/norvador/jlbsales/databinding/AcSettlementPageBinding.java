package com.norvador.jlbsales.databinding;

import androidx.annotation.NonNull;

/**
 * Only some passed views are kept as fields; the desc texts, toolbar, backImageOne and the bottom
 * and middle cards are dropped.
 */
public abstract class AcSettlementPageBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardTop;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final android.widget.TextView textOne;
    @NonNull
    public final android.widget.TextView textTwo;
    @NonNull
    public final android.widget.TextView textThree;
    @NonNull
    public final android.widget.TextView textFour;
    @NonNull
    public final android.widget.TextView textFive;
    @NonNull
    public final android.widget.TextView textSix;
    @NonNull
    public final android.widget.TextView textSeven;
    @NonNull
    public final android.widget.TextView textEight;
    @NonNull
    public final android.widget.TextView textNine;
    @NonNull
    public final android.view.View bottomDivider;
    protected AcSettlementPageBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView backImage
        , android.widget.ImageView backImageOne
        , com.google.android.material.card.MaterialCardView cardBottom
        , com.google.android.material.card.MaterialCardView cardTop
        , com.google.android.material.card.MaterialCardView cardMiddle
        , androidx.recyclerview.widget.RecyclerView listView
        , com.solnorio.android.tabbar.TitleToolbar toolbar
        , android.widget.TextView textOne
        , android.widget.TextView textOneDesc
        , android.widget.TextView textTwo
        , android.widget.TextView textTwoDesc
        , android.widget.TextView textThree
        , android.widget.TextView textFour
        , android.widget.TextView textFive
        , android.widget.TextView textSix
        , android.widget.TextView textSeven
        , android.widget.TextView textEight
        , android.widget.TextView textEightDesc
        , android.widget.TextView textNine
        , android.widget.TextView textNineDesc
        , android.view.View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.cardTop = cardTop;
        this.listView = listView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.bottomDivider = bottomDivider;
    }
}
