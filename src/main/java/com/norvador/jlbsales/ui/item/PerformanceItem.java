package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.PerformanceInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing a performance record, using the rv_item_performance layout.
 */
public class PerformanceItem extends BaseItem {

    public PerformanceInfo performance;

    public PerformanceItem(PerformanceInfo performance) {
        this.performance = performance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_performance;
    }
}
