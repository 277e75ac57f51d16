/*
 * Fragment pager adapter over an append-only list of tab items. Each position maps to its tab's
 * fragment and title, and getTab is the single range-checked accessor that the other lookups go
 * through.
 */
package com.solnorio.android.tabs.library;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solnorio.android.tabs.library.model.TabItem;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter<T extends TabItem> extends FragmentPagerAdapter {
    protected ArrayList<T> tabs = new ArrayList<>();
    protected SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        T item = getTab(position);
        // Out-of-range positions fall back to the index as text; for example, position 5 with
        // three tabs gives "5".
        return item != null?item.getTitle():""+position;
    }

    @Override
    public Fragment getItem(int position) {
        T item = getTab(position);
        // Returns null for a position outside the list.
        return item != null?item.getFragment():null;
    }

    public T getTab(int position) {
        if(position < 0 || position >= tabs.size())
            return null;
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the position's entry from the fragments array before the base class handles the
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void addTabs(List<T> items) {
        if(items !=null) {
            tabs.addAll(items);
        }
        notifyDataSetChanged();
    }

}
