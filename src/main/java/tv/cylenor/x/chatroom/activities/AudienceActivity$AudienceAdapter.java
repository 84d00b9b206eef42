/*
 * Backs the audience list with the activity's audiences list, which it reads directly through
 * AudienceActivity's package-private fields. updateAudience empties that list, requests the room's
 * users and refills it. getView binds each row: nickname, anchor badge, round avatar, an avatar
 * tap that opens the user's page, and ban, kick and set-admin controls. Those controls send
 * requests carrying the room's archives id, the signed-in uid from spUtil and the target's uid.
 * Ban and kick replies go to OpHandler, while the admin reply is handled inline. The activity must
 * set roomInfo and inflater before any of this runs.
 */
package tv.cylenor.x.chatroom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.chatroom.data.Audience;
import tv.cylenor.x.chatroom.data.AudienceListVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.img.CircleTransform;

class AudienceActivity$AudienceAdapter extends BaseAdapter {
    /**
     * Kept so the adapter can read the activity's audiences, roomInfo, inflater and spUtil. It
     * also serves as the Context for requests, toasts and Picasso.
     */
    final AudienceActivity activity; //当前activity

    AudienceActivity$AudienceAdapter(AudienceActivity audienceActivity) {
        super();
        activity = audienceActivity;
    }
    /**
     * Builds a listener tied to one audience. Because it switches on the clicked view's id, one
     * listener type serves every action view.
     */
    private  View.OnClickListener createClickListener(final Audience audience) // 定义点击事件
    {
        return new View.OnClickListener() { //生成一个点击事件

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Each action has two ids, the icon and the text, so both fall through
                            // to one request. Type code 5 asks for a ban, and OpHandler reads that
                            // code back from the reply to label its toast.
                            case R.id.detail_ban:
                            case R.id.layout_ban:
                                // 禁言事件
                                HttpApi.forbiden(activity,
                                        activity.roomInfo
                                                .getArchivesId(),
                                        activity.spUtil.getUid(activity),
                                        audience.getUid(), audience.getNk(), 5,
                                        new AudienceActivity$AudienceAdapter$OpHandler(
                                                AudienceActivity$AudienceAdapter.this));
                                break;
                            // Same request as the ban but with type code 8, which OpHandler labels
                            // as a kick.
                            case R.id.detail_kick:
                            case R.id.layout_kick:
                                // 踢出当前房间
                                HttpApi.forbiden(activity,
                                        activity.roomInfo
                                                .getArchivesId(),
                                        activity.spUtil.getUid(activity),
                                        audience.getUid(), audience.getNk(), 8,
                                        new AudienceActivity$AudienceAdapter$OpHandler(
                                                AudienceActivity$AudienceAdapter.this));
                                break;
                            // Set-admin uses setPurview with its own inline handler, which only
                            // compares msg with success. A missing msg is caught and shows
                            // nothing, and onFailure does nothing either.
                            case R.id.detail_admin:
                            case R.id.layout_admin:
                                // 设置为房管
                                Log.i("test", "管理员" + audience.getNk());
                                HttpApi.setPurview(
                                        activity,
                                        activity.roomInfo
                                                .getArchivesId(),
                                        activity.spUtil.getUid(activity),
                                        audience.getUid(),
                                        new TextHttpResponseHandler() {

                                            @Override
                                            public void onFailure(
                                                    int statusCode,
                                                    Header[] headers,
                                                    String responseString,
                                                    Throwable throwable) {

                                            }

                                            @Override
                                            public void onSuccess(int statusCode,
                                                                  Header[] headers,
                                                                  String responseString) {
                                                try {
                                                    JSONObject res = new JSONObject(
                                                            responseString);
                                                    if (res.getString("msg")
                                                            .equals("success"))
                                                        Toast.makeText(
                                                                activity,
                                                                "设置房管成功",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    else
                                                        Toast.makeText(
                                                                activity,
                                                                "设置房管失败",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                break;

                        }
                    }
                };
    }

    @Override
    public int getCount() {
        // Reads the shared list live, so every change to the list needs a notifyDataSetChanged.
        // updateAudience calls it both after clearing and after refilling.
        return activity.audiences.size();
    }

    @Override
    public Object getItem(int position) {

        return activity.audiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot rather than a particular audience, and it
        // can point elsewhere after a refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched first so that the listeners created below capture this row's audience.
        final Audience audience = activity.audiences.get(position);
        AudienceActivity$AudienceAdapter$ViewHolder holder; //创建viewholder

        // New rows are inflated with attachToRoot set to false because the ListView attaches them
        // itself. Their child views are looked up once into a holder that is stored as the tag.
        if (convertView == null) { //如果为新创建的
            convertView = activity.inflater.inflate(
                    R.layout.audience_listitem, parent,
                    false);
            holder = new AudienceActivity$AudienceAdapter$ViewHolder(this);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.audience_photo);
            holder.nickname = (TextView) convertView
                    .findViewById(R.id.audience_name);
            holder.banIcon = (ImageView) convertView
                    .findViewById(R.id.detail_ban);
            holder.kickIcon = (ImageView) convertView
                    .findViewById(R.id.detail_kick);
            holder.adminIcon = (ImageView) convertView
                    .findViewById(R.id.detail_admin);
            holder.anchorBadge = (ImageView) convertView
                    .findViewById(R.id.audence_badge);
            convertView.findViewById(R.id.email_details);
            holder.banText = (TextView) convertView
                    .findViewById(R.id.layout_ban);
            holder.kickText = (TextView) convertView
                    .findViewById(R.id.layout_kick);
            holder.adminText = (TextView) convertView
                    .findViewById(R.id.layout_admin);
            holder.rankIcon = (ImageView) convertView
                    .findViewById(R.id.audience_rank);
            holder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.audience_level);
            convertView.setTag(holder);//设置tag
        } else { // 有缓存情况 直接获取
            // A recycled row still shows the previous audience's data, so every field below is set
            // again.
            holder = (AudienceActivity$AudienceAdapter$ViewHolder) convertView.getTag();
        }

        // 获取列表项
        holder.nickname.setText(audience.getNk());
        // Rank and level icons are hidden on every bind. The badge is then decided by getIsAnchor
        // just below.
        holder.anchorBadge.setVisibility(View.INVISIBLE);
        holder.rankIcon.setVisibility(View.INVISIBLE);
        holder.levelIcon.setVisibility(View.INVISIBLE);

        // Only the value 1 shows the badge. Any other value uses GONE, so the badge takes no space
        // in the row.
        if (audience.getIsAnchor() == 1) {
            holder.anchorBadge.setVisibility(View.VISIBLE);
        } else
            holder.anchorBadge.setVisibility(View.GONE);
        // 如果头像不为空则加载
        if (audience.getAvatar() == null
                || audience.getAvatar().equals("")) {
            // A null or empty avatar URL falls back to the bundled drawable. Both paths are
            // cropped round by CircleTransform.
            Picasso.with(activity)
                    .load(R.drawable.audience_avatar).transform(new CircleTransform())//滤镜加载
                    .into(holder.avatar);
        } else {
            Picasso.with(activity)
                    .load(audience.getAvatar()).transform(new CircleTransform())//滤镜加载
                    .into(holder.avatar);
        }

        // A new listener on each bind replaces the one left from the row's previous audience, so a
        // tap opens the page for the uid now shown.
        holder.avatar.setOnClickListener(new View.OnClickListener() { // 点击头像监听器实现方法

            @Override
            public void onClick(View v) {
                Intent show_user = new Intent(activity,
                        UserpageActivity.class);
                Bundle b = new Bundle();
                b.putInt("uid", audience.getUid());
                show_user.putExtras(b);
                activity.startActivity(show_user);
            }
        });
        // Each of the six action views gets its own listener carrying this row's audience, so a
        // recycled row's controls act on the audience it now shows.
        holder.banText.setOnClickListener(createClickListener(audience));  //点击 功能监听器
        holder.banIcon.setOnClickListener(createClickListener(audience));
        holder.kickText.setOnClickListener(createClickListener(audience));
        holder.kickIcon.setOnClickListener(createClickListener(audience));
        holder.adminText.setOnClickListener(createClickListener(audience));
        holder.adminIcon.setOnClickListener(createClickListener(audience));
        return convertView;
    }



    /**
     * Clearing and notifying before the request makes the list show empty while it loads. If the
     * request fails, nothing refills the list.
     */
    public void updateAudience() {
        activity.audiences.clear();
        notifyDataSetChanged();
        HttpApi.getArchivesUser(activity,
                activity.roomInfo.getArchivesId(), 0, 1000,
                new ObjectJsonHttpResponseHandler<AudienceListVo>(
                        AudienceListVo.class) {

                    @Override
                    public void onLogicSuccess(String response, AudienceListVo obj) {
                        // 把返回的音频列表的主播 管理员等合并
                        activity.audiences.addAll(obj.getDotey());
                        activity.audiences.addAll(obj.getManage());
                        activity.audiences.addAll(obj.getUser());
                        // A single notify after all three addAll calls redraws the list once. Rows
                        // are grouped in the order getDotey, then getManage, then getUser.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {

                    }


                });
    }


}
