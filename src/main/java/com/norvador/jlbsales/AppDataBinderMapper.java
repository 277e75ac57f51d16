/*
 * Resolves Android layout resource ids and root-view tags to generated data binding objects for 43
 * layouts of the app. A static SparseIntArray first turns each R.layout id into a local number
 * from 1 to 43. getDataBinder switches on that number, checks that the view's tag equals the
 * string expected for that layout, and constructs the matching binding class around the view.
 * getLayoutId works the other way, from a tag string to an R.layout id, through a HashMap built
 * lazily in a nested class. collectDependencies hands the data binding framework three more
 * mappers from library modules, which it can consult for layouts this one answers with null or 0.
 */
package com.norvador.jlbsales;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvador.jlbsales.databinding.AcAboutUsBindingImpl;
import com.norvador.jlbsales.databinding.RvIvAddressBindingImpl;
import com.norvador.jlbsales.databinding.AcMyPerformanceBindingImpl;
import com.norvador.jlbsales.databinding.AcPaySuccessBindingImpl;
import com.norvador.jlbsales.databinding.AcWantBuyUpdateBindingImpl;
import com.norvador.jlbsales.databinding.ActPswChangeBinding;
import com.norvador.jlbsales.databinding.ActPswForgetBinding;
import com.norvador.jlbsales.databinding.DialogItemGoodsBindingImpl;
import com.norvador.jlbsales.databinding.RvOrderItemImgBindingImpl;
import com.norvador.jlbsales.databinding.RvItemWantBuy2BindingImpl;
import com.norvador.jlbsales.databinding.AcSettlementPageBindingImpl;
import com.norvador.jlbsales.databinding.RvItemCouponBinding;
import com.norvador.jlbsales.databinding.RvItemDialogCouponBindingImpl;
import com.norvador.jlbsales.databinding.RvIvShopCouponInfoBindingImpl;
import com.norvador.jlbsales.databinding.ActTestAppBindingImpl;
import com.norvador.jlbsales.databinding.FrgSearchGoodsBindingImpl;
import com.norvador.jlbsales.databinding.FrgShopCartBindingImpl;
import com.norvador.jlbsales.databinding.RvConfirmOrderItemImgBindingImpl;
import com.norvador.jlbsales.databinding.RvIvGoodsInfoBindingImpl;
import com.norvador.jlbsales.databinding.VpGuideItemViewBindingImpl;
import com.norvador.jlbsales.databinding.FrgMyBindingImpl;
import com.norvador.jlbsales.databinding.AcAddressUpdateBindingImpl;
import com.norvador.jlbsales.databinding.AcHasPaidDetailBindingImpl;
import com.norvador.jlbsales.databinding.RvOrderHasPaidBindingImpl;
import com.norvador.jlbsales.databinding.AcWaitToPayDetailBindingImpl;
import com.norvador.jlbsales.databinding.RvOrderWaitToPayBindingImpl;
import com.norvador.jlbsales.databinding.RvItemPerformanceBindingImpl;
import com.norvador.jlbsales.databinding.FrgAddressListBindingImpl;
import com.norvador.jlbsales.databinding.FrgWantBuyListBindingImpl;
import com.norvador.jlbsales.databinding.FrgInvitationCodeListBindingImpl;
import com.norvador.jlbsales.databinding.RvInvitationCodeBindingImpl;
import com.norvador.jlbsales.databinding.RvIvBizMsgInfoBindingImpl;
import com.norvador.jlbsales.databinding.RvIvSupplierInfoBinding;
import com.norvador.jlbsales.databinding.RvIvSysMsgInfoBinding;
import com.norvador.jlbsales.databinding.RvItemCartGoodsBinding;
import com.norvador.jlbsales.databinding.RvItemCartShopBinding;
import com.norvador.jlbsales.databinding.RvOrderDetailGoodsBinding;
import com.norvador.jlbsales.databinding.RvIvShopInfoBindingImpl;
import com.norvador.jlbsales.databinding.AcMyOrderBindingImpl;
import com.norvador.jlbsales.databinding.AcMyCouponBindingImpl;
import com.norvador.jlbsales.databinding.AcCommonListBindingImpl;
import com.norvador.jlbsales.databinding.ActUserInfoBindingImpl;
import com.norvador.jlbsales.databinding.RvItemWantBuyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method reads only static tables that are filled during class or nested-class
 * initialization. Instances hold no fields of their own, so one instance can serve any number of
 * lookups.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * These local numbers drive the switch in getDataBinder. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as an unknown
   * layout. Each new constant must stay distinct and positive, or two layouts would share a case,
   * or a known layout would read as unknown.
   */
  private static final int LAYOUT_ACABOUTUS = 1;
  private static final int LAYOUT_ACADDRESSUPDATE = 2;
  private static final int LAYOUT_ACCOMMONLIST = 3;
  private static final int LAYOUT_ACHASPAIDDETAIL = 4;
  private static final int LAYOUT_ACMYCOUPON = 5;
  private static final int LAYOUT_ACMYORDER = 6;
  private static final int LAYOUT_ACMYPERFORMANCE = 7;
  private static final int LAYOUT_ACPAYSUCCESS = 8;
  private static final int LAYOUT_ACSETTLEMENTPAGE = 9;
  private static final int LAYOUT_ACWAITTOPAYDETAIL = 10;
  private static final int LAYOUT_ACWANTBUYUPDATE = 11;
  private static final int LAYOUT_ACTPSWCHANGE = 12;
  private static final int LAYOUT_ACTPSWFORGET = 13;
  private static final int LAYOUT_ACTTESTAPP = 14;
  private static final int LAYOUT_ACTUSERINFO = 15;
  private static final int LAYOUT_DIALOGITEMGOODS = 16;
  private static final int LAYOUT_FRGADDRESSLIST = 17;
  private static final int LAYOUT_FRGINVITATIONCODELIST = 18;
  private static final int LAYOUT_FRGMY = 19;
  private static final int LAYOUT_FRGSEARCHGOODS = 20;
  private static final int LAYOUT_FRGSHOPCART = 21;
  private static final int LAYOUT_FRGWANTBUYLIST = 22;
  private static final int LAYOUT_RVCONFIRMORDERITEMIMG = 23;
  private static final int LAYOUT_RVINVITATIONCODE = 24;
  private static final int LAYOUT_RVITEMCARTGOODS = 25;
  private static final int LAYOUT_RVITEMCARTSHOP = 26;
  private static final int LAYOUT_RVITEMCOUPON = 27;
  private static final int LAYOUT_RVITEMDIALOGCOUPON = 28;
  private static final int LAYOUT_RVITEMPERFORMANCE = 29;
  private static final int LAYOUT_RVITEMWANTBUY = 30;
  private static final int LAYOUT_RVITEMWANTBUY2 = 31;
  private static final int LAYOUT_RVIVADDRESS = 32;
  private static final int LAYOUT_RVIVBIZMSGINFO = 33;
  private static final int LAYOUT_RVIVGOODSINFO = 34;
  private static final int LAYOUT_RVIVSHOPCOUPONINFO = 35;
  private static final int LAYOUT_RVIVSHOPINFO = 36;
  private static final int LAYOUT_RVIVSUPPLIERINFO = 37;
  private static final int LAYOUT_RVIVSYSMSGINFO = 38;
  private static final int LAYOUT_RVORDERDETAILGOODS = 39;
  private static final int LAYOUT_RVORDERHASPAID = 40;
  private static final int LAYOUT_RVORDERITEMIMG = 41;
  private static final int LAYOUT_RVORDERWAITTOPAY = 42;
  /**
   * The highest number equals the count of layouts, which matches the initial capacity of 43 given
   * to both lookup tables below.
   */
  private static final int LAYOUT_VPGUIDEITEMVIEW = 43;

  /**
   * The keys are R.layout ids and the values are the LAYOUT_ constants above. 43 is only a
   * starting capacity: further put calls grow the array rather than fail.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(43);

  static {
    // The array is filled once, when the class is initialized, before any getDataBinder call can
    // read it. Each layout listed here also needs a case in the switch and a tag entry in
    // LayoutTagMap. A layout put here without a case would pass the tag check, fall out of the
    // switch and yield null.
    layoutIds.put(R.layout.ac_about_us, LAYOUT_ACABOUTUS);
    layoutIds.put(R.layout.ac_address_update, LAYOUT_ACADDRESSUPDATE);
    layoutIds.put(R.layout.ac_common_list, LAYOUT_ACCOMMONLIST);
    layoutIds.put(R.layout.ac_has_paid_detail, LAYOUT_ACHASPAIDDETAIL);
    layoutIds.put(R.layout.ac_my_coupon, LAYOUT_ACMYCOUPON);
    layoutIds.put(R.layout.ac_my_order, LAYOUT_ACMYORDER);
    layoutIds.put(R.layout.ac_my_performance, LAYOUT_ACMYPERFORMANCE);
    layoutIds.put(R.layout.ac_pay_success, LAYOUT_ACPAYSUCCESS);
    layoutIds.put(R.layout.ac_settlement_page, LAYOUT_ACSETTLEMENTPAGE);
    layoutIds.put(R.layout.ac_wait_to_pay_detail, LAYOUT_ACWAITTOPAYDETAIL);
    layoutIds.put(R.layout.ac_want_buy_update, LAYOUT_ACWANTBUYUPDATE);
    layoutIds.put(R.layout.act_psw_change, LAYOUT_ACTPSWCHANGE);
    layoutIds.put(R.layout.act_psw_forget, LAYOUT_ACTPSWFORGET);
    layoutIds.put(R.layout.act_test_app, LAYOUT_ACTTESTAPP);
    layoutIds.put(R.layout.act_user_info, LAYOUT_ACTUSERINFO);
    layoutIds.put(R.layout.dialog_item_goods, LAYOUT_DIALOGITEMGOODS);
    layoutIds.put(R.layout.frg_address_list, LAYOUT_FRGADDRESSLIST);
    layoutIds.put(R.layout.frg_invitation_code_list, LAYOUT_FRGINVITATIONCODELIST);
    layoutIds.put(R.layout.frg_my, LAYOUT_FRGMY);
    layoutIds.put(R.layout.frg_search_goods, LAYOUT_FRGSEARCHGOODS);
    layoutIds.put(R.layout.frg_shop_cart, LAYOUT_FRGSHOPCART);
    layoutIds.put(R.layout.frg_want_buy_list, LAYOUT_FRGWANTBUYLIST);
    layoutIds.put(R.layout.rv_confirm_order_item_img, LAYOUT_RVCONFIRMORDERITEMIMG);
    layoutIds.put(R.layout.rv_invitation_code, LAYOUT_RVINVITATIONCODE);
    layoutIds.put(R.layout.rv_item_cart_goods, LAYOUT_RVITEMCARTGOODS);
    layoutIds.put(R.layout.rv_item_cart_shop, LAYOUT_RVITEMCARTSHOP);
    layoutIds.put(R.layout.rv_item_coupon, LAYOUT_RVITEMCOUPON);
    layoutIds.put(R.layout.rv_item_dialog_coupon, LAYOUT_RVITEMDIALOGCOUPON);
    layoutIds.put(R.layout.rv_item_performance, LAYOUT_RVITEMPERFORMANCE);
    layoutIds.put(R.layout.rv_item_want_buy, LAYOUT_RVITEMWANTBUY);
    layoutIds.put(R.layout.rv_item_want_buy2, LAYOUT_RVITEMWANTBUY2);
    layoutIds.put(R.layout.rv_iv_address, LAYOUT_RVIVADDRESS);
    layoutIds.put(R.layout.rv_iv_biz_msg_info, LAYOUT_RVIVBIZMSGINFO);
    layoutIds.put(R.layout.rv_iv_goods_info, LAYOUT_RVIVGOODSINFO);
    layoutIds.put(R.layout.rv_iv_shop_coupon_info, LAYOUT_RVIVSHOPCOUPONINFO);
    layoutIds.put(R.layout.rv_iv_shop_info, LAYOUT_RVIVSHOPINFO);
    layoutIds.put(R.layout.rv_iv_supplier_info, LAYOUT_RVIVSUPPLIERINFO);
    layoutIds.put(R.layout.rv_iv_sys_msg_info, LAYOUT_RVIVSYSMSGINFO);
    layoutIds.put(R.layout.rv_order_detail_goods, LAYOUT_RVORDERDETAILGOODS);
    layoutIds.put(R.layout.rv_order_has_paid, LAYOUT_RVORDERHASPAID);
    layoutIds.put(R.layout.rv_order_item_img, LAYOUT_RVORDERITEMIMG);
    layoutIds.put(R.layout.rv_order_wait_to_pay, LAYOUT_RVORDERWAITTOPAY);
    // This is the last of 43 put calls, one for each constant from 1 to 43, so every constant is
    // used exactly once.
    layoutIds.put(R.layout.vp_guide_item_view, LAYOUT_VPGUIDEITEMVIEW);
  }

  /**
   * Builds the binding for a single root view. It returns null without reading the tag when
   * layoutId is not one of the 43 known ids. It throws when the id is known but the view's tag is
   * null or does not equal the tag string for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.frg_my maps to 19 (LAYOUT_FRGMY). An id from another module, or any
    // unlisted value, maps to 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // A positive number means the id belongs to this module's layouts, and only then is the tag
    // inspected.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known. An untagged view passed with an unknown layout
      // id therefore returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. It calls equals on the string literal, so the comparison
      // cannot throw even when the tag is some non-String object. On a match it constructs that
      // layout's binding from the same two arguments. On a mismatch it throws an
      // IllegalArgumentException that names the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACABOUTUS: {
          // A view tagged layout/ac_about_us_0 and passed with R.layout.ac_about_us gets an
          // AcAboutUsBindingImpl. The same view passed with R.layout.frg_my reaches case 19 and
          // throws, because its tag is not layout/frg_my_0.
          if ("layout/ac_about_us_0".equals(tag)) {
            return new AcAboutUsBindingImpl(bindingComponent, view);
          }
          // This is reached when the tag is non-null but different, such as a view from another
          // layout bound under this id. The message carries the received tag, which shows the
          // layout the view actually came from.
          throw new IllegalArgumentException("The tag for ac_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACADDRESSUPDATE: {
          if ("layout/ac_address_update_0".equals(tag)) {
            return new AcAddressUpdateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_address_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOMMONLIST: {
          if ("layout/ac_common_list_0".equals(tag)) {
            return new AcCommonListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACHASPAIDDETAIL: {
          if ("layout/ac_has_paid_detail_0".equals(tag)) {
            return new AcHasPaidDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_has_paid_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACMYCOUPON: {
          if ("layout/ac_my_coupon_0".equals(tag)) {
            return new AcMyCouponBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_my_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACMYORDER: {
          if ("layout/ac_my_order_0".equals(tag)) {
            return new AcMyOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_my_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACMYPERFORMANCE: {
          if ("layout/ac_my_performance_0".equals(tag)) {
            return new AcMyPerformanceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_my_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACPAYSUCCESS: {
          if ("layout/ac_pay_success_0".equals(tag)) {
            return new AcPaySuccessBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_pay_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACSETTLEMENTPAGE: {
          if ("layout/ac_settlement_page_0".equals(tag)) {
            return new AcSettlementPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_settlement_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACWAITTOPAYDETAIL: {
          if ("layout/ac_wait_to_pay_detail_0".equals(tag)) {
            return new AcWaitToPayDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_wait_to_pay_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACWANTBUYUPDATE: {
          if ("layout/ac_want_buy_update_0".equals(tag)) {
            return new AcWantBuyUpdateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ac_want_buy_update is invalid. Received: " + tag);
        }
        // For this layout and seven others (act_psw_forget, rv_item_cart_goods, rv_item_cart_shop,
        // rv_item_coupon, rv_iv_supplier_info, rv_iv_sys_msg_info, rv_order_detail_goods), the
        // constructed type has no Impl suffix. The tag check and the constructor arguments are the
        // same as in the other cases.
        case  LAYOUT_ACTPSWCHANGE: {
          if ("layout/act_psw_change_0".equals(tag)) {
            return new ActPswChangeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for act_psw_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPSWFORGET: {
          if ("layout/act_psw_forget_0".equals(tag)) {
            return new ActPswForgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for act_psw_forget is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTTESTAPP: {
          if ("layout/act_test_app_0".equals(tag)) {
            return new ActTestAppBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for act_test_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTUSERINFO: {
          if ("layout/act_user_info_0".equals(tag)) {
            return new ActUserInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for act_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGITEMGOODS: {
          if ("layout/dialog_item_goods_0".equals(tag)) {
            return new DialogItemGoodsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_item_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_FRGADDRESSLIST: {
          if ("layout/frg_address_list_0".equals(tag)) {
            return new FrgAddressListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_address_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRGINVITATIONCODELIST: {
          if ("layout/frg_invitation_code_list_0".equals(tag)) {
            return new FrgInvitationCodeListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_invitation_code_list is invalid. Received: " + tag);
        }
        // A worked case: id R.layout.frg_my gives local number 19, the tag must be
        // layout/frg_my_0, and the result is a new FrgMyBindingImpl over the given view.
        case  LAYOUT_FRGMY: {
          if ("layout/frg_my_0".equals(tag)) {
            return new FrgMyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRGSEARCHGOODS: {
          if ("layout/frg_search_goods_0".equals(tag)) {
            return new FrgSearchGoodsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_search_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_FRGSHOPCART: {
          if ("layout/frg_shop_cart_0".equals(tag)) {
            return new FrgShopCartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_shop_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_FRGWANTBUYLIST: {
          if ("layout/frg_want_buy_list_0".equals(tag)) {
            return new FrgWantBuyListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frg_want_buy_list is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCONFIRMORDERITEMIMG: {
          if ("layout/rv_confirm_order_item_img_0".equals(tag)) {
            return new RvConfirmOrderItemImgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_confirm_order_item_img is invalid. Received: " + tag);
        }
        case  LAYOUT_RVINVITATIONCODE: {
          if ("layout/rv_invitation_code_0".equals(tag)) {
            return new RvInvitationCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_invitation_code is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMCARTGOODS: {
          if ("layout/rv_item_cart_goods_0".equals(tag)) {
            return new RvItemCartGoodsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_cart_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMCARTSHOP: {
          if ("layout/rv_item_cart_shop_0".equals(tag)) {
            return new RvItemCartShopBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_cart_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMCOUPON: {
          if ("layout/rv_item_coupon_0".equals(tag)) {
            return new RvItemCouponBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMDIALOGCOUPON: {
          if ("layout/rv_item_dialog_coupon_0".equals(tag)) {
            return new RvItemDialogCouponBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_dialog_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMPERFORMANCE: {
          if ("layout/rv_item_performance_0".equals(tag)) {
            return new RvItemPerformanceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMWANTBUY: {
          if ("layout/rv_item_want_buy_0".equals(tag)) {
            return new RvItemWantBuyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_want_buy is invalid. Received: " + tag);
        }
        case  LAYOUT_RVITEMWANTBUY2: {
          if ("layout/rv_item_want_buy2_0".equals(tag)) {
            return new RvItemWantBuy2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_item_want_buy2 is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVADDRESS: {
          if ("layout/rv_iv_address_0".equals(tag)) {
            return new RvIvAddressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_address is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVBIZMSGINFO: {
          if ("layout/rv_iv_biz_msg_info_0".equals(tag)) {
            return new RvIvBizMsgInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_biz_msg_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVGOODSINFO: {
          if ("layout/rv_iv_goods_info_0".equals(tag)) {
            return new RvIvGoodsInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_goods_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVSHOPCOUPONINFO: {
          if ("layout/rv_iv_shop_coupon_info_0".equals(tag)) {
            return new RvIvShopCouponInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_shop_coupon_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVSHOPINFO: {
          if ("layout/rv_iv_shop_info_0".equals(tag)) {
            return new RvIvShopInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_shop_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVSUPPLIERINFO: {
          if ("layout/rv_iv_supplier_info_0".equals(tag)) {
            return new RvIvSupplierInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_supplier_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVIVSYSMSGINFO: {
          if ("layout/rv_iv_sys_msg_info_0".equals(tag)) {
            return new RvIvSysMsgInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_iv_sys_msg_info is invalid. Received: " + tag);
        }
        case  LAYOUT_RVORDERDETAILGOODS: {
          if ("layout/rv_order_detail_goods_0".equals(tag)) {
            return new RvOrderDetailGoodsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_order_detail_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_RVORDERHASPAID: {
          if ("layout/rv_order_has_paid_0".equals(tag)) {
            return new RvOrderHasPaidBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_order_has_paid is invalid. Received: " + tag);
        }
        case  LAYOUT_RVORDERITEMIMG: {
          if ("layout/rv_order_item_img_0".equals(tag)) {
            return new RvOrderItemImgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_order_item_img is invalid. Received: " + tag);
        }
        case  LAYOUT_RVORDERWAITTOPAY: {
          if ("layout/rv_order_wait_to_pay_0".equals(tag)) {
            return new RvOrderWaitToPayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rv_order_wait_to_pay is invalid. Received: " + tag);
        }
        // This is the last case, number 43. A new layout needs its own case here, with a tag
        // string identical to the one registered in LayoutTagMap. Otherwise getDataBinder and
        // getLayoutId would accept different tags for the same layout.
        case  LAYOUT_VPGUIDEITEMVIEW: {
          if ("layout/vp_guide_item_view_0".equals(tag)) {
            return new VpGuideItemViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for vp_guide_item_view is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the id is unknown, or when a known number has no case. Each
    // matched case has already returned or thrown.
    return null;
  }

  /**
   * The array form takes a layout inflated as several root views. It answers a null or empty array
   * with null. For a known layout id it requires the first view to carry a tag. For every other
   * input it ends by returning null, so none of the 43 layouts gets a binding through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This check comes first so that views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same lookup and the same rule that 0 means an unknown layout as the
    // single-view form.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. A null tag throws the same RuntimeException as the
      // single-view form, and any non-null tag falls through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // This null is returned for every input that gets past the checks above, whether the id is
    // known or not.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. It returns 0 for a null tag or
   * a tag this module did not register. For example, layout/rv_iv_address_0 gives
   * R.layout.rv_iv_address, and an unregistered string gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // This returns before LayoutTagMap is referenced, so a null tag neither throws nor triggers
    // that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes LayoutTagMap and fills its map. Later calls reuse the same
    // map without rebuilding it.
    Integer layoutId = LayoutTagMap.tagToLayoutId.get(tag);
    // The null check avoids unboxing a missing entry, which would throw a NullPointerException. It
    // returns 0 instead, the same not-found value layoutIds yields in getDataBinder.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Returns mappers from three library modules, one of them the androidx base adapters mapper, for
   * the framework to consult alongside this one. A new list with new mapper objects is built on
   * each call, so a caller can change the returned list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the number of add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // These two mappers come from other library modules. Each is created here with no arguments,
    // just like the androidx one.
    result.add(new com.solnorio.android.support.library.DataBinderMapperImpl());
    result.add(new com.lorrivex.sunflower.uniqueadapter.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * The map lives in a nested class so it is built only when getLayoutId first reads
   * tagToLayoutId, because Java initializes a class on first use of its static fields. Class
   * initialization runs once under the JVM's initialization lock, so threads that reach the map
   * afterwards see it fully filled.
   */
  private static class LayoutTagMap {
    /**
     * The keys are the exact tag strings that getDataBinder compares against. The values are
     * R.layout ids, the same keys stored in layoutIds, so a tag here leads back to its local
     * number.
     */
    static final HashMap<String, Integer> tagToLayoutId;

    static {
      // 43 is a starting capacity, not a limit; the HashMap resizes itself as entries are added.
      tagToLayoutId = new HashMap<String, Integer>(43);
      // The entries follow the same order as layoutIds, one tag per layout, each tag being the
      // layout name wrapped in the shared prefix and suffix.
      tagToLayoutId.put("layout/ac_about_us_0", R.layout.ac_about_us);
      tagToLayoutId.put("layout/ac_address_update_0", R.layout.ac_address_update);
      tagToLayoutId.put("layout/ac_common_list_0", R.layout.ac_common_list);
      tagToLayoutId.put("layout/ac_has_paid_detail_0", R.layout.ac_has_paid_detail);
      tagToLayoutId.put("layout/ac_my_coupon_0", R.layout.ac_my_coupon);
      tagToLayoutId.put("layout/ac_my_order_0", R.layout.ac_my_order);
      tagToLayoutId.put("layout/ac_my_performance_0", R.layout.ac_my_performance);
      tagToLayoutId.put("layout/ac_pay_success_0", R.layout.ac_pay_success);
      tagToLayoutId.put("layout/ac_settlement_page_0", R.layout.ac_settlement_page);
      tagToLayoutId.put("layout/ac_wait_to_pay_detail_0", R.layout.ac_wait_to_pay_detail);
      tagToLayoutId.put("layout/ac_want_buy_update_0", R.layout.ac_want_buy_update);
      tagToLayoutId.put("layout/act_psw_change_0", R.layout.act_psw_change);
      tagToLayoutId.put("layout/act_psw_forget_0", R.layout.act_psw_forget);
      tagToLayoutId.put("layout/act_test_app_0", R.layout.act_test_app);
      tagToLayoutId.put("layout/act_user_info_0", R.layout.act_user_info);
      tagToLayoutId.put("layout/dialog_item_goods_0", R.layout.dialog_item_goods);
      tagToLayoutId.put("layout/frg_address_list_0", R.layout.frg_address_list);
      tagToLayoutId.put("layout/frg_invitation_code_list_0", R.layout.frg_invitation_code_list);
      tagToLayoutId.put("layout/frg_my_0", R.layout.frg_my);
      tagToLayoutId.put("layout/frg_search_goods_0", R.layout.frg_search_goods);
      tagToLayoutId.put("layout/frg_shop_cart_0", R.layout.frg_shop_cart);
      tagToLayoutId.put("layout/frg_want_buy_list_0", R.layout.frg_want_buy_list);
      tagToLayoutId.put("layout/rv_confirm_order_item_img_0", R.layout.rv_confirm_order_item_img);
      tagToLayoutId.put("layout/rv_invitation_code_0", R.layout.rv_invitation_code);
      tagToLayoutId.put("layout/rv_item_cart_goods_0", R.layout.rv_item_cart_goods);
      tagToLayoutId.put("layout/rv_item_cart_shop_0", R.layout.rv_item_cart_shop);
      tagToLayoutId.put("layout/rv_item_coupon_0", R.layout.rv_item_coupon);
      tagToLayoutId.put("layout/rv_item_dialog_coupon_0", R.layout.rv_item_dialog_coupon);
      tagToLayoutId.put("layout/rv_item_performance_0", R.layout.rv_item_performance);
      tagToLayoutId.put("layout/rv_item_want_buy_0", R.layout.rv_item_want_buy);
      tagToLayoutId.put("layout/rv_item_want_buy2_0", R.layout.rv_item_want_buy2);
      tagToLayoutId.put("layout/rv_iv_address_0", R.layout.rv_iv_address);
      tagToLayoutId.put("layout/rv_iv_biz_msg_info_0", R.layout.rv_iv_biz_msg_info);
      tagToLayoutId.put("layout/rv_iv_goods_info_0", R.layout.rv_iv_goods_info);
      tagToLayoutId.put("layout/rv_iv_shop_coupon_info_0", R.layout.rv_iv_shop_coupon_info);
      tagToLayoutId.put("layout/rv_iv_shop_info_0", R.layout.rv_iv_shop_info);
      tagToLayoutId.put("layout/rv_iv_supplier_info_0", R.layout.rv_iv_supplier_info);
      tagToLayoutId.put("layout/rv_iv_sys_msg_info_0", R.layout.rv_iv_sys_msg_info);
      tagToLayoutId.put("layout/rv_order_detail_goods_0", R.layout.rv_order_detail_goods);
      tagToLayoutId.put("layout/rv_order_has_paid_0", R.layout.rv_order_has_paid);
      tagToLayoutId.put("layout/rv_order_item_img_0", R.layout.rv_order_item_img);
      tagToLayoutId.put("layout/rv_order_wait_to_pay_0", R.layout.rv_order_wait_to_pay);
      // Each key here must match, character for character, the literal in the matching
      // getDataBinder case. A tag registered here but spelled differently there would map to an id
      // whose binding then fails the tag check.
      tagToLayoutId.put("layout/vp_guide_item_view_0", R.layout.vp_guide_item_view);
    }
  }
}
