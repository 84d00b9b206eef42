package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.SystemNoticeAdapter;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.NoticeVo;
import tv.cylenor.x.events.NoticeDismissEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AdvJump;
import tv.cylenor.x.util.AppUtil;

/**
 * Paged notice list, 20 per page. The first load waits for task ids through a timer. Pull-down
 * reloads page 1 and pull-up loads the next page. After each load, unread notices are marked read
 * locally and reported together with taskIds, unless taskIds was set blank.
 */
public class SystemNoticeFragment extends Fragment {
    PullToRefreshListView listView;
    SystemNoticeAdapter noticeAdapter;
    List<NoticeVo> notices= new ArrayList<NoticeVo>();
    /**
     * Pages start at 1. Pull-down resets this to 1, and pull-up increments it before its request.
     */
    int page=1;
    /**
     * Set true only by setTaskIds when given a blank value. Nothing sets it back to false.
     */
    boolean taskIdsBlank;
    /**
     * Empty until setTaskIds is called. GetNoticesTask keeps waiting while this is empty and
     * taskIdsBlank is false.
     */
    String taskIds="";
    Timer refreshTimer;
    /**
     * Start of the waiting window measured by GetNoticesTask.
     */
    long startTime;

    /**
     * Bound to the thread that constructs the fragment. Timer tasks run on the timer's own thread,
     * so their view work is posted through this handler.
     */
    Handler handler = new Handler();

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noticeAdapter=new SystemNoticeAdapter(getActivity(), notices);
        listView.setAdapter(noticeAdapter);
        // BOTH enables pull-down and pull-up. A short page later narrows this to pull-down only.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                HttpApi.getMyNotices(getActivity(), page, 20, new ListJsonHttpResponseHandler<NoticeVo>(NoticeVo.class) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, String responseString) {
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code,
                            String rawJsonResponse, String msg) {
                        Log.e("cylenor", "rawRes:"+rawJsonResponse);
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onLogicSuccess(String rawJsonResponse, List<NoticeVo> list) {
                        // Page 1 replaces the list and re-enables pull-up. Later pages are
                        // appended.
                        if (page==1){
                            notices.clear();
                            listView.setMode(Mode.BOTH);
                            listView.hideMoreLater();
                        }
                        // A page with fewer than 20 items counts as the last one and turns off
                        // pull-up. A page of exactly 20 leaves pull-up on.
                        if (list.size()<20){
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                        notices.addAll(list);
                        // This walks the whole accumulated list, not just the new page. The read
                        // flag is set locally before the request, and the handlers below ignore
                        // the result, so the flag stays set either way.
                        if (!taskIdsBlank){
                            List<Integer> ids = new ArrayList<Integer>();
                            for (NoticeVo noticeVo : notices) {
                                if(noticeVo.getIsRead()==0){
                                    noticeVo.setIsRead(1);
                                    ids.add(noticeVo.getNoticeId());
                                }
                            }
                            String idsStr=AppUtil.integerListJoin(ids);
                            // No update request is sent when no notice was unread.
                            if (!"".equals(idsStr)){
                                HttpApi.updateNoticeFlag(getActivity(), idsStr, taskIds, new NodataJsonHttpResponseHandler() {
                                    
                                    @Override
                                    public void onLogicSuccess(String rawJsonResponse) {
                                        
                                    }
                                    
                                    @Override
                                    public void onLogicFail(int statusCode, String code,
                                            String rawJsonResponse, String msg) {
                                        
                                    }
                                    
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                            Throwable throwable, String responseString) {
                                        
                                    }
                                });
                            }
                        }
                        noticeAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        
                        // The empty view is set again after every successful load.
                        listView.setEmptyView(AppUtil.getEmptyViewText(getActivity(), "暂无通知"));
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, so onLogicSuccess sees the new page number.
                page++;
                HttpApi.getMyNotices(getActivity(), page, 20, new ListJsonHttpResponseHandler<NoticeVo>(NoticeVo.class) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, String responseString) {
                        if (page > 1) page--;
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code,
                            String rawJsonResponse, String msg) {
                        Log.e("cylenor", "rawRes:"+rawJsonResponse);
                        if (page > 1) page--;
                        listView.onRefreshComplete();
                    }


                    @Override
                    public void onLogicSuccess(String rawJsonResponse, List<NoticeVo> list) {
                        if (page==1){
                            notices.clear();
                            listView.setMode(Mode.BOTH);
                            listView.hideMoreLater();
                        }
                        if (list.size()<20){
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                        notices.addAll(list);
                        if (!taskIdsBlank){
                            List<Integer> ids = new ArrayList<Integer>();
                            for (NoticeVo noticeVo : notices) {
                                if(noticeVo.getIsRead()==0){
                                    noticeVo.setIsRead(1);
                                    ids.add(noticeVo.getNoticeId());
                                }
                            }
                            String idsStr=AppUtil.integerListJoin(ids);
                            if (!"".equals(idsStr)){
                                HttpApi.updateNoticeFlag(getActivity(), idsStr, taskIds, new NodataJsonHttpResponseHandler() {
                                    
                                    @Override
                                    public void onLogicSuccess(String rawJsonResponse) {
                                        
                                    }
                                    
                                    @Override
                                    public void onLogicFail(int statusCode, String code,
                                            String rawJsonResponse, String msg) {
                                        
                                    }
                                    
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                            Throwable throwable, String responseString) {
                                        
                                    }
                                });
                            }
                        }
                        noticeAdapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        
                        listView.setEmptyView(AppUtil.getEmptyViewText(getActivity(), "暂无通知"));
                    }
                });
            }
        });
        
        refreshTimer = new Timer();
        startTime = System.currentTimeMillis();
        // The task first runs at once, then every 500 ms until it cancels the timer.
        refreshTimer.schedule(new GetNoticesTask(), 0,500);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                NoticeVo notice = (NoticeVo) parent.getAdapter().getItem(position);
              
                int type = notice.getType();
                // Notices of type -1 do nothing on click.
                if (type == -1) {
                    return;
                }
                Log.d("cylenor", "notice info:"+notice.toString());
                // Notice fields are copied into a BannerInfo so the click can reuse the banner
                // jump.
                BannerInfo binfo = new BannerInfo();
                binfo.setTarget_id(notice.getTargetId());
                binfo.setUrl(notice.getUrl());
                binfo.setImage(notice.getImage());
                binfo.setTitle(notice.getTitle());
                binfo.setType(type);
                AdvJump.getIntance().jump(getActivity(), binfo);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts NoticeDismissEvent(1) every time this page becomes visible.
        if(isVisibleToUser){
            BusProvider.getBus().post(new NoticeDismissEvent(1));
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_new_sys_notice, container,false);
        ButterKnife.inject(this,view);
        return view;
    }

    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer may already be null if GetNoticesTask finished first.
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }



    // Waits up to five seconds for task ids, then loads the notices once and stops the timer.
    class GetNoticesTask extends TimerTask
    {
        @Override
        public void run()
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division in seconds: 5999 ms gives 5, which is not over 5, while
                    // 6000 ms gives 6. The wait therefore ends at about six seconds, with no load.
                    if (taskIds.equals("") && !taskIdsBlank)
                    {
                        long curTime = System.currentTimeMillis();
                        long timediff = (curTime - startTime) / 1000;
                        if (timediff > 5)
                        {
                            refreshTimer.cancel();
                            refreshTimer = null;
                        }
                        return;
                    }
                    // Runs once taskIds is non-empty or has been marked blank, and loads the
                    // current page.
                    HttpApi.getMyNotices(getActivity(), page, 20, new ListJsonHttpResponseHandler<NoticeVo>(NoticeVo.class) {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                Throwable throwable, String responseString) {
                            listView.onRefreshComplete();
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code,
                                String rawJsonResponse, String msg) {
                            Log.e("cylenor", "rawRes:"+rawJsonResponse);
                            listView.onRefreshComplete();
                        }

                        @Override
                        public void onLogicSuccess(String rawJsonResponse, List<NoticeVo> list) {
                            if (page==1){
                                notices.clear();
                                listView.setMode(Mode.BOTH);
                                listView.hideMoreLater();
                            }
                            if (list.size()<20){
                                listView.setMode(Mode.PULL_FROM_START);
                            }
                            notices.addAll(list);
                            if (!taskIdsBlank){
                                List<Integer> ids = new ArrayList<Integer>();
                                for (NoticeVo noticeVo : notices) {
                                    if(noticeVo.getIsRead()==0){
                                        noticeVo.setIsRead(1);
                                        ids.add(noticeVo.getNoticeId());
                                    }
                                }
                                String idsStr=AppUtil.integerListJoin(ids);
                                if (!"".equals(idsStr)){
                                    HttpApi.updateNoticeFlag(getActivity(), idsStr, taskIds, new NodataJsonHttpResponseHandler() {

                                        @Override
                                        public void onLogicSuccess(String rawJsonResponse) {

                                        }

                                        @Override
                                        public void onLogicFail(int statusCode, String code,
                                                String rawJsonResponse, String msg) {

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers,
                                                Throwable throwable, String responseString) {

                                        }
                                    });
                                }
                            }
                            noticeAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();

                            listView.setEmptyView(AppUtil.getEmptyViewText(getActivity(), "暂无通知"));
                        }
                    });
                    // Cancelled after one request is issued, so this task loads at most once.
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
            });
        }
    }

    /**
     * A null argument throws at trim. A blank value sets taskIdsBlank, which lets the timer load
     * without waiting and skips read-flag updates. A non-blank value leaves the flag unchanged.
     */
    public void setTaskIds(String taskIds)
    {
        this.taskIds = taskIds;
        if (taskIds.trim().equals("")) this.taskIdsBlank = true;
    }



}
