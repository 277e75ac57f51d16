/*
 * A task for RxUtils.runAsync: an exception thrown from doInBackground goes to onError instead of
 * onComplete.
 */
package com.solnorio.android.retrofit;

/**
 * 后台任务：doInBackground 在 IO 线程执行，结果回调在主线程
 */
public abstract class BackgroundTask {

    public abstract void doInBackground() throws Exception;

    public abstract void onComplete();

    public abstract void onError(Throwable throwable);
}
