// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): picks up to three linked
// options, e.g. province, city and district. The second wheel lists options2Items.get(first), the
// third options3Items.get(first).get(second); when a wheel turns, the wheels after it are refilled
// and keep their index where it still fits. Rows show IPickerViewData.getPickerViewText(), or
// toString() for other items.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1, null);
                }
            });
        }
        fill(0, null);
    }

    /** Sets the options; null lists hide their wheels. Selects the first of each. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[1].setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options3Items != null ? View.VISIBLE : View.GONE);
        setSelectOptions(0, 0, 0);
    }

    /** Selects the given indexes, each limited to what its wheel holds. */
    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, new int[]{option1, option2, option3});
    }

    /** Tells the select listener the index on each wheel. */
    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(),
                    wheels[2].getValue(), clickView);
        }
    }

    /**
     * Refills the wheels from level on, from the ones before them, selecting the given indexes
     * (null: the index each wheel had).
     */
    private void fill(int level, int[] select) {
        for (int i = level; i < wheels.length; i++) {
            List<?> items = null;
            if (i == 0) {
                items = options1Items;
            } else if (i == 1) {
                items = item(options2Items, wheels[0].getValue());
            } else {
                List<List<T>> cities = item(options3Items, wheels[0].getValue());
                items = item(cities, wheels[1].getValue());
            }
            int selected = select != null ? Math.max(0, select[i]) : wheels[i].getValue();
            String[] labels = new String[items == null || items.isEmpty() ? 1 : items.size()];
            labels[0] = "";
            for (int j = 0; items != null && j < items.size(); j++) {
                Object item = items.get(j);
                labels[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            setRows(wheels[i], 0, labels);
            wheels[i].setValue(Math.min(selected, labels.length - 1));
        }
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
