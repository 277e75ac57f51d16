/*
 * Hosts a two-tab pager, with a system message tab shown by SysMsgListFragment and a business
 * message tab shown by BizMsgListFragment. onViewCreated builds the adapter on the child fragment
 * manager and links the TabLayout to the pager. onLazyLoad fills in the tab items later, and only
 * when the adapter has none.
 */
package com.norvador.jlbsales.briefing.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.support.library.ItemFragmentPagerAdapter;
import com.solnorio.android.ui.BaseEnjoyFragment;
import com.google.android.material.tabs.TabLayout;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.model.PageTabInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageHomeFragment extends BaseEnjoyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MessageTabAdapter pagerAdapter;

    private void populateTabs() {
        List<PageTabInfo> tabs = new ArrayList<>();
        tabs.add(new PageTabInfo("系统消息", "", 0L));
        tabs.add(new PageTabInfo("业务消息", "", 0L));
        pagerAdapter.addItems(tabs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_home, container, false);
    }

    @Override
    public void onLazyLoad() {
        // Needs onViewCreated to have created pagerAdapter first. The empty check stops repeated
        // lazy loads from adding the two tabs again.
        if (pagerAdapter.getItems().size() == 0) {
            populateTabs();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);
        // The pager uses getChildFragmentManager(); that FragmentManager decides who owns and
        // retains the page fragments.
        pagerAdapter = new MessageTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's getPageTitle, that is, from each PageTabInfo's title.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

    public class MessageTabAdapter extends ItemFragmentPagerAdapter<PageTabInfo> {

        public MessageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the system list and every other position gets a BizMsgListFragment, so
            // any tab item beyond the second would also show the business list.
            if (position == 0) {
                return BaseWeFragment.newFragment(SysMsgListFragment.class, new Bundle());
            } else {
                return BaseWeFragment.newFragment(BizMsgListFragment.class, new Bundle());
            }
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The super call returns either a new fragment from getItem or one the fragment
            // manager already holds. Storing the result keeps the inherited fragments map keyed by
            // position in both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getItemAt(position).getTitle();
        }

    }
}
