/*
 * Static binders that fill image views from URL strings. Glide loads into plain ImageViews, with
 * optional rounded corners, placeholder and error images. Fresco loads into SimpleDraweeViews and
 * asks the server for a quarter-screen-width image. A nine-grid view is filled from a URL list
 * through one of two adapters. Most methods do nothing when the URL is null or empty, so a
 * recycled view keeps whatever it showed before.
 */
package com.norvador.jlbsales.binding;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnorio.android.common.SdkInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.feeds.FeedImageAdapter;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImageBinders {

  /**
   * With a non-empty URL it starts the Glide load and makes the view visible. An empty URL with
   * hideIfNoResource set makes it INVISIBLE, which keeps its layout space. An empty URL without
   * the flag leaves both the image and the visibility untouched.
   */
  static public void loadImageOrHide(ImageView imageView, String url, boolean hideIfNoResource) {
    if (!TextUtils.isEmpty(url)) {
      Glide.with(imageView.getContext())
        .load(url)
        .into(imageView);
      imageView.setVisibility(View.VISIBLE);
    } else if (hideIfNoResource) {
      imageView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * A null or empty URL is ignored, so the view keeps its previous image and visibility.
   */
  static public void loadImage(ImageView imageView, String url) {
    if (!TextUtils.isEmpty(url)) {
      Glide.with(imageView.getContext())
        .load(url)
        .into(imageView);
    }
  }

  static public void loadRoundedImage(ImageView imageView, String url) {
    if (!TextUtils.isEmpty(url)) {
      // These base options cache on disk, center-crop the image and show the loading drawable
      // until the image arrives.
      RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.bg_loading_rect);
      // CenterCrop runs before RoundedCorners, so the 8-pixel corner radius is cut on the already
      // cropped bitmap rather than on the source image.
      options = options.apply(
        new RequestOptions().transform(new Transformation[]{ new CenterCrop(), new RoundedCorners(8) })
      );
      Glide.with(imageView.getContext())
        .load(url)
        .apply(options)
        .into(imageView);
    }
  }

  /**
   * A null or empty list hides the grid with GONE and returns without setting an adapter. Each URL
   * serves as both the thumbnail and the large image.
   */
  static public void setNineGridImages(AssNineGridView ninePictureView, List<String> subImages){
    if(subImages==null || subImages.size()==0){
      ninePictureView.setVisibility(View.GONE);
      return;
    }
    List<ImageInfo> list = new ArrayList<>();
    for(String url : subImages){
      ImageInfo imageInfo = new ImageInfo();
      imageInfo.bigImageUrl = url;
      imageInfo.thumbnailUrl = url;
      list.add(imageInfo);
    }
    // Pad the grid with empty cells up to three entries
    for(int i=list.size(); i<3; ++i){
      ImageInfo emptyInfo = new ImageInfo();
      list.add(emptyInfo);
    }
    // A new adapter is built on every call, replacing whatever the grid showed before.
    ninePictureView.setAdapter(new AssNineGridViewClickAdapter(ninePictureView.getContext(), list));
    ninePictureView.setVisibility(View.VISIBLE);
  }

  /**
   * Loads as a bitmap with disk caching, center crop and the loading placeholder, and falls back
   * to the default image if the load fails. An empty URL sets the default image directly without
   * starting a request.
   */
  public static void loadImageWithPlaceholder(ImageView imageView, String url) {
    if (!TextUtils.isEmpty(url)) {
      RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.bg_loading_rect).error(R.mipmap.ic_default_image);
      RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext()).asBitmap();
      builder.load(url);
      builder.apply(options).into(imageView);
    } else {
      imageView.setImageResource(R.mipmap.ic_default_image);
    }
  }

  /**
   * A null or empty URL is ignored. The quarter-width value is used twice: once in the server
   * resize query and once as the local decode bound.
   */
  static public void loadFrescoImage(SimpleDraweeView imageView, String url) {
    if (!TextUtils.isEmpty(url)) {

      // Request a server-side resized image sized to a quarter of the screen width
      Uri uri;
      // If the url already carries a processing query, only a width parameter is appended.
      // Otherwise a resize query is added, after "&" when the url has a query already. For
      // example, screenWidth 1080 gives "?x-oss-process=image/resize,s_270".
      if (url.contains("x-oss-process")) {
        url += ",w_" + SdkInitializer.screenWidth / 4;
        uri = Uri.parse(url);
      } else {
        url += (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,s_" + SdkInitializer.screenWidth / 4;
        uri = Uri.parse(url);
      }

      // The decode bound is square, e.g. screenWidth 1080 gives ResizeOptions of 270 by 270.
      int maxWidth = SdkInitializer.screenWidth / 4;
      int maxHeight = maxWidth;

      ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
      requestBuilder.setResizeOptions(new ResizeOptions(maxWidth, maxHeight));
      ImageRequest request = requestBuilder.build();

      AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
      // Passing the view's current controller lets Fresco reuse it instead of creating a new one
      // on each bind.
      controllerBuilder.setOldController(imageView.getController());
      controllerBuilder.setImageRequest(request);
      imageView.setController(((PipelineDraweeControllerBuilder) controllerBuilder).build());
    }
  }

  /**
   * Works like setNineGridImages but uses FeedImageAdapter and adds no empty padding cells, so one
   * URL yields exactly one cell.
   */
  static public void setNineGridFeeds(AssNineGridView ninePictureView, List<String> subImages){
    if(subImages==null || subImages.size()==0){
      ninePictureView.setVisibility(View.GONE);
      return;
    }
    List<ImageInfo> list = new ArrayList<>();
    for(String url : subImages){
      ImageInfo imageInfo = new ImageInfo();
      imageInfo.bigImageUrl = url;
      imageInfo.thumbnailUrl = url;
      list.add(imageInfo);
    }
    ninePictureView.setAdapter(new FeedImageAdapter(ninePictureView.getContext(), list));
    ninePictureView.setVisibility(View.VISIBLE);
  }

}
