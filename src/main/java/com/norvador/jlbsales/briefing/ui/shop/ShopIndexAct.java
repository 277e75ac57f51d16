/*
 * Hosts a supplier's shop page. On first creation it places a ShopIndexFragment in fl_container,
 * with the launching intent's extras as its arguments.
 */
package com.norvador.jlbsales.briefing.ui.shop;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;

public class ShopIndexAct extends BaseEnjoyActivity
{
    @Override
    public void initContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_base_layout);

        // Skipped on recreation, because the fragment manager restores the existing fragment.
        if (savedInstanceState == null)
        {
            Bundle args = getIntent() != null ? getIntent().getExtras() : new Bundle();
            BaseWeFragment fragment = BaseWeFragment.newFragment(ShopIndexFragment.class, args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            transaction.commit();
        }
    }


    @Override
    public String getActivityTitle()
    {
        return null;
    }
}
