// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): told the index picked on
// each wheel when the user confirms (0 on a wheel with no items); v is the view passed to
// show(View), or null.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
