package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.R;

/**
 * System message row for the detail view, using rv_iv_sys_msg_info.
 */
public class SysMsgDetailItem extends BaseItem {

    public SysMsgInfo sysMsg;

    public SysMsgDetailItem(SysMsgInfo sysMsg) {
        this.sysMsg = sysMsg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_sys_msg_info;
    }
}
