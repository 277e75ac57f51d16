package com.norvador.jlbsales.briefing.ui.my;

import com.lorrivex.sunflower.uniqueadapter.library.Item;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.R;

/**
 * List item pairing a system message with the current user's id for the rv_item_want_buy2 layout.
 */
public class SysMsgItem implements Item {

    public final SysMsgInfo sysMsgInfo;
    public final String currentUserId;

    SysMsgItem(SysMsgInfo sysMsgInfo,String currentUserId) {
        this.sysMsgInfo = sysMsgInfo;
        this.currentUserId = currentUserId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_item_want_buy2;
    }
}
