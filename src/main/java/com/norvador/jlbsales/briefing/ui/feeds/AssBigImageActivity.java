/*
 * Shows a list of images full screen in a swipeable pager, starting at the index passed in the
 * intent and labelling the position as n / total. The intent must carry the image list under
 * imageInfo; currentIndex defaults to 0. Each page first shows a cached bitmap or a placeholder,
 * then hands the big image URL to ImageBinders. Tapping a photo or pressing back closes the screen
 * with the same transition pair that FeedImageAdapter uses when opening it.
 */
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.assImgPreview.AssViewPager;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览
 */

public class AssBigImageActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read by the adapter and the page listener, so it must be non-null
     * before setAdapter runs.
     */
    private List<ImageInfo> imageInfos;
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


        // Comes after the window feature and flags above, since Android rejects
        // requestWindowFeature once content has been set.
        setContentView(R.layout.activity_ass_bigimg);

        Intent intent = getIntent();
        imageInfos = (List<ImageInfo>) intent.getSerializableExtra("imageInfo");
        currentIndex = intent.getIntExtra("currentIndex", 0);

        AssViewPager viewPager = findViewById(R.id.imgPreview);
        pageIndexText = findViewById(R.id.pageIndexText);
        viewPager.setAdapter(new BigImagePagerAdapter(this));
        // Keeps up to four pages on each side of the current one alive, so nearby images are not
        // inflated and loaded again while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(currentIndex);
        // Labels are 1-based: index 0 of 5 images reads 1 / 5, and onPageSelected below keeps the
        // label in step with swipes.
        pageIndexText.setText((currentIndex + 1) + " / " + imageInfos.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndexText.setText((position + 1) + " / " + imageInfos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private class BigImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
        private Context context;

        BigImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated layout itself is the page key: it is added to the container, returned
            // here, matched by identity in isViewFromObject and removed in destroyItem.
            View bigImageLayout = View.inflate(context, R.layout.adapter_assbigimage_item, null);
            PhotoView imageView = bigImageLayout.findViewById(R.id.big_image_view);
            ImageInfo imageInfo = imageInfos.get(position);
            imageView.setOnPhotoTapListener(this);
            // Fills the view from cache or the placeholder first, so the page has content before
            // ImageBinders receives the big URL.
            loadImage(imageInfo, imageView);

            ImageBinders.loadImage(imageView, imageInfo.bigImageUrl);

            container.addView(bigImageLayout);
            return bigImageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A tap anywhere on the photo closes the viewer, using the same transition pair as
         * onBackPressed.
         */
        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
            overridePendingTransition(2130771999, 2130772000);
        }
    }

    /**
     * Looks in the shared AssNineGridView cache and prefers the big image over the thumbnail when
     * both are cached.
     */
    private void loadImage(ImageInfo img, final PhotoView imageView) {
        //先取缓存，没有缓存则显示默认图片
        Bitmap cacheImage = AssNineGridView.getImageLoader().getCacheImage(img.bigImageUrl);
        if (cacheImage == null) {
            cacheImage = AssNineGridView.getImageLoader().getCacheImage(img.thumbnailUrl);
        }

        if (cacheImage == null) {
            imageView.setImageResource(R.drawable.picture_ic_class_logo);
        } else {
            imageView.setImageBitmap(cacheImage);
        }
    }

}
