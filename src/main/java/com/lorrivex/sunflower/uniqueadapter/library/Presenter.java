package com.lorrivex.sunflower.uniqueadapter.library;

import android.view.View;

/**
 * Receives clicks from a bound row: the clicked view and the row's item.
 */
public interface Presenter<T> {

    /**
     * T is not checked. UniqueAdapter holds a raw Presenter.
     */
    void onItemClick(View view, T item);
}
