package tv.cylenor.x.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.PushGroupVo;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.events.MsgPushEvent;
import tv.cylenor.x.fragments.MsgsFragment;
import tv.cylenor.x.fragments.SystemNoticeFragment;
import tv.cylenor.x.fragments.TipsFragment;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * Message centre: private messages, reminders and system notices, one tab each. The "msg_type"
 * extra (0 private, 1 reminders, 2 system, as the push notification sets it) picks the first tab.
 * The latest social push (kept by JpushMReceiver) is taken here and each tab gets its part.
 */
public class MsgActivity extends BaseActivity {

    /**
     * Tab titles in the order of the fragments added in onCreate, which is the msg_type order.
     */
    private static String[] titles = {"私信", "提醒", "通知"};
    @InjectView(R.id.topActionbar)
    TopActionBarView topActionBarView;
    @InjectView(R.id.tabPageIndicator)
    TabPageIndicator tabPageIndicator;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MsgsFragment msgsFragment;
    private TipsFragment tipsFragment;
    private SystemNoticeFragment noticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgs);
        ButterKnife.inject(this);
        // Opening the message centre reads the pushed messages, so the header's unread mark goes.
        MetaSpUtil.getInstance().setMsgClick(this, false);
        BusProvider.getBus().post(new MsgPushEvent(false));
        final PushGroupVo push = JSON.parseObject(MetaSpUtil.getInstance().getSocialPush(this), PushGroupVo.class);
        MetaSpUtil.getInstance().setSocialPush(this, "");
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });

        msgsFragment = new MsgsFragment();
        tipsFragment = new TipsFragment();
        noticeFragment = new SystemNoticeFragment();
        // The notices are marked read with the push's notice tasks; without any they load at once.
        List<Integer> noticeTasks = new ArrayList<Integer>();
        if (push != null && push.getNotice() != null) {
            for (SocialPushIMVo notice : push.getNotice()) {
                noticeTasks.addAll(notice.getTaskIds());
            }
        }
        noticeFragment.setTaskIds(AppUtil.integerListJoin(noticeTasks));
        fragments.add(msgsFragment);
        fragments.add(tipsFragment);
        fragments.add(noticeFragment);
        viewPager.setAdapter(new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabPageIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("msg_type", 0));
        if (push != null) {
            // Runs after the pager's first layout, which makes the tabs' views.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (push.getIms() != null) {
                        msgsFragment.setSocialPushIMVoList(push.getIms());
                    }
                    if (push.getReminds() != null) {
                        for (SocialPushIMVo remind : push.getReminds()) {
                            String tip = AppUtil.integerListJoin(remind.getTaskIds());
                            if ("SAVE_COMMENT".equals(remind.getBusiCode())) {
                                tipsFragment.setCommentCount(remind.getCount(), tip);
                            } else if ("ADD_USER_DIGG".equals(remind.getBusiCode())) {
                                tipsFragment.setDiggCount(remind.getCount(), tip);
                            } else if ("ADD_USER_COLLECTIONS".equals(remind.getBusiCode())) {
                                tipsFragment.setFavorCount(remind.getCount(), tip);
                            } else if ("SAVE_FOLLOW".equals(remind.getBusiCode())) {
                                tipsFragment.setFollowCount(remind.getCount(), tip);
                            }
                        }
                    }
                }
            });
        }
    }
}
