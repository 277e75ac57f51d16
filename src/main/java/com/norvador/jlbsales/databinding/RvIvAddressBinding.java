package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.google.android.material.card.MaterialCardView;
import com.norvador.jlbsales.ui.item.AddressItem;

/**
 * Abstract binding for one address list item. It holds the card and its text views plus two
 * bindable variables.
 */
public abstract class RvIvAddressBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView defaultText;

  /**
   * Receives item clicks. The implementation skips the click when this is null.
   */
  @Bindable
  protected Presenter itemClickListener;

  @Bindable
  protected AddressItem addressItem;

  /**
   * The delete icon and edit layout are passed in but not stored. Arguments are positional and
   * must keep this order.
   */
  protected RvIvAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView iconDelete, ConstraintLayout layoutEdit,
      TextView nameText, TextView phoneText, TextView detailText,
      TextView tagText, TextView defaultText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.detailText = detailText;
    this.tagText = tagText;
    this.defaultText = defaultText;
  }
}
