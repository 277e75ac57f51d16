/*
 * Static binders that set a view's visibility from a boolean or from whether a list has items.
 */
package com.norvador.jlbsales.binding;

import android.view.View;

import java.util.List;

public class VisibilityBinders {

  /**
   * A true predicate makes the view VISIBLE; false makes it INVISIBLE.
   */
  static public void setInvisibleIf(View view, boolean predicate) {
    view.setVisibility(predicate ? View.VISIBLE : View.INVISIBLE);
  }

  static public void setGoneIf(View view, boolean predicate) {
    view.setVisibility(predicate ? View.GONE : View.VISIBLE);
  }

  static public void setVisibleIf(View view, boolean predicate) {
    view.setVisibility(predicate ? View.VISIBLE : View.GONE);
  }

  /**
   * A null or empty list gives GONE.
   */
  static public void setVisibleIfNotEmpty(View view, List items) {
    if (items != null && items.size() > 0) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

}
