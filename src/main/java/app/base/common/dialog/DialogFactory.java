/*
 * Gives callers a new, unconfigured MaterialDialog builder for the given context on each call.
 */
package app.base.common.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 应用内对话框的构建入口
 */
public class DialogFactory {

    /**
     * 返回一个新的 MaterialDialog 构建器，调用方再设置标题、内容与按钮
     */
    public static MaterialDialog.Builder createBuilder(Context context) {
        return new MaterialDialog.Builder(context);
    }
}
