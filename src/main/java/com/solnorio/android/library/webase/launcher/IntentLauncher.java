/*
 * Static helpers that build intents for web links, the in-app web page and other activities. Most
 * are sent through startActivitySafely, which checks that some activity can handle the intent;
 * when none can, or when starting throws ActivityNotFoundException, it shows the failure toast
 * instead. The web helpers give up silently on a null or empty address. The for-result helpers
 * call startActivityForResult directly, without that check.
 */
package com.solnorio.android.library.webase.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solnorio.android.library.webase.R;

public class IntentLauncher {
    /**
     * 启动打开一个网页链接
     *
     * @param context 上下文
     * @param uri     网址
     */
    public static void openUri(Context context, String uri) {

        // A null or empty uri does nothing, not even the toast.
        if (!TextUtils.isEmpty(uri)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(uri));
            // NEW_TASK lets a non-Activity context such as the Application start the activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivitySafely(context, browserIntent);
        }
    }

    /**
     * 使用 webview 打开一个网页
     *
     * @param context Context
     * @param url     地址
     */
    public static void openWebView(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent webIntent = new Intent();
        // The web page is targeted by a class name string, so the name must match that activity.
        // url_key and title_key are the extras its parseIntent falls back to when the intent has
        // no usable data URI.
        webIntent.setClassName(context, "com.solnorio.android.library.webase.web.WebViewAct");
        webIntent.putExtra("url_key", url);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IntentLauncher.startActivitySafely(context, webIntent);
    }

    /**
     * 使用 webview 打开网页以及加入标题
     *
     * @param context Context
     * @param url     地址
     * @param title   标题
     */
    public static void openWebViewWithTitle(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(context, "com.solnorio.android.library.webase.web.WebViewAct");
        intent.putExtra("url_key", url);
        // A null title is allowed; the page's own title then fills the bar.
        intent.putExtra("title_key", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivitySafely(context, intent);
    }

    /**
     * 在新任务中启动该类，并清除其上方的 Activity
     */
    public static void startFreshActivity(Activity activity, Class<?> targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        // CLEAR_TOP brings an existing instance of the target to the top by finishing the
        // activities above it in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(activity, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> targetActivity,
                                              int requestCode) {
        Intent intent = new Intent(activity, targetActivity);
        // This is not routed through startActivitySafely, so an unresolvable target throws
        // ActivityNotFoundException to the caller.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchActivityWithExtras(Activity activity, Class<?> targetActivity,
                                                Bundle extraBundle) {
        startActivitySafely(activity, new Intent(activity, targetActivity)
                .putExtras(extraBundle));
    }

    public static void startActivityForResultWithExtras(Activity activity,
                                                        Class<?> targetActivity,
                                                        Bundle extraBundle,
                                                        int requestCode) {
        // A null bundle starts the target with no extras.
        if (extraBundle == null) {
            activity.startActivityForResult(new Intent(activity, targetActivity), requestCode);
        } else {
            activity.startActivityForResult(new Intent(activity, targetActivity)
                    .putExtras(extraBundle), requestCode);
        }
    }

    public static void startFragmentForResult(Fragment fragment, Class<?> targetActivity,
                                              Bundle extraBundle, int requestCode) {
        // Fragment.startActivityForResult delivers the result to this fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), targetActivity)
                .putExtras(extraBundle), requestCode);
    }

    public static void launchActivity(Activity activity, Class<?> targetActivity) {
        startActivitySafely(activity, new Intent(activity, targetActivity));
    }

    public static void launchFromContext(Context context, Class<?> targetActivity) {
        startActivitySafely(context, new Intent(context, targetActivity));
    }

    public static void launchWithExtras(Context context, Class<?> targetActivity,
                                        Bundle extraBundle) {
        // A null bundle yields a plain intent without extras.
        if (extraBundle != null) {
            startActivitySafely(context, new Intent(context, targetActivity)
                    .putExtras(extraBundle));
        } else {
            startActivitySafely(context, new Intent(context, targetActivity));
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // resolveActivity returns null when no installed activity matches, for example no
            // browser for an http link, so the user sees the failure toast instead of an
            // exception.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.failure, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (ActivityNotFoundException exception) {
            // This catches a start that fails even though resolution succeeded, and shows the same
            // toast.
            Toast.makeText(context, R.string.failure, Toast.LENGTH_SHORT).show();
        }
    }

}
