/*
 * Response envelope that wraps one address under the address key, next to the common code and
 * message fields.
 */
package com.lornelio.malt.api.model;

/**
 * 地址
 *
 */
public class AddressRsp extends CommonResponse {

    public AddressInfo address;

}
