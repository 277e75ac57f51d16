/*
 * ViewHolder that only wraps the view it is given, for rows such as headers and footers whose
 * content is fixed.
 */
package com.lorrivex.sunflower.view.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 只持有一个视图的 ViewHolder，用于头部、底部等固定行
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
