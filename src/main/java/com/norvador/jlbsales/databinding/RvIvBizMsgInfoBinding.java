package com.norvador.jlbsales.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.norvador.jlbsales.ui.item.SysMsgItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract binding for an avatar with a delete icon. It holds a click listener and an item as
 * bindable variables.
 */
public abstract class RvIvBizMsgInfoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView deleteIcon;

  @Bindable
  protected Presenter itemListener;

  @Bindable
  protected SysMsgItem userItem;

  /**
   * Arguments are positional. The avatar comes first and then the delete icon.
   */
  protected RvIvBizMsgInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarView, ImageView deleteIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.deleteIcon = deleteIcon;
  }
}
