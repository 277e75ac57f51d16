/*
 * Adapts a RecyclerView list laid out as header rows, an optional single empty-state row, the data
 * rows in dataList, footer rows and, while loadingMore is set, one load-more row at the end.
 * getItemViewType maps each position to a band of view type values: positive types come from the
 * superclass for data rows, values from 0 down to -9999 pick a header by index, and fixed negative
 * constants mark footer, load-more and empty rows. onCreateViewHolder reverses that mapping,
 * returning stored holders for headers and footers and wrapping the load-more or empty view in a
 * new SimpleViewHolder. Most mutators change the lists or flags first and then send the matching
 * notify call, falling back to notifyDataSetChanged if that call throws.
 */
package com.lorrivex.sunflower.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lorrivex.sunflower.uniqueadapter.library.UniqueAdapter;
import com.lorrivex.sunflower.view.common.BaseLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.SimpleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRvAdapter<T extends Item> extends UniqueAdapter {
  
  /**
   * Cached size of headerViews, refreshed after each add or remove; position arithmetic throughout
   * reads this field.
   */
  private int headerCount;
  private int footerCount;
  private List<RecyclerView.ViewHolder> headerViews = new ArrayList<>();
  /**
   * Lets removeHeaderView find the holder that addHeaderView built for a given view.
   */
  private Map<View, RecyclerView.ViewHolder> headerViewMap = new HashMap<>();
  private List<RecyclerView.ViewHolder> footerViews = new ArrayList<>();
  
  private BaseLoadMoreFooterView loadMoreFooterView;
  private boolean loadingMore;
  protected List<T> dataList;
  
  private static final int HEADER_VIEW_START_TYPE = 0;
  /**
   * Header types count down from 0, so the 10000-header cap in addHeaderView keeps every header
   * type above this value.
   */
  private static final int FOOTER_VIEW_START_TYPE = -10000;

  /**
   * Works out to -10001, one below the first footer type.
   */
  private static final int LOAD_MORE_TYPE = FOOTER_VIEW_START_TYPE - 1;

  /**
   * Works out to -20000, well below the load-more type.
   */
  private static final int EMPTY_TYPE = FOOTER_VIEW_START_TYPE * 2;

  public BaseRvAdapter() {
    dataList = new ArrayList<>();
  }

  public void addHeaderView(View headerView) {
    addHeaderView(headerView, true);
  }

  public void addHeaderView(View headerView, boolean notify) {
    if (getHeaderCount() >= 10000) {
      throw new IllegalArgumentException("header view max count: 10000");
    }

    // Each header gets one holder built here and marked not recyclable, because onCreateViewHolder
    // hands back this same instance instead of inflating a new one.
    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(headerView) {};
    holder.setIsRecyclable(false);
    headerViewMap.put(headerView, holder);
    headerViews.add(holder);
    headerCount = headerViews.size();
    if (notify) {
      try {
        // The new header is last in the header block, so the third header goes to position 2.
        notifyItemInserted(headerCount - 1);
      } catch (Exception e) {
        Log.w("BaseRvAdapter", "notifyItemRangeInserted failure");
        e.printStackTrace();
        notifyDataSetChanged();
      }
    }
  }

  public void removeHeaderView(View headerView) {
    removeHeaderView(headerView, true);
  }

  public void removeHeaderView(View headerView, boolean notify) {
    // For a view that was never added the map gives null, indexOf returns -1 and remove(null)
    // fails, so nothing changes and no notify is sent.
    RecyclerView.ViewHolder holder = headerViewMap.get(headerView);
    int index = headerViews.indexOf(holder);
    if (headerViews.remove(holder)) {
      headerCount = headerViews.size();
      headerViewMap.remove(headerView);
      if (notify) {
        try {
          if (index >= 0) {
            notifyItemRemoved(index);
          } else {
            notifyDataSetChanged();
          }
        } catch (Exception e) {
          Log.w("BaseRvAdapter", "notifyItemRangeInserted failure");
          e.printStackTrace();
          notifyDataSetChanged();
        }
      }
    }
  }

  public void addItem(T data) {
    addItem(data, true);
  }

  public void addItem(T data, boolean notify) {
    if (data == null) {
      return;
    }
    dataList.add(data);
    if (notify) {
      try {
        // The item is already in the list, so with 2 headers and 3 data items it is reported at 2
        // + 3 - 1 = 4.
        notifyItemInserted(headerCount + getDataCount() - 1);
      } catch (Exception e) {
        Log.w("BaseRvAdapter", "notifyItemInserted failure");
        e.printStackTrace();
        notifyDataSetChanged();
      }
    }
  }

  public boolean removeItem(T data) {
    return removeItem(data, true);
  }

  public boolean removeItem(T data, boolean notify) {
    // Absent data gives -1, which the position overload rejects without change, so the result is
    // false.
    int position = dataList.indexOf(data);
    removeItem(position, notify);
    return position >= 0;
  }

  public T removeItem(int position, boolean notify) {
    // Positions here are data indexes, not adapter positions; headerCount is added only for the
    // notify.
    if (position >= 0 && position < dataList.size()) {
      T item = dataList.remove(position);
      if (notify) {
        try {
          notifyItemRemoved(headerCount + position);
        } catch (Exception e) {
          Log.w("BaseRvAdapter", "notifyItemRemoved failure");
          e.printStackTrace();
          notifyDataSetChanged();
        }
      }
      return item;
    }

    return null;
  }

  public void clear() {
    clear(true);
  }

  public void clear(boolean notify) {
    // Only data is dropped; headers, the empty view and the load-more state stay.
    dataList.clear();
    if (notify) {
      notifyDataSetChanged();
    }
  }

  public int getDataCount() {
    return dataList.size();
  }

  @Override
  public int getItemCount() {
    // Sum of every band; 1 header, an empty view, 3 data items and no footers give 5, plus 1 while
    // loadingMore.
    int size = headerCount + getEmptyItemCount() + footerCount + getDataCount();
    if (loadingMore) {
      ++size;
    }
    return size;
  }

  public int getHeaderCount() {
    return headerCount;
  }

  public List<T> getDataList() {
    return dataList;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (isNormalViewType(viewType)) {
      return super.onCreateViewHolder(parent, viewType);
    } else if (isHeaderViewType(viewType)) {
      // Header type -n came from position n, so 0 minus viewType gives back the list index.
      return headerViews.get(HEADER_VIEW_START_TYPE - viewType);
    } else if (isFooterViewType(viewType)) {
      return footerViews.get(FOOTER_VIEW_START_TYPE - viewType);
    } else if (isLoadMoreViewType(viewType)) {
      return new SimpleViewHolder(loadMoreFooterView);
    } else if (viewType == EMPTY_TYPE) {
      return new SimpleViewHolder(emptyView);
    }
    return null;
  }

  public boolean isNormalViewType(int viewType) {
    // Data rows need a positive type from the superclass; any other value makes isNormalItem
    // false, so the row is not bound and gets full span.
    return viewType > 0;
  }

  public boolean isLoadMoreViewType(int viewType) {
    return viewType < 0 && LOAD_MORE_TYPE == viewType;
  }

  public boolean isFooterViewType(int viewType) {
    return viewType < 0 && viewType <= FOOTER_VIEW_START_TYPE && viewType > LOAD_MORE_TYPE;
  }

  public boolean isHeaderViewType(int viewType) {
    return viewType <= 0 && viewType > FOOTER_VIEW_START_TYPE;
  }

  @Override
  public final int getItemViewType(int position) {
    if (headerCount > 0 && position < headerCount) {
      return HEADER_VIEW_START_TYPE - position;
    } else if (emptyView != null && position == headerCount) {
      return EMPTY_TYPE;
    }
    // Past the empty row the position is shifted back by one, so the data, footer and load-more
    // ranges are checked as if it were absent.
    position -= getEmptyItemCount();
    if (position >= headerCount && position < getDataCount() + headerCount) {
      return super.getItemViewType(position);
    } else if (footerCount > 0 && position >= getDataCount() + headerCount && position < getDataCount() + headerCount + footerCount) {
      // The first footer maps to FOOTER_VIEW_START_TYPE and each later one to one value below.
      return FOOTER_VIEW_START_TYPE - (position - headerCount - getDataCount());
    } else if (loadingMore && position == getDataCount() + headerCount + footerCount) {
      return LOAD_MORE_TYPE;
    }
    // Positions outside every band get Integer.MIN_VALUE, which none of the type checks accept.
    return Integer.MIN_VALUE;
  }

  @Override
  public long getItemId(int position) {
    if (isNormalItem(position)) {
      // Data rows use their data index as id; every other row shares Integer.MIN_VALUE.
      return position - headerCount;
    } else {
      return Integer.MIN_VALUE;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header, footer, empty and load-more rows are not bound; their views are shown as given.
    if (isNormalItem(position)) {
      super.onBindViewHolder(holder, position);
    }
  }

  public boolean isNormalItem(int position) {
    return isNormalViewType(getItemViewType(position));
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    //StaggeredLayoutManager
    if (!isNormalItem(holder.getLayoutPosition())) {
      // Non-data rows are made full span in a staggered grid so they stretch across all columns;
      // other layout managers are left alone.
      ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
      if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
        ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
      }
    }
  }

  @Override
  public T getItem(int position) {
    int index = position - headerCount;
    // Returns null for header positions and anything past the data.
    if (index >= 0 && index < getDataCount()) {
      return dataList.get(index);
    }
    return null;
  }

  public boolean isLoadingMore() {
    return loadingMore;
  }

  public void setLoadMoreFooterView(BaseLoadMoreFooterView loadMoreFooterView) {
    this.loadMoreFooterView = loadMoreFooterView;
  }

  public void showLoadingFooter() {
    // Both load-more footer methods require setLoadMoreFooterView to have been called first.
    if (loadMoreFooterView == null) {
      throw new IllegalArgumentException("mLoadMoreFooterView is null, you can call setLoadMoreFooterView()");
    }

    loadMoreFooterView.showLoading();

    // The row is inserted only on the first call, later calls just change the footer's display;
    // getItemCount already counts the new row, so its index is count minus one.
    if (!loadingMore) {
      loadingMore = true;
      try {
        notifyItemInserted(getItemCount() - 1);
      } catch (Exception e) {
        Log.w("BaseRvAdapter", "notifyItemChanged failure");
        e.printStackTrace();
        notifyDataSetChanged();
      }
    }

  }

  public void showLoadMoreEnd() {

    if (loadMoreFooterView == null) {
      throw new IllegalArgumentException("mLoadMoreFooterView is null, you can call setLoadMoreFooterView()");
    }
    loadMoreFooterView.showEnd();
    // Same insertion rule as showLoadingFooter, but the footer shows its end state.
    if (!loadingMore) {
      loadingMore = true;
      try {
        notifyItemInserted(getItemCount() - 1);
      } catch (Exception e) {
        Log.w("BaseRvAdapter", "notifyItemChanged failure");
        e.printStackTrace();
        notifyDataSetChanged();
      }
    }
  }

  public void hideLoadMoreFooter() {
    if (loadMoreFooterView == null) {
      throw new IllegalArgumentException("mLoadMoreFooterView is null, must call setLoadMoreFooterView()");
    }
    // Does nothing when no load-more row is shown.
    if (loadingMore) {
      loadingMore = false;
      try {
        // Called after loadingMore is cleared, so the row's index is the new item count.
        notifyItemRemoved(getItemCount());
      } catch (Exception e) {
        notifyDataSetChanged();
        Log.w("BaseRvAdapter", "notifyItemChanged failure");
        e.printStackTrace();
      }
    }
  }
  
  private Map<View, RecyclerView.ViewHolder> footerViewMap = new HashMap<>();

  private View emptyView;

  /**
   * The empty view is one row right after the headers, shown while there is no data.
   */
  public void addEmptyView(View emptyView) {
    // Only one empty view is kept; a call while one is set is ignored.
    if (this.emptyView == null) {
      this.emptyView = emptyView;
      notifyItemInserted(headerCount);
    }
  }

  public void removeEmptyView(View emptyView) {
    // Removes only when the same instance is passed, compared by reference.
    if (this.emptyView != null && this.emptyView == emptyView) {
      this.emptyView = null;
      notifyItemRemoved(headerCount);
    }
  }

  public int getEmptyItemCount() {
    return emptyView == null ? 0 : 1;
  }

  public boolean isShowingEmptyView() {
    return emptyView != null;
  }
}
