/*
 * Base fragment whose Rx subscriptions live as long as its view and are cleared in onDestroyView;
 * loading calls go to the host only when it is a BaseWeActivity.
 */
package com.solnorio.android.support.library;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 页面片段的基类：加载框交给所在的 BaseWeActivity，提供请求订阅管理与参数读取
 */
public class BaseWeFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    protected int maxPageSize;

    public static BaseWeFragment newFragment(Class<? extends BaseWeFragment> type, Bundle args) {
        try {
            // Needs a public no-argument constructor; any reflection failure is rethrown as
            // IllegalArgumentException naming the class.
            BaseWeFragment fragment = type.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
    }

    /**
     * 读取参数，类型不符或不存在时返回 null
     */
    public <T> T getArgument(Class<T> type, String key) {
        Bundle args = getArguments();
        Object value = args == null ? null : args.get(key);
        // Same rule as BaseWeActivity.getIntentExtra: missing or mismatched values give null.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void initPageConfig(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    public void showLoading() {
        // False for a detached fragment, since getActivity is null, so the call does nothing.
        if (getActivity() instanceof BaseWeActivity) {
            ((BaseWeActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseWeActivity) {
            ((BaseWeActivity) getActivity()).dismissLoading();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void hideSoftInput() {
        // Without an attached activity or a focused view there is no window token, so nothing
        // happens.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is gone, yet the composite still accepts subscriptions for a view
        // created again later.
        disposables.clear();
    }
}
