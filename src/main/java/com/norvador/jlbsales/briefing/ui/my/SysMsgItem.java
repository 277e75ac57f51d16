package com.norvador.jlbsales.briefing.ui.my;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.R;

/**
 * List item pairing a system message with display text for the rv_item_want_buy2 layout.
 */
public class SysMsgItem implements Item {

    public final SysMsgInfo sysMsgInfo;
    public final String content;

    SysMsgItem(SysMsgInfo sysMsgInfo,String content) {
        this.sysMsgInfo = sysMsgInfo;
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_want_buy2;
    }
}
