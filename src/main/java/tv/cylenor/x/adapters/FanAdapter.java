/*
 * Binds a list of FanVo entries to user rows, each showing an avatar, nickname, description and a
 * follow toggle. getView inflates one of two row layouts chosen by isMutual and caches the row's
 * child views in a ViewHolder through ButterKnife. It then rebinds every field on each call, so a
 * recycled row keeps no stale state. Tapping the toggle first goes through
 * IntentUtil.checkToGoToLogin. Once the user is logged in, it calls HttpApi.followOther or
 * unFollowOther depending on the item's isFollow flag, and on success writes the new flag back
 * into the shared fans list and posts a count change through AppUtil.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import tv.cylenor.x.R;
import tv.cylenor.x.data.FanVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * 粉丝列表Adapter
 */

public class FanAdapter extends BaseAdapter {
    /**
     * Used for inflating, for Picasso and for navigation, and cast to Activity for the login check
     * and the toasts, so click handling needs an Activity here.
     */
    Context context;
    /**
     * Held by reference from the caller; the follow callbacks write isFollow back into it, so the
     * next bind of that position shows the new state.
     */
    List<FanVo> fans;
    /**
     * Chooses the row layout and the not-followed look of the toggle. It is set only in the
     * constructors, because a recycled row keeps the layout it was first inflated with.
     */
    boolean isMutual;
    private LayoutInflater inflater;
    private boolean hideUnfollowButton;//是否强制隐藏取消关注按钮

    /**
     * Leaves isMutual and hideUnfollowButton false, so rows use fan_item and the toggle is shown
     * except on the current user's own row.
     */
    public FanAdapter(Context context, List<FanVo> fans) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fans = fans;
    }

    public FanAdapter(Context context, List<FanVo> fans, boolean isMutual) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isMutual = isMutual;
        this.fans = fans;
    }

    public FanAdapter(Context context, List<FanVo> fans, boolean isMutual, boolean hideUnfollow) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isMutual = isMutual;
        this.fans = fans;
        this.hideUnfollowButton = hideUnfollow;
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public FanVo getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflating with the parent but attachToRoot false keeps the row XML's layout params and
        // lets the list attach the view itself.
        if (convertView == null) {
            if (isMutual) {
                convertView = inflater.inflate(R.layout.fan_item_mutual, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.fan_item, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FanVo item = getItem(position);
        // Tags the toggle with this row's item by reference; the network callbacks compare against
        // this tag so they skip restyling a row that has since been recycled for another user.
        holder.unfollow.setTag(item);
        Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder.avatar);

        // A blank description shows a fixed placeholder text; any other description is passed to
        // AppUtil.contractStr with 12.
        if (!AppUtil.isBlank(item.getDescription()))
            holder.intro.setText(AppUtil.contractStr(item.getDescription(), 12));
        else
            holder.intro.setText("暂无介绍");
        holder.name.setText(item.getNickname());

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goToUserPageActivity(context, item.getUserId());
            }
        });

        // Visibility is set on every bind because the row may come from one in a different state.
        // With hideUnfollowButton false, the toggle is hidden only on the row whose userId equals
        // the uid stored by MetaSpUtil.
        if (hideUnfollowButton) {
            holder.unfollow.setVisibility(View.GONE);
        } else {
            holder.unfollow.setVisibility(View.VISIBLE);
            if (item.getUserId() == MetaSpUtil.getInstance().getUid(context)) {
                holder.unfollow.setVisibility(View.GONE);
            } else {
                holder.unfollow.setVisibility(View.VISIBLE);
            }
        }

        //初始化UI
        if (item.getIsFollow() == 1) {
            // An isFollow of 1 gets the followed look, matching the success handlers below, which
            // write 1 after followOther and 0 after unFollowOther; any other value gets a follow
            // look.
            holder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_followed_min));
            holder.followText.setText("已关注");
            holder.followText.setTextColor(Color.parseColor("#999999"));
            holder.unfollow.setBackgroundResource(R.drawable.btn_followed_min_bg);
        } else {
            // Not-followed rows are styled differently in mutual mode. The success handlers repeat
            // these same styles, so a change here has to be mirrored there.
            if (isMutual) {
                holder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_follow_min));
                holder.followText.setText("关注");
                holder.followText.setTextColor(Color.parseColor("#ffffff"));
                holder.unfollow.setBackgroundResource(R.drawable.btn_default_bg);

            } else {
                holder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_has_follow));
                holder.followText.setText("关注");
                holder.followText.setTextColor(Color.parseColor("#cc0000"));
                holder.unfollow.setBackgroundResource(R.drawable.btn_has_follow_bg);
            }

        }


        // Copied into a final local so the anonymous listeners can capture it; the holder belongs
        // to the row view, not to this position.
        final ViewHolder finalHolder = holder;
        holder.unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The follow or unfollow request runs only from onAlreadyLogin, after the login
                // check passes.
                IntentUtil.checkToGoToLogin((Activity) context, new IntentUtil.OnLoginedCallback() {
                    @Override
                    public void onAlreadyLogin() {
                        //取消关注
                        if (item.getIsFollow() == 1) {
                            // The branch reads the item's isFollow at tap time, so a user who was
                            // just followed is unfollowed on the next tap.
                            final ViewHolder lastHolder = finalHolder;
                            HttpApi.unFollowOther(context, item.getUserId(), new NodataJsonHttpResponseHandler() {
                                // A transport failure and a logical failure (onLogicFail) both
                                // only toast and log, leaving the row and the list unchanged.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                    AppUtil.showToast((Activity) context, "取消关注失败");
                                }

                                // The row is restyled only if its toggle still carries this exact
                                // item, since the holder may now be showing another user.
                                @Override
                                public void onLogicSuccess(String rawJsonRes) {
                                    //取消关注成功
                                    if (lastHolder.unfollow.getTag() == item) {
                                        if (isMutual) {
                                            lastHolder.unfollow.setBackgroundResource(R.drawable.btn_default_bg);
                                            lastHolder.followText.setTextColor(Color.parseColor("#FFFFFF"));
                                            lastHolder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_follow_min));
                                        } else {
                                            lastHolder.unfollow.setBackgroundResource(R.drawable.btn_has_follow_bg);
                                            lastHolder.followText.setTextColor(Color.parseColor("#cc0000"));
                                            lastHolder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_has_follow));
                                        }
                                        lastHolder.followText.setText("关注");
                                    }

                                    // The list is updated even when the row has been recycled, so
                                    // the position captured at bind time still gets the right
                                    // state the next time it is shown.
                                    fans.get(position).setIsFollow(0);//更新设置数据源
                                    AppUtil.postCountUpdate(2, -1);//通知计数 -1
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                    AppUtil.showToast((Activity) context, "取消关注失败");
                                    Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                }
                            });
                        } else {//关注操作
                            final ViewHolder lastHolder = finalHolder;
                            HttpApi.followOther(context, item.getUserId(), new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                    AppUtil.showToast((Activity) context, "关注用户失败");
                                }

                                // Uses the same reference check as the unfollow path; the look
                                // applied here matches the isFollow == 1 branch of getView.
                                @Override
                                public void onLogicSuccess(String rawJsonRes) {
                                    //关注成功

                                    if (lastHolder.unfollow.getTag() == item) {
                                        lastHolder.followIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_followed_min));
                                        lastHolder.followText.setText("已关注");
                                        lastHolder.followText.setTextColor(Color.parseColor("#999999"));
                                        lastHolder.unfollow.setBackgroundResource(R.drawable.btn_followed_min_bg);
                                    }

                                    fans.get(position).setIsFollow(1);//更新设置数据源
                                    AppUtil.postCountUpdate(2, 1);//通知计数 +1
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                    AppUtil.showToast((Activity) context, "关注用户失败");
                                    Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                }
                            });
                        }
                    }
                });
            }
        });

        return convertView;
    }


    /**
     * Looks up the row's child views once per inflated row. Both fan_item and fan_item_mutual have
     * to contain every id injected here, because ButterKnife fails on a missing required view.
     */
    class ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.intro)
        TextView intro;
        @InjectView(R.id.unfollow)
        LinearLayout unfollow;
        @InjectView(R.id.follow_icon)
        ImageView followIcon;
        @InjectView(R.id.follow_text)
        TextView followText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
