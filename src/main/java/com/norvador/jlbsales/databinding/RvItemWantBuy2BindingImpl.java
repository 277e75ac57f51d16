/*
 * Binds one message row from a SysMsgItem. The message content and sender image are written into
 * both halves of the row, and visibility then leaves only one half showing. setMessageItem sets
 * bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock and
 * rebuilds every view when bit 0x1 or the full-rebind bit 0x2 is set. No click listeners are
 * attached.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.briefing.ui.my.SysMsgItem;
import com.norvador.jlbsales.binding.ImageBinders;

/**
 * Binding for a chat row with two containers, mine and other; only one is visible at a time,
 * chosen by comparing the sender id with the item's currentUserId.
 */
public class RvItemWantBuy2BindingImpl extends RvItemWantBuy2Binding  {

    /**
     * With no include or id tables, all nine views are found by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 is the message item and 0x2 a full rebind; the initial -1 is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout otherContainer;
    @NonNull
    private final ImageView otherAvatar;
    @NonNull
    private final TextView otherContent;
    @NonNull
    private final ImageView otherSecondAvatar;
    @NonNull
    private final LinearLayout mineContainer;
    @NonNull
    private final ImageView mineAvatar;
    @NonNull
    private final TextView mineContent;
    @NonNull
    private final ImageView mineSecondAvatar;

    public RvItemWantBuy2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at index 0, the other half's container, avatar, content and second
        // avatar at 1 to 4, and the mine half's at 5 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RvItemWantBuy2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otherContainer = (LinearLayout) bindings[1];
        this.otherContainer.setTag(null);
        this.otherAvatar = (ImageView) bindings[2];
        this.otherAvatar.setTag(null);
        this.otherContent = (TextView) bindings[3];
        this.otherContent.setTag(null);
        this.otherSecondAvatar = (ImageView) bindings[4];
        this.otherSecondAvatar.setTag(null);
        this.mineContainer = (LinearLayout) bindings[5];
        this.mineContainer.setTag(null);
        this.mineAvatar = (ImageView) bindings[6];
        this.mineAvatar.setTag(null);
        this.mineContent = (TextView) bindings[7];
        this.mineContent.setTag(null);
        this.mineSecondAvatar = (ImageView) bindings[8];
        this.mineSecondAvatar.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2, so the first pass binds from whatever item is set by then.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Here the full-rebind bit is 0x2, since 0x1 is taken by the message item.
            mDirtyFlags = 0x2L;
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
          // Only id 3 is accepted; every other id, 2 included, returns false.
          if (3 == variableId) {
            setMessageItem((SysMsgItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setMessageItem(@Nullable SysMsgItem messageItem) {
        // The item is stored in the inherited messageItem field, which executeBindings reads back.
        this.messageItem = messageItem;
        synchronized(this) {
            // Bit 0x1 passes the 0x3 test, so the next pass rewrites both halves.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setMessageItem call during the pass is
            // bound on the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SysMsgItem messageItem = this.messageItem;
        String currentUserId = null;
        String messageItemSysMsgContent = null;
        String messageItemSysMsgSenderId = null;
        boolean isMine = false;
        SysMsgInfo messageItemSysMsg = null;
        String messageItemSysMsgSenderImg = null;
        boolean hasSysMsg = false;
        int otherContainerVisibility = 0;
        int mineContainerVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (messageItem != null) {
                // read messageItem.currentUserId
                currentUserId = messageItem.currentUserId;
                // read messageItem.sysMsgInfo
                messageItemSysMsg = messageItem.sysMsgInfo;
            }

            // With no item or no sysMsgInfo, the sender id, image and content all stay null.
            hasSysMsg = (messageItemSysMsg) != (null);
            if (hasSysMsg) {
                messageItemSysMsgSenderId = messageItemSysMsg.senderId;
                messageItemSysMsgSenderImg = messageItemSysMsg.senderImg;
                messageItemSysMsgContent = messageItemSysMsg.content;
            }
            // null-safe comparison of the sender id with messageItem.currentUserId
            isMine = TextUtils.equals(messageItemSysMsgSenderId, currentUserId);
        if((dirtyFlags & 0x3L) != 0) {
            if(isMine) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }

            // a matching sender hides the first container and shows the second one
            otherContainerVisibility = ((isMine) ? (View.GONE) : (View.VISIBLE));
            // Example: a null item leaves both ids null, and TextUtils.equals treats them as
            // equal, so the mine half shows; a sender id "7" against a current user "9" shows the
            // other half.
            mineContainerVisibility = ((isMine) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both halves receive the same content and image on every pass; only the visibility
            // set here and below decides which one is seen.
            this.otherContainer.setVisibility(otherContainerVisibility);
            // loadImage is called with the sender image even when it is null.
            ImageBinders.loadImage(this.otherAvatar, messageItemSysMsgSenderImg);
            TextViewBindingAdapter.setText(this.otherContent, messageItemSysMsgContent);
            ImageBinders.loadImage(this.otherSecondAvatar, messageItemSysMsgSenderImg);
            this.mineContainer.setVisibility(mineContainerVisibility);
            ImageBinders.loadImage(this.mineAvatar, messageItemSysMsgSenderImg);
            TextViewBindingAdapter.setText(this.mineContent, messageItemSysMsgContent);
            ImageBinders.loadImage(this.mineSecondAvatar, messageItemSysMsgSenderImg);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so there is nothing to react to.
        return false;
    }
}
