// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): the images of a
// grid and what a click on one of them does.
package com.assionhonty.lib.assninegridview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class AssNineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public AssNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /** Called when the image at index is clicked; imageInfo is the adapter's whole list. */
    protected void onImageItemClick(Context context, AssNineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /** Makes the view of one cell. */
    protected ImageView generateImageView(Context context) {
        AssNineGridViewWrapper imageView = new AssNineGridViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** Height of the status bar in pixels, or -1 if the system does not say. */
    public int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : -1;
    }
}
