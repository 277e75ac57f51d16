package com.norvador.jlbsales.binding;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.c_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.c.g_2;
import com.bumptech.glide.load.q.c.t;
import com.bumptech.glide.r.h_2;
import com.solnorio.android.common.SdkInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.feeds.FeedImageAdapter;

import d.c.h.d.e_2;

import java.util.ArrayList;
import java.util.List;

public class ImageBinders {

  /**
   * With an empty url and hideIfNoResource false, neither the image nor the visibility is changed.
   * INVISIBLE keeps the layout space.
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
   * An empty url leaves the current image as is.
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
      h_2 options = new h_2().a(j_2.a).b().b(R.drawable.bg_loading_rect);
      options = options.a(
        new h_2().a(new Transformation[]{ new g_2(), new t(8) })
      );
      Glide.with(imageView.getContext())
        .load(url)
        .apply(options)
        .into(imageView);
    }
  }

  static public void setNineGridImages(AssNineGridView ninePictureView, List<String> subImages){
    if(subImages==null || subImages.size()==0){
      ninePictureView.setVisibility(View.GONE);
      return;
    }
    List<c_2> list = new ArrayList<>();
    for(String url : subImages){
      c_2 imageInfo = new c_2();
      imageInfo.b = url;
      imageInfo.a = url;
      list.add(imageInfo);
    }
    // Pad the grid with empty cells up to three entries
    for(int i=list.size(); i<3; ++i){
      c_2 pInfo = new c_2();
      list.add(pInfo);
    }
    ninePictureView.setAdapter(new com.assionhonty.lib.assninegridview.a_2(ninePictureView.getContext(), list));
    ninePictureView.setVisibility(View.VISIBLE);
  }

  public static void loadImageWithPlaceholder(ImageView imageView, String url) {
    // 2131623936 is the default image resource
    if (!TextUtils.isEmpty(url)) {
      h_2 options = new h_2().a(j_2.a).b().b(R.drawable.bg_loading_rect).a(2131623936);
      RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext()).asBitmap();
      builder.load(url);
      builder.apply(options).into(imageView);
    } else {
      imageView.setImageResource(2131623936);
    }
  }

  /**
   * An empty url does nothing, so the view keeps its old controller and image.
   */
  static public void loadFrescoImage(SimpleDraweeView imageView, String url) {
    if (!TextUtils.isEmpty(url)) {

      // Request a server-side resized image sized to a quarter of the screen width
      Uri uri;
      // If the url already carries a processing query, only a width parameter is appended.
      // Otherwise a resize query is added. For example, screenWidth 1080 gives
      // "?x-oss-process=image/resize,s_270".
      if (url.contains("?x-oss-process")) {
        url += ",w_" + SdkInitializer.screenWidth / 4;
        uri = Uri.parse(url);
      } else {
        url += "?x-oss-process=image/resize,s_" + SdkInitializer.screenWidth / 4;
        uri = Uri.parse(url);
      }

      // Decoding is also capped at a square of a quarter of the screen width, 270x270 for a 1080
      // screen.
      int maxWidth = SdkInitializer.screenWidth / 4;
      int maxHeight = maxWidth;

      d.c.h.m.c_2 req = d.c.h.m.c_2.b(uri);
      req.a(new e_2(maxWidth, maxHeight));
      d.c.h.m.b_2 r = req.a();

      com.facebook.drawee.b.b_2 b = Fresco.newDraweeControllerBuilder();
      b.a_6(imageView.getController());
      b.b(r);
      imageView.setController(((PipelineDraweeControllerBuilder) b).a());
    }
  }

  /**
   * Unlike setNineGridImages, no empty cells are added here.
   */
  static public void setNineGridFeeds(AssNineGridView ninePictureView, List<String> subImages){
    if(subImages==null || subImages.size()==0){
      ninePictureView.setVisibility(View.GONE);
      return;
    }
    List<c_2> list = new ArrayList<>();
    for(String url : subImages){
      c_2 imageInfo = new c_2();
      imageInfo.b = url;
      imageInfo.a = url;
      list.add(imageInfo);
    }
    ninePictureView.setAdapter(new FeedImageAdapter(ninePictureView.getContext(), list));
    ninePictureView.setVisibility(View.VISIBLE);
  }

}
