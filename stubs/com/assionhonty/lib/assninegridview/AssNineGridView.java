// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): lays out up to
// nine images of an adapter in rows of three (one image alone at up to 250dp), draws "+N" on the
// last cell when there are more, shows each through the app-wide ImageLoader and reports clicks to
// the adapter.
package com.assionhonty.lib.assninegridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AssNineGridView extends ViewGroup {

    /** Shows grid images for the whole app; set once, e.g. in Application.onCreate. */
    public interface ImageLoader {

        void onDisplayImage(Context context, ImageView imageView, String url);

        /** The image already cached for url, or null. */
        Bitmap getCacheImage(String url);
    }

    private static ImageLoader imageLoader;

    private final int singleImageSize;
    private final float singleImageRatio = 1.0f;
    private final int maxImageSize = 9;
    private final int gridSpacing;

    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    private final List<ImageView> imageViews = new ArrayList<>();
    private List<ImageInfo> imageInfo;
    private AssNineGridViewAdapter adapter;
    private boolean displayPending;

    public AssNineGridView(Context context) {
        this(context, null);
    }

    public AssNineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssNineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes are fixed here, and attrs reach only ViewGroup. The library reads grid spacing,
        // single-image size and ratio, and the maximum count from the view's XML attributes.
        singleImageSize = dp(250);
        gridSpacing = dp(3);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getMaxSize() {
        return maxImageSize;
    }

    /** Shows the adapter's images (the first nine); an empty list hides the view. */
    public void setAdapter(AssNineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> infos = adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int total = infos.size();
        if (total > maxImageSize) {
            infos = infos.subList(0, maxImageSize);
        }
        int count = infos.size();
        columnCount = count == 1 ? 1 : 3;
        rowCount = (count + columnCount - 1) / columnCount;

        int old = getChildCount();
        if (old > count) {
            removeViews(count, old - count);
        }
        for (int i = old; i < count; i++) {
            addView(getImageView(i), generateDefaultLayoutParams());
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AssNineGridViewWrapper) {
                ((AssNineGridViewWrapper) child).setMoreNum(i == maxImageSize - 1 ? total - maxImageSize : 0);
            }
        }
        imageInfo = infos;
        displayPending = true;
        requestLayout();
    }

    /** Cells are made once per position and reused by later adapters. */
    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onImageItemClick(getContext(), AssNineGridView.this, position, adapter.getImageInfo());
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        if (imageInfo != null && !imageInfo.isEmpty()) {
            if (imageInfo.size() == 1) {
                gridWidth = Math.min(singleImageSize, totalWidth);
                gridHeight = (int) (gridWidth / singleImageRatio);
                if (gridHeight > singleImageSize) {
                    gridWidth = (int) (gridWidth * (singleImageSize * 1.0f / gridHeight));
                    gridHeight = singleImageSize;
                }
            } else {
                gridWidth = gridHeight = Math.max(0, (totalWidth - gridSpacing * 2) / 3);
            }
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    /** Cells are placed on every layout; images are shown once per setAdapter. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imageInfo == null) {
            return;
        }
        // Here the loader is asked only on the first layout after setAdapter. The library asks it
        // for every cell on every layout.
        boolean display = displayPending && imageLoader != null;
        displayPending = false;
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            int left = (gridWidth + gridSpacing) * (i % columnCount) + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * (i / columnCount) + getPaddingTop();
            child.layout(left, top, left + gridWidth, top + gridHeight);
            if (display) {
                imageLoader.onDisplayImage(getContext(), child, imageInfo.get(i).thumbnailUrl);
            }
        }
    }
}
