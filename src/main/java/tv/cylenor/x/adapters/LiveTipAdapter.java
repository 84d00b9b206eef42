/*
 * Feeds a ListView with reserved live shows, one row per LiveTipVo, and lets the user cancel a
 * reservation from a row. getView reuses recycled rows through the ViewHolder stored as the view
 * tag, then sets the image, title and time. Cancelling calls the server first. Only on success is
 * the item dropped from the shared list and the list refreshed, and an UpdateOrderEvents is posted
 * on the bus so the reservation screen can update.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.events.UpdateOrderEvents;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.LiveTipVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class LiveTipAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list, stored by reference, so a removal made by the cancel handler
     * is visible to the caller too.
     */
    List<LiveTipVo> tips;

    public LiveTipAdapter(Context context, List<LiveTipVo> tips) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public LiveTipVo getItem(final int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they shift once a row is cancelled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LiveTipAdapter$ViewHolder viewHolder;

        // With no recycled row, inflate one and attach a new holder as its tag, so later reuse
        // skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_tip, parent, false);
            viewHolder = new LiveTipAdapter$ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveTipAdapter$ViewHolder) convertView.getTag();
        }

        final LiveTipVo item = getItem(position);

        // 加载图片
        Picasso.with(context).load(item.getCover()).into(viewHolder.cover);


        // With a schedule name, the title becomes title-scheduleName before contractStr: "Talk"
        // and "Day 1" give "Talk-Day 1".
        if (!AppUtil.isBlank(item.getScheduleName())) {
            viewHolder.title.setText(AppUtil.contractStr(item.getTitle() + "-" + item.getScheduleName()));
        } else {
            viewHolder.title.setText(AppUtil.contractStr(item.getTitle()));
        }

        // playTime is in seconds. Zero clears any text a recycled row still shows; any other value
        // is scaled to milliseconds with a long multiply.
        if (item.getPlayTime() == 0) {
            viewHolder.time.setText("");
        } else {
            viewHolder.time.setText(String.format("%s 直播", AppUtil.dateToString(item.getPlayTime() * 1000L)));
        }

        //取消预约
        viewHolder.unorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row cancels its current
                // item. The failure toasts cast context to Activity, so the adapter needs an
                // Activity context.
                HttpApi.removeUserArchiveRelation(context, MetaSpUtil.getInstance().getUid(context), String.valueOf(item.getArchivesId()), 1, new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        AppUtil.showToast((Activity) context, "取消订阅失败");
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        AppUtil.showToast((Activity) context, "取消订阅失败");
                    }

                    @Override
                    public void onLogicSuccess(String responseString) {
                        tips.remove(item);
                        notifyDataSetChanged();
                        //通知预约中界面更新
                        BusProvider.getBus().post(new UpdateOrderEvents(item.getArchivesId(), 2));
                    }

                });

            }
        });

        return convertView;
    }
}
