/*
 * Shows a three-tab help screen in a ViewPager with a TabPageIndicator. The tabs are two
 * WebFragments, created with "help" and "kefu", and a SuggestFragment. The intent's "position"
 * extra, default 0, picks the starting tab. Back first walks back through the web history of the
 * current page, and leaves only when that page has none.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.fragments.SuggestFragment;
import tv.cylenor.x.fragments.WebFragment;
import tv.cylenor.x.views.TopActionBarView;

public class HelpActivity extends BaseActivity {

    /**
     * Tab labels, in the same order as the fragments added in onCreate.
     */
    private static String[] titles = {"新手帮助", "在线客服", "意见反馈"};
    TopActionBarView topActionBarView;
    TabPageIndicator tabPageIndicator;
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private WebFragment helpFragment;
    private WebFragment serviceFragment;

    private FragmentPagerAdapterEx adapter;
    private SuggestFragment suggestFragment;
    /**
     * Starting tab read from the intent; onBackPressed uses its own local instead.
     */
    private int position;

    @Override
    public void onBackPressed() {
        int position = viewPager.getCurrentItem();
        // Only pages 0 and 1 hold web views, so on page 2 back always leaves the activity.
        if (position == 0 && helpFragment.canGoBack()) {

            helpFragment.goBack();
        } else if (position == 1 && serviceFragment.canGoBack()) {
            serviceFragment.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.inject(this);
        position = getIntent().getIntExtra("position", 0);
        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onRightActionClicked() {

            }

            @Override
            public void onFinishEditClicked() {

            }

            @Override
            public void onNextFinishClicked() {

            }
        });

        helpFragment = WebFragment.newInstance("help");
        serviceFragment = WebFragment.newInstance("kefu");
        suggestFragment = new SuggestFragment();


        fragments.add(helpFragment);
        fragments.add(serviceFragment);
        fragments.add(suggestFragment);
        // The adapter receives fragments and titles in matching order, so index n pairs fragment n
        // with title n.
        adapter = new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        tabPageIndicator.setViewPager(viewPager);
        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        viewPager.setCurrentItem(position);
    }
}
