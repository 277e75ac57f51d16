package com.lornelio.malt.api.model;

/**
 * 未读消息数
 *
 */
public class UnReadMsgRsp extends CommonResponse {

}
