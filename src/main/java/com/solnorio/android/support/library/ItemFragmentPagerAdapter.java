/*
 * Pager adapter whose page count is the size of an append-only item list; subclasses supply
 * getItem, and the protected fragments array is left for their use.
 */
package com.solnorio.android.support.library;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页对应一项数据的 Fragment 分页适配器；子类按数据创建每页的 Fragment
 */
public abstract class ItemFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    private final List<T> items = new ArrayList<>();
    protected final SparseArray<Fragment> fragments = new SparseArray<>();

    public ItemFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        // Refreshes the pager after appending; nothing here removes items.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // Returns the backing list itself, not a copy.
        return items;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
