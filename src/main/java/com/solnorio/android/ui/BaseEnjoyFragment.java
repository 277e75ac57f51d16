package com.solnorio.android.ui;

import com.solnorio.android.support.library.WeLazyFragment;

/**
 * 懒加载页面片段的基类
 */
public abstract class BaseEnjoyFragment extends WeLazyFragment {
}
