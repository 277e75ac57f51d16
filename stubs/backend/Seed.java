/*
 * Stand-in for the app's server (which can't be had): the data classes of backend.Backend. They are
 * read from stubs/backend/seed.json with Gson and then hold the server's in-memory state. Times in
 * the seed are "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or relative to the server start: "now",
 * "now-3d", "now+2h", "now-15m".
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class Seed {
    long tokenTtlSeconds = 7 * 24 * 3600;
    int smsTtlSeconds = 300;
    int smsIntervalSeconds = 60;
    int orderPayMinutes = 30;
    int inviteCodesPerMember = 3;
    WechatPay wechatPay = new WechatPay();
    Member platform;
    List<WechatAccount> wechatAccounts = new ArrayList<>();
    List<Member> members = new ArrayList<>();
    List<Supplier> suppliers = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<CouponTemplate> couponTemplates = new ArrayList<>();
    List<UserCoupon> userCoupons = new ArrayList<>();
    List<InviteCode> inviteCodes = new ArrayList<>();
    List<Advert> adverts = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<CartLine> carts = new ArrayList<>();

    static class WechatPay {
        String appId = "wx0000000000000000";
        String mchId = "1900000000";
        String apiKey = "0123456789abcdef0123456789abcdef";
    }

    /** A WeChat user as the stand-in "WeChat" knows it; authCodes are single-use. */
    static class WechatAccount {
        String openid;
        String unionid;
        String nickname;
        String headimgurl;
        String sex;
        List<String> authCodes = new ArrayList<>();
    }

    static class Member {
        String memberNo;
        String cellphone;
        String nick;
        String avatar;
        String gender;
        String openid;
        String unionid;
        String invitationCode;
        String invitationMember;
        List<String> boundSuppliers = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
    }

    static class Address {
        String uuid;
        String receiver;
        String contactPhone;
        String province;
        String city;
        String region;
        String detailAddress;
        String defaultAddress;
    }

    static class Supplier {
        String id;
        String name;
        String description;
        String intro;
        String city;
        String phone;
        String status;
        String avatar;
        String registerTime;
        String createTime;
        String businessLicense;
        String foodLicense;
        String certificate;
        String checkBook;
        String remark;
        List<String> itemPics = new ArrayList<>();
        long salesBefore;
    }

    static class Goods {
        String uuid;
        String supplierId;
        String name;
        String brand;
        String kind;
        String year;
        String degree;
        String volume;
        BigDecimal marketPrice;
        BigDecimal normalPrice;
        BigDecimal privatePrice;
        BigDecimal weixinPrice;
        BigDecimal costPrice;
        BigDecimal expressFee;
        BigDecimal expressStepFee;
        BigDecimal freightFee;
        int store;
        String hasOnline;
        String audit;
        String platform;
        boolean deleted;
        String estArrivalDate;
        List<String> itemImgs = new ArrayList<>();
        List<String> detailImgs = new ArrayList<>();
    }

    static class CouponTemplate {
        String uuid;
        String supplierId;
        String subject;
        BigDecimal full;
        BigDecimal discount;
        int quantity;
        int issued;
        String status;
        String effectTime;
        String expiredTime;
        transient long effectAt;
        transient long expireAt;
    }

    static class UserCoupon {
        String uuid;
        String templateId;
        String memberNo;
        String status;
        String orderNo;
    }

    static class InviteCode {
        String code;
        String owner;
        String status;
        String usedBy;
    }

    static class Advert {
        String bannerId;
        String type;
        String imgUrl;
        String redirectUrl;
        int canClose;
        String startTime;
        String endTime;
    }

    static class Message {
        String uuid;
        String type;
        String platform;
        String senderId;
        String senderNick;
        String senderImg;
        String reciver;
        String content;
        String brand;
        String name;
        String createTime;
        transient long createdAt;
        transient List<String> readBy = new ArrayList<>();
        transient List<String> hiddenFor = new ArrayList<>();
    }

    static class CartLine {
        String cartNo;
        String memberNo;
        String itemId;
        int qty;
        transient BigDecimal addedPrice;
    }

    static class OrderItem {
        String itemId;
        int qty;
        String itemName;
        String brand;
        String itemImg;
        String year;
        String degree;
        String volume;
        String kind;
        BigDecimal price;
        BigDecimal listPrice;
    }

    static class OrderAddress {
        String province;
        String city;
        String region;
        String address;
        String street;
        String remark;
    }

    static class Order {
        String orderNo;
        String payNo;
        String memberNo;
        String supplierId;
        String status;
        String couponId;
        String contactName;
        String contactPhone;
        OrderAddress address;
        String logisticCompanyType;
        String logisticNumber;
        String createTime;
        String payTime;
        String refundTime;
        List<OrderItem> items = new ArrayList<>();
        transient long createdAt;
        transient long paidAt;
        transient long refundedAt;
        transient long expireAt;
        transient BigDecimal goodsAmount;
        transient BigDecimal deliveryAmount;
        transient BigDecimal couponAmount;
        transient BigDecimal payAmount;
        transient boolean stockHeld;
        transient String prepayId;
    }
}
