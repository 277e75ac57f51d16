/*
 * Abstract data-binding base for a goods search layout. It keeps only the clear button and the tag
 * flow layout as public fields. It exposes two bindable flags, loading and empty, which subclasses
 * receive through bindLoading and bindEmpty.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class FrgSearchGoodsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TagFlowLayout tagLayout;

  @Bindable
  protected ObservableBoolean loading;

  @Bindable
  protected ObservableBoolean empty;

  /**
   * The search box, history icon, recycler view and tip text must be passed in their positions but
   * are dropped after construction.
   */
  protected FrgSearchGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText searchEdit, ImageView clearButton, ImageView historyIcon, RecyclerView recyclerView,
      TagFlowLayout tagLayout, TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.tagLayout = tagLayout;
  }

  public abstract void bindLoading(@Nullable ObservableBoolean loading);

  public abstract void bindEmpty(@Nullable ObservableBoolean empty);
}
