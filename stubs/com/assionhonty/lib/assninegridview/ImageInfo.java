// Stand-in for AssNineGridView (com.assionhonty.lib.assninegridview, not served): one image of a
// grid, with the place its thumbnail had on screen (set before the preview opens). Serializable:
// the list goes to the preview in an Intent.
package com.assionhonty.lib.assninegridview;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;
}
