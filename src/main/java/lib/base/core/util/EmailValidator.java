/*
 * Accepts exactly eleven digits starting with 1; matches requires the whole string.
 */
package lib.base.core.util;

import android.text.TextUtils;

/**
 * 登录账号校验：账号为 11 位手机号
 */
public class EmailValidator {

    public static boolean isValid(String account) {
        return !TextUtils.isEmpty(account) && account.matches("1\\d{10}");
    }
}
