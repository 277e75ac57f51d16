/*
 * Hosts the goods search screen. On first creation it puts a SearchFrg into fl_container, with the
 * launching intent's extras as its arguments. It plays the show-in/hide-out transition when the
 * screen closes by finish or by the back key.
 */
package com.norvador.jlbsales.briefing.ui.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;

public class SearchAct extends BaseEnjoyActivity
{
    @Override
    public void initContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_base_layout);

        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second replace would build a fresh one.
        if (savedInstanceState == null)
        {
            Bundle args = getIntent() != null ? getIntent().getExtras() : new Bundle();
            BaseWeFragment fragment = BaseWeFragment.newFragment(SearchFrg.class, args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            transaction.commit();
        }
    }


    @Override
    public void finish()
    {
        super.finish();
        // Runs right after super.finish() so that the transition applies to this closing.
        overridePendingTransition(R.anim.activity_show_in, R.anim.activity_hide_out);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_show_in, R.anim.activity_hide_out);
    }

    @Override
    public String getActivityTitle()
    {
        return "";
    }
}
