/*
 * Hosts AddressListFrg in R.id.fragment_container and passes it the launching intent's extras,
 * which may hold the "forResult" flag the list reads.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;

public class AddressListAct extends BaseEnjoyActivity {

    @Override
    public String getActivityTitle() {
        return "收货地址";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.act_addresses);

        // A saved state means the fragment manager is restoring the fragment that was already
        // added, so a second one is not created.
        if (savedInstanceState == null) {
            Bundle args = getIntent() != null ? getIntent().getExtras() : new Bundle();
            BaseWeFragment fragment = BaseWeFragment.newFragment(AddressListFrg.class, args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
