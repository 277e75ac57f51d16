/*
 * Declares the views and the two bindable variables of an address list row; RvIvAddressBindingImpl
 * sets the variables and binds them. The constructor also receives the delete icon and the edit
 * layout, but it keeps only the card and the five text views as fields.
 */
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

public abstract class RvIvAddressBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView receiverText;

  @NonNull
  public final TextView defaultView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView phoneText;

  /**
   * Receives every card, delete and default click from the subclass, together with addressItem.
   */
  @Bindable
  protected Presenter itemClickListener;

  /**
   * Supplies the address texts and the default-address state shown in the row.
   */
  @Bindable
  protected AddressItem addressItem;

  protected RvIvAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView iconDelete, ConstraintLayout layoutEdit,
      TextView addressText, TextView receiverText, TextView defaultView,
      TextView deleteText, TextView phoneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.addressText = addressText;
    this.receiverText = receiverText;
    this.defaultView = defaultView;
    this.deleteText = deleteText;
    this.phoneText = phoneText;
  }
}
