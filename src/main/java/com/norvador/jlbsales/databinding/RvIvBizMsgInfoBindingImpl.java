/*
 * Fills in a row's avatar, nickname, content and time from SysMsgItem.sysMsg, and attaches the two
 * click listeners once. setPresenter and setSysMsgItem set bits 0x1 and 0x2, and invalidateAll
 * sets 4. executeBindings reads the message again when bit 2 or 4 is set, and attaches the
 * listeners only on bit 4. The presenter is not used during binding; onItemClick reads it at click
 * time, so changing it needs no rebind. avatarView, deleteIcon, itemListener and userItem are
 * inherited from RvIvBizMsgInfoBinding.
 */
package com.norvador.jlbsales.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.solnorio.android.library.webase.util.DateUtils;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;
import com.norvador.jlbsales.listener.ItemClickListener;
import com.norvador.jlbsales.ui.item.SysMsgItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one system-message row and forwards card and delete clicks to the presenter through
 * ItemClickListener ids 1 and 2.
 */
public class RvIvBizMsgInfoBindingImpl extends RvIvBizMsgInfoBinding implements ItemClickListener.ItemClickCallback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id alone; all seven come from their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final MaterialCardView cardView;
    private final LinearLayout contentLayout;
    private final TextView nickText;
    private final TextView contentText;
    private final TextView timeText;
    // listeners
    private final View.OnClickListener cardClickListener;
    private final View.OnClickListener deleteClickListener;

    // fields
    private long mDirtyFlags = -1L;

    public RvIvBizMsgInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array holds seven views: 0 card, 1 avatar, 2 content layout, 3 nick, 4 content, 5
        // delete icon, 6 time.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 2 selects the presenter and id 3 the item; any other id returns false.
        if (2 == variableId) {
            setPresenter((Presenter) variable);
        }
        else if (3 == variableId) {
            setSysMsgItem((SysMsgItem) variable);
        }
        else {
            variableSet = false;
            }
            return variableSet;
                }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String userItemSysMsgSenderImg = null;
        boolean nickEmpty = false;
        SysMsgInfo userItemSysMsg = null;
        String userItemSysMsgSenderNick = null;
        String createTimeText = null;
        boolean contentEmpty = false;
        SysMsgItem userItem = this.userItem;
        String userItemSysMsgContent = null;
        long userItemSysMsgCreateTime = 0L;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps changes from setters that
            // run during binding from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The mask 6 covers the item bit 0x2 and the invalidate bit 4. With no item or no sysMsg,
        // every string becomes null and createTime becomes 0, so both empty checks turn true.
        if ((dirtyFlags & 6) != 0) {



                    // read userItem.sysMsg
                    userItemSysMsg = userItem != null ? userItem.sysMsg : null;


                    // read userItem.sysMsg.senderImg
                    userItemSysMsgSenderImg = userItemSysMsg != null ? userItemSysMsg.senderImg : null;
                    // read userItem.sysMsg.senderNick
                    userItemSysMsgSenderNick = userItemSysMsg != null ? userItemSysMsg.senderNick : null;
                    // read userItem.sysMsg.content
                    userItemSysMsgContent = userItemSysMsg != null ? userItemSysMsg.content : null;
                    // read userItem.sysMsg.createTime
                    userItemSysMsgCreateTime = userItemSysMsg != null ? userItemSysMsg.createTime : 0L;


                    // read android.text.TextUtils.isEmpty(userItem.sysMsg.senderNick)
                    nickEmpty = TextUtils.isEmpty(userItemSysMsgSenderNick);
                    // read android.text.TextUtils.isEmpty(userItem.sysMsg.content)
                    contentEmpty = TextUtils.isEmpty(userItemSysMsgContent);
            // read DateUtils.formatTimestamp(userItem.sysMsg.createTime)
            createTimeText = DateUtils.formatTimestamp(userItemSysMsgCreateTime);
        }
        if ((dirtyFlags & 6) != 0) {
            ImageBinders.loadImageWithPlaceholder(this.avatarView, userItemSysMsgSenderImg);
            // When the sender nick is null or empty, setGoneIf hides contentLayout as a whole, not
            // only nickText; contentText is hidden on its own when the content is empty.
            VisibilityBinders.setGoneIf(this.contentLayout, nickEmpty);
            TextViewBindingAdapter.setText(this.nickText, userItemSysMsgSenderNick);
            TextViewBindingAdapter.setText(this.contentText, userItemSysMsgContent);
            VisibilityBinders.setGoneIf(this.contentText, contentEmpty);
            // A createTime of 0 from a missing message is still formatted, so the time text shows
            // whatever formatTimestamp returns for 0.
            TextViewBindingAdapter.setText(this.timeText, createTimeText);
        }
        // The listeners are fixed in the constructor, so they are set only on a full invalidate.
        if ((dirtyFlags & 4) != 0) {
            this.deleteIcon.setOnClickListener(deleteClickListener);
            this.cardView.setOnClickListener(cardClickListener);
        }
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

    public void invalidateAll() {
        synchronized(this) {
            // Sets only the invalidate bit. Both the 6 mask and the 4 mask in executeBindings
            // include it, so one pass refreshes every view and attaches the listeners; it replaces
            // the all-ones starting value of mDirtyFlags.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    private  RvIvBizMsgInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // Only avatarView at index 1 and deleteIcon at index 5 go to the superclass; the other
        // five views are kept in this class's own fields.
        super(bindingComponent, root, 0
        , (CircleImageView) bindings[1]
        , (ImageView) bindings[5]


        );
        this.avatarView.setTag(null);
        this.deleteIcon.setTag(null);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.nickText = (TextView) bindings[3];
        this.nickText.setTag(null);
        this.contentText = (TextView) bindings[4];
        this.contentText.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        setRootTag(root);
        // listeners
        this.cardClickListener = new ItemClickListener(this, 1);
        this.deleteClickListener = new ItemClickListener(this, 2);
        // Runs after every field is assigned, so the first bind finds all views and listeners in
        // place.
        invalidateAll();
    }

    public void setPresenter(Presenter itemListener) {
        this.itemListener = itemListener;
        synchronized(this) {
            // executeBindings never tests 0x1; the presenter is read in onItemClick, so a new
            // presenter is used from the next click onward.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setSysMsgItem(SysMsgItem userItem) {
        this.userItem = userItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public final void onItemClick(int callbackId, View callbackArg) {

        // Both ids behave the same way: they pass the clicked view and the current item to the
        // presenter, or do nothing when none is set. The presenter tells card and delete apart by
        // the View.
        switch(callbackId) {

            case 1: {

                        // localize variables for thread safety
                        // itemListener
                        Presenter itemListener = this.itemListener;

                            // userItem
                            SysMsgItem userItem = this.userItem;
                    // itemListener != null
                    boolean itemListenerJavaLangObjectNull = false;



                    itemListenerJavaLangObjectNull = (itemListener) != (null);
                    if (itemListenerJavaLangObjectNull) {


                        itemListener.onItemClick(callbackArg, userItem);
                    }
                    break;
            }

            case 2: {

                        // localize variables for thread safety
                        // itemListener
                        Presenter itemListener = this.itemListener;

                            // userItem
                            SysMsgItem userItem = this.userItem;
                    // itemListener != null
                    boolean itemListenerJavaLangObjectNull = false;



                    itemListenerJavaLangObjectNull = (itemListener) != (null);
                    if (itemListenerJavaLangObjectNull) {


                        itemListener.onItemClick(callbackArg, userItem);
                    }
                    break;
            }
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable fields are tracked, so every change is
        // reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

}
