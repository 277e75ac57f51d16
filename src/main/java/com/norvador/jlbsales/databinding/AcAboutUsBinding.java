package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout that shows two strings through one formatted line. Only the subtitle line and
 * the icon are kept as fields; the other views are accepted but not stored.
 */
public abstract class AcAboutUsBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView versionText;
    /**
     * Set through the two setters.
     */
    protected String secondLine;
    /**
     * Null until set. Binding formats whatever value is present.
     */
    protected String firstLine;

    /**
     * The views not stored are still found during mapping but cannot be reached afterwards.
     */
    protected AcAboutUsBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout headerLayout, ImageView iconImage, ImageView cornerImage, ImageView logoImage
            , ImageView arrowImage, TextView versionText, TextView titleText, TextView sloganText
            , TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.versionText = versionText;
    }

    /**
     * Implementations record the value and schedule a rebind. The text changes only when bindings
     * execute.
     */
    public abstract void setFirstLine(@Nullable String firstLine);

    public abstract void setSecondLine(@Nullable String secondLine);
}
