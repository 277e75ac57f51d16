package com.norvador.jlbsales.ui.item;

import com.lornelio.malt.api.model.InvitationCodeInfo;
import com.norvador.jlbsales.R;

/**
 * List row showing an invitation code, using the rv_invitation_code layout.
 */
public class InvitationCodeItem extends BaseItem {

    public InvitationCodeInfo invitationCode;

    public InvitationCodeItem(InvitationCodeInfo invitationCodeInfo) {
        this.invitationCode = invitationCodeInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_invitation_code;
    }
}
