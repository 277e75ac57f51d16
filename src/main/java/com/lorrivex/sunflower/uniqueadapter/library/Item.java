package com.lorrivex.sunflower.uniqueadapter.library;

/**
 * One row of a UniqueAdapter list: the row names the data-binding layout it is shown with.
 */
public interface Item {

    /**
     * Used directly both as the view type and as the layout resource to inflate.
     */
    int getLayoutId();
}
