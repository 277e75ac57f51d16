/*
 * Abstract base for a user-profile binding. It stores six of the views the subclass finds as
 * public fields, and it holds the UserInfo that the subclass's setUserInfo writes and its bind
 * pass reads.
 */
package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.tabbar.TitleToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActUserInfoBinding extends ViewDataBinding {

    /**
     * The title toolbar and userOrderLayout are accepted but not stored, so callers cannot reach
     * them through this binding.
     */
    protected ActUserInfoBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView avatarImage
            , SmartRefreshLayout refreshLayout
            , TitleToolbar title
            , TextView nickNameText
            , LinearLayout userOrderLayout
            , LinearLayout orderLayout
            , LinearLayout couponLayout
            , LinearLayout addressLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.refreshLayout = refreshLayout;
        this.nickNameText = nickNameText;
        this.orderLayout = orderLayout;
        this.couponLayout = couponLayout;
        this.addressLayout = addressLayout;
    }

    public final ImageView avatarImage;

    public final TextView nickNameText;

    public final LinearLayout orderLayout;

    public final LinearLayout couponLayout;

    public final LinearLayout addressLayout;

    public final SmartRefreshLayout refreshLayout;

    /**
     * Stays null until setUserInfo is called; while it is null, a bind pass clears the phone and
     * nickname texts.
     */
    protected UserInfo mUserInfo;

    public abstract void setUserInfo(UserInfo userInfo);

}
