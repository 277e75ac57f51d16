/*
 * Fills nine views from the id map and binding tags, then builds two click listeners whose
 * callbacks, ids 1 and 2, come back through onItemClick. setItemListener and setItemWrapper store
 * their variable and set bits 0x1 and 0x2, and invalidateAll writes 0x4. executeBindings derives
 * header, code, share, activated and last flags from the item's InvitationCodeInfo and applies
 * them as visibility, text and background.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lornelio.malt.api.model.InvitationCodeInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ViewBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.InvitationCodeItem;

/**
 * Binds one row of the invitation code list: a section header (top title or titled header) or a
 * code. A code not yet activated shows its copy and share texts, whose clicks go to the presenter
 * with the current item; an activated code shows its status instead.
 */
public class RvInvitationCodeBindingImpl extends RvInvitationCodeBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider has an id mapping, at index 8; the other eight views are found by tag,
        // which is why every view but the divider has its tag cleared below.
        sViewsWithIds.put(R.id.code_divider, 8);
    }
    // listeners
    private final View.OnClickListener copyClickListener;
    /**
     * Built once in the constructor; onItemClick ignores the callback id, so copy and share taps
     * make the same presenter call and differ only in the view passed.
     */
    private final View.OnClickListener shareClickListener;
    /**
     * Bit 0x1 listener, 0x2 item, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public RvInvitationCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views, indexes 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RvInvitationCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: neither variable is observed. Slot order follows the base
        // constructor: 6 top space, 0 root, 8 divider, 1 to 5 the texts, 7 bottom space.
        super(bindingComponent, root, 0
            , (View) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (View) bindings[7]
            );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.codeText.setTag(null);
        this.copyText.setTag(null);
        this.shareText.setTag(null);
        this.activatedText.setTag(null);
        this.topSpace.setTag(null);
        this.bottomSpace.setTag(null);
        setRootTag(root);
        // Created after the views are set and before invalidateAll, so the first full pass has
        // listeners to attach.
        this.copyClickListener = new ItemClickListener(this, 1);
        this.shareClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone passes both masks in executeBindings, so a full pass rebinds the item and
            // attaches the listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the listener and 3 the item; other ids return false.
        if (2 == variableId) {
            setItemListener((Presenter) variable);
        }
        else if (3 == variableId) {
            setItemWrapper((InvitationCodeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Clicks read the listener when they happen, so a new listener needs no rebind of views.
     */
    public void setItemListener(@Nullable Presenter itemListener) {
        this.itemListener = itemListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setItemWrapper(@Nullable InvitationCodeItem itemWrapper) {
        this.itemWrapper = itemWrapper;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so bits set during the pass schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvitationCodeItem itemWrapper = this.itemWrapper;
        InvitationCodeInfo code = null;
        boolean isHeader = false;
        boolean isCode = false;
        boolean canShare = false;
        boolean isActivated = false;
        boolean isLast = false;
        String titleTextValue = null;
        String codeTextValue = null;

        // 0x6 is the item bit or a full rebind. A null item shows an empty header.
        if ((dirtyFlags & 0x6L) != 0) {
            if (itemWrapper != null) {
                code = itemWrapper.invitationCode;
            }
            if (code != null) {
                // Example: a plain code with isTopTitle, isTitle and isActivation all false gives
                // isCode and canShare true, so copy and share show and the activated text hides;
                // with isActivation true only the activated text shows.
                isHeader = code.isTopTitle || code.isTitle;
                isCode = !isHeader;
                canShare = isCode && !code.isActivation;
                isActivated = isCode && code.isActivation;
                isLast = code.isLast;
                // A top title shows the fixed string, while a titled header shows its code field
                // as the title.
                titleTextValue = code.isTopTitle ? "未激活的邀请码" : code.code;
                codeTextValue = code.code;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listeners never change, so they are attached only on a full rebind.
            this.copyText.setOnClickListener(copyClickListener);
            this.shareText.setOnClickListener(shareClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            VisibilityBinders.setVisibleIf(this.topSpace, isHeader);
            VisibilityBinders.setVisibleIf(this.titleText, isHeader);
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            VisibilityBinders.setVisibleIf(this.codeText, isCode);
            TextViewBindingAdapter.setText(this.codeText, codeTextValue);
            VisibilityBinders.setVisibleIf(this.copyText, canShare);
            VisibilityBinders.setVisibleIf(this.shareText, canShare);
            VisibilityBinders.setVisibleIf(this.activatedText, isActivated);
            VisibilityBinders.setVisibleIf(this.bottomSpace, isLast);
            // Headers open a rounded group and the last code closes it.
            if (code != null) {
                // A null code skips this call, so the view keeps whatever background it had.
                ViewBinders.setInvitationBackground(isHeader ? this.titleText : this.codeText, code);
            }
        }
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        // Both variables are read when the click happens; a null item is passed on as null, and
        // with no listener the click does nothing.
        Presenter itemListener = this.itemListener;
        InvitationCodeItem itemWrapper = this.itemWrapper;
        if (itemListener != null) {
            itemListener.onItemClick(view, itemWrapper);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
