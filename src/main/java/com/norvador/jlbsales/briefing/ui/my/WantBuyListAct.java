/*
 * Activity that hosts WantBuyListFrg in its container and passes on the launching intent's extras,
 * with a yellow status bar and a back view that finishes it.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;

public class WantBuyListAct extends BaseEnjoyActivity {

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.parseColor("#FFCB00"));
        setContentView(R.layout.activity_want_buy_list);

        // Runs only on a fresh start: after recreation the fragment manager restores the fragment,
        // and replacing it again would throw away the restored instance.
        if (savedInstanceState == null) {
            Bundle extras = getIntent() != null ? getIntent().getExtras() : new Bundle();
            BaseWeFragment newFragment = BaseWeFragment.newFragment(WantBuyListFrg.class, extras);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.containerHolder, newFragment);
            transaction.commit();
        }
        findViewById(R.id.backView).setOnClickListener((v) -> finish());
    }
}
