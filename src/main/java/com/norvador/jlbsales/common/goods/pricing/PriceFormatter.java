/*
 * Price text helpers gated by the current user from UserInfoStore. The private price is shown only
 * when the user's invalidation code is non-empty after zeros are stripped. That rule is written
 * out in three separate methods, so a change must be made in each. The class also keeps a static
 * supplier cache and holds small clipboard, date, countdown and asset-reading utilities that share
 * no state with the pricing code.
 */
package com.norvador.jlbsales.common.goods.pricing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.model.UserInfo;

import com.appbase.core.account.UserInfoStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PriceFormatter {

  /**
   * Suppliers keyed by memberNo. Both collections are static and shared process-wide, and only
   * cacheSuppliers fills them.
   */
  static private Map<String, SupplierInfo> supplierMap = new HashMap<>();
  static private List<SupplierInfo> supplierList = new ArrayList<>();

  static public String getInternalPriceLabel() {
    UserInfo user = UserInfoStore.getUserInfo();
    // A code that is empty, or only zeros and whitespace such as "0000", counts as no code and
    // masks the price, as does a null current user.
    if (user == null || TextUtils.isEmpty(user.getInvalidationCode()) || TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim())) {
      return "内部价：***";
    }
    return "内部价：￥";
  }

  /**
   * Two decimals and no currency sign, e.g. 12.5 gives "12.50"; callers put the sign in front.
   */
  static public String format(double price) {
    return String.format(Locale.US, "%.2f", price);
  }

  static public String getNormalPriceText(GoodsInfo goodsInfo) {
    if(goodsInfo!=null){
      return format(goodsInfo.normalPrice);
    }
    return "";
  }

  /**
   * Private price when canSeePrivatePrice allows it, the normal price otherwise. A null goods
   * gives "" rather than "0.00".
   */
  static public String getDisplayPrice(GoodsInfo goodsInfo) {
    if (goodsInfo != null ) {
      if (canSeePrivatePrice(goodsInfo)) {
        return format(goodsInfo.privatePrice);
      } else {
        return format(goodsInfo.normalPrice );
      }
    }
    return "";
  }

  /**
   * Uses the same zero-stripping and null-user rule as getInternalPriceLabel, but also returns
   * false for a null goods.
   */
  static public boolean canSeePrivatePrice(GoodsInfo goodsInfo){
    UserInfo user = UserInfoStore.getUserInfo();
    return !(goodsInfo == null ||
      user == null ||
      TextUtils.isEmpty(user.getInvalidationCode()) ||
      TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim()));
  }

  /**
   * Returns the raw double via string concatenation, not format, and an empty
   * string whenever the private price is hidden.
   */
  static public String getPrivatePriceRaw(GoodsInfo goodsInfo){
    UserInfo user = UserInfoStore.getUserInfo();
    if ( goodsInfo == null ||
          user == null ||
          TextUtils.isEmpty(user.getInvalidationCode()) ||
          TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim())) {
      return "";
    }
    else{
      // Plain double-to-string conversion, so 12.5 gives "12.5" and not "12.50".
      return "" + (goodsInfo.privatePrice);
    }
  }

  /**
   * The adjustment is added before formatting, e.g. private price 10.0 and adjust 2.5 give
   * "12.50".
   */
  static public String getAdjustedPrice(GoodsInfo goodsInfo, double adjust) {
    if (goodsInfo != null ) {
      if (canSeePrivatePrice(goodsInfo)) {
        return format(goodsInfo.privatePrice + adjust);
      } else {
        return format(goodsInfo.normalPrice + adjust);
      }
    }
    return "";
  }

  static public void cacheSuppliers(List<SupplierInfo> supplierInfos){
    // A null or empty list returns early, so the previous cache is kept rather than cleared.
    if(supplierInfos == null || supplierInfos.size()<=0){
      return;
    }
    supplierMap.clear();
    supplierList.clear();
    for(SupplierInfo supplier : supplierInfos){
      supplierList.add(supplier);
      // With a duplicate memberNo, the map keeps the later supplier while the list holds both.
      supplierMap.put(supplier.memberNo, supplier);
    }
  }

  /**
   * 复制文本到剪贴板，文本为空时不复制并返回 false
   */
  static public boolean copyToClipboard(String text, Context context) {
    if (TextUtils.isEmpty(text) || context == null) {
      return false;
    }
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    return true;
  }

  /**
   * 给定日期前后若干天的同一时刻
   */
  static public Date offsetDate(Date date, int days) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Adding days rolls over month and year boundaries, and a negative count moves backwards.
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return calendar.getTime();
  }

  /**
   * 剩余秒数显示为 分:秒，例如 125 显示为 "02:05"
   */
  static public String formatCountdown(long seconds) {
    // Minutes are not capped at 59, e.g. 3725 gives "62:05".
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }

  /**
   * 读取 assets 中的文本文件
   */
  static public String readAsset(Context context, String fileName) {
    StringBuilder text = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // readLine strips line terminators, so the lines of a multi-line file are joined with no
        // separator.
        text.append(line);
      }
    } catch (IOException e) {
      // On a read or open failure the text read so far, possibly empty, is returned instead of
      // throwing.
      e.printStackTrace();
    }
    return text.toString();
  }
}
