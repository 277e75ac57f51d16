/*
 * Request body with one invite code; @Keep keeps shrinking tools from removing or renaming it, so
 * Gson still sees the field name code.
 */
package com.lornelio.malt.api.model;

import androidx.annotation.Keep;

@Keep
public class BindInviteCodeReq {

    String code;

    public BindInviteCodeReq() {
    }

    public BindInviteCodeReq(String code) {
        this.code = code;
    }
}
