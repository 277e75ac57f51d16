/*
 * Runs the swipeable onboarding screen. onCreate reads an optional list of AdvertInfo from the
 * launching intent. buildPages turns that list into GuidePage items, or uses three bundled asset
 * images when it is missing or empty, and GuidePagerAdapter inflates one bound view per page. The
 * activity listens to the pager, forwards scroll offsets and state to ViewPageDotView, and hides
 * the dots on the final page. Every page's button routes to onClick, which either advances one
 * page or, past the last page, stores the shown-guide flag and opens the main screen or the login
 * screen depending on login state.
 */
package com.norvador.jlbsales.briefing.guider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lornelio.malt.api.model.AdvertInfo;
import com.solnorio.android.common.SharedPrefs;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.support.library.BaseListPagerAdapter;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.VpGuideItemViewBinding;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;

import com.appbase.core.account.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ViewPageDotView dotIndicator;
    private List<AdvertInfo> adverts;

    /**
     * Only the final entry gets the button text and lastPage set to true. With three adverts,
     * indices 0 and 1 get an empty label and index 2 is the last page; a single advert yields one
     * page that is already the last.
     */
    private List<GuidePage> buildPages() {
        List<GuidePage> pages = new ArrayList<>();
        if (adverts != null && adverts.size() > 0) {
            int size = adverts.size();
            for (int i = 0; i < size; i++) {
                if((i + 1) < size) {
                    pages.add(new GuidePage(adverts.get(i).imgUrl, "", false));
                } else {
                    pages.add(new GuidePage(adverts.get(i).imgUrl, "马上体验", true));
                }
            }
        } else {
            pages.add(new GuidePage("file:///android_asset/guider_1.png", "", false));
            pages.add(new GuidePage("file:///android_asset/guider_2.png", "", false));
            pages.add(new GuidePage("file:///android_asset/guider_3.png", "马上体验", true));
        }
        return pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast; a missing extra leaves adverts null, which sends buildPages to the
            // bundled images.
            adverts = (List<AdvertInfo>) intent.getSerializableExtra("mobile_key");
        }

        setContentView(R.layout.activity_guide);

        viewPager = findViewById(R.id.guideVp);

        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        adapter.addItems(buildPages());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        dotIndicator = findViewById(R.id.dotIndicator);
        // With a single page, setupCircles hides the indicator and leaves its count at 0, so
        // onClick's bound check fails at once and the first button click ends the guide.
        dotIndicator.setupCircles(adapter.getCount(), getResources().getDimensionPixelSize(R.dimen.dot_radius_size));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        dotIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The last index matches the last page because the circle count equals the page count
        // whenever there are two or more pages.
        if (position == dotIndicator.getNumOfCircles() - 1) {
            dotIndicator.setVisibility(View.GONE);
        } else {
            dotIndicator.setVisibility(View.VISIBLE);
            dotIndicator.setSelectedPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dotIndicator.setScrollState(state);
    }

    @Override
    public void onClick(View v) {

        int nextPosition = viewPager.getCurrentItem() + 1;
        // With three pages, a click on item 2 gives nextPosition 3, which is not below 3, so the
        // guide ends instead of paging.
        if (nextPosition < dotIndicator.getNumOfCircles()) {
            viewPager.setCurrentItem(nextPosition, true);
        } else {
            // The flag is stored before navigating, while this activity is still alive.
            SharedPrefs.put("sp_has_show_guide_key_20191018", Boolean.TRUE);
            if(UserInfoStore.isLoggedIn()) {
                IntentLauncher.startFreshActivity(this, MainActivity.class);
            } else {
                IntentLauncher.launchActivity(this, LoginWithWeChatAct.class);
            }
            finish();
            // Called right after finish so the fade pair replaces the default exit animation.
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }


    private class GuidePagerAdapter extends BaseListPagerAdapter<GuidePage> {

        public GuidePagerAdapter(Context context) {
            super(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage guide = getItem(position);
            // Inflated without attaching and then added to the container by hand, so the root view
            // itself is returned as the page key that isViewFromObject compares by identity.
            VpGuideItemViewBinding binding = VpGuideItemViewBinding.inflate(inflater, container, false);
            binding.setGuider(guide);
            container.addView(binding.getRoot());
            binding.submitButton.setOnClickListener(GuideActivity.this);
            // Applies the GuidePage bindings immediately, so the bound values are in the views as
            // soon as the page is added.
            binding.executePendingBindings();
            return binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
