// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not served): holds the callback type of
// the alias calls on PushAgent.
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    /** Answers an alias call: whether it succeeded, and a message saying what happened. */
    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
