/*
 * Draws a view into a new ARGB_8888 bitmap of its current width and height; Bitmap.createBitmap
 * throws if either size is zero.
 */
package com.norvador.jlbsales.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把已布局的视图画成图片，用于分享
 */
public class ViewCapture {

    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
