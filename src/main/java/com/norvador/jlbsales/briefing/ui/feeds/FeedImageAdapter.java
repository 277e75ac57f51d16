/*
 * Opens the full-screen viewer when a grid image is clicked. onImageItemClick drops images without
 * a thumbnail URL and remaps the clicked index into that shorter list. It records each kept
 * image's on-screen size and its window position minus the status bar height. It then starts
 * AssBigImageActivity with the list and index. The status bar height is measured once, in the
 * constructor.
 */
package com.norvador.jlbsales.briefing.ui.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedImageAdapter extends AssNineGridViewAdapter {

    private int statusBarHeight;

    public FeedImageAdapter(Context context, List<ImageInfo> imageInfoList) {
        super(context, imageInfoList);
        statusBarHeight = getStatusHeight(context);
    }

    @Override
    public void onImageItemClick(Context context, AssNineGridView nineGrid, int index, List<ImageInfo> imageInfos) {

        List<ImageInfo> imagesWithUrl = new ArrayList<>();

        //处理有url的
        int urlIndex = 0;
        // Example: with items a (URL), b (none), c (URL) and index 2, urlIndex is 1 when i reaches
        // 2, so the viewer opens on c at position 1 of 2.
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo info = imageInfos.get(i);
            if(index == i){
                index = urlIndex;
            }
            if (!TextUtils.isEmpty(info.thumbnailUrl)) {
                imagesWithUrl.add(info);
                urlIndex++;
            }
        }



        //计算imageWith等
        for (int i = 0; i < imagesWithUrl.size(); i++) {
            ImageInfo info = imagesWithUrl.get(i);
            View imageView;
            // Kept images beyond the grid's maximum size have no child view of their own, so they
            // take the geometry of the last cell.
            if (i < nineGrid.getMaxSize()) {
                imageView = nineGrid.getChildAt(i);
            } else {
                imageView = nineGrid.getChildAt(nineGrid.getMaxSize() - 1);
            }
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] position = new int[2];
            imageView.getLocationInWindow(position);
            info.imageViewX = position[0];
            info.imageViewY = position[1] - statusBarHeight;
        }
        if (imagesWithUrl.size() > 0) {
            Intent intent = new Intent(context, AssBigImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imageInfo", (Serializable) imagesWithUrl);
            bundle.putInt("currentIndex", index);
            intent.putExtras(bundle);
            // The context must be an Activity for the transition call that follows startActivity.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(2130771999, 2130772000);
        }
    }

    @Override
    public int getStatusHeight(Context context) {
        // Reads the status_bar_height dimension by reflection; if any step throws, the stack trace
        // is printed and -1 is returned.
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

}
