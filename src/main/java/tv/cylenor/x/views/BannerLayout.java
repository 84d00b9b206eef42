/*
 * Shows a list of BannerInfo items as a rotating gallery inside the child RelativeLayout with id
 * container, and routes taps on those items. setBannerData hides the whole view for a null or
 * empty list; otherwise it builds a new AdGalleryHelper, places its layout in container and
 * registers this view as the click listener. setItemClick looks up the tapped item by position in
 * the stored list. In living mode it enters a chat room and opens ChatRoomActivity; otherwise it
 * logs a statistics event and hands the item to AdvJump. livingShow is read when the gallery is
 * built and again at each tap, so setLivingShow should come before setBannerData.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.util.AdvJump;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.views.banner.AdGallery;
import tv.cylenor.x.views.banner.AdGalleryHelper;

/**
 * Banner布局
 */
public class BannerLayout extends RelativeLayout  implements AdGallery.OnAdItemClickListener{
    private AdGalleryHelper adGalleryHelper;
    private AdGallery adGallery = null;
    private List<BannerInfo> bannerList = null;
    Context context = null;
    private RelativeLayout container = null;
    private boolean livingShow;

    public BannerLayout(Context context) {
        super(context);
        this.context = context;
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isLivingShow() {
        return livingShow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setBannerData adds the gallery into this child, so it must exist among the inflated
        // children.
        container = (RelativeLayout)findViewById(R.id.container);
    }

    //设置Banner数据
    public void setBannerData(List<BannerInfo>dataList){
        // Stored before the empty check, so setItemClick always indexes the same list the gallery
        // was built from.
        bannerList = dataList;
        if(dataList == null || dataList.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears the previous gallery so repeated calls replace it instead of stacking layouts.
        container.removeAllViews();
        if(livingShow){
            // A single item gets auto switching off; two or more rotate every 8*1000 = 8000 ms.
            // The last argument is 0.75f here and 0.3f in the other branch.
            if (dataList.size() == 1)
            {
                adGalleryHelper = new AdGalleryHelper(context, dataList,
                        8*1000, false,0.75f);
                adGalleryHelper.stopAutoSwitch();
            }
            else
            {
                adGalleryHelper = new AdGalleryHelper(context, dataList,
                        8*1000, true,0.75f);
                adGalleryHelper.startAutoSwitch();
            }
        }else {
            if (dataList.size() == 1)
            {
                adGalleryHelper = new AdGalleryHelper(context, dataList,
                        8*1000, false,0.3f);
                adGalleryHelper.stopAutoSwitch();
            }
            else
            {
                adGalleryHelper = new AdGalleryHelper(context, dataList,
                        8*1000, true,0.3f);
                adGalleryHelper.startAutoSwitch();
            }
        }
        container.addView(adGalleryHelper.getLayout());
        adGallery = adGalleryHelper.getAdGallery();
        // Routes gallery taps back into setItemClick on this view.
        adGallery.setAdOnItemClickListener(this);
    }

    @Override
    public void setItemClick(int position) {
        BannerInfo bannerInfo = bannerList.get(position);
        Log.d("test", bannerInfo.getType()+"");
        if(livingShow){
            if(bannerInfo !=null){
                EnterRoomHelper enterRoomHelper = new EnterRoomHelper();
                // On success msg carries the room data and is passed on as the "roomInfo" extra;
                // on failure nothing happens.
                enterRoomHelper.enterRoom(bannerInfo.getTarget_id(), new EnterRoomHandler() {
                    @Override
                    public void handle(boolean success,String msg) {
                        if (success) {
                            Intent intent = new Intent(context, ChatRoomActivity.class);
                            intent.putExtra("roomInfo", msg);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }else{
            if(bannerInfo !=null){
                // The event name uses a 1-based position, e.g. tapping position 0 records
                // "AD-1-1".
                StatistiesManager.getStatistiesManager().statisticsEvent(context, "AD-1-"+(position+1));
                AdvJump.getIntance().jump(context, bannerInfo);
            }
        }

    }

    public void setLivingShow(boolean livingShow){
        this.livingShow=livingShow;
    }
}
