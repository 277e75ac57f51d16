/*
 * Forwards a view click to a callback together with the position fixed when the listener was
 * created, so one instance is made per bound item.
 */
package com.norvador.jlbsales.listener;

import android.view.View;

/**
 * 将点击事件连同绑定的位置转发给回调
 */
public final class ItemClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final int position;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }

    public interface ItemClickCallback {
        public void onItemClick(int position, View view);
    }
}
