/*
 * Fills a profile screen from one UserInfo: setUserInfo stores it and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears these bits under the lock, then
 * copies the mobile, nickname and avatar URL into the phone text, nickname text and avatar image.
 * Nothing inside UserInfo is observed, so changes to an object already set show only after
 * setUserInfo or invalidateAll is called again.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.tabbar.TitleToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;

public class ActUserInfoBindingImpl extends ActUserInfoBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar, refresh layout and user order layout are found by id, in slots 8 to
        // 10. Slots 1 to 7 are tagged views that mapBindings places by their binding tags, and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.refresh_layout, 9);
        sViewsWithIds.put(R.id.user_order_layout, 10);
    }

    private final LinearLayout rootLayout;
    private final LinearLayout infoLayout;
    private final TextView phoneText;
    private long mDirtyFlags;

    {
        mDirtyFlags = -1L;
    }

    public ActUserInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides each field: slot 3 is the avatar, 6 the nickname, 2 orders, 5 coupons
        // and 7 addresses. Slot 1, the info layout, and slot 4, the phone text, are kept only in
        // this class.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (SmartRefreshLayout) bindings[9]
                , (TitleToolbar) bindings[8]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[7]);
        this.avatarImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoLayout = (LinearLayout) bindings[1];
        this.infoLayout.setTag(null);
        this.phoneText = (TextView) bindings[4];
        this.phoneText.setTag(null);
        this.nickNameText.setTag(null);
        this.orderLayout.setTag(null);
        this.couponLayout.setTag(null);
        this.addressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 14 is the only variable id accepted; any other id returns false and has no effect.
        if (14 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final UserInfo userInfo = this.mUserInfo;
        String userInfoMobile = null;
        String userInfoNickName = null;
        String userInfoAvatarUrl = null;

        // Both bits trigger the same work, so the first pass after construction (0x2) and a new
        // user (0x1) refresh all three views alike. With a null userInfo the three values stay
        // null, and setText with null clears both text views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (userInfo != null) {
                userInfoMobile = userInfo.getMobile();
                userInfoNickName = userInfo.nickName;
                userInfoAvatarUrl = userInfo.getAvatarUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBinders.loadImageWithPlaceholder(this.avatarImage, userInfoAvatarUrl);
            TextViewBindingAdapter.setText(this.phoneText, userInfoMobile);
            TextViewBindingAdapter.setText(this.nickNameText, userInfoNickName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * No field is observed, so there is never a field change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
