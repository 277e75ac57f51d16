/*
 * Fills a layout's views from three model objects. Each bind method stores its object, sets its
 * own dirty bit and calls requestRebind. executeBindings later takes and clears the bits under the
 * lock, computes display values only for the dirty groups, and then writes those values to the
 * views. User info drives the avatar, nickname and id text; order counts drive three count texts
 * and their visibility; performance drives the last-week and month counts and amounts.
 * invalidateAll sets a bit that every group's mask contains, so a full pass refreshes all of them.
 */
package com.norvador.jlbsales.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.model.PerformanceInfo;
import com.lornelio.malt.api.model.PerformanceInfoRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;
import com.norvador.jlbsales.binding.VisibilityBinders;

import me.grantland.widget.AutofitTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FrgMyBindingImpl extends FrgMyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 11 to 33 are found by view id. Slots 1 to 10, the views executeBindings writes,
        // come from the layout's binding tags, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideBottom, 11);
        sViewsWithIds.put(R.id.titleText, 12);
        sViewsWithIds.put(R.id.guideWeek, 13);
        sViewsWithIds.put(R.id.guideMonth, 14);
        sViewsWithIds.put(R.id.iconMonth, 15);
        sViewsWithIds.put(R.id.line0, 16);
        sViewsWithIds.put(R.id.hintCoupon, 17);
        sViewsWithIds.put(R.id.hintFavorite, 18);
        sViewsWithIds.put(R.id.line1, 19);
        sViewsWithIds.put(R.id.vipIcon, 20);
        sViewsWithIds.put(R.id.balanceLabel, 21);
        sViewsWithIds.put(R.id.waitShippedLabel, 22);
        sViewsWithIds.put(R.id.levelLabel, 23);
        sViewsWithIds.put(R.id.waitPayLabel, 24);
        sViewsWithIds.put(R.id.pointLabel, 25);
        sViewsWithIds.put(R.id.favoriteIcon, 26);
        sViewsWithIds.put(R.id.couponIcon, 27);
        sViewsWithIds.put(R.id.followings, 28);
        sViewsWithIds.put(R.id.waitSignedLabel, 29);
        sViewsWithIds.put(R.id.levelText, 30);
        sViewsWithIds.put(R.id.messageIcon, 31);
        sViewsWithIds.put(R.id.hintText, 32);
        sViewsWithIds.put(R.id.waitShippedText, 33);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The nickname view is kept only here, not in the base type, and it receives
     * userInfo.nickName.
     */
    @NonNull
    private final AutofitTextView nickNameText;

    public FrgMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 34 slots are the root, ten tagged views and 23 views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FrgMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the base constructor's parameter order, so this list must line up with
        // FrgMyBinding's signature one to one.
        super(bindingComponent, root, 0
            , (View) bindings[16]
            , (MaterialCardView) bindings[13]
            , (View) bindings[14]
            , (View) bindings[15]
            , (ImageView) bindings[11]
            , (CircleImageView) bindings[1]
            , (ImageView) bindings[20]
            , (ImageView) bindings[19]
            , (ImageView) bindings[30]
            , (ImageView) bindings[18]
            , (ImageView) bindings[17]
            , (View) bindings[26]
            , (View) bindings[27]
            , (TextView) bindings[33]
            , (TextView) bindings[28]
            , (TextView) bindings[24]
            , (TextView) bindings[3]
            , (TextView) bindings[25]
            , (TextView) bindings[23]
            , (TextView) bindings[10]
            , (TextView) bindings[29]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[32]
            , (TextView) bindings[22]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[8]
            , (TextView) bindings[31]
            );
        // Clears the tags that mapBindings read on the root and on the ten written views;
        // setRootTag then ties the root to this binding.
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickNameText = (AutofitTextView) bindings[2];
        this.nickNameText.setTag(null);
        this.userIdText.setTag(null);
        this.waitSignedCountText.setTag(null);
        this.lastWeekCountText.setTag(null);
        this.lastWeekAmountText.setTag(null);
        this.monthCountText.setTag(null);
        this.monthAmountText.setTag(null);
        this.waitShippedCountText.setTag(null);
        this.waitPayCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in each of the masks 0x9, 0xa and 0xc, so the next pass recomputes
                // every group. For example, 0x8 & 0xa is 0x8, which is nonzero.
                mDirtyFlags = 0x8L;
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
        // Ids 14, 15 and 11 match the ids the bind methods pass to notifyPropertyChanged. A value
        // of the wrong type throws ClassCastException at the cast, and any other id returns false.
        if (14 == variableId) {
            bindUserInfo((UserInfo) variable);
        }
        else if (15 == variableId) {
            bindOrderNumInfo((OrderNumInfoRsp) variable);
        }
        else if (11 == variableId) {
            bindPerformanceInfo((PerformanceInfoRsp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void bindUserInfo(@Nullable UserInfo userInfo) {
        // The object is stored as is and is not observed, so changes made inside it show only
        // after it is bound again or invalidateAll runs.
        this.userInfo = userInfo;
        synchronized(this) {
            // Bit 0x1 is picked up only by mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void bindOrderNumInfo(@Nullable OrderNumInfoRsp orderNumInfo) {
        this.orderNumInfo = orderNumInfo;
        synchronized(this) {
            // Bit 0x2 is picked up only by mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void bindPerformanceInfo(@Nullable PerformanceInfoRsp performanceInfo) {
        this.performanceInfo = performanceInfo;
        synchronized(this) {
            // Bit 0x4 is picked up only by mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting the flags together under the lock means a bind call made
            // during this pass sets fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields to locals so the whole pass works from one set of references, even if
        // a bind method replaces a field meanwhile.
        UserInfo userInfo = this.userInfo;
        OrderNumInfoRsp orderNumInfo = this.orderNumInfo;
        PerformanceInfoRsp performanceInfo = this.performanceInfo;
        String userInfoAvatarUrl = null;
        String userInfoNickName = null;
        String userIdValue = null;
        boolean waitShippedVisible = false;
        boolean waitPayVisible = false;
        boolean waitSignedVisible = false;
        String waitShippedCount = null;
        String waitPayCount = null;
        String waitSignedCount = null;
        String lastWeekOrderCount = null;
        String lastWeekSalesAmount = null;
        String monthOrderCount = null;
        String monthSalesAmount = null;

        // Mask 0x9 matches the user bit or the invalidateAll bit.
        if ((dirtyFlags & 0x9L) != 0) {
                String userInfoUserId = null;
                // With userInfo null, all three values stay null, and string concatenation then
                // turns the id text into the prefix followed by "null".
                if (userInfo != null) {
                    // read userInfo.userId
                    userInfoUserId = userInfo.getUserId();
                    // read userInfo.avatarUrl
                    userInfoAvatarUrl = userInfo.getAvatarUrl();
                    // read userInfo.nickName
                    userInfoNickName = userInfo.nickName;
                }

                // read ("编号：") + (userInfo.userId)
                userIdValue = ("编号：") + (userInfoUserId);
        }
        // Mask 0xa matches the order bit or the invalidateAll bit; missing order data leaves all
        // three counts at 0.
        if ((dirtyFlags & 0xaL) != 0) {
                int sumWaitShipped = 0;
                int sumWaitPay = 0;
                int sumWaitSigned = 0;
                if (orderNumInfo != null) {
                    // read orderNumInfo.sumWaitShipped
                    sumWaitShipped = orderNumInfo.sumWaitShipped;
                    // read orderNumInfo.sumWaitPay
                    sumWaitPay = orderNumInfo.sumWaitPay;
                    // read orderNumInfo.sumWaitSigned
                    sumWaitSigned = orderNumInfo.sumWaitSigned;
                }

                // Each count becomes its text, and its view is visible only when the count is
                // positive. For example, sumWaitPay 3 gives "3" and visible, while 0 gives "0" but
                // hidden.
                waitShippedVisible = sumWaitShipped > 0;
                waitShippedCount = String.valueOf(sumWaitShipped);
                waitPayCount = String.valueOf(sumWaitPay);
                waitPayVisible = sumWaitPay > 0;
                waitSignedCount = String.valueOf(sumWaitSigned);
                waitSignedVisible = sumWaitSigned > 0;
        }
        // Mask 0xc matches the performance bit or the invalidateAll bit.
        if ((dirtyFlags & 0xcL) != 0) {
                PerformanceInfo performanceInfoLastWeekPerformance = null;
                PerformanceInfo performanceInfoMonthPerformance = null;
                int lastWeekAvailableOrderCount = 0;
                int monthAvailableOrderCount = 0;

                if (performanceInfo != null) {
                    // read performanceInfo.lastWeekPerformance
                    performanceInfoLastWeekPerformance = performanceInfo.lastWeekPerformance;
                    // read performanceInfo.monthPerformance
                    performanceInfoMonthPerformance = performanceInfo.monthPerformance;
                }
                // Each block is checked on its own, so a missing month block still lets the
                // last-week values through.
                if (performanceInfoLastWeekPerformance != null) {
                    // read performanceInfo.lastWeekPerformance.availableSalesAmount
                    lastWeekSalesAmount = performanceInfoLastWeekPerformance.availableSalesAmount;
                    // read performanceInfo.lastWeekPerformance.availableOrderCount
                    lastWeekAvailableOrderCount = performanceInfoLastWeekPerformance.availableOrderCount;
                }
                // When a block is missing, its amount stays null and shows as empty text, while
                // its count falls back to 0 and reads "0".
                if (performanceInfoMonthPerformance != null) {
                    // read performanceInfo.monthPerformance.availableOrderCount
                    monthAvailableOrderCount = performanceInfoMonthPerformance.availableOrderCount;
                    // read performanceInfo.monthPerformance.availableSalesAmount
                    monthSalesAmount = performanceInfoMonthPerformance.availableSalesAmount;
                }

                // read String.valueOf(performanceInfo.lastWeekPerformance.availableOrderCount)
                lastWeekOrderCount = String.valueOf(lastWeekAvailableOrderCount);
                // read String.valueOf(performanceInfo.monthPerformance.availableOrderCount)
                monthOrderCount = String.valueOf(monthAvailableOrderCount);
        }
        // Views are written only for groups whose bits were set, so a group that was not dirty
        // keeps its previous view state.
        if ((dirtyFlags & 0x9L) != 0) {
            // The avatar URL passed here may be null when there is no user info.
            ImageBinders.loadImageWithPlaceholder(this.avatarView, userInfoAvatarUrl);
            TextViewBindingAdapter.setText(this.nickNameText, userInfoNickName);
            TextViewBindingAdapter.setText(this.userIdText, userIdValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.waitSignedCountText, waitSignedCount);
            // For each of the three order counts, the text is set first and the visibility second.
            VisibilityBinders.setVisibleIf(this.waitSignedCountText, waitSignedVisible);
            TextViewBindingAdapter.setText(this.waitShippedCountText, waitShippedCount);
            VisibilityBinders.setVisibleIf(this.waitShippedCountText, waitShippedVisible);
            TextViewBindingAdapter.setText(this.waitPayCountText, waitPayCount);
            VisibilityBinders.setVisibleIf(this.waitPayCountText, waitPayVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.lastWeekCountText, lastWeekOrderCount);
            TextViewBindingAdapter.setText(this.lastWeekAmountText, lastWeekSalesAmount);
            TextViewBindingAdapter.setText(this.monthCountText, monthOrderCount);
            TextViewBindingAdapter.setText(this.monthAmountText, monthSalesAmount);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable, so every field change is ignored.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): orderNumInfo
        flag 2 (0x4L): performanceInfo
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
