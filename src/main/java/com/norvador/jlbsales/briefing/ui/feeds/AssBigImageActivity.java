package com.norvador.jlbsales.briefing.ui.feeds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.assImgPreview.AssViewPager;
import com.assionhonty.lib.assninegridview.c_2;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.d_2;

/**
 * 大图预览
 */

public class AssBigImageActivity extends AppCompatActivity {
    private List<c_2> imageInfos;
    private int currentIndex;
    private TextView pageIndexText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(2130771999, 2130772000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除NoTitle
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏,ActionBar也会隐藏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }


        setContentView(R.layout.activity_ass_bigimg);

        Intent intent = getIntent();
        imageInfos = (List<c_2>) intent.getSerializableExtra("imageInfo");
        currentIndex = intent.getIntExtra("currentIndex", 0);

        AssViewPager viewPager = (AssViewPager) findViewById(R.id.imgPreview);
        pageIndexText = (TextView) findViewById(R.id.pageIndexText);
        viewPager.setAdapter(new BigImagePagerAdapter(this));
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(currentIndex);
        pageIndexText.setText((currentIndex + 1) + " / " + imageInfos.size());
        viewPager.a(new ViewPager.j_2() {
            @Override
            public void a(int i, float v, int i1) {
            }

            @Override
            public void b(int i) {
                pageIndexText.setText((i + 1) + " / " + imageInfos.size());
            }

            @Override
            public void a(int i) {
            }
        });

    }

    private class BigImagePagerAdapter extends androidx.viewpager.widget.a_2 implements d_2.f_2 {
        private Context context;

        BigImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int a() {
            return imageInfos.size();
        }

        @Override
        public Object a(ViewGroup container, int position) {
            View bigImageLayout = View.inflate(context, R.layout.adapter_assbigimage_item, null);
            PhotoView imageView = (PhotoView) bigImageLayout.findViewById(R.id.big_image_view);
            c_2 imageInfo;
            imageInfo = imageInfos.get(position);
            imageView.setOnPhotoTapListener(this);
            loadImage(imageInfo, imageView);

            ImageBinders.loadImage(imageView, imageInfo.b);

            container.addView(bigImageLayout);
            return bigImageLayout;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean a(View view, Object object) {
            return view == object;
        }

        @Override
        public void a(View view, float x, float y) {
            finish();
            overridePendingTransition(2130771999, 2130772000);
        }
    }

    private void loadImage(c_2 img, final PhotoView imageView) {
        //先取缓存，没有缓存则显示默认图片
        Bitmap cacheImage = AssNineGridView.getImageLoader().a(img.b);
        if (cacheImage == null) {
            cacheImage = AssNineGridView.getImageLoader().a(img.a);
        }

        if (cacheImage == null) {
            imageView.setImageResource(R.drawable.picture_ic_class_logo);
        } else {
            imageView.setImageBitmap(cacheImage);
        }
    }

}
