/*
 * Empty serializable base for request-side models, giving them a shared type and a fixed
 * serialVersionUID.
 */
package com.lornelio.malt.api.model;

import java.io.Serializable;

/**
 * 接口请求参数公共数据（Request）
 *
 */
public class BaseRequestModel implements Serializable {

    private static final long serialVersionUID = -987505574009109592L;

}
