/*
 * Empty serializable root for response models, so that subclasses can go through Java
 * serialization.
 */
package com.lornelio.malt.api.model;

import java.io.Serializable;

/**
 * 接口请求响应的公共数据（Response）
 *
 */
public class BaseResponseModel implements Serializable {

    private static final long serialVersionUID = -987505134009109592L;

}
