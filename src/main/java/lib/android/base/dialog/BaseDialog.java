/*
 * Holds a context and an AlertDialog that this class never assigns; canShow decides whether
 * showing is allowed.
 */
package lib.android.base.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 对话框的基类：持有所在页面与对话框本身
 */
public class BaseDialog {

    protected Context context;
    protected AlertDialog dialog;

    /**
     * 对话框未在显示，且所在页面（若已设置）未结束时才可显示
     */
    protected boolean canShow() {
        if (dialog != null && dialog.isShowing()) {
            return false;
        }
        // A null or non-Activity context always passes; an Activity context fails while it is
        // finishing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
