package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.R;

/**
 * System message row for the detail view, using item_sys_msg_detail.
 */
public class SysMsgDetailItem extends BaseItem {

    public SysMsgInfo sysMsg;

    public SysMsgDetailItem(SysMsgInfo sysMsg) {
        this.sysMsg = sysMsg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sys_msg_detail;
    }
}
