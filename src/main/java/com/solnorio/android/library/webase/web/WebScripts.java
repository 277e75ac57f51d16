/*
 * Builds JavaScript from a URL's fragment, or null when the URL or its fragment is empty.
 */
package com.solnorio.android.library.webase.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 页面加载完成后执行的脚本：地址带锚点时滚动到锚点所在的元素
 */
public class WebScripts {

    public static String getScript(String url) {
        String anchor = TextUtils.isEmpty(url) ? null : Uri.parse(url).getFragment();
        if (TextUtils.isEmpty(anchor)) {
            return null;
        }
        // Single quotes are stripped so the anchor cannot end the string literal, e.g. "a#intro"
        // yields getElementById('intro').
        return "var target = document.getElementById('" + anchor.replace("'", "") + "');"
                + " if (target) { target.scrollIntoView(); }";
    }
}
