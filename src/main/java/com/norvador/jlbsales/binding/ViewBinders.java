package com.norvador.jlbsales.binding;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.r.h_2;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.CartItemInfo;
import com.lornelio.malt.api.model.CouponInfo;
import com.lornelio.malt.api.model.InvitationCodeInfo;
import com.lornelio.malt.api.model.PerformanceInfo;
import com.solnorio.android.common.SdkInitializer;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.CartItemDetailItem;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Locale;

public class ViewBinders {

  /**
   * Only AdvertInfo entries are loaded; any other object passed as a path leaves the ImageView
   * untouched.
   */
  static public class BannerImageLoader extends com.youth.banner.d.a_2 {

    @Override
    public void a(Context context, Object path, ImageView imageView) {
      if (path instanceof AdvertInfo) {
        AdvertInfo advert = (AdvertInfo) path;
        h_2 options = new h_2().a(j_2.a);
        Glide.with(imageView.getContext())
            .load(advert.imgUrl)
            .apply(options)
            .into(imageView);
      }
    }

    @Override
    public ImageView a(Context context) {
      ImageView imageView = new ImageView(context);
      // FIT_XY stretches each advert to fill the banner, ignoring the image's aspect ratio.
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      return imageView;
    }
  }


  // The height argument is not applied to the banner.
  static public void setupBanner(Banner banner, List<AdvertInfo> advertInfos,  int height) {
    // A null or empty list hides the banner entirely, so no empty carousel is ever shown.
    if (advertInfos != null && advertInfos.size() > 0) {
      banner.setVisibility(View.VISIBLE);
      banner.a(new BannerImageLoader());
      banner.a(advertInfos);
      banner.c(3000);
      banner.a(new com.youth.banner.c.b_2() {
        @Override
        public void a(int i) {
          // Positions outside the list are ignored so a click never throws
          // IndexOutOfBoundsException.
          if (i < 0 || i >= advertInfos.size()) {
            return;
          }
          AdvertInfo advert = advertInfos.get(i);
          // Adverts without a jumpUrl still show but do nothing when clicked.
          if(advert!=null &&!TextUtils.isEmpty(advert.jumpUrl)){
            IntentLauncher.openUri(banner.getContext(), advert.jumpUrl);
          }
        }
      });
      banner.a();
    }
    else{
      banner.setVisibility(View.GONE);
    }
  }

  /**
   * Renders "available/refund", e.g. 12/3. The span covers only the refund digits: "12/3" has
   * length 4 and "3" has length 1, so it spans 3..4 at 12sp. A null performanceInfo throws.
   */
  static public void setOrderCount(TextView textView, PerformanceInfo performanceInfo) {
    String text = performanceInfo.availableOrderCount + "/" + performanceInfo.refundOrderCount;
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    spannable.setSpan(
        new TextAppearanceSpan(null, 0, SdkInitializer.sp2px(textView.getContext(), 12),  null, null),
        spannable.length()-String.valueOf(performanceInfo.refundOrderCount).length(),
        spannable.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );
    textView.setText(spannable);
  }

  static public void setCouponHint(TextView textView, CouponInfo couponInfo) {
    if(couponInfo==null){
      return;
    }
    double full = couponInfo.getFull();
    double discount = couponInfo.getDiscount();
    // When the threshold does not exceed the discount, it is raised to discount + 0.01 and written
    // back into couponInfo. For example, discount 10 becomes full 10.01, and later readers of the
    // model see that value.
    if(full>discount){
      textView.setText("满"+couponInfo.getFullText()+"元使用");
    }
    else{
      couponInfo.setFull(discount+0.01);
      textView.setText("满"+couponInfo.getFull()+"元使用");
    }
  }

  /**
   * Each call builds a new adapter and replaces the previous one, so items never accumulate across
   * binds. A null cartItems throws.
   */
  static public void setupCartList(RecyclerView recyclerView, List<CartItemInfo> cartItems) {
    recyclerView.setLayoutManager(LayoutManagerFactory.linear(0, false).build(recyclerView.getContext()));
    BaseRvAdapter<CartItemDetailItem> adapter = new BaseRvAdapter<CartItemDetailItem>(){};
    recyclerView.setAdapter(adapter);
    for(CartItemInfo ci : cartItems){
      CartItemDetailItem item = new CartItemDetailItem(ci);
      adapter.addItem(item);
    }
    adapter.refresh();
  }


  /**
   * An unlisted status sets no text, so a recycled view keeps whatever it showed before.
   */
  static public void setOrderStatus(TextView textView, String orderStatus) {
    if(TextUtils.isEmpty(orderStatus)){
      return;
    }
    switch (orderStatus){
      case "PAID":
      case "WAIT_CONFIRM":
      case "CONFIRMED":
      case "WAIT_PICK":
      case "PICKING":
        textView.setText("待发货");
        break;
      case "SHIPPED":
        textView.setText("待收货");
        break;
      case "SIGNED":
      case "COMPLETED":
          textView.setText("已完成");
          break;
      case "CLOSED":
          textView.setText("已关闭");
          break;
    }
  }

  /**
   * A single code (first and last) gets corners rounded on both sides, the ends get one rounded
   * side, and middle items get none.
   */
  static public void setInvitationBackground(TextView textView, InvitationCodeInfo invitationCodeInfo) {
    if(invitationCodeInfo.isFirst){
      if(invitationCodeInfo.isLast){
        textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_legacy));
      }
      else{
        textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_left_legacy));
      }
    }
    else if(invitationCodeInfo.isLast){
      textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_round_right_legacy));
    }
    else{
      textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_glod));
    }
  }

  /**
   * The span starts at the end of the formatted sales amount, so the "/" and the refund part are
   * drawn at 12sp. For example, "100.00/5.50" gets a span over 6..11.
   */
  static public void setPerformanceText(TextView textView, PerformanceInfo performanceInfo) {
    double availableSalesAmount = performanceInfo.getAvailableSalesAmountValue();
    double refundSalesAmount = performanceInfo.getRefundSalesAmountValue();
    String salesAmount = String.format(Locale.getDefault(), "%.2f", availableSalesAmount);
    String text = String.format(Locale.getDefault(), "%s/%.2f", salesAmount, refundSalesAmount);
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    spannable.setSpan(
      new TextAppearanceSpan(null, 0, SdkInitializer.sp2px(textView.getContext(), 12),  null, null),
      salesAmount.length(),
      spannable.length(),
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    textView.setText(spannable);
  }

  static public void setOrderCouponText(TextView textView, CouponInfo couponInfo) {
    if(couponInfo==null){
      return;
    }
    double full = couponInfo.getFull();
    double discount = couponInfo.getDiscount();
    if(full>discount){
      textView.setText("订单满"+couponInfo.getFullText()+"元使用");
    }
    else{
      // Same threshold rule as setCouponHint: couponInfo itself is changed to discount + 0.01.
      couponInfo.setFull(discount+0.01);
      textView.setText("订单满"+couponInfo.getFull()+"元使用");
    }
  }

  /**
   * Unlisted statuses leave the previous hint text in place.
   */
  static public void setOrderStatusHint(TextView textView, String orderStatus) {
    if(TextUtils.isEmpty(orderStatus)){
      return;
    }
    switch (orderStatus){
      case "PAID":
      case "WAIT_CONFIRM":
      case "CONFIRMED":
      case "WAIT_PICK":
      case "PICKING":
        textView.setText("您的包裹正整装待发");
        break;
      case "SHIPPED":
        textView.setText("卖家已发货");
        break;
      case "SIGNED":
      case "COMPLETED":
        textView.setText("交易成功");
        break;
      case "CLOSED":
        textView.setText("交易关闭");
        break;
    }
  }
}
