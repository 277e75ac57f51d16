package com.norvador.jlbsales.common.goods.pricing;

import android.text.TextUtils;

import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.model.SupplierInfo;
import com.lornelio.malt.api.model.UserInfo;

import mall.sdk.core.user.UserInfoStore;
import mall.sdk.core.util.PriceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceFormatter {

  /**
   * Static, so the cached suppliers are shared process-wide until the next non-empty
   * cacheSuppliers call.
   */
  static private Map<String, SupplierInfo> supplierMap = new HashMap<>();
  static private List<SupplierInfo> supplierList = new ArrayList<>();

  static public String getInternalPriceLabel() {
    UserInfo user = UserInfoStore.getCurrentUser();
    // A code that is empty, or only zeros and whitespace such as "0000", counts as no code and
    // masks the price. A null current user throws here.
    if (TextUtils.isEmpty(user.getInvalidationCode()) || TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim())) {
      return "内部价：***";
    }
    return "内部价：￥";
  }

  static public String getNormalPriceText(GoodsInfo goodsInfo) {
    if(goodsInfo!=null){
      return PriceUtils.format(goodsInfo.normalPrice);
    }
    return "";
  }

  static public String getDisplayPrice(GoodsInfo goodsInfo) {
    if (goodsInfo != null ) {
      if (canSeePrivatePrice(goodsInfo)) {
        return PriceUtils.format(goodsInfo.privatePrice);
      } else {
        return PriceUtils.format(goodsInfo.normalPrice );
      }
    }
    return "";
  }

  /**
   * Uses the same zero-stripping rule as getInternalPriceLabel, but also returns false for a null
   * goods or a null user.
   */
  static public boolean canSeePrivatePrice(GoodsInfo goodsInfo){
    UserInfo user = UserInfoStore.getCurrentUser();
    return !(goodsInfo == null ||
      user == null ||
      TextUtils.isEmpty(user.getInvalidationCode()) ||
      TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim()));
  }

  /**
   * Returns the raw double via string concatenation, not PriceUtils formatting, and an empty
   * string whenever the private price is hidden.
   */
  static public String getPrivatePriceRaw(GoodsInfo goodsInfo){
    UserInfo user = UserInfoStore.getCurrentUser();
    if ( goodsInfo == null ||
          user == null ||
          TextUtils.isEmpty(user.getInvalidationCode()) ||
          TextUtils.isEmpty(user.getInvalidationCode().replaceAll("0","").trim())) {
      return "";
    }
    else{
      return "" + (goodsInfo.privatePrice);
    }
  }

  /**
   * The adjustment is added before formatting, to whichever price the user may see.
   */
  static public String getAdjustedPrice(GoodsInfo goodsInfo, double adjust) {
    if (goodsInfo != null ) {
      if (canSeePrivatePrice(goodsInfo)) {
        return PriceUtils.format(goodsInfo.privatePrice + adjust);
      } else {
        return PriceUtils.format(goodsInfo.normalPrice + adjust);
      }
    }
    return "";
  }

  /**
   * Null or empty input keeps the previous cache rather than clearing it. With a duplicate
   * memberNo, the map keeps the last entry while the list keeps all of them.
   */
  static public void cacheSuppliers(List<SupplierInfo> supplierInfos){
    if(supplierInfos == null || supplierInfos.size()<=0){
      return;
    }
    supplierMap.clear();
    supplierList.clear();
    for(SupplierInfo si : supplierInfos){
      supplierList.add(si);
      supplierMap.put(si.memberNo, si);
    }
  }
}
