/*
 * Each item's layout id doubles as the row's view type, so onCreateViewHolder can inflate that
 * layout directly, and rows that share a layout share recycled holders. Every bind sets the item
 * and the presenter under the library's BR ids, then runs the bindings at once. Subclasses supply
 * getItem and the item count.
 */
package com.lorrivex.sunflower.uniqueadapter.library;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows are data-binding layouts named by their items: each row's layout is
 * inflated through data binding and bound with the item and the adapter's presenter.
 */
public abstract class UniqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One presenter is shared by all rows. If setPresenter is never called, each binding receives
     * null as its presenter.
     */
    private Presenter presenter;

    public abstract Item getItem(int position);

    /**
     * Rows that are already bound keep the old presenter until they are bound again.
     */
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id here. attachToParent is false because RecyclerView adds
        // the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BindingHolder instances.
        ViewDataBinding binding = ((BindingHolder) holder).binding;
        binding.setVariable(BR.item, getItem(position));
        binding.setVariable(BR.presenter, presenter);
        // Applies the new values now instead of on the next frame, so the row is measured with its
        // current data.
        binding.executePendingBindings();
    }

    /**
     * Keeps the binding with its row view, so binding a recycled row needs no lookup.
     */
    static class BindingHolder extends RecyclerView.ViewHolder {

        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
