/*
 * Turns a layout id into its generated binding in two steps: layoutIds translates the id to a
 * local index, then the root view's tag must match before ItemBindingImpl is built. getLayoutId
 * goes the other way, from a tag to the app R's layout id. collectDependencies adds the
 * data-binding base adapters' mapper as this mapper's dependency.
 */
package com.lorrivex.sunflower.uniqueadapter.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.databinding.ItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper of the uniqueadapter library: its one layout, item, bound by ItemBindingImpl.
 * The library's resources are merged into the app's in this build, so the layout id is the app
 * R's.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEM = 1;

  /**
   * A SparseIntArray returns 0 for an absent key, which is why lookups test for a value above 0
   * and why LAYOUT_ITEM starts at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.norvador.jlbsales.R.layout.item, LAYOUT_ITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A value of 0 means the layout is not this library's, so the method returns null instead of
    // throwing.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ITEM: {
          // The tag must equal the exact string recorded for the item layout; a tagged view
          // carrying any other tag is rejected rather than bound to the wrong class.
          if ("layout/item_0".equals(tag)) {
            return new ItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For several root views only the first view's tag is checked, and even a known, tagged layout
    // ends in null here.
    if (views == null || views.length == 0) {
      return null;
    }
    if (layoutIds.get(layoutId) > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that layoutIds uses.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutTagMap.tagToLayoutId.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized only on first access, so the tag map is built the first
   * time getLayoutId looks up a tag.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

    static {
      tagToLayoutId.put("layout/item_0", com.norvador.jlbsales.R.layout.item);
    }
  }
}
