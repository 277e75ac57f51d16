package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.SysMsgInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing a system message, using the rv_iv_biz_msg_info layout.
 */
public class SysMsgItem extends BaseItem {

    public SysMsgInfo sysMsg;

    public SysMsgItem(SysMsgInfo sysMsg) {
        this.sysMsg = sysMsg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_iv_biz_msg_info;
    }
}
