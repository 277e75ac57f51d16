// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): the library's
// full-screen preview, opened by AssNineGridViewClickAdapter. The images (extra IMAGE_INFO) are
// paged from the one at CURRENT_ITEM, with "n / total" at the top; a tap on an image closes it.
// Built in code, as the stand-in has no resources. Needs an <activity> entry in the manifest (the
// real library's own manifest brings one).
package com.assionhonty.lib.assninegridview.assImgPreview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.ImageInfo;

import java.util.List;

public class AssImgPreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private TextView indexText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        AssViewPager viewPager = new AssViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textParams.topMargin = margin;
        root.addView(indexText, textParams);
        setContentView(root);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.setCurrentItem(current);
        showIndex(current);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        indexText.setText((position + 1) + " / " + imageInfo.size());
    }

    @Override
    public void finish() {
        // Closes at once with no animation. The library's preview first animates the image back to
        // the place and size of its thumbnail, taken from ImageInfo.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        /** The cached big image or thumbnail shows at once; the loader then shows the big image. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageInfo info = imageInfo.get(position);
            ImageView imageView = new ImageView(container.getContext());
            // A plain ImageView that cannot be zoomed, whereas the library's preview pages
            // zoomable photo views.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            AssNineGridView.ImageLoader loader = AssNineGridView.getImageLoader();
            if (loader != null) {
                Bitmap cached = loader.getCacheImage(info.bigImageUrl);
                if (cached == null) {
                    cached = loader.getCacheImage(info.thumbnailUrl);
                }
                if (cached != null) {
                    imageView.setImageBitmap(cached);
                }
                loader.onDisplayImage(container.getContext(), imageView, info.bigImageUrl);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
