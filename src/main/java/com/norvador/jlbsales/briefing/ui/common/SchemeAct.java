/*
 * Relays an incoming link and then closes itself. initContent finds a target URL. When the URL
 * carries a positive unReadCount, handleUnReadCount opens MainActivity on a tab. The URL then goes
 * to IntentLauncher.openUri, and finish runs whatever happened.
 */
package com.norvador.jlbsales.briefing.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnorio.android.common.NumberUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;

/**
 * 路由用的Activity，只会负责中转，不会额外显示内容
 */
public class SchemeAct extends BaseEnjoyActivity {

    @Override
    public String getActivityTitle() {
        return null;
    }

    /**
     * Any exception is swallowed, so the link is still opened afterwards; for a url ending in
     * ?unReadCount=3, MainActivity.startWithTab receives 3, while a count of zero or below starts
     * nothing.
     */
    private void handleUnReadCount(String url) {
        try {
            Uri uri = Uri.parse(url);
            String unReadCountStr = uri.getQueryParameter("unReadCount");
            int unReadCount = NumberUtils.parseInt(unReadCountStr, 0);
            if (unReadCount > 0) {
                MainActivity.startWithTab(this, unReadCount);
            }
        } catch (Exception e){

        }

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            // The url extra wins; the url query parameter of the intent's data URI is read only
            // when that extra is absent.
            String url = intent.getStringExtra("url");
            if (null == url) {
                Uri uri = intent.getData();
                if (null != uri) {
                    url = uri.getQueryParameter("url");
                }
            }

            if (!TextUtils.isEmpty(url)) {
                handleUnReadCount(url);
                IntentLauncher.openUri(this, url);
            }
        }

        finish();
    }
}
