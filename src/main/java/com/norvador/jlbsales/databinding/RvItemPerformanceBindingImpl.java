/*
 * Binds one performance row from a PerformanceItem. The date goes straight into a text view, while
 * the count and total texts are left to ViewBinders helpers that receive the whole
 * PerformanceInfo. setPerformance stores the item, sets bit 0x2 and requests a rebind.
 * executeBindings takes and clears the flags under the lock and writes all three texts when bit
 * 0x2 or the full-rebind bit 0x4 is set.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.PerformanceInfo;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.ui.item.PerformanceItem;

public class RvItemPerformanceBindingImpl extends RvItemPerformanceBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final TextView dateText;
    private final TextView qtyText;
    private final TextView totalText;

    private long dirtyFlags = -1L;

    public RvItemPerformanceBindingImpl(DataBindingComponent component, View view) {
        // Four slots: the container at index 0 and the date, quantity and total texts at 1 to 3.
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public void setPerformance(PerformanceItem performance) {
        this.performance = performance;
        synchronized (this) {
            // Bit 0x2 lies inside the 0x6 test, so the next pass rewrites all three texts.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setAdapter(Presenter adapter) {

    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step means bits set in the meantime wait for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String performanceDate = null;
        PerformanceItem performance = this.performance;
        PerformanceInfo performanceInfo = null;

        if ((dirtyFlags & 0x6L) != 0) {

            if (performance != null) {
                performanceInfo = performance.performance;
            }
            // With no item or no info, the date text gets null and both helpers get a null
            // PerformanceInfo.
            if (performanceInfo != null) {
                performanceDate = performanceInfo.date;
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, performanceDate);
            ViewBinders.setOrderCount(qtyText, performanceInfo);
            ViewBinders.setPerformanceText(totalText, performanceInfo);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 2 goes to setAdapter and 3 to setPerformance; other ids return false.
        if (2 == variableId) {
            setAdapter((Presenter) variable);
        } else if (3 == variableId) {
            setPerformance((PerformanceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment leaves only the full-rebind bit, which still passes the 0x6 test
            // and rewrites every text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private RvItemPerformanceBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Index 0 is the root LinearLayout, which the base class stores as container.
        super(component, view, 0
                , (LinearLayout) bindings[0]
        );
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.qtyText = (TextView) bindings[2];
        this.qtyText.setTag(null);
        this.totalText = (TextView) bindings[3];
        this.totalText.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 with 0x4, so the first pass binds from whatever item is set by
        // then.
        invalidateAll();
    }
}
