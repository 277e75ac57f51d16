/*
 * Static binders that push API model data into banners, text views, backgrounds and a horizontal
 * cart list. Most text binders return early on null or empty input, leaving the view's previous
 * content in place. setupBanner sets the adapter, loop time and click listener before calling
 * start. The two coupon binders may rewrite the threshold on the CouponInfo they receive, so
 * callers see the changed value afterwards.
 */
package com.norvador.jlbsales.binding;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Locale;

public class ViewBinders {

  /**
   * Banner pages for adverts (banner 2.x, the served version: an adapter over the advert list in
   * place of 1.x's image loader).
   */
  static public class BannerImageLoader extends BannerImageAdapter<AdvertInfo> {

    public BannerImageLoader(List<AdvertInfo> adverts) {
      super(adverts);
    }

    /**
     * A null advert starts no load, so a reused holder can still show the image from an earlier
     * page.
     */
    @Override
    public void onBindView(BannerImageHolder holder, AdvertInfo advert, int position, int size) {
      ImageView imageView = holder.imageView;
      if (advert != null) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
            .load(advert.imgUrl)
            .apply(options)
            .into(imageView);
      }
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
      // FIT_XY stretches each advert image to the full page size regardless of its aspect ratio.
      BannerImageHolder holder = super.onCreateHolder(parent, viewType);
      holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      return holder;
    }
  }


  // The height argument is not applied to the banner.
  static public void setupBanner(Banner banner, List<AdvertInfo> advertInfos,  int height) {
    // A null or empty list hides the banner with GONE and does not set an adapter.
    if (advertInfos != null && advertInfos.size() > 0) {
      banner.setVisibility(View.VISIBLE);
      banner.setAdapter(new BannerImageLoader(advertInfos));
      // Pages advance every 3000 ms while the banner is playing.
      banner.setLoopTime(3000);
      banner.setOnBannerListener(new OnBannerListener<AdvertInfo>() {
        @Override
        public void OnBannerClick(AdvertInfo data, int i) {
          // The index is checked against the list captured at setup, and the advert is read from
          // that list rather than from the data argument.
          if (i < 0 || i >= advertInfos.size()) {
            return;
          }
          AdvertInfo advert = advertInfos.get(i);
          // Only adverts with a non-empty jumpUrl open anything, so a tap on the others is
          // ignored.
          if(advert!=null &&!TextUtils.isEmpty(advert.jumpUrl)){
            IntentLauncher.openUri(banner.getContext(), advert.jumpUrl);
          }
        }
      });
      banner.start();
    }
    else{
      banner.setVisibility(View.GONE);
    }
  }

  /**
   * Renders "available/refund", e.g. 12/3. The span covers only the refund digits: "12/3" has
   * length 4 and "3" has length 1, so it spans 3..4 at 12sp. A null performanceInfo sets nothing.
   */
  static public void setOrderCount(TextView textView, PerformanceInfo performanceInfo) {
    if (performanceInfo == null) return;
    String text = performanceInfo.availableOrderCount + "/" + performanceInfo.refundOrderCount;
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    spannable.setSpan(
        new TextAppearanceSpan(null, Typeface.NORMAL, SdkInitializer.spToPx(textView.getContext(), 12),  null, null),
        spannable.length()-String.valueOf(performanceInfo.refundOrderCount).length(),
        spannable.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );
    textView.setText(spannable);
  }

  /**
   * When full does not exceed discount, the threshold is raised to discount plus 0.01 on the
   * coupon object itself. For example, full 0 and discount 10 set full to 10.01 and show it as
   * "10.01". Otherwise the text comes from getFullText unchanged.
   */
  static public void setCouponHint(TextView textView, CouponInfo couponInfo) {
    if(couponInfo==null){
      return;
    }
    double full = couponInfo.getFull();
    double discount = couponInfo.getDiscount();
    if(full>discount){
      textView.setText("满"+couponInfo.getFullText()+"元使用");
    }
    else{
      couponInfo.setFull(discount+0.01);
      textView.setText("满"+String.format(Locale.US, "%.2f", couponInfo.getFull())+"元使用");
    }
  }

  /**
   * Each call builds a new adapter and replaces the previous one, so items never accumulate across
   * binds. A null cartItems leaves the new adapter empty.
   */
  static public void setupCartList(RecyclerView recyclerView, List<CartItemInfo> cartItems) {
    // Horizontal, not reversed; the layout manager is replaced on every call, as is the adapter.
    recyclerView.setLayoutManager(LayoutManagerFactory.linearLayoutWithOrientation(LinearLayoutManager.HORIZONTAL, false).create(recyclerView.getContext()));
    BaseRvAdapter<CartItemDetailItem> adapter = new BaseRvAdapter<CartItemDetailItem>(){};
    recyclerView.setAdapter(adapter);
    if (cartItems == null) return;
    for(CartItemInfo cartItem : cartItems){
      CartItemDetailItem item = new CartItemDetailItem(cartItem);
      adapter.addItem(item);
    }
    // A single notify after all items are added refreshes the list once instead of once per item.
    adapter.notifyDataSetChanged();
  }


  /**
   * Five pre-shipment statuses share one label. Any status not listed here, or an empty one,
   * leaves the current text unchanged.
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
   * Chooses one of four drawables from the isFirst and isLast flags. An item that is both first
   * and last, as in a one-item list, gets bg_round_legacy; a middle item gets bg_glod.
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
   * drawn at 12sp. For example, "100.00/5.50" gets a span over 6..11. A null performanceInfo sets
   * nothing.
   */
  static public void setPerformanceText(TextView textView, PerformanceInfo performanceInfo) {
    if (performanceInfo == null) return;
    double availableSalesAmount = performanceInfo.getAvailableSalesAmountValue();
    double refundSalesAmount = performanceInfo.getRefundSalesAmountValue();
    // Both strings use the default locale, so the span start stays aligned with the formatted
    // amount even where the decimal separator is a comma.
    String salesAmount = String.format(Locale.getDefault(), "%.2f", availableSalesAmount);
    String text = String.format(Locale.getDefault(), "%s/%.2f", salesAmount, refundSalesAmount);
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    spannable.setSpan(
      new TextAppearanceSpan(null, Typeface.NORMAL, SdkInitializer.spToPx(textView.getContext(), 12),  null, null),
      salesAmount.length(),
      spannable.length(),
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    textView.setText(spannable);
  }

  /**
   * Uses the same threshold rule as setCouponHint, including rewriting full on the coupon, but
   * with a different text prefix.
   */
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
      couponInfo.setFull(discount+0.01);
      textView.setText("订单满"+String.format(Locale.US, "%.2f", couponInfo.getFull())+"元使用");
    }
  }

  /**
   * Groups statuses exactly as setOrderStatus does but shows a longer hint, so a new status should
   * be added to both switches. Unlisted or empty statuses leave the text unchanged.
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
