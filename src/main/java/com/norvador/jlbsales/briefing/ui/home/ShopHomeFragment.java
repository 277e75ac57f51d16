/*
 * Builds the home screen: a drawer button, a search button and a ViewPager of tabs, each tab
 * backed by its own ShopListFragment. onViewCreated sets the adapter on the pager before initTabs
 * fills it, and initTabs adds a single tab.
 */
package com.norvador.jlbsales.briefing.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.support.library.ItemFragmentPagerAdapter;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.model.PageTabInfo;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.search.SearchAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页下面的tab
 */

public class ShopHomeFragment extends BaseWeFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_home, container, false);
    }

    /**
     * The drawer button assumes the host activity is MainActivity; the search button opens
     * SearchAct with the main_bg_in and main_bg_out animations.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_btn:
                ((MainActivity) getActivity()).openDrawer();
                break;
            case R.id.search_btn:
                IntentLauncher.launchFromContext(getActivity(), SearchAct.class);
                getActivity().overridePendingTransition(R.anim.main_bg_in, R.anim.main_bg_out);
                break;
        }
    }

    private ViewPager viewPager;
    private ShopTabPagerAdapter tabAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.drawer_btn).setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);

        viewPager = view.findViewById(R.id.content_view_pager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        tabAdapter = new ShopTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);

        initTabs();
    }

    public class ShopTabPagerAdapter extends ItemFragmentPagerAdapter<PageTabInfo> {

        public ShopTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position is not used: every tab gets a fresh ShopListFragment with an empty bundle, so
         * tabs differ only by title.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            return BaseWeFragment.newFragment(ShopListFragment.class, bundle);
        }


        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // Records each fragment in the inherited fragments map by position, including ones the
            // superclass reuses rather than builds through getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the PageTabInfo stored at that position.
            return (getItemAt(position)).getTitle();
        }

    }

    private void initTabs() {
        List<PageTabInfo> items = new ArrayList<>();
        items.add(new PageTabInfo("关注", "Home", 0L));

        tabAdapter.addItems(items);
    }
}
