/*
 * Purchase-request post with the product brand and name, free-text content and description, and
 * the sender's id, nickname and image.
 */
package com.lornelio.malt.api.model;

/**
 * 求购信息
 *
 */
public class WantBuyInfo extends BaseRequestModel {

    public String brand;

    public String content;

    public String name;

    public String desc;

    public String uuid;

    public String senderImg;

    public String time;

    public long createTime;

    public String senderId;

    public String senderNick;

}
