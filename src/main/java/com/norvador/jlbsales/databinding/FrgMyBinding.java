/*
 * Exposes a layout's views to screen code and holds three bindable model objects. Data enters
 * through the three abstract bind methods. FrgMyBindingImpl implements them by storing the value
 * and scheduling a rebind, and its executeBindings then reads these fields to fill the avatar, the
 * id text, the order counts and the performance texts. The constructor receives more views than it
 * keeps as fields.
 */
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

public abstract class FrgMyBinding extends ViewDataBinding {
  /**
   * Of these view fields, FrgMyBindingImpl writes only to avatarView, userIdText and the count and
   * amount texts; the icons and labels are exposed but not bound.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ImageView shippedIcon;

  @NonNull
  public final ImageView inviteIcon;

  @NonNull
  public final ImageView waitShippedIcon;

  @NonNull
  public final ImageView waitPayIcon;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final TextView wantBuyText;

  @NonNull
  public final TextView waitPayLabel;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final TextView doneLabel;

  @NonNull
  public final TextView addressText;

  /**
   * Filled by the implementation from the orderNumInfo count of orders waiting to be signed, and
   * visible only when that count is above zero.
   */
  @NonNull
  public final TextView waitSignedCountText;

  @NonNull
  public final TextView inviteCodeText;

  /**
   * Filled with the last-week available order count as a decimal string, or "0" when that data is
   * missing.
   */
  @NonNull
  public final TextView lastWeekCountText;

  @NonNull
  public final TextView lastWeekAmountText;

  @NonNull
  public final TextView shippedLabel;

  @NonNull
  public final TextView monthCountText;

  @NonNull
  public final TextView monthAmountText;

  @NonNull
  public final TextView aboutUsText;

  @NonNull
  public final TextView waitShippedLabel;

  @NonNull
  public final TextView waitShippedCountText;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final TextView waitPayCountText;

  @NonNull
  public final TextView serviceText;

  /**
   * Set through bindUserInfo and read once per pass by the implementation's executeBindings.
   */
  @Bindable
  protected UserInfo userInfo;

  /**
   * Supplies the counts of orders waiting to ship, waiting for payment and waiting to be signed.
   */
  @Bindable
  protected OrderNumInfoRsp orderNumInfo;

  /**
   * Holds the last-week and the month performance blocks; the implementation checks each one for
   * null separately.
   */
  @Bindable
  protected PerformanceInfoRsp performanceInfo;

  /**
   * line0, guideMonth, performanceDivider, headerBackground, couponDivider and addressDivider are
   * accepted but not kept as fields.
   */
  protected FrgMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line0, MaterialCardView cardView, View guideMonth, View performanceDivider,
      ImageView headerBackground, CircleImageView avatarView, ImageView doneIcon,
      ImageView shippedIcon, ImageView inviteIcon, ImageView waitShippedIcon, ImageView waitPayIcon,
      View couponDivider, View addressDivider, TextView logoutText, TextView wantBuyText, TextView waitPayLabel,
      TextView userIdText, TextView doneLabel, TextView addressText, TextView waitSignedCountText,
      TextView inviteCodeText, TextView lastWeekCountText, TextView lastWeekAmountText,
      TextView shippedLabel, TextView monthCountText, TextView monthAmountText,
      TextView aboutUsText, TextView waitShippedLabel, TextView waitShippedCountText,
      TextView couponText, TextView waitPayCountText, TextView serviceText) {
    // The third argument is the number of observable slots this binding may register;
    // FrgMyBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.avatarView = avatarView;
    this.doneIcon = doneIcon;
    this.shippedIcon = shippedIcon;
    this.inviteIcon = inviteIcon;
    this.waitShippedIcon = waitShippedIcon;
    this.waitPayIcon = waitPayIcon;
    this.logoutText = logoutText;
    this.wantBuyText = wantBuyText;
    this.waitPayLabel = waitPayLabel;
    this.userIdText = userIdText;
    this.doneLabel = doneLabel;
    this.addressText = addressText;
    this.waitSignedCountText = waitSignedCountText;
    this.inviteCodeText = inviteCodeText;
    this.lastWeekCountText = lastWeekCountText;
    this.lastWeekAmountText = lastWeekAmountText;
    this.shippedLabel = shippedLabel;
    this.monthCountText = monthCountText;
    this.monthAmountText = monthAmountText;
    this.aboutUsText = aboutUsText;
    this.waitShippedLabel = waitShippedLabel;
    this.waitShippedCountText = waitShippedCountText;
    this.couponText = couponText;
    this.waitPayCountText = waitPayCountText;
    this.serviceText = serviceText;
  }

  /**
   * Null is accepted, and the implementation then treats the user data as missing.
   */
  public abstract void bindUserInfo(@Nullable UserInfo userInfo);

  /**
   * On null, the implementation sets all three counts to 0 and hides their texts.
   */
  public abstract void bindOrderNumInfo(@Nullable OrderNumInfoRsp orderNumInfo);

  /**
   * On null, the order counts read "0" and the amount texts are left empty.
   */
  public abstract void bindPerformanceInfo(@Nullable PerformanceInfoRsp performanceInfo);
}
