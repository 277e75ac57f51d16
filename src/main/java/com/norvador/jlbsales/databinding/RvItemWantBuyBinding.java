/*
 * Declares the bound card, title and description views and the item variable for a want-to-buy
 * list row; RvItemWantBuyBindingImpl in the same package fills them in and copies the item's data
 * into them when bindings run.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.norvador.jlbsales.ui.item.WantBuyItem;

public abstract class RvItemWantBuyBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    // variables
    protected WantBuyItem mItem;

    /**
     * Stores the views that the subclass's mapBindings call found; mItem starts null and is filled
     * in by setItem in RvItemWantBuyBindingImpl.
     */
    protected RvItemWantBuyBinding(Object bindingComponent, View root, int localLayoutId
      , MaterialCardView cardView
      , ConstraintLayout constraintLayout
      , TextView titleText
      , TextView descText
    ) {
        super(bindingComponent, root, localLayoutId
        );
        this.cardView = cardView;
        this.titleText = titleText;
        this.descText = descText;
    }




}
