/*
 * Shows the shopping cart full-screen: it colors the status bar, inflates a layout holding a
 * container, and on first creation places a ShopCartFrg there with the launch intent's extras plus
 * one boolean flag.
 */
package com.norvador.jlbsales.briefing.ui.order;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.shop.ShopCartFrg;

public class ShopCartAct extends BaseEnjoyActivity {

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.parseColor("#FFCB00"));
        setContentView(R.layout.activity_basic_motors);

        // On recreation the fragment manager restores the existing fragment, and replacing it here
        // would swap in a fresh instance and lose its state.
        if (savedInstanceState == null) {
            Bundle args = getIntent() != null ? getIntent().getExtras() : null;
            if(args==null){
                args = new Bundle();
            }
            // Put even when the intent carried no extras, because an empty Bundle is created
            // first.
            args.putBoolean("boolean_key", true);

            BaseWeFragment fragment = BaseWeFragment.newFragment(ShopCartFrg.class, args);
            // The cart loads when it is told it is visible, which no pager does here.
            fragment.setUserVisibleHint(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public String getActivityTitle() {
        return "";
    }

}
