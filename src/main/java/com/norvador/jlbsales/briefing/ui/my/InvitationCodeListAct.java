/*
 * Hosts InvitationCodeListFrg in the fl_content container of the common list layout and passes the
 * launching intent's extras on as the fragment's arguments.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;

/**
 * 我的邀请码
 */
public class InvitationCodeListAct extends BaseEnjoyActivity  {
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ac_common_list);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle params = null;
            if(getIntent() != null) {
                // getExtras returns null when the intent carries no extras, so the fragment may
                // receive null arguments; the empty bundle is used only when there is no intent at
                // all.
                params = getIntent().getExtras();
            }
            else {
                params = new Bundle();
            }

            BaseWeFragment fragment = BaseWeFragment.newFragment(InvitationCodeListFrg.class, params);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_content, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public String getActivityTitle() {
        return "我的邀请";
    }
}
