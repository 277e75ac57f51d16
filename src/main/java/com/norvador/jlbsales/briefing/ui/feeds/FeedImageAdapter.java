package com.norvador.jlbsales.briefing.ui.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.b_2;
import com.assionhonty.lib.assninegridview.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedImageAdapter extends b_2 {

    private int statusBarHeight;

    public FeedImageAdapter(Context context, List<c_2> imageInfoList) {
        super(context, imageInfoList);
        statusBarHeight = c(context);
    }

    @Override
    public void a(Context context, AssNineGridView nineGrid, int index, List<c_2> imageInfo) {

        List<c_2> imagesWithUrl = new ArrayList<>();

        //处理有url的
        int nIndex = 0;
        for (int i = 0; i < imageInfo.size(); i++) {
            c_2 s = imageInfo.get(i);
            if(index == i){
                index = nIndex;
            }
            if (!TextUtils.isEmpty(s.a)) {
                imagesWithUrl.add(s);
                nIndex++;
            }
        }



        //计算imageWith等
        for (int i = 0; i < imagesWithUrl.size(); i++) {
            c_2 imageInfo2 = imagesWithUrl.get(i);
            View imageView;
            if (i < nineGrid.getMaxSize()) {
                imageView = nineGrid.getChildAt(i);
            } else {
                imageView = nineGrid.getChildAt(nineGrid.getMaxSize() - 1);
            }
            imageInfo2.d = imageView.getWidth();
            imageInfo2.c = imageView.getHeight();
            int[] position = new int[2];
            imageView.getLocationInWindow(position);
            imageInfo2.e = position[0];
            imageInfo2.f = position[1] - statusBarHeight;
        }
        if (imagesWithUrl.size() > 0) {
            Intent intent = new Intent(context, AssBigImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imageInfo", (Serializable) imagesWithUrl);
            bundle.putInt("currentIndex", index);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(2130771999, 2130772000);
        }
    }

    @Override
    public int c(Context context) {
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
