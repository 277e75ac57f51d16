/*
 * Compound toolbar that inflates its own layout, then applies optional XML attributes to a
 * centered title text view and an inner Toolbar. The constructors chain down to the four-argument
 * one. That one inflates, looks up the two children, reads each styled attribute only when it is
 * present, and then installs the popup overflow theme. After construction, callers change the
 * centered title or navigation icon through the setters, or reach the children directly through
 * the getters.
 */
package com.solnorio.android.tabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.solnorio.android.user.library.R;

public class TitleToolbar extends RelativeLayout {
    private Toolbar toolbar;
    private TextView tvCenter;

    public TitleToolbar(Context context) {
        this(context, null);
    }

    public TitleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TitleToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as root must come before initViews, since the child lookups
        // search this layout.
        LayoutInflater.from(context).inflate(R.layout.title_toolbar, this);
        initViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleToolbar);

        if(ta.hasValue(R.styleable.TitleToolbar_textColor)) {
            int color = ta.getColor(R.styleable.TitleToolbar_textColor, Color.WHITE);
            tvCenter.setTextColor(color);
        }

        if(ta.hasValue(R.styleable.TitleToolbar_text)) {
            CharSequence text = ta.getText(R.styleable.TitleToolbar_text);
            tvCenter.setText(text);
        }

        if(ta.hasValue(R.styleable.TitleToolbar_titleStyle)) {
            // A value of 1 makes the title bold and 2 makes it italic; any other value leaves the
            // typeface from the layout.
            int style = ta.getInt(R.styleable.TitleToolbar_titleStyle, 0);
            switch (style) {
                case 1:
                    tvCenter.setTypeface(null, Typeface.BOLD);
                    break;
                case 2:
                    tvCenter.setTypeface(null, Typeface.ITALIC);
                    break;
            }
        }

        if(ta.hasValue(R.styleable.TitleToolbar_theme)) {
            int themeId = ta.getResourceId(R.styleable.TitleToolbar_theme, R.style.PopupOverflowMenuTheme);
            toolbar.getContext().setTheme(themeId);
        }

        if(ta.hasValue(R.styleable.TitleToolbar_navIcon)) {
            Drawable icon = loadNavIcon(ta, R.styleable.TitleToolbar_navIcon);
            toolbar.setNavigationIcon(icon);
        }

        if(ta.hasValue(R.styleable.TitleToolbar_bgColor)) {
            int color = ta.getColor(R.styleable.TitleToolbar_bgColor, getResources().getColor(R.color.colorAccent));
            toolbar.setBackgroundColor(color);
        }

        // Set after the attributes whether or not the theme attribute was given, so the overflow
        // popup always uses this style.
        toolbar.setPopupTheme(R.style.PopupOverflowMenuTheme);
        // Recycled last; the TypedArray must not be read after this.
        ta.recycle();
    }

    private void initViews(){
        tvCenter = findViewById(R.id.center_text);
        toolbar = findViewById(R.id.child_toolbar);
        // An empty built-in title keeps the Toolbar from drawing its own title beside the centered
        // text.
        toolbar.setTitle("");
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTvCenter() {
        return tvCenter;
    }

    public void setTitle(int resId) {
        // tvCenter is assigned in the constructor, so this guard only matters if the layout lacks
        // center_text.
        if(tvCenter != null) {
            tvCenter.setText(resId);
        }
    }

    /**
     * 设置导航栏图标
     */
    public void setNavIcon(int iconRes) {

        toolbar.setNavigationIcon(getResources().getDrawable(iconRes));
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence text) {
        if(tvCenter != null) {
            tvCenter.setText(text);
        }
    }

    private Drawable loadNavIcon(TypedArray ta, int attr) {
        Drawable icon = null;
        // -1 marks an absent resource; in that case the method returns null and setNavigationIcon
        // receives null.
        int navIcon = ta.getResourceId(attr, -1);
        if (-1 != navIcon) {
            icon = AppCompatResources.getDrawable(getContext(), navIcon);
        }

        return icon;
    }
}
