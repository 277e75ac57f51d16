package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.model.PerformanceInfoRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract data-binding holder for the home header layout. Subclasses supply the views by
 * constructor and implement the three bind methods.
 */
public abstract class FrgMyBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ImageView couponIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView waitSignedText;

  @NonNull
  public final TextView waitShippedText;

  @NonNull
  public final TextView monthSalesCountText;

  @NonNull
  public final TextView monthSalesAmountText;

  @NonNull
  public final TextView lastWeekCountText;

  @NonNull
  public final TextView lastWeekSalesText;

  @NonNull
  public final TextView availableSalesText;

  @NonNull
  public final TextView waitPayText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView waitShippedCountText;

  @NonNull
  public final TextView waitPayCountText;

  @NonNull
  public final TextView waitSignedCountText;

  @NonNull
  public final TextView hintText;

  /**
   * Bindable variables hold the last value given to their bind method. They may be null, and
   * subclasses then render defaults.
   */
  @Bindable
  protected UserInfo userInfo;

  @Bindable
  protected OrderNumInfoRsp orderNumInfo;

  @Bindable
  protected PerformanceInfoRsp performanceInfo;

  /**
   * Some constructor parameters are layout views that are not kept as fields. Callers must still
   * pass every argument in this order, because the order is positional.
   */
  protected FrgMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View guideBottom, MaterialCardView cardView, View guideMonth, View guideWeek,
      ImageView iconMonth, CircleImageView avatarView, ImageView settingsIcon,
      ImageView messageIcon, ImageView couponIcon, ImageView favoriteIcon, ImageView vipIcon,
      View line0, View line1, TextView nickNameText, TextView idText, TextView balanceText,
      TextView pointText, TextView levelText, TextView followText, TextView waitSignedText,
      TextView waitShippedText, TextView monthSalesCountText, TextView monthSalesAmountText,
      TextView lastWeekCountText, TextView lastWeekSalesText, TextView availableSalesText,
      TextView waitPayText, TextView titleText, TextView waitShippedCountText,
      TextView waitPayCountText, TextView waitSignedCountText, TextView hintText) {
    // The local field count goes to ViewDataBinding unchanged. The implementation passes zero, so
    // no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.avatarView = avatarView;
    this.settingsIcon = settingsIcon;
    this.messageIcon = messageIcon;
    this.couponIcon = couponIcon;
    this.favoriteIcon = favoriteIcon;
    this.vipIcon = vipIcon;
    this.nickNameText = nickNameText;
    this.idText = idText;
    this.balanceText = balanceText;
    this.pointText = pointText;
    this.levelText = levelText;
    this.followText = followText;
    this.waitSignedText = waitSignedText;
    this.waitShippedText = waitShippedText;
    this.monthSalesCountText = monthSalesCountText;
    this.monthSalesAmountText = monthSalesAmountText;
    this.lastWeekCountText = lastWeekCountText;
    this.lastWeekSalesText = lastWeekSalesText;
    this.availableSalesText = availableSalesText;
    this.waitPayText = waitPayText;
    this.titleText = titleText;
    this.waitShippedCountText = waitShippedCountText;
    this.waitPayCountText = waitPayCountText;
    this.waitSignedCountText = waitSignedCountText;
    this.hintText = hintText;
  }

  /**
   * Accepts null. The implementation then shows defaults instead of keeping the previous user's
   * values.
   */
  public abstract void bindUserInfo(@Nullable UserInfo userInfo);

  /**
   * Accepts null. Counts then fall back to zero and their badges hide.
   */
  public abstract void bindOrderNumInfo(@Nullable OrderNumInfoRsp orderNumInfo);

  /**
   * Accepts null. Order counts then show "0" and amounts are cleared.
   */
  public abstract void bindPerformanceInfo(@Nullable PerformanceInfoRsp performanceInfo);
}
