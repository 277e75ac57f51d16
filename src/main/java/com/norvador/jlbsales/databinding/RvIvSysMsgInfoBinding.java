/*
 * Shows one system message row from a SysMsgDetailItem: the creation time formatted by DateUtils,
 * the sender nickname and the content. The sender view is made visible only when the nickname has
 * text. Setters store the presenter or item, raise its dirty bit and ask for a rebind.
 * executeBindings reads and clears the bits under the lock, then recomputes and writes all three
 * texts when the item bit or a full rebind is pending. Taps on the row reach the presenter through
 * a listener created once in the constructor.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.SysMsgDetailItem;
import com.solnorio.android.library.webase.util.DateUtils;

/**
 * Binds one system message: its time, sender and content. A tap on the row goes to the presenter
 * with the current item.
 */
public class RvIvSysMsgInfoBinding extends ViewDataBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final TextView senderText;
    @NonNull
    private final TextView contentText;
    // variables
    @Nullable
    private Presenter presenter;
    @Nullable
    private SysMsgDetailItem item;
    // listeners
    private final View.OnClickListener rowClickListener;
    /**
     * Bit 0x1 presenter, 0x2 item, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * 4 is the number of bound views: the row and its three texts, read as indices 0 to 3 by the
     * private constructor.
     */
    public RvIvSysMsgInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RvIvSysMsgInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.senderText = (TextView) bindings[2];
        this.senderText.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        setRootTag(root);
        // Callback id 1 is passed along, but onItemClick does not look at it.
        this.rowClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the -1 start value with only the full-rebind bit, which makes the next
            // pass bind everything and attach the row listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, even the presenter bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (3 == variableId) {
            setItem((SysMsgDetailItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setPresenter(@Nullable Presenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItem(@Nullable SysMsgDetailItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so a setter racing this pass leaves its
        // bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SysMsgDetailItem item = this.item;
        SysMsgInfo sysMsg = null;
        String senderNick = null;
        String content = null;
        String timeTextValue = null;
        boolean hasSender = false;

        // 0x6 is the item bit or a full rebind. A null message leaves the texts empty and the
        // time blank.
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                sysMsg = item.sysMsg;
            }
            if (sysMsg != null) {
                senderNick = sysMsg.senderNick;
                content = sysMsg.content;
                // formatTimestamp receives the raw createTime. Without a message, the time stays
                // null and the time view is cleared.
                timeTextValue = DateUtils.formatTimestamp(sysMsg.createTime);
            }
            // For example, a nickname of null or "" gives false, so setVisibleIf receives false
            // for the sender view; a non-empty nickname gives true.
            hasSender = !TextUtils.isEmpty(senderNick);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The row listener is final, so attaching it on a full rebind is enough.
            this.rootLayout.setOnClickListener(rowClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeTextValue);
            TextViewBindingAdapter.setText(this.senderText, senderNick);
            VisibilityBinders.setVisibleIf(this.senderText, hasSender);
            TextViewBindingAdapter.setText(this.contentText, content);
        }
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        Presenter presenter = this.presenter;
        SysMsgDetailItem item = this.item;
        // The item is sent even when it is null. With no presenter set, the tap is dropped.
        if (presenter != null) {
            presenter.onItemClick(view, item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
