/*
 * Abstract data-binding base for a performance screen layout. Its constructor receives the
 * layout's views in a fixed positional order and keeps seven of them in final public fields for
 * callers to read. The single bindable ObservableBoolean is left to a subclass through the
 * abstract bindSelected.
 */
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

public abstract class AcMyPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView startDateText;

  /**
   * This field is protected and has no setter here, so only a subclass can write it, which it does
   * through bindSelected.
   */
  @Bindable
  protected ObservableBoolean selected;

  /**
   * The empty icon, date layout, toolbar, spacer and empty hint text are required constructor
   * arguments but are not kept as fields.
   */
  protected AcMyPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyLayout, ImageView emptyIcon, RecyclerView recyclerView,
      LinearLayout dateLayout, TitleToolbar toolbar, View spacer, TextView emptyHintText,
      TextView endDateText, TextView amountText, TextView countText, TextView actionText,
      TextView startDateText) {
    // Java requires the ViewDataBinding constructor to run before any view field is assigned; the
    // root view and local field count pass through to it unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.endDateText = endDateText;
    this.amountText = amountText;
    this.countText = countText;
    this.actionText = actionText;
    this.startDateText = startDateText;
  }

  /**
   * The annotation allows null, so an implementation must cope with receiving no flag.
   */
  public abstract void bindSelected(@Nullable ObservableBoolean selected);
}
