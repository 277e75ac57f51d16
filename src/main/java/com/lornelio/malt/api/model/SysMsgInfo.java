/*
 * System message record: sender details, content, type, receiver, platform and creation time.
 */
package com.lornelio.malt.api.model;

/**
 * 系统消息
 *
 */
public class SysMsgInfo extends BaseResponseModel {

    // 发送者昵称
    public String senderNick;

    // 发送者Id
    public String senderId;

    // 发送者头像
    public String senderImg;

    // 消息内容
    public String content;

    // 消息类型
    public String type;

    // 接收人
    public String reciver;

    public String platform;

    public String uuid;

    public long createTime;

}
