// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): the library's
// ready-made adapter, whose click opens every image of the grid full screen in
// AssImgPreviewActivity, at the one clicked.
package com.assionhonty.lib.assninegridview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.assionhonty.lib.assninegridview.assImgPreview.AssImgPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AssNineGridViewClickAdapter extends AssNineGridViewAdapter {

    private final int statusHeight;

    public AssNineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
        statusHeight = getStatusHeight(context);
    }

    /** Notes where each thumbnail is on screen (images past the ninth at the ninth cell). */
    @Override
    protected void onImageItemClick(Context context, AssNineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo info = imageInfo.get(i);
            View imageView = nineGridView.getChildAt(Math.min(i, nineGridView.getMaxSize() - 1));
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            info.imageViewX = points[0];
            info.imageViewY = points[1] - statusHeight;
        }
        Intent intent = new Intent(context, AssImgPreviewActivity.class);
        intent.putExtra(AssImgPreviewActivity.IMAGE_INFO, new ArrayList<>(imageInfo));
        intent.putExtra(AssImgPreviewActivity.CURRENT_ITEM, index);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
