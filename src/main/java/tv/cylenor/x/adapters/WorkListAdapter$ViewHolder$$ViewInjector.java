/*
 * Copies a list row's views into a WorkListAdapter.ViewHolder and clears them again. inject looks
 * up each view by its resource id in the given source and stores it in the matching holder field,
 * cast to the field's widget type. reset sets those same fields back to null. ButterKnife.inject,
 * called from the ViewHolder constructor, is the entry point that reaches inject here.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

// Generated code from Butter Knife. Do not modify!
public class WorkListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * rather than leaving a field null; the quoted third argument names the field in that failure.
   * Each cast assumes the id sits on a view of the field's type, otherwise a ClassCastException is
   * thrown.
   */
  public static void inject(Finder finder, final tv.cylenor.x.adapters.WorkListAdapter.ViewHolder target, Object source) {
    View view;
    // source is the inflated row view passed to ButterKnife.inject, and finder decides how each id
    // is resolved against it.
    view = finder.findRequiredView(source, R.id.img_head, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
    target.nickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.createdAt, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_num, "field 'playNum'");
    target.playNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) view;
    // coverView is declared as a plain View, so it is stored without a cast, as is itemView
    // further down.
    view = finder.findRequiredView(source, R.id.img_cover_view, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.img_cover_play, "field 'playBtn'");
    target.playBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.tag_container, "field 'tagBox'");
    target.tagBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_detail, "field 'imgDetail'");
    target.imgDetail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_praise_people, "field 'praisePeople'");
    target.praisePeople = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_praise_people_box, "field 'praisePeopleBox'");
    target.praisePeopleBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'peopleNum'");
    target.peopleNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_work_praise, "field 'praiseNum'");
    target.praiseNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_work_collect, "field 'collectNum'");
    target.collectNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_work_comment, "field 'commentNum'");
    target.commentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_work_share, "field 'shareNum'");
    target.shareNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_watch_btn, "field 'watchBtn'");
    target.watchBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_ico, "field 'followIcon'");
    target.followIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivw_btn_text, "field 'followText'");
    target.followText = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_praise_box, "field 'praiseBox'");
    target.praiseBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_collect_box, "field 'collectBox'");
    target.collectBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_share_box, "field 'shareBox'");
    target.shareBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.item_the_work, "field 'itemView'");
    target.itemView = view;
    view = finder.findRequiredView(source, R.id.img_vip, "field 'imgVip'");
    target.imgVip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_is_top, "field 'isTop'");
    target.isTop = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_base_content, "field 'baseView'");
    view = finder.findRequiredView(source, R.id.ll_video_holder, "field 'videoHolder'");
    target.videoHolder = (RelativeLayout) view;
  }

  /**
   * Drops the holder's references to its views by nulling the injected fields. position, work,
   * owner and the two popups that the adapter code keeps on the holder are left unchanged.
   */
  public static void reset(tv.cylenor.x.adapters.WorkListAdapter.ViewHolder target) {
    target.avatar = null;
    target.nickName = null;
    target.time = null;
    target.playNum = null;
    target.cover = null;
    target.coverView = null;
    target.playBtn = null;
    target.title = null;
    target.description = null;
    target.tagBox = null;
    target.imgDetail = null;
    target.praisePeople = null;
    target.praisePeopleBox = null;
    target.peopleNum = null;
    target.praiseNum = null;
    target.collectNum = null;
    target.commentNum = null;
    target.shareNum = null;
    target.watchBtn = null;
    target.followIcon = null;
    target.followText = null;
    target.praiseBox = null;
    target.collectBox = null;
    target.shareBox = null;
    target.itemView = null;
    target.imgVip = null;
    target.isTop = null;
    target.videoHolder = null;
  }
}
