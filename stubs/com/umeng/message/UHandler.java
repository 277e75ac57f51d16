// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not served): what the SDK hands a
// message to, e.g. the notification click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {

    void handleMessage(Context context, UMessage msg);
}
