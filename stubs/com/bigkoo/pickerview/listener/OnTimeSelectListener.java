// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): told the picked date when
// the user confirms; v is the view passed to show(View), or null.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
