package com.lornelio.malt.api.services;

import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.BindInviteCodeReq;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.LoginInfoRsp;
import com.lornelio.malt.api.model.ShopCartCountRsp;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lornelio.malt.api.model.UnReadMsgRsp;

import e.a.e_2;
import e.a.j_2;

import j.r.a_2;
import j.r.l;
import j.r.q_2;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Account, login and message calls. getLoginInfo and updateSaleCode return the same type as
 * IBuyMessageService, while the rest match the other services. queryUnreadCount sends the nickname
 * under the query name name. bindPhoneAndChannel and bindChannelAndPhone are separate paths
 * despite their matching descriptions.
 */
public interface UserService {
    /**
     * The caller-built body must identify the message to delete.
     */
    @l("v2/content/message/user/del")
    e_2<CommonResponse> deleteMessage(@a_2 RequestBody body);

    /**
     * 查询用户未读消息数
     */
    @j.r.e_2("v2/content/message/unRead/count")
    e_2<UnReadMsgRsp> queryUnreadCount(@q_2("name") String nickName);

    /**
     * 查询用户消息关系列表
     */
    @j.r.e_2("v2/content/message/relation/list")
    e_2<CommonResult<List<SysMsgInfo>>> listMessageRelations();

    /**
     * Sign-out takes a body like the other account calls, so callers must still supply one.
     */
    @l("v2/ecommerce/plb/member/app/signOut")
    e_2<CommonResponse> signOut(@a_2 RequestBody requestBody);

    /**
     * 查询个人信息
     */
    @j.r.e_2("v2/ecommerce/plb/member/getMemberInfo")
    j_2<LoginInfoRsp> getLoginInfo();

    /**
     * 查询广告
     */
    @l("v2/content/resource/query")
    e_2<CommonResult<List<AdvertInfo>>> queryAdverts(@a_2 RequestBody body);

    /**
     * 登录
     */
    @l("v2/ecommerce/plb/member/app/login")
    e_2<LoginInfoRsp> login(@a_2 RequestBody requestBody);

    /**
     * 发送登录验证码
     */
    @l("v2/ecommerce/plb/member/app/loginVerifyCode")
    e_2<CommonResponse> sendLoginCode(@a_2 RequestBody requestBody);

    /**
     * 绑定推广码
     */
    @l("v2/ecommerce/plb/member/update/sale/code")
    j_2<CommonResponse> updateSaleCode(@a_2 BindInviteCodeReq request);

    /**
     * 查询购物车数量
     */
    @j.r.e_2("v2/order/cart/count")
    e_2<ShopCartCountRsp> getCartCount();

    /**
     * 查询系统消息
     */
    @Deprecated
    @l("v2/content/message/sys/search")
    e_2<CommonResult<List<SysMsgInfo>>> querySysMessagesLegacy(@a_2 RequestBody body);

    /**
     * 微信登陆
     */
    @l("v2/ecommerce/plb/member/app/weixinLogin")
    e_2<LoginInfoRsp> loginWeixin(@a_2 RequestBody requestBody);

    /**
     * 绑定手机号和渠道码
     */
    @l("v2/ecommerce/plb/member/app/bindPhoneAndChannelId")
    e_2<LoginInfoRsp> bindPhoneAndChannel(@a_2 RequestBody requestBody);

    /**
     * 发送绑定验证码
     */
    @l("v2/ecommerce/plb/member/app/bindVerifyCode")
    e_2<CommonResponse> bindVerifyCode(@a_2 RequestBody requestBody);

    /**
     * 绑定手机号和渠道码
     */
    @l("v2/ecommerce/plb/member/app/bindChannelAndPhone")
    e_2<LoginInfoRsp> bindChannelAndPhone(@a_2 RequestBody requestBody);
}
