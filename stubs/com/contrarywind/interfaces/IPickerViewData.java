// Stand-in for Android-PickerView's wheel interfaces (com.contrarywind, not served): an option
// item that gives the text its wheel row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
