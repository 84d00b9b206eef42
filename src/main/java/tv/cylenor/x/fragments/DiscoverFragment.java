/*
 * Hosts a three-page pager under a row of tabs: topic at index 0, featured at 1 and attention at
 * 2. It keeps the tab highlighting, the current page and the attention list's filter in step. Tab
 * clicks set currentTab and move the pager, and page changes come back through onPageSelected,
 * which restyles the tabs and, off the attention page, stops playback. A second tap on the
 * attention tab opens a popup whose items post a TypeSelectEvent on the shared bus to switch the
 * attention list between latest and followed. refreshView(boolean) makes the same switch from the
 * login state. The fragment registers on the bus in onCreateView and unregisters in onDestroyView.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.DiscoverFragmentPagerAdapter;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.ForceStopPlay;
import tv.cylenor.x.events.NoFollowEvent;
import tv.cylenor.x.events.TypeSelectEvent;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * 发现界面
 */
public class DiscoverFragment extends Fragment {
    /**
     * Height in pixels of the tab row, written after the first layout of each created view. It is
     * static, so every instance shares it and the last write wins; it is 0 until a layout has
     * happened.
     */
    public static int tabBoxHeight=0;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.tab_box)
    View tabBox;

    @InjectView(R.id.tab_square)
    TextView tabSquare;  //话题
    @InjectView(R.id.indicator_square)
    View indicatorSquare;

    @InjectView(R.id.tab_featured)
    View tabFeatured;    //首页
    @InjectView(R.id.tab_attention)
    View tabAttention;
    @InjectView(R.id.tab_dynamic)
    View tabDynamic;

    @InjectView(R.id.indicator_featured)
    View indicatorFeatured;
    @InjectView(R.id.indicator_attention)
    View indicatorAttention;
    @InjectView(R.id.indicator_dynamic)
    View indicatorDynamic;

    @InjectView(R.id.text_attention)
    TextView textAttention;
    @InjectView(R.id.img_filter)
    ImageView imgFilter;// 筛选箭头
    private DiscoverFragmentPagerAdapter pagerAdapter;
    /**
     * Page list handed to the pager adapter; refreshView refills it in place rather than replacing
     * it.
     */
    private List<Fragment> fragments;
    private SquareFragment squareFragment;
    private FeaturedFragment featuredFragment;
    /**
     * Target of the stopPaly calls from the tab, popup, page-change and login paths. It is null
     * until refreshView first runs.
     */
    AttentionFragment attentionFragment;  // 关注部分
    /**
     * Built on the first second tap of the attention tab, then reused.
     */
    PopupWindow filterPopup;
    /**
     * Index of the selected page, 0 to 2. It starts at 1 to match the pager's first item.
     */
    int currentTab = 1;
    private Bus bus;

    // 点击顶部tab切换
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch sets currentTab, and the setCurrentItem after the switch moves the pager
            // there. The two popup items leave currentTab as it is.
            switch (view.getId()) {

                case R.id.tab_square: // 话题
                    currentTab = 0;
                    break;
                case R.id.tab_featured: // 首页，精选
                    currentTab = 1;
                    break;
                case R.id.tab_attention: // 最新或者是关注
                    // The popup opens only when attention is already the current tab; a first tap
                    // just switches to page 2.
                    if (currentTab == 2) {

                        if (filterPopup == null) {
                            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_discover_filter, null);
                            // The popup gets the tab's width as it is when the popup is first
                            // built.
                            filterPopup = new PopupWindow(popupView, tabAttention.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                            filterPopup.setOutsideTouchable(false);
                            // 允许获取焦点即可点击，否则背景使用焦点的布局也是透明不可点击
                            filterPopup.setFocusable(true);
                            // 确保popupWindow的背景非透明色
                            filterPopup.setBackgroundDrawable(new BitmapDrawable());
                            TextView followItem = (TextView) popupView.findViewById(R.id.popup_item_follow);
                            TextView latestItem = (TextView) popupView.findViewById(R.id.popup_item_latest);
                            // Both items share this listener, so their clicks land in the popup
                            // cases below.
                            followItem.setOnClickListener(tabClickListener);
                            latestItem.setOnClickListener(tabClickListener);
                        }
                        if (!filterPopup.isShowing()) {
                            int[] location = new int[2];
                            imgFilter.getLocationOnScreen(location);
                            // The x offset centres the popup under the tab. Since the popup took
                            // the tab's width, this is 0 unless the tab has since resized; for
                            // example, a tab now 320 px wide and a popup of 300 px gives
                            // (320-300)/2 = 10.
                            filterPopup.showAsDropDown(tabAttention, (tabAttention.getWidth() - filterPopup.getWidth()) / 2, 0);
                        }
                    }
                    currentTab = 2;
                    break;
                case R.id.tab_dynamic: // 我关注的
                    currentTab = 3;
                    break;
                case R.id.popup_item_follow://筛选我关注的情况  type=2
                    // The follow filter runs only in onAlreadyLogin, the callback handed to
                    // IntentUtil. The popup is dismissed either way.
                    IntentUtil.checkToGoToLogin(getActivity(), new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            attentionFragment.stopPaly();
                            BusProvider.getBus().post(new TypeSelectEvent(2));
                            textAttention.setText("关注");
                        }
                    });
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                    break;
                case R.id.popup_item_latest://筛选新发布的情况   type=1
                    // Latest needs no login check, so type 1 is posted straight away after
                    // playback stops.
                    attentionFragment.stopPaly();
                    BusProvider.getBus().post(new TypeSelectEvent(1));
                    textAttention.setText("最新");
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                    break;
            }
            viewPager.setCurrentItem(currentTab);
        }
    };

    /**
     * Marks the text and indicator of currentTab as selected and the other two as not, then logs a
     * statistics event. Any value outside 0 to 2 changes nothing.
     */
    final void updateTabSelection() {
        switch (currentTab) {
            case 0: // 选择的是hashTag
                tabSquare.setSelected(true);
                tabFeatured.setSelected(false);
                textAttention.setSelected(false);

                indicatorSquare.setSelected(true);
                indicatorFeatured.setSelected(false);
                indicatorAttention.setSelected(false);

                StatistiesManager.getStatistiesManager().statisticsEvent(getActivity(), "tab_selected");
                break;
            case 1:
                tabSquare.setSelected(false);
                tabFeatured.setSelected(true);
                textAttention.setSelected(false);

                indicatorSquare.setSelected(false);
                indicatorFeatured.setSelected(true);
                indicatorAttention.setSelected(false);

                StatistiesManager.getStatistiesManager().statisticsEvent(getActivity(), "tab_following");

                break;
            case 2:
                tabSquare.setSelected(false);
                tabFeatured.setSelected(false);
                textAttention.setSelected(true);

                indicatorFeatured.setSelected(false);
                indicatorSquare.setSelected(false);
                indicatorAttention.setSelected(true);

                StatistiesManager.getStatistiesManager().statisticsEvent(getActivity(), "tab_feed");
                break;
        }
    }

    // 处理用户未关注任何人的情况
    @Subscribe
    public void dealWithNoFollow(NoFollowEvent event) {
        // When the user follows nobody, the attention fragment is asked for new works and the
        // label switches to latest.
        attentionFragment.httpNewWorksRequest(false);
        textAttention.setText("最新");
    }

    /**
     * Needs refreshView to have run first, since attentionFragment is created there.
     */
    public void exitFull(Intent intent) {
        Log.d("cylenor", "---FULL_PLAY---discoverFragment");
        attentionFragment.exitFull(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment, container, false);
        // Injection must come before refreshView, which reads tabBox, viewPager and the tab views.
        ButterKnife.inject(this, view);
        bus = BusProvider.getBus();
        // Registering here lets dealWithNoFollow receive NoFollowEvent until onDestroyView
        // unregisters.
        bus.register(this);
        refreshView();

        // 布局完成后记录顶部tab栏的高度
        tabBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabBoxHeight=tabBox.getHeight();
                tabBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so no event reaches the view fields nulled below.
        bus.unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Wires the pages, adapter, tab listeners and selection, then applies the login-dependent
     * filter. It can run again, since each step that builds something first checks for an existing
     * instance.
     */
    public void refreshView() {
        MetaSpUtil.getInstance().getLoginStatus(getActivity());
        // The list is reused, so an adapter already built keeps the same list and the same pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        tabBox.setVisibility(View.VISIBLE);
        // The child fragments are made once: the pager keeps the instances it first attached, and
        // stopPlay and the event handlers must reach those.
        if (attentionFragment == null) {
            squareFragment = new SquareFragment(); // hashTag 话题
            featuredFragment = new FeaturedFragment(); // 首页
            attentionFragment = new AttentionFragment(); // 关注
        }
        fragments.add(squareFragment);
        fragments.add(featuredFragment);
        fragments.add(attentionFragment);

        if (pagerAdapter == null) {
            pagerAdapter = new DiscoverFragmentPagerAdapter(getChildFragmentManager(), fragments);
        }
        // A view made again for the same fragment gets the adapter already built.
        if (viewPager.getAdapter() == null) {
            // A limit of 4 is above the three pages, so all pages stay attached off screen and
            // keep their state.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(pagerAdapter);
        }

        tabSquare.setOnClickListener(tabClickListener);
        tabAttention.setOnClickListener(tabClickListener);
        tabFeatured.setOnClickListener(tabClickListener);

        // Highlights the tabs from currentTab as it stands, while the next line puts the pager on
        // page 1.
        updateTabSelection();
        viewPager.setCurrentItem(1);
        // This replaces any listener from an earlier call, so repeated refreshView calls keep a
        // single listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentItem calls arrive here, so currentTab follows the
                // pager.
                currentTab = position;
                updateTabSelection();
                // Leaving the attention page stops playback twice over: through a ForceStopPlay
                // event on the bus and directly on the attention fragment.
                if (position != 2) {
                    BusProvider.getBus().post(new ForceStopPlay());
                    attentionFragment.stopPaly();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Applied as the last step, once the attention fragment exists.
        refreshView(MetaSpUtil.getInstance().getLoginStatus(getActivity()));
    }

    /**
     * 根据登录状态刷新UI
     */
    public void refreshView(boolean isLogined) {
        // Both branches stop playback first, then post the list type (2 for followed, 1 for
        // latest) and set the matching label. These are the popup items' steps, without the login
        // check.
        if (isLogined) {
            attentionFragment.stopPaly();
            BusProvider.getBus().post(new TypeSelectEvent(2));
            textAttention.setText("关注");
        } else {
            attentionFragment.stopPaly();
            BusProvider.getBus().post(new TypeSelectEvent(1));
            textAttention.setText("最新");
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Does nothing when the child fragments have not been created yet.
        if (attentionFragment != null) {
            attentionFragment.stopPaly();
        }
    }
}
