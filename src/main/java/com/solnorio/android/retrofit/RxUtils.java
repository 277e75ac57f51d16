/*
 * Runs work on the IO scheduler and delivers results on the Android main thread, for Rx streams
 * through the transformer and for BackgroundTask through runAsync.
 */
package com.solnorio.android.retrofit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 线程切换：请求在 IO 线程执行，结果在主线程回调
 */
public class RxUtils {

    public static <T> IoMainTransformer<T> ioMainTransformer() {
        return new IoMainTransformer<>();
    }

    public static void runAsync(final BackgroundTask task) {
        // fromAction runs doInBackground once; a thrown exception reaches onError, otherwise
        // onComplete runs, both on the main thread.
        Completable.fromAction(task::doInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onComplete, task::onError);
    }

    /**
     * Implements both transformer interfaces so one instance works with compose on Flowable and on
     * Observable.
     */
    public static class IoMainTransformer<T> implements FlowableTransformer<T, T>, ObservableTransformer<T, T> {

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // subscribeOn decides where the upstream subscribes and does its work; observeOn moves
            // every downstream signal, errors included, to the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
