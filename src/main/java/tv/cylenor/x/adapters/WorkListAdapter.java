/*
 * Feeds a list of WorkVo items to a list view. getView inflates a row or reuses one, keeps one
 * ViewHolder in the row's tag, sets its position and calls setItemData, which reads the work and
 * its owner and fills the row's views and listeners. The holder's click handlers pass follow,
 * like, collect and report through IntentUtil.checkToGoToLogin, call HttpApi, and write results
 * back onto the WorkVo and SimpleUserVo objects. When the holder has been rebound to another work
 * or owner by the time a callback arrives, the screen update is skipped. Share, play and item taps
 * leave the adapter as a Bus event or through the OnPlayClickListener.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.ChatActivity;
import tv.cylenor.x.activities.PraisePeopleActivity;
import tv.cylenor.x.activities.SearchResultTagActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.data.ReasonVo;
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.data.TagVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.ShareEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.img.BorderCircleTransform;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.popview.ReportPopview;
import tv.cylenor.x.views.span.LinkTouchMovementMethod;
import tv.cylenor.x.views.span.TouchableSpan;

public class WorkListAdapter extends BaseAdapter implements IConstants {
    private LayoutInflater inflater;
    /**
     * The caller's list object itself is stored, so getCount, getItem and setItemData see later
     * changes to it. The holders' callbacks also change its WorkVo elements in place.
     */
    List<WorkVo> works;
    /**
     * Cast to Activity by the login checks, the report popup and the toasts, so it must be an
     * Activity whenever those paths run.
     */
    Context context;
    /**
     * Set through setHide. setItemData reads it while binding to hide the follow button and set
     * the pinned marker, and a share tap reads it to pick which ShareEvent to post.
     */
    boolean hideFollowButton;


    /**
     * Optional. Play, cover and item clicks check it for null first, so with no listener a play
     * tap only sends its statistics event.
     */
    OnPlayClickListener playClickListener;

    /**
     * Both methods receive the holder's position as it is when the tap happens, which is an index
     * into works for the row shown.
     */
    public interface OnPlayClickListener {
        void onPlayClick(int pos);

        void onItemClick(int pos);
    }

    /**
     * works must be non-null, since getCount calls size() on it without a check.
     */
    public WorkListAdapter(Context context, List<WorkVo> works) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.works = works;
    }

    public int getCount() {
        return works.size();
    }

    public WorkVo getItem(int i) {
        return works.get(i);
    }

    /**
     * The id is simply the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Row recycling: a null view gets a fresh inflate, and a new holder is stored as its tag. A
     * reused view's tag is cast back to ViewHolder, so any view passed in must have come from this
     * method. position has to be assigned before setItemData, because setItemData reads
     * works.get(position).
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_works_list_item, viewGroup, false);
            viewHolder = new ViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.position = i;
        viewHolder.setItemData();

        return view;

    }

    /**
     * setItemData reads the flag only while binding, so rows already on screen keep their follow
     * button until they are bound again. Share taps read it at tap time.
     */
    public void setHide(boolean hide) {
        hideFollowButton = hide;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        playClickListener = listener;
    }

    /**
     * Holds one row's views and is rebound to whichever work that row shows. It is also the click
     * listener for the detail button and for the items of its more popup, and onClick tells them
     * apart by view id.
     */
    static class ViewHolder implements View.OnClickListener {
        @InjectView(R.id.img_head)
        ImageView avatar;
        @InjectView(R.id.nickname)
        TextView nickName;
        @InjectView(R.id.createdAt)
        TextView time;
        @InjectView(R.id.play_num)
        TextView playNum;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.img_cover_view)
        View coverView;
        @InjectView(R.id.img_cover_play)
        ImageView playBtn;
        @InjectView(R.id.video_title)
        TextView title;
        @InjectView(R.id.description)
        TextView description;
        @InjectView(R.id.tag_container)
        LinearLayout tagBox;
        @InjectView(R.id.img_detail)
        ImageView imgDetail;
        @InjectView(R.id.rl_praise_people)
        RelativeLayout praisePeople;
        @InjectView(R.id.ll_praise_people_box)
        LinearLayout praisePeopleBox;
        @InjectView(R.id.tv_people_num)
        TextView peopleNum;
        @InjectView(R.id.tv_work_praise)
        TextView praiseNum;
        @InjectView(R.id.tv_work_collect)
        TextView collectNum;
        @InjectView(R.id.tv_work_comment)
        TextView commentNum;
        @InjectView(R.id.tv_work_share)
        TextView shareNum;
        @InjectView(R.id.ll_watch_btn)
        LinearLayout watchBtn;
        @InjectView(R.id.img_ico)
        ImageView followIcon;
        @InjectView(R.id.ivw_btn_text)
        TextView followText;
        @InjectView(R.id.ll_praise_box)
        LinearLayout praiseBox;
        @InjectView(R.id.ll_collect_box)
        LinearLayout collectBox;
        @InjectView(R.id.ll_share_box)
        LinearLayout shareBox;
        @InjectView(R.id.item_the_work)
        View itemView;
        @InjectView(R.id.img_vip)
        ImageView imgVip;

        @InjectView(R.id.img_is_top)
        ImageView isTop;
        @InjectView(R.id.rl_base_content)
        View baseView;

        @InjectView(R.id.ll_video_holder)
        RelativeLayout videoHolder;







        /**
         * position, work and owner are replaced on every bind. Listeners read these fields when
         * they run; network callbacks update the work or owner they were sent for and touch the
         * views only while the holder still shows it.
         */
        int position;
        final WorkListAdapter adapter;
        public WorkVo work;
        public SimpleUserVo owner;
        /**
         * A new ReportPopview is created on every report action, and this field keeps the latest
         * one.
         */
        ReportPopview reportPopup;
        /**
         * Built on the first detail tap and reused afterwards, so its item listeners stay bound to
         * this holder.
         */
        private PopupWindow morePopup;


        public ViewHolder(WorkListAdapter adapter, View view) {
            this.adapter = adapter;
            ButterKnife.inject(this, view);

        }

        public void setListener() {
            watchBtn.setOnClickListener(this);
            avatar.setOnClickListener(this);
            praisePeople.setOnClickListener(this);

        }

        /**
         * Does nothing when the popup has not been built yet or is already hidden.
         */
        private void dismissPopup() {
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
            }
        }

        @Override
        public void onClick(final View view) {
            // img_detail opens the more popup. The four popup items each dismiss it first; chat
            // and report then continue behind a login check.
            switch (view.getId()) {
                case R.id.img_detail:
                    // Lazy creation: the popup's view, its 120 dp width and its four item
                    // listeners are set up once, and later taps on this holder reuse them.
                    if (morePopup==null) {

                        View pview = LayoutInflater.from(adapter.context).inflate(R.layout.view_works_list_item_morepopup, null);

                        morePopup = new PopupWindow(pview, AppUtil.dipToPx(adapter.context, 120), WindowManager.LayoutParams.WRAP_CONTENT);
                        morePopup.setOutsideTouchable(false);
                        morePopup.setFocusable(true);
                        morePopup.setBackgroundDrawable(new BitmapDrawable());

                        TextView close = (TextView) pview.findViewById(R.id.txt_w_popup_height);
                        TextView cancle = (TextView) pview.findViewById(R.id.txt_w_popup_cancle);
                        TextView report = (TextView) pview.findViewById(R.id.txt_w_popup_report);
                        TextView chat = (TextView) pview.findViewById(R.id.txt_w_popup_chat);

                        close.setOnClickListener(this);
                        cancle.setOnClickListener(this);
                        report.setOnClickListener(this);
                        chat.setOnClickListener(this);

                    }

                    // Without this check, a second tap while the popup is open would call
                    // showAtLocation on a popup that is already showing.
                    if(!morePopup.isShowing()) {
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);

                        // Places the popup under the anchor with their right edges aligned: x =
                        // anchor left − popup width + anchor width, y = anchor top + anchor
                        // height. Example: an anchor at (900, 400) that is 60×60, with a 360 px
                        // popup, gives x = 900 − 360 + 60 = 600 and y = 460.
                        morePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - morePopup.getWidth() + view.getWidth(), location[1] + view.getHeight());
                    }

                    break;
                case R.id.txt_w_popup_cancle:
                    dismissPopup();
                    break;
                case R.id.txt_w_popup_chat:
                    dismissPopup();

                    // owner is read when the login callback runs, so the chat starts with
                    // whichever owner the holder shows at that moment. The id, avatar and nickname
                    // travel under these three extra keys.
                    IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            coverView.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(adapter.context, ChatActivity.class);
                            intent.putExtra("chat_user_id", owner.getUserId());
                            intent.putExtra("chat_user_avatar", owner.getAvatar());
                            intent.putExtra("chat_user_name", owner.getNickname());
                            adapter.context.startActivity(intent);
                        }
                    });


                    break;
                case R.id.txt_w_popup_height:
                    dismissPopup();
                    break;
                case R.id.txt_w_popup_report:
                    dismissPopup();
                    // The report popup is anchored to the tapped popup item. work is read when a
                    // reason is selected, not when the report item was tapped.
                    IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            reportPopup = new ReportPopview((Activity) adapter.context, view, new ReportPopview.ReportSelectListener() {
                                @Override
                                public void select(ReasonVo reason) {
                                    // Sends the current user's id from MetaSpUtil, the fixed type
                                    // value 6, the work id and the chosen reason id. Both kinds of
                                    // failure show the same retry toast.
                                    HttpApi.report(adapter.context, MetaSpUtil.getInstance().getUid(adapter.context), 6, work.getWorkId(), reason.getReasonId(), new NodataJsonHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                            AppUtil.showToast((Activity) adapter.context, "举报失败，请重新操作");
                                        }

                                        @Override
                                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                            AppUtil.showToast((Activity) adapter.context, "举报失败，请重新操作");

                                        }

                                        @Override
                                        public void onLogicSuccess(String rawJsonRes) {
                                            AppUtil.showToast((Activity) adapter.context, "举报成功");
                                        }
                                    });

                                }
                            });
                            reportPopup.show();

                        }
                    });

                    break;
            }
        }

        /**
         * Binds the work at position. It reads work and owner from the adapter, then sets the
         * row's text, images, visibility and selection state and installs fresh listeners, because
         * a recycled holder still carries the previous row's state. position must be a valid index
         * into works, and the work's owner and content must be non-null.
         */
        public void setItemData() {
            // Once the video area has been laid out, sets its height to three quarters of its
            // width, for example 1080 px wide gives 810 px. The listener removes itself after its
            // first call, and each bind adds a new one. The cast requires videoHolder's layout
            // params to be LinearLayout.LayoutParams.
            videoHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Log.e("cylenor","videoHolder.getWidth()=="+ videoHolder.getWidth());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoHolder.getLayoutParams();
                    params.height= (int) (videoHolder.getWidth() * 0.75);
                    videoHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            work = adapter.works.get(position);
            owner = work.getWorksOwner();
            // For the current user's own works, the follow button and the more button are hidden,
            // so neither follow nor chat/report is offered on them.
            if (MetaSpUtil.getInstance().isMe(owner.getUserId())) {
                watchBtn.setVisibility(View.GONE);
                imgDetail.setVisibility(View.GONE);

            } else {
                watchBtn.setVisibility(View.VISIBLE);
                imgDetail.setVisibility(View.VISIBLE);
            }
            // An unfollowed owner gets the orange follow style and a click handler, while a
            // followed owner has the button hidden. The style does not make the button visible, so
            // an own work stays hidden from the check above.
            if (owner.getIsFollow() == 0) {
                watchBtn.setBackgroundResource(R.drawable.watch_shadow);
                followIcon.setImageResource(R.drawable.img_follow);
                followText.setText("关注");
                followText.setTextColor(adapter.context.getResources().getColor(R.color.base_orange));

                // boundOwner keeps the owner this bind showed, while owner is read again whenever
                // a callback runs. The success handler compares the two to tell whether the row
                // still shows that owner.
                final SimpleUserVo boundOwner = owner;
                watchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                            @Override
                            public void onAlreadyLogin() {
                                HttpApi.followOther(adapter.context, owner.getUserId(), new NodataJsonHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                        AppUtil.showToast((Activity) adapter.context, "关注用户失败");
                                    }

                                    @Override
                                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                        AppUtil.showToast((Activity) adapter.context, "关注用户失败");
                                        Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                    }

                                    @Override
                                    public void onLogicSuccess(String rawJsonRes) {
                                        // The button is repainted only while the holder still
                                        // shows this owner. The follow flag is stored on
                                        // boundOwner in every success case, so later binds treat
                                        // the owner as followed and hide the button.
                                        if (owner == boundOwner) {
                                            followIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.img_watched_btn));
                                            followText.setText("已关注");
                                            followText.setTextColor(Color.parseColor("#666666"));
                                            watchBtn.setBackgroundResource(R.drawable.shadow_divided_line_bg);
                                        }

                                        boundOwner.setIsFollow(1);

                                    }
                                });
                            }
                        });

                    }
                });
            } else {
                watchBtn.setVisibility(View.GONE);
            }
            // The pinned marker is set only in this mode, and the follow button is hidden here
            // whatever the earlier checks decided.
            if (adapter.hideFollowButton) {
                if (work.getIsTop() == 1) {
                    isTop.setVisibility(View.VISIBLE);
                } else {
                    isTop.setVisibility(View.GONE);
                }
                watchBtn.setVisibility(View.GONE);
            }
            // A blank avatar cancels any pending Picasso load for this ImageView and clears the
            // image, so a recycled row does not show the previous owner's avatar. The cover is
            // handled the same way below.
            if (!AppUtil.isBlank(owner.getAvatar())) {
                Picasso.with(adapter.context).load(owner.getAvatar()).transform(new BorderCircleTransform(adapter.context)).into(avatar);
            } else {
                Picasso.with(adapter.context).cancelRequest(avatar);
                avatar.setImageDrawable(null);
            }
            imgVip.setVisibility(owner.getIsAnchor() == 0 ? View.GONE : View.VISIBLE);

            // The listener reads owner at click time, so it opens the profile of the owner bound
            // at that moment.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IntentUtil.goToUserPageActivity(adapter.context, owner.getUserId());


                }
            });
            nickName.setText(owner.getNickname());
            // Upload time is stored in seconds. The 1000L factor makes the millisecond product a
            // long, for example 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
            time.setText(AppUtil.generateStringByTime(work.getUploadTime() * 1000L));
            playNum.setText(work.getViewNum() + "次播放");
            if (!AppUtil.isBlank(work.getCover()))
                Picasso.with(adapter.context).load(work.getCover()).into(cover);
            else {
                Picasso.with(adapter.context).cancelRequest(cover);
                cover.setImageDrawable(null);
            }
            // Selection state drives the collect and like boxes' selected look and is reset on
            // every bind, so recycled rows do not keep the old work's state.
            if (work.getIsCollections() == 1) {
                collectBox.setSelected(true);
            } else {
                collectBox.setSelected(false);
            }
            if (work.getIsDigg() == 1) {
                praiseBox.setSelected(true);
            } else {
                praiseBox.setSelected(false);
            }
            title.setText(work.getTitle());
            description.setMovementMethod(new LinkTouchMovementMethod());
            description.setHighlightColor(Color.BLUE);

            List<LabelVo> labels = work.getLabels();

            // The trailing space leaves a character after a label that ends the text, so
            // content.charAt(closeIndex) stays in range. For example, "#cat" becomes "#cat ", and
            // closeIndex 4 reads the space.
            String content = work.getContent().trim() + " ";

            final SpannableString spanString = new SpannableString(content);


            if (labels != null) {
                for (int i = 0; i < labels.size(); i++) {
                    final LabelVo label = labels.get(i);

                    String key = label.getLabelName();

                    // Only the first occurrence of each label name is checked. A result of 0 is
                    // skipped because no '#' can precede it, and -1 (not found) and an empty name
                    // (which matches at 0) are skipped as well. Example: content "a #dog# b " with
                    // label "dog" gives openIndex 3 and closeIndex 6, and '#' sits at both 2 and
                    // 6.
                    final int openIndex = content.indexOf(key);
                    if (openIndex <= 0) {
                        continue;
                    }
                    final int closeIndex = openIndex + key.length();
                    char charOne = content.charAt(openIndex - 1);

                    char charTwo = content.charAt(closeIndex);

                    String reg = "#";

                    String openTag = String.valueOf(charOne);
                    String closeTag = String.valueOf(charTwo);


                    if (TextUtils.equals(openTag, reg) && TextUtils.equals(closeTag, "#")) {
                        // 将#...#之间的标签（含两端的#）设为可点击

                        TouchableSpan touchableSpan = new TouchableSpan() {
                            @Override
                            public boolean onTouch(View widget, MotionEvent event) {
                                // ACTION_DOWN only moves focus to the description, and the tag
                                // search screen opens on ACTION_UP.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    description.requestFocus();
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Intent intent = new Intent(adapter.context, SearchResultTagActivity.class);
                                    // The LabelVo is passed whole as an extra, so the tag search
                                    // screen receives the label object rather than just its name.
                                    intent.putExtra("labelvo", label);
                                    adapter.context.startActivity(intent);
                                }
                                return false;
                            }
                        };
                        // The span runs from openIndex − 1 to closeIndex + 1 so that both '#' are
                        // included. In the "a #dog# b " example that is 2..7, covering "#dog#".
                        spanString.setSpan(touchableSpan, openIndex - 1, closeIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }

            }

            description.setText(spanString);


            // Tag chips are rebuilt on every bind. The first chip has no left margin and each
            // later one gets 15 px.
            List<TagVo> tags = work.getTags();
            tagBox.removeAllViews();
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    final TagVo tag = tags.get(i);
                    TextView tagt = new TextView(adapter.context);
                    tagt.setText(tag.getTagName());
                    tagt.setTextColor(adapter.context.getResources().getColor(R.color.orange));
                    LinearLayout.LayoutParams params;
                    if (i == 0) {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 0;
                    } else {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = 15;
                    }
                    tagt.setLayoutParams(params);
                    tagBox.addView(tagt);
                    tagt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View vi) {
                            // The tag search screen takes the tag as an OldTagVo under "tagvo", so
                            // the tag's pid, id and name are copied across.
                            OldTagVo oldTagVo = new OldTagVo();
                            oldTagVo.setPid(tag.getTagPid());
                            oldTagVo.setTagId(tag.getTagId());
                            oldTagVo.setTagName(tag.getTagName());

                            Intent intent = new Intent(adapter.context, SearchResultTagActivity.class);
                            intent.putExtra("tagvo", oldTagVo);
                            adapter.context.startActivity(intent);

                        }
                    });
                }
            }
            //对已赞用户进行处理
            List<SimpleUserVo> praiseList = work.getNewDiggUsers();
            praisePeopleBox.removeAllViews();
            // Only indices 0–5 get an avatar, so at most six likers are drawn, while the header
            // text below uses the like count from the work.
            if (praiseList != null) {
                for (int i = 0; i < praiseList.size(); i++) {
                    if (i < 6) {
                        final SimpleUserVo user = praiseList.get(i);
                        ImageView imageView = new ImageView(adapter.context);
                        Picasso.with(adapter.context).load(user.getAvatar()).transform(new CircleTransform()).into(imageView);
                        // Avatar size comes from R.dimen.item_width, and each avatar after the
                        // first is spaced 20 px from the previous one.
                        int width = adapter.context.getResources().getDimensionPixelSize(R.dimen.item_width);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                        if (i == 0) {
                            params.leftMargin = 0;
                        } else {
                            params.leftMargin = 20;
                        }
                        imageView.setLayoutParams(params);
                        praisePeopleBox.addView(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {



                            @Override
                            public void onClick(View v) {

                                IntentUtil.goToUserPageActivity(adapter.context, user.getUserId());


                            }
                        });

                    }

                }

            }
            // The row is disabled below when the like count is 0, so the likers screen only opens
            // for works with at least one like.
            praisePeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(adapter.context, PraisePeopleActivity.class);
                    intent.putExtra("id", work.getWorkId());
                    adapter.context.startActivity(intent);
                }
            });


            // Counts are captured at bind time. praise stays with the like callback, so a
            // successful like stores praise + 1, for example 12 becomes 13. boundWork keeps the
            // work for callbacks that may finish after the holder is rebound.
            int comments = work.getCommentNum();
            final int praise = work.getDiggNum();
            final int collection = work.getCollectionsNum();
            final int share = work.getShareNum();
            final WorkVo boundWork = work;


            praiseNum.setText("" + praise);
            collectNum.setText("" + collection);

            commentNum.setText("" + comments);
            shareNum.setText("" + share);

            // The header text depends on the like count: 0 shows the no-likes text and disables
            // the row, and for example 5 shows "5 人已赞".
            if (praise == 0) {

                peopleNum.setText("还没人赞过");
                praisePeople.setEnabled(false);

            } else {
                peopleNum.setText(praise + " 人已赞");
                praisePeople.setEnabled(true);
            }


            praiseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            // work is read at tap time. A work that is already liked only shows a
                            // toast, so a like cannot be removed from here.
                            if (work.getIsDigg() == 1) {
                                AppUtil.showToast((Activity) adapter.context, "已点赞");
                            } else {
                                HttpApi.diggWork(adapter.context, work.getWorkId(), new NodataJsonHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                        AppUtil.showToast((Activity) adapter.context, "赞失败");
                                    }

                                    @Override
                                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                        AppUtil.showToast((Activity) adapter.context, "赞失败");
                                    }

                                    @Override
                                    public void onLogicSuccess(String rawJsonRes) {
                                        AppUtil.showToast((Activity) adapter.context, "赞成功");
                                        // The model is updated on boundWork first, so the work
                                        // keeps the new state even after the row shows something
                                        // else.
                                        boundWork.setIsDigg(1);
                                        boundWork.setDiggNum(praise + 1);
                                        SimpleUserVo userVo = new SimpleUserVo();
                                        userVo.setAvatar(MetaSpUtil.getInstance().getAvatar(adapter.context));
                                        userVo.setUserId(MetaSpUtil.getInstance().getUid(adapter.context));
                                        // Added to the liker list when there is one. The current
                                        // user's entry has an avatar and id but no nickname.
                                        if (boundWork.getNewDiggUsers() != null) {
                                            // The current user is added to the liker list when one
                                            // exists. This entry has an avatar and id but no
                                            // nickname.
                                            boundWork.getNewDiggUsers().add(userVo);
                                        }
                                        StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context, "like_following");
                                        // Beyond this point work is boundWork, so the redraw below
                                        // uses the updated liker list and count.
                                        if (work != boundWork) {
                                            return;
                                        }
                                        praiseNum.setVisibility(View.VISIBLE);
                                        praiseBox.setSelected(true);
                                        praisePeople.setEnabled(true);
                                        // userNum is the size of the liker list, not getDiggNum.
                                        // With 3 users in the list the header reads "3 人已赞" even
                                        // if the like count is higher, and a null list gives the
                                        // no-likes text.
                                        int userNum = 0;
                                        List<SimpleUserVo> praiseList = work.getNewDiggUsers();
                                        if (praiseList != null) {
                                            userNum = praiseList.size();
                                            praisePeopleBox.removeAllViews();
                                            for (int i = 0; i < praiseList.size(); i++) {
                                                if (i < 6) {
                                                    final SimpleUserVo user = praiseList.get(i);
                                                    ImageView imageView = new ImageView(adapter.context);
                                                    Picasso.with(adapter.context).load(user.getAvatar()).transform(new CircleTransform()).into(imageView);
                                                    int width = adapter.context.getResources().getDimensionPixelSize(R.dimen.item_width);
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                                                    if (i == 0) {
                                                        params.leftMargin = 0;
                                                    } else {
                                                        params.leftMargin = 20;
                                                    }
                                                    imageView.setLayoutParams(params);
                                                    praisePeopleBox.addView(imageView);
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            IntentUtil.goToUserPageActivity(adapter.context, user.getUserId());
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        // Shows the count just stored through setDiggNum(praise +
                                        // 1).
                                        praiseNum.setText("" + work.getDiggNum());
                                        if (userNum == 0) {
                                            peopleNum.setText("还没人赞过");
                                        } else {
                                            peopleNum.setText(userNum + " 人已赞");
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            });
            collectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            // The tap toggles the state read from work. A collected work sends a
                            // cancel request with its id as a string; otherwise a collect request
                            // goes out with the plain id.
                            if (work.getIsCollections() == 1) {
                                HttpApi.cancelCollectWork(adapter.context, String.valueOf(work.getWorkId()), new NodataJsonHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                        AppUtil.showToast((Activity) adapter.context, "取消收藏失败");
                                    }

                                    @Override
                                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                        AppUtil.showToast((Activity) adapter.context, "取消收藏失败");
                                    }

                                    @Override
                                    public void onLogicSuccess(String rawJsonRes) {
                                        AppUtil.showToast((Activity) adapter.context, "取消收藏成功");
                                        collectNum.setVisibility(View.VISIBLE);
                                        boundWork.setIsCollections(0);
                                        // Success adjusts boundWork's flag and its count by one,
                                        // for example 8 becomes 7, and repaints only while the
                                        // holder still shows that work.
                                        boundWork.setCollectionsNum(boundWork.getCollectionsNum() - 1);
                                        if (work == boundWork) {
                                            collectBox.setSelected(false);
                                            collectNum.setText("" + work.getCollectionsNum());
                                        }

                                    }
                                });
                            } else {
                                HttpApi.collectWork(adapter.context, work.getWorkId(), new NodataJsonHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                        AppUtil.showToast((Activity) adapter.context, "收藏失败");
                                    }

                                    @Override
                                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                        AppUtil.showToast((Activity) adapter.context, "收藏失败");
                                    }

                                    @Override
                                    public void onLogicSuccess(String rawJsonRes) {
                                        AppUtil.showToast((Activity) adapter.context, "收藏成功");
                                        collectNum.setVisibility(View.VISIBLE);
                                        boundWork.setIsCollections(1);
                                        // This is the mirror of cancel: the flag is set and the
                                        // count goes up by one, for example 7 becomes 8, and only
                                        // a success sends the statistics event.
                                        boundWork.setCollectionsNum(boundWork.getCollectionsNum() + 1);
                                        if (work == boundWork) {
                                            collectBox.setSelected(true);
                                            collectNum.setText("" + work.getCollectionsNum());
                                        }
                                        StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context, "favorite_following");
                                    }
                                });
                            }
                        }
                    });

                }
            });
            shareBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.checkToGoToLogin((Activity) adapter.context, new IntentUtil.OnLoginedCallback() {
                        @Override
                        public void onAlreadyLogin() {
                            // In hide-follow mode the posted ShareEvent carries an extra 1 and no
                            // statistics event is sent. Otherwise the plain event is posted and
                            // share_following is recorded.
                            if (adapter.hideFollowButton)
                                BusProvider.getBus().post(new ShareEvent(work, 1));
                            else {
                                BusProvider.getBus().post(new ShareEvent(work));
                                StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context, "share_following");
                            }
                        }
                    });


                }
            });
            // The more button goes to the holder's own onClick, which creates and shows the popup
            // for this row.
            imgDetail.setOnClickListener(this);
            int progress = work.getProgress();
            String workPath = work.getWorkFile();
            if (work.getType().equals("video")) {
                if (!AppUtil.isBlank(workPath)) {
                }
            } else if (work.getType().equals("audio")) {
                if (!AppUtil.isBlank(workPath)) {
                }
            }
            // The expanded state lives on the WorkVo, so it survives recycling. A click flips
            // work.isExpand, and each bind restores the single-line or full text from it.
            description.setSingleLine(work.isExpand()?false:true);
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    work.setExpand(!work.isExpand());

                    description.setSingleLine( !work.isExpand());


                }
            });
            // The play button and the cover do the same thing: they record play_following and then
            // report the position read at tap time.
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context, "play_following");
                    if (adapter.playClickListener != null) {
                        adapter.playClickListener.onPlayClick(position);
                    }
                }
            });
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatistiesManager.getStatistiesManager().statisticsEvent(adapter.context, "play_following");
                    if (adapter.playClickListener != null) {
                        adapter.playClickListener.onPlayClick(position);
                    }
                }
            });
            // A tap elsewhere on the row reports onItemClick with the current position and sends
            // no statistics event.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.playClickListener != null)
                        adapter.playClickListener.onItemClick(position);
                }
            });
        }
    }
}
