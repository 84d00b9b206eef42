/*
 * Renders a feed of user activity entries in a list, each shown with one of three row layouts: a
 * follow entry, a praise entry for liked works, or a comment entry. getItemViewType maps each
 * entry's type string to a layout index. getView inflates that layout for a fresh row, caches its
 * child views in a matching holder via setTag, and reads the holder back when a row is recycled.
 * It then binds the shared header (avatar, anchor star, nickname, relative time) and a
 * type-specific block built from the entry's DynamicData list. Each click listener logs a
 * StatistiesManager event first, then opens a user page, a work detail screen or a list screen.
 */
package tv.cylenor.x.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.CommentWorkActivity;
import tv.cylenor.x.activities.PraisePeopleActivity;
import tv.cylenor.x.activities.PraiseWorkActivity;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.data.DynamicData;
import tv.cylenor.x.data.DynamicVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.img.CircleTransform;

public class DynamicAdapter extends BaseAdapter implements IConstants
{
    private LayoutInflater inflater;
    /**
     * Backing list, stored by reference rather than copied, so changes the caller makes to it show
     * up on the next notifyDataSetChanged.
     */
    private List<DynamicVo> items;
    /**
     * Shared parser, used only in the comment layout to turn the comment text into a spanned
     * string with smileys.
     */
    private SmileyParser smileyParser;
    /**
     * Used by Picasso, by the dynamically built views in the follow layout, and by every click
     * listener to start activities.
     */
    Context context;
    
    public DynamicAdapter(Context context, List<DynamicVo> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // The parser is initialised with the context before the shared instance is fetched on the
        // next line.
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public DynamicVo getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable once the list is reordered or
        // changed.
        return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType can return (0, 1 and 2). The
        // list then only passes back a recycled row of the same type, which is what lets getView
        // cast the row's tag to the holder class it set on inflation.
        return 3;
    }
    
    
    // 0: follow, 1: praise, 2: comment (any other type)
    @Override
    public int getItemViewType(int position)
    {
        // A null type would throw here, so every entry must carry a type string. For example,
        // "followUser" gives 0, "diggWork" gives 1, and anything else, including an unknown
        // string, falls through to the comment layout.
        String type = getItem(position).getDynamicType();
        return type.equals("followUser")?0:(type.equals("diggWork")?1:2);
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommentHolder holder;
        PraiseHolder holder2;
        FollowHolder holder3;
        int type = getItemViewType(position);
        final DynamicVo item = getItem(position);
        // Requires the entry's data to actually be an ArrayList, or the cast fails at run time.
        // The ArrayList form is needed by putParcelableArrayListExtra in the comment branch, which
        // also means DynamicData must implement Parcelable for this to compile.
        @SuppressWarnings("unchecked")
        final ArrayList<DynamicData> dynamicData = (ArrayList<DynamicData>) item.getDynamicData();
        // Only the holder matching the row type is assigned below; the other two stay null and are
        // never read for this row.
        holder = null;
        holder2 = null;
        holder3 = null;
        // Holder pattern: views are looked up once, when the row is inflated. The holder is stored
        // as the row's tag so later binds of a recycled row can skip findViewById.
        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                    // Inflated with the parent and attachToRoot false, so the layout params from
                    // the XML root apply without adding the row to the list early.
                    convertView = inflater.inflate(R.layout.item_dynamic_detail_follow,parent,false);
                    holder3 = new FollowHolder();
                    holder3.avatarImage = (ImageView)convertView.findViewById(R.id.img_work_avatar);
                    holder3.starImage = (ImageView)convertView.findViewById(R.id.img_star);
                    holder3.nicknameText = (TextView)convertView.findViewById(R.id.txt_work_nickname);
                    holder3.titleLayout = (LinearLayout)convertView.findViewById(R.id.lin_work_title);
                    holder3.titleImage = (ImageView)convertView.findViewById(R.id.img_work_title);
                    holder3.titleText = (TextView)convertView.findViewById(R.id.txt_work_title);

                    holder3.timeText = (TextView)convertView.findViewById(R.id.txt_work_time);

                    holder3.followLayout = (LinearLayout)convertView.findViewById(R.id.lin_follow_title);

                    holder3.allLayout = (RelativeLayout)convertView.findViewById(R.id.rel_all);
                    holder3.allText = (TextView)convertView.findViewById(R.id.txt_follow_all);
                    convertView.setTag(holder3);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_dynamic_detail_praise,parent,false);
                    holder2 = new PraiseHolder();
                    holder2.avatarImage = (ImageView)convertView.findViewById(R.id.img_work_avatar);
                    holder2.starImage = (ImageView)convertView.findViewById(R.id.img_star);
                    holder2.nicknameText = (TextView)convertView.findViewById(R.id.txt_work_nickname);
                    holder2.timeText = (TextView)convertView.findViewById(R.id.txt_work_time);

                    holder2.allLayout = (RelativeLayout)convertView.findViewById(R.id.rel_all);
                    holder2.allText = (TextView)convertView.findViewById(R.id.txt_dynamic_all);
                    holder2.firstWorkImage = (ImageView)convertView.findViewById(R.id.img_work_title1);
                    holder2.secondWorkImage = (ImageView)convertView.findViewById(R.id.img_work_title2);
                    holder2.firstWorkText = (TextView)convertView.findViewById(R.id.txt_work_title1);
                    holder2.secondWorkText = (TextView)convertView.findViewById(R.id.txt_work_title2);
                    convertView.setTag(holder2);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_dynamic_detail_comment,parent,false);
                    holder = new CommentHolder();
                    holder.avatarImage = (ImageView)convertView.findViewById(R.id.img_work_avatar);
                    holder.starImage = (ImageView)convertView.findViewById(R.id.img_star);
                    holder.nicknameText = (TextView)convertView.findViewById(R.id.txt_work_nickname);
                    holder.timeText = (TextView)convertView.findViewById(R.id.txt_work_time);

                    holder.allLayout = (RelativeLayout)convertView.findViewById(R.id.rel_all);
                    holder.allText = (TextView)convertView.findViewById(R.id.txt_dynamic_all);
                    holder.workImage = (ImageView)convertView.findViewById(R.id.img_work_title1);
                    holder.workTitleText = (TextView)convertView.findViewById(R.id.txt_work_title1);
                    holder.contentText = (TextView)convertView.findViewById(R.id.txt_dynamic_content);
                    convertView.setTag(holder);
                    break;
            }
        }else
        {
            // A recycled row always comes from the same view type, so its tag is the holder
            // created for that type above.
            switch (type)
            {
                case 0:
                    holder3 = (FollowHolder)convertView.getTag();
                    break;
                case 1:
                    holder2 = (PraiseHolder)convertView.getTag();
                    break;
                case 2:
                    holder = (CommentHolder)convertView.getTag();
                    break;
            }
        }
        // Binding runs on every call, fresh or recycled. Every listener is reassigned here so a
        // recycled row never keeps a listener that captured a previous entry's data.
        switch (type)
        {
            case 0:
                Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder3.avatarImage);
                holder3.starImage.setVisibility(item.getIsAnchor()==0?View.GONE:View.VISIBLE);
                holder3.nicknameText.setText(item.getNickname());
                // Converts seconds to milliseconds. The long literal forces long arithmetic:
                // 1,500,000,000 seconds times 1000 would overflow an int but fits in a long.
                holder3.timeText.setText(AppUtil.generateStringByTime(item.getCtime() * 1000L));
                holder3.avatarImage.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "play_feed");
                        IntentUtil.goToUserPageActivity(context, item.getUserId());
                    }
                });
                // Every branch reads entry 0, so each entry must carry at least one DynamicData
                // item. With exactly one followed user, the single title row is shown and the
                // summary block is hidden.
                if (dynamicData.size() == 1)
                {
                    holder3.titleLayout.setVisibility(View.VISIBLE);
                    holder3.allLayout.setVisibility(View.GONE);
                    holder3.allText.setVisibility(View.GONE);
                    Picasso.with(context).load(dynamicData.get(0).getTargetPic()).transform(new CircleTransform()).into(holder3.titleImage);
                    holder3.titleImage.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            StatistiesManager
                            .getStatistiesManager().statisticsEvent(context,
                                    "play_feed");
                            IntentUtil.goToUserPageActivity(context, dynamicData.get(0).getTargetId());
                        }
                    });
                    holder3.titleText.setText(dynamicData.get(0).getTargetName());
                }else
                {
                    holder3.titleLayout.setVisibility(View.GONE);
                    holder3.allLayout.setVisibility(View.VISIBLE);
                    holder3.allText.setVisibility(View.VISIBLE);
                    // With five followed users, for example, the summary reads 等5人.
                    holder3.allText.setText("等" + dynamicData.size() + "人");
                    holder3.allLayout.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            StatistiesManager
                            .getStatistiesManager().statisticsEvent(context,
                                    "open_feed");
                            StatistiesManager
                            .getStatistiesManager().statisticsEvent(context,
                                    "play_feed");
                            // Collects the target id of every followed user, not only the four
                            // shown as avatars, so the opened list covers the whole entry.
                            int[] ids = new int[dynamicData.size()];
                            for (int i = 0; i < dynamicData.size(); i++)
                            {
                                ids[i] = dynamicData.get(i).getTargetId();
                            }
                            Intent intent = new Intent(context, PraisePeopleActivity.class);
                            intent.putExtra("id_list", ids);
                            intent.putExtra("title", item.getNickname() + " 关注了");
                            context.startActivity(intent);
                        }
                    });

                    // Cleared first because a recycled row still holds the avatar columns added
                    // during its previous bind; without this the columns would pile up.
                    holder3.followLayout.removeAllViews();
                    // show at most four followed users
                    int count = dynamicData.size()>4?4:dynamicData.size();
                    for (int i = 0; i < count; i++)
                    {
                        LinearLayout l1 = new LinearLayout(context);
                        l1.setOrientation(LinearLayout.VERTICAL);
                        l1.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams l1_p;
                        // The first column has no left margin; each later column gets a 30-pixel
                        // left margin to space the avatars apart. Both branches otherwise build
                        // the same params.
                        if (i == 0)
                        {
                            l1_p = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            l1.setLayoutParams(l1_p);
                        }else
                        {
                            l1_p = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            l1_p.leftMargin = 30;
                            l1.setLayoutParams(l1_p);
                        }
                        // A final copy per iteration, so each avatar's click listener opens the
                        // user for its own column.
                        final DynamicData ii = dynamicData.get(i);
                        ImageView img = new ImageView(context);
                        Picasso.with(context).load(ii.getTargetPic()).transform(new CircleTransform()).into(img);
                        // Width and height are raw pixels, not density-independent units, so the
                        // avatar's physical size varies with screen density.
                        LinearLayout.LayoutParams img_p = new LinearLayout.LayoutParams(100, 100);
                        img_p.bottomMargin = 15;
                        l1.addView(img, img_p);
                        img.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View v)
                            {
                                StatistiesManager
                                .getStatistiesManager().statisticsEvent(context,
                                        "play_feed");
                                IntentUtil.goToUserPageActivity(context, ii.getTargetId());
                            }
                        });
                        TextView txt = new TextView(context);
                        // TextView.setTextSize with one argument is in scaled pixels, so it
                        // follows the user's font size setting.
                        txt.setTextSize(10);
                        txt.setText(ii.getTargetName());
                        LinearLayout.LayoutParams txt_p = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        l1.addView(txt, txt_p);
                        holder3.followLayout.addView(l1);
                    }
                }
                break;
            case 1:
                // The praise layout sets its listeners before binding the content; the order does
                // not matter because nothing here fires until a click.
                holder2.allLayout.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "play_feed");
                        // Like the follow summary, this passes the ids of every liked work to the
                        // list screen, with the nickname and a fixed suffix as the title.
                        int[] ids = new int[dynamicData.size()];
                        for (int i = 0; i < dynamicData.size(); i++)
                        {
                            ids[i] = dynamicData.get(i).getTargetId();
                        }
                        Intent intent = new Intent(context, PraiseWorkActivity.class);
                        intent.putExtra("id_list", ids);
                        intent.putExtra("title", item.getNickname() + " 赞了");
                        context.startActivity(intent);
                    }
                });
                holder2.firstWorkImage.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "play_feed");
                        Intent intent = new Intent(context, WorkDetailActivity.class);
                        // Opens the first liked work, passing 0 as the progress extra to the
                        // detail screen.
                        intent.putExtra("id", dynamicData.get(0).getTargetId());
                        intent.putExtra("parameters_progress", 0);
                        context.startActivity(intent);
                    }
                });
                holder2.secondWorkImage.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "play_feed");
                        Intent intent = new Intent(context, WorkDetailActivity.class);
                        // Reads entry 1, so this listener only works when there are at least two
                        // entries. With a single entry the second image is hidden below, so it
                        // cannot be clicked.
                        intent.putExtra("id", dynamicData.get(1).getTargetId());
                        intent.putExtra("parameters_progress", 0);
                        context.startActivity(intent);
                    }
                });
                Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder2.avatarImage);
                holder2.starImage.setVisibility(item.getIsAnchor()==0?View.GONE:View.VISIBLE);
                holder2.nicknameText.setText(item.getNickname());
                holder2.timeText.setText(AppUtil.generateStringByTime(item.getCtime() * 1000L));
                // One liked work shows just the first image and title. Two or more show the first
                // two plus a count. For example, three entries show entries 0 and 1 and the text
                // 等3个作品. Visibility is set in both branches so a recycled row does not keep the
                // previous entry's state.
                if (dynamicData.size() == 1)
                {
                    holder2.allText.setVisibility(View.GONE);
                    holder2.secondWorkImage.setVisibility(View.GONE);
                    holder2.secondWorkText.setVisibility(View.GONE);
                    // Unlike the avatars, the work thumbnails load without the circle transform.
                    Picasso.with(context).load(dynamicData.get(0).getTargetPic()).into(holder2.firstWorkImage);
                    holder2.firstWorkText.setText(dynamicData.get(0).getTargetName());
                }else
                {
                    holder2.allText.setVisibility(View.VISIBLE);
                    holder2.secondWorkImage.setVisibility(View.VISIBLE);
                    holder2.secondWorkText.setVisibility(View.VISIBLE);
                    holder2.allText.setText("等" + dynamicData.size() + "个作品");
                    Picasso.with(context).load(dynamicData.get(0).getTargetPic()).into(holder2.firstWorkImage);
                    holder2.firstWorkText.setText(dynamicData.get(0).getTargetName());
                    Picasso.with(context).load(dynamicData.get(1).getTargetPic()).into(holder2.secondWorkImage);
                    holder2.secondWorkText.setText(dynamicData.get(1).getTargetName());
                }
                break;
            case 2:
                // The summary passes the full DynamicData list as parcelables, plus the nickname,
                // to the comment list screen, instead of an id array.
                holder.allLayout.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "open_feed");
                        Intent intent = new Intent(context, CommentWorkActivity.class);
                        intent.putParcelableArrayListExtra("dynamic_list",dynamicData);
                        intent.putExtra("nickname", item.getNickname());
                        context.startActivity(intent);
                    }
                });
                holder.workImage.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "play_feed");
                        Intent intent = new Intent(context, WorkDetailActivity.class);
                        intent.putExtra("id", dynamicData.get(0).getTargetId());
                        intent.putExtra("parameters_progress", 0);
                        context.startActivity(intent);
                    }
                });
                Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder.avatarImage);
                holder.starImage.setVisibility(item.getIsAnchor()==0?View.GONE:View.VISIBLE);
                holder.nicknameText.setText(item.getNickname());
                holder.timeText.setText(AppUtil.generateStringByTime(item.getCtime() * 1000L));
                // This avatar click logs a different event name than the avatar clicks in the
                // follow layout.
                holder.avatarImage.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        StatistiesManager
                        .getStatistiesManager().statisticsEvent(context,
                                "homepage_feed");
                        IntentUtil.goToUserPageActivity(context, item.getUserId());
                    }
                });
                Picasso.with(context).load(dynamicData.get(0).getTargetPic()).into(holder.workImage);
                holder.workTitleText.setText(dynamicData.get(0).getTargetName());
                // The stored description is unicode-unescaped first, so the smiley parser works on
                // the decoded text. The result is a spanned string set straight on the view.
                holder.contentText.setText(smileyParser.addSmileySpans(AppUtil.unescapeUnicode(dynamicData.get(0).getTargetDecs())));
                // The comment layout always shows only the first entry's work and text. Extra
                // entries are shown only as the count in the summary.
                if (dynamicData.size() == 1)
                {
                    holder.allText.setVisibility(View.GONE);
                }else
                {
                    holder.allText.setVisibility(View.VISIBLE);
                    holder.allText.setText("等" + dynamicData.size() + "个作品");
                }
                break;
        }
        return convertView;
    }
    /**
     * Views of the comment layout, found once at inflation and reused on every later bind of that
     * row.
     */
    public class CommentHolder{
        ImageView avatarImage;
        TextView nicknameText;
        TextView timeText;
        RelativeLayout allLayout;
        TextView allText;
        ImageView workImage;
        TextView workTitleText;
        TextView contentText;
        ImageView starImage;
    }
    /**
     * Views of the praise layout, which has slots for at most two works.
     */
    public class PraiseHolder{
        ImageView avatarImage;
        TextView nicknameText;
        TextView timeText;
        RelativeLayout allLayout;
        TextView allText;
        ImageView firstWorkImage;
        ImageView secondWorkImage;
        TextView firstWorkText;
        TextView secondWorkText;
        ImageView starImage;
    }
    /**
     * Views of the follow layout. followLayout is the container refilled with avatar columns when
     * an entry has several followed users, and titleLayout holds the single-user title row.
     */
    public class FollowHolder
    {
        ImageView avatarImage;
        TextView nicknameText;
        LinearLayout titleLayout;
        ImageView titleImage;
        TextView titleText;
        TextView timeText;
        LinearLayout followLayout;
        RelativeLayout allLayout;
        TextView allText;
        ImageView starImage;
    }
}
