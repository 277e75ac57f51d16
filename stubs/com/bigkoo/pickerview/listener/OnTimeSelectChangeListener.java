// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): told the date each time the
// user turns a wheel, before confirming.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
