/*
 * A LinearLayout exposing three public views; the constructor assigns none of them, so each stays
 * null until other code sets it.
 */
package com.solnorio.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时显示的视图：图标、提示文字与操作按钮
 */
public class EmptyViewInfo extends LinearLayout {

    public ImageView logoView;
    public TextView tipsView;
    public TextView actionView;

    public EmptyViewInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
