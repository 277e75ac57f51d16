/*
 * Base for view pagers backed by an append-only list: addItems grows it, getCount follows its
 * size, and subclasses build pages with the layout inflater fetched at construction.
 */
package com.solnorio.android.support.library;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPagerAdapter<T> extends PagerAdapter {
    protected LayoutInflater inflater;
    protected ArrayList<T> items = new ArrayList<>();

    public BaseListPagerAdapter(Context context)   {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position){
        return items.get(position);
    }

    public void addItems(List<T> data){
        if(data != null){
            items.addAll(data);
        }
        // Runs even for null data, so the pager re-reads its count on every call.
        notifyDataSetChanged();
    }

}
