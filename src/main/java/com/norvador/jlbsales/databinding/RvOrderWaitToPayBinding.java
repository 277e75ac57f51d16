/*
 * Abstract base for the unpaid-order row binding: holds the four views the implementation fills or
 * attaches listeners to, and the adapter and order variables it reads.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.solnorio.android.views.CountDownTextView;
import com.norvador.jlbsales.ui.item.OrderDetailItem;

public abstract class RvOrderWaitToPayBinding extends ViewDataBinding {

    public final View goodsCover;
    public final TextView payText;
    public final RecyclerView recyclerView;
    public final ConstraintLayout contentLayout;

    /**
     * Both are written by the subclass setters; the adapter is read at click time, and the order
     * is read both then and in executeBindings.
     */
    protected Presenter adapter;
    protected OrderDetailItem order;

    protected RvOrderWaitToPayBinding(Object bindingComponent, View view, int localFieldId, View divider, View goodsCover, ConstraintLayout contentLayout, RecyclerView recyclerView, CountDownTextView countDown, TextView exceptionText, TextView payText) {
        super(bindingComponent, view, localFieldId);
        this.goodsCover = goodsCover;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.payText = payText;
    }
}
