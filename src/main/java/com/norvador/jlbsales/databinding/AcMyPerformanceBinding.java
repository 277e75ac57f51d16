package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solnorio.android.tabbar.TitleToolbar;

/**
 * Abstract binding for a page with a toolbar and a recycler list. Only the views kept as fields
 * are reachable from code.
 */
public abstract class AcMyPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView moreText;

  /**
   * ObservableBoolean, so an implementation can react to its later changes as well as to a new
   * instance.
   */
  @Bindable
  protected ObservableBoolean selected;

  /**
   * The action icon, search panel, toolbar, tab indicator and tab text are required constructor
   * arguments but are not kept as fields.
   */
  protected AcMyPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ImageView actionIcon, RecyclerView recyclerView,
      LinearLayout searchPanel, TitleToolbar toolbar, View tabIndicator, TextView tabText,
      TextView titleText, TextView emptyText, TextView countText, TextView actionText,
      TextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.emptyText = emptyText;
    this.countText = countText;
    this.actionText = actionText;
    this.moreText = moreText;
  }

  /**
   * Accepts null. What a null value displays is up to the implementation.
   */
  public abstract void bindSelected(@Nullable ObservableBoolean selected);
}
