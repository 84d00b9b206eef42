/*
 * Binds a list of WorkVo items to recycled list rows, each showing the owner, counters, tags,
 * recent likers and an inline video or audio player, and wires the row's controls to HttpApi
 * calls, bus events or activity launches. getView reuses a row's ViewHolder through the view tag,
 * sets its position and calls setItemData, which reads the work from the adapter's shared list and
 * rebuilds the row. Network callbacks change both the row views and the WorkVo in place, so later
 * binds of the same item show the new follow, like and collection state. The hide flag, set
 * through setHide, changes how the follow button and top marker appear and which ShareEvent is
 * posted.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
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
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.CustomVideoView;
import tv.cylenor.x.views.CustomVideoView.OnStop;
import tv.cylenor.x.views.popview.ReportPopview;
import tv.cylenor.x.views.popview.ReportPopview.ReportSelectListener;

public class AttentiondAdapter extends BaseAdapter implements IConstants{
	/**
	 * Kept as the caller's list object itself, not a copy. Holders read it by index at bind time,
	 * so it must still hold that index when setItemData runs.
	 */
	List<WorkVo> works;
	/**
	 * Used for inflation, resources, Picasso and startActivity, and cast to Activity for toasts
	 * and the report popup, so it has to be an Activity.
	 */
	Context context;
	/**
	 * When true, rows show the top marker for pinned works and never show the follow button, and
	 * sharing posts a ShareEvent with a second argument of 1 and records no share statistic.
	 */
	boolean hide;
	private LayoutInflater inflater;
	/**
	 * The inflater is created once from the context and reused for every row that needs inflating.
	 */
	public AttentiondAdapter(Context context,List<WorkVo> works) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.works = works;
	}

	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public WorkVo getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they move whenever items are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.attention_item, parent, false);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Has to be set before setItemData, which looks the work up by this index.
		holder.position = position;
		holder.setItemData();
		return convertView;
	}

	/**
	 * The flag is read only while binding rows and when a share box is clicked, so rows already on
	 * screen keep their look until the list is redrawn.
	 */
	public void setHide(boolean hide) {
		this.hide = hide;
	}

	/**
	 * Holds one row's injected views plus the work and owner it currently shows. It is also the
	 * click listener for the detail button and the popup entries, dispatching on the view id in
	 * onClick.
	 */
	static class ViewHolder implements OnClickListener {
		@InjectView(R.id.worker_avatar)ImageView avatarView;
		@InjectView(R.id.nick_name)TextView nickNameView;
		@InjectView(R.id.time)TextView timeView;
		@InjectView(R.id.watch_num)TextView playNumView;
		@InjectView(R.id.watch_img_id)ImageView coverImage;
		@InjectView(R.id.work_video_id)CustomVideoView videoView;
		@InjectView(R.id.video_cover)View coverView;
		@InjectView(R.id.play)ImageView playButton;
		@InjectView(R.id.work_title)TextView titleView;
		@InjectView(R.id.description)TextView descriptionView;
		@InjectView(R.id.tag_box)LinearLayout tagBox;
		@InjectView(R.id.img_detail)ImageView detailImage;
		@InjectView(R.id.people_praise)RelativeLayout praisePeople;
		@InjectView(R.id.picture_box)LinearLayout praisePeopleBox;
		@InjectView(R.id.others_praise_num)TextView peopleNumView;
		@InjectView(R.id.praise_num)TextView praiseNumView;
		@InjectView(R.id.favor_num)TextView collectNumView;
		@InjectView(R.id.comment_num)TextView commentNumView;
		@InjectView(R.id.share_num)TextView shareNumView;
		@InjectView(R.id.watch_btn)LinearLayout watchButton;
		@InjectView(R.id.add_following_sign)ImageView followIcon;
		@InjectView(R.id.add_following_submit)TextView followText;
		@InjectView(R.id.praise_container_click)LinearLayout praiseBox;
		@InjectView(R.id.favor_container_click)LinearLayout collectBox;
		@InjectView(R.id.share_container_click)LinearLayout shareBox;
		@InjectView(R.id.work_item_root)View itemView;
		@InjectView(R.id.icon_is_v)ImageView vipImage;
		@InjectView(R.id.top)ImageView topImage;
		/**
		 * Written by getView on each bind. Listeners that read this field rather than a captured
		 * local see the value from the latest bind.
		 */
		public int position;
		/**
		 * A new ReportPopview is created each time the report entry is chosen.
		 */
		private ReportPopview reportPopup;
		@InjectView(R.id.video_holder)RelativeLayout videoHolder;

		final AttentiondAdapter adapter;
		/**
		 * Created lazily on the first detail click and then kept, so it is reused when the holder
		 * is recycled for other rows.
		 */
		private PopupWindow popup;
		/**
		 * Replaced on every bind. The popup actions read work and owner at click time, so they act
		 * on the row's current item.
		 */
		public WorkVo work;
		public SimpleUserVo owner;
		public ViewHolder(AttentiondAdapter adapter, View view) {
			this.adapter = adapter;
			// Fills every @InjectView field from the row view. The injected views must exist
			// before setItemData runs.
			ButterKnife.inject(this, view);
		}

		/**
		 * Rebuilds the row for adapter.works at position: follow state, owner header, counters,
		 * tag and liker rows, player state and the click handlers. Most handlers are anonymous
		 * classes that capture this bind's work, owner and count values.
		 */
		public void setItemData() {
			Log.e("cylenor", "videoHolder.getWidth()=="
					+ videoHolder.getWidth());
			work = adapter.works.get(position);
			owner = work.getWorksOwner();
			// The current user's own works get neither the follow button nor the detail menu.
			if (MetaSpUtil.getInstance().isMe(owner.getUserId())) {
				watchButton.setVisibility(View.GONE);
				detailImage.setVisibility(View.GONE);
			} else {
				watchButton.setVisibility(View.VISIBLE);
				detailImage.setVisibility(View.VISIBLE);
			}
			// An unfollowed owner gets the follow styling and a click that calls followOther. A
			// followed owner's button is hidden, so there is no unfollow path here.
			if (owner.getIsFollow() == 0) {// 未关注
				watchButton.setBackgroundResource(R.drawable.article_btn_bg);
				followIcon.setImageResource(R.drawable.addicon);
				followText.setText("关注");
				followText.setTextColor(adapter.context.getResources().getColor(
						R.color.auxiliary_text_color));
				watchButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpApi.followOther(adapter.context, owner.getUserId(),
								new NodataJsonHttpResponseHandler() {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String responseString) {
										AppUtil.showToast((Activity) adapter.context,
												"关注用户失败");
									}

									@Override
									public void onLogicFail(int statusCode,
											String code, String rawJsonResponse,
											String msg) {
										AppUtil.showToast((Activity) adapter.context,
												"关注用户失败");
										Log.d("cylenor", "rawJsonRes:"
												+ rawJsonResponse);
									}

									@Override
									public void onLogicSuccess(String rawJsonResponse) {
										// The button changes in place, and setIsFollow(1) marks
										// the model so the next bind takes the else branch and
										// hides the button.
										followIcon
												.setImageDrawable(adapter.context
														.getResources()
														.getDrawable(
																R.drawable.ok_icon));
										followText.setText("已关注");
										followText.setTextColor(Color
												.parseColor("#666666"));
										watchButton
												.setBackgroundResource(R.drawable.view_pressed_background_pad_solid);
										owner.setIsFollow(1);
									}

								});
					}
				});
			} else {// 已关注
				watchButton.setVisibility(View.GONE);
			}

			// Runs after the follow logic, so with hide set the follow button is gone whatever the
			// follow state. topImage is set only inside this branch.
			if (adapter.hide) {
				if (work.getIsTop() == 1) {
					topImage.setVisibility(View.VISIBLE);
				} else {
					topImage.setVisibility(View.GONE);
				}
				watchButton.setVisibility(View.GONE);
			}

			// Picasso loads only a non-blank avatar, cropped to a circle by CircleTransform.
			if (!AppUtil.isBlank(owner.getAvatar())) {
				Picasso.with(adapter.context).load(owner.getAvatar())
						.transform(new CircleTransform()).into(avatarView);
			}

			// The V badge shows for any isAnchor value other than 0.
			vipImage.setVisibility(owner.getIsAnchor() == 0 ? View.GONE
					: View.VISIBLE);
			avatarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtil.goToUserPageActivity(adapter.context,
							owner.getUserId());
				}
			});
			nickNameView.setText(owner.getNickname());
			// Upload time is in seconds and is scaled to milliseconds, e.g. 1500 becomes 1500000,
			// before AppUtil formats it.
			timeView.setText(AppUtil.generateStringByTime(work.getUploadTime()
					* DateUtils.SECOND_IN_MILLIS));
			playNumView.setText(work.getViewNum() + "次播放");
			if (!AppUtil.isBlank(work.getCover())) {
				Picasso.with(adapter.context).load(work.getCover())
						.into(coverImage);
			}
			// The selected state gives the collect and praise boxes their highlighted look. Their
			// click handlers below update both the model flag and this state.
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
			titleView.setText(work.getTitle());
			descriptionView.setText(work.getContent());
			final List<TagVo> tags = work.getTags();
			// Cleared on every bind, because recycled rows still hold the previous row's tag
			// views.
			tagBox.removeAllViews();
			// A null tag list leaves the box empty. The first tag gets no left margin and each
			// later one gets 15 px.
			if (tags != null) {
				for (int i = 0; i < tags.size(); i++) {
					final TagVo vo = tags.get(i);
					TextView textView = new TextView(adapter.context);
					textView.setText(vo.getTagName());
					textView.setTextColor(adapter.context.getResources().getColor(
							R.color.loginBtnBg));
					LayoutParams params;
					if (i == 0) {
						params = new LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 0;
					} else {
						params = new LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 15;
					}
					textView.setLayoutParams(params);
					tagBox.addView(textView);
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// SearchResultTagActivity is given an OldTagVo, so the tag's pid, id
							// and name are copied into one and passed as the tagvo extra.
							OldTagVo tagVo = new OldTagVo();
							tagVo.setPid(vo.getTagPid());
							tagVo.setTagId(vo.getTagId());
							tagVo.setTagName(vo.getTagName());
							Intent intent = new Intent(adapter.context,
									SearchResultTagActivity.class);
							intent.putExtra("tagvo", tagVo);
							adapter.context.startActivity(intent);
						}
					});
				}
			}

			final List<SimpleUserVo> simpleUsers = work.getNewDiggUsers();

			if (simpleUsers != null) {
				// Unlike the tags, cleared only when the list is non-null. At most the first
				// six users get an avatar.
				praisePeopleBox.removeAllViews();
				for (int i = 0; i < simpleUsers.size(); i++) {
					if (i < 6) {
						final SimpleUserVo simpleUser = simpleUsers.get(i);
						ImageView imageView = new ImageView(adapter.context);
						Picasso.with(adapter.context)
								.load(simpleUser.getAvatar())
								.transform(new CircleTransform()).into(imageView);
						// Square avatars sized from the praise_simple_user dimension, each after
						// the first 20 px from its neighbour.
						int dimension = adapter.context.getResources()
								.getDimensionPixelSize(R.dimen.praise_simple_user);
						LayoutParams params = new LayoutParams(
								dimension, dimension);
						if (i == 0) {
							params.leftMargin = 0;
						} else {
							params.leftMargin = 20;
						}
						imageView.setLayoutParams(params);
						praisePeopleBox.addView(imageView);
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentUtil.goToUserPageActivity(adapter.context,
										simpleUser.getUserId());
							}
						});
					}
				}
			}
			// Opening the liker list first stops the inline player and brings back the cover.
			praisePeople.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					coverView.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.GONE);
					videoView.stop();
					Intent intent = new Intent(adapter.context,
							PraisePeopleActivity.class);
					intent.putExtra("id", work.getWorkId());
					adapter.context.startActivity(intent);
				}
			});

			// Captured as finals for the click handlers. The like success handler adds 1 to this
			// bind-time diggNum, not to the model's current value.
			final int commentNum = work.getCommentNum();
			final int diggNum = work.getDiggNum();
			final int collectionsNum = work.getCollectionsNum();
			final int shareNum = work.getShareNum();
			praiseNumView.setText("" + diggNum);
			collectNumView.setText("" + collectionsNum);
			commentNumView.setText("" + commentNum);
			shareNumView.setText("" + shareNum);
			// With no likes the liker row is disabled, so its click handler cannot run.
			if (diggNum == 0) {
				peopleNumView.setText("还没人赞过");
				praisePeople.setEnabled(false);
			} else {
				peopleNumView.setText(diggNum + " 人已赞");
				praisePeople.setEnabled(true);
			}

			praiseBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An already liked work only gets a toast. There is no unlike path.
					if (work.getIsDigg() == 1) {
						AppUtil.showToast((Activity) adapter.context, "已点赞");
					} else {
						HttpApi.diggWork(adapter.context, work.getWorkId(),
								new NodataJsonHttpResponseHandler() {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String responseString) {
										AppUtil.showToast((Activity) adapter.context,
												"赞失败");
									}

									@Override
									public void onLogicFail(int statusCode,
											String code, String rawJsonResponse,
											String msg) {
										AppUtil.showToast((Activity) adapter.context,
												"赞失败");
									}

									@Override
									public void onLogicSuccess(String rawJsonResponse) {
										AppUtil.showToast((Activity) adapter.context,
												"赞成功");
										// The model and the views are updated together: isDigg
										// becomes 1 and the count becomes diggNum + 1, e.g. 4
										// becomes 5.
										work.setIsDigg(1);

										praiseNumView.setVisibility(View.VISIBLE);
										praiseBox.setSelected(true);
										work.setDiggNum(diggNum + 1);
										SimpleUserVo simpleUserVo = new SimpleUserVo();
										simpleUserVo.setAvatar(MetaSpUtil
												.getInstance()
												.getAvatar(adapter.context));
										simpleUserVo.setUserId(MetaSpUtil
												.getInstance().getUid(
														adapter.context));
										// The current user is appended to the model's list when
										// there is one, so the avatar row is rebuilt from it below
										// and later binds show it too.
										if (work.getNewDiggUsers() != null) {
											work.getNewDiggUsers().add(simpleUserVo);
										}
										StatistiesManager.getStatistiesManager()
												.statisticsEvent(adapter.context,
														"like_following");
										// 点赞人数
										final List<SimpleUserVo> simpleUsers = work
												.getNewDiggUsers();
										// Stays 0 when the model has no liker list. Otherwise it
										// is the list length after the append. Unlike the bind,
										// which shows diggNum, the text below uses this length.
										int size = 0;
										if (simpleUsers != null) {
											size = simpleUsers.size();
											praisePeopleBox.removeAllViews();
											for (int i = 0; i < simpleUsers
													.size(); i++) {
												if (i < 6) {
													final SimpleUserVo simpleUser = simpleUsers
															.get(i);
													ImageView imageView = new ImageView(
															adapter.context);
													Picasso.with(adapter.context)
															.load(simpleUser
																	.getAvatar())
															.transform(
																	new CircleTransform())
															.into(imageView);
													int dimension = adapter.context
															.getResources()
															.getDimensionPixelSize(
																	R.dimen.praise_simple_user);
													LayoutParams params = new LayoutParams(
															dimension, dimension);
													if (i == 0) {
														params.leftMargin = 0;
													} else {
														params.leftMargin = 20;
													}
													imageView.setLayoutParams(params);
													praisePeopleBox
															.addView(imageView);
													imageView
															.setOnClickListener(new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	IntentUtil
																			.goToUserPageActivity(
																					adapter.context,
																					simpleUser
																							.getUserId());
																}
															});
												}
											}
										}

										// 点赞数
										praiseNumView.setText(""
												+ work.getDiggNum());
										// 点赞人数
										if (size == 0) {
											peopleNumView.setText("还没人赞过");
										} else {
											peopleNumView.setText(size + " 人已赞");
										}
									}
								});
					}
				}
			});

			collectBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collecting toggles. A collected work calls cancelCollectWork with the id as
					// a String, otherwise collectWork is called. Each success flips isCollections
					// and moves the model's current count by one, e.g. 7 goes to 6 or to 8.
					if (work.getIsCollections() == 1) {
						HttpApi.cancelCollectWork(adapter.context,
								String.valueOf(work.getWorkId()),
								new NodataJsonHttpResponseHandler() {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String responseString) {
										AppUtil.showToast((Activity) adapter.context,
												"取消收藏失败");
									}

									@Override
									public void onLogicFail(int statusCode,
											String code, String rawJsonResponse,
											String msg) {
										AppUtil.showToast((Activity) adapter.context,
												"取消收藏失败");
									}

									@Override
									public void onLogicSuccess(String rawJsonResponse) {
										AppUtil.showToast((Activity) adapter.context,
												"取消收藏成功");
										collectNumView.setVisibility(View.VISIBLE);

										work.setIsCollections(0);
										collectBox.setSelected(false);
										work.setCollectionsNum(work.getCollectionsNum() - 1);
										collectNumView.setText(""
												+ work.getCollectionsNum());

									}
								});
					} else {
						HttpApi.collectWork(adapter.context, work.getWorkId(),
								new NodataJsonHttpResponseHandler() {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String responseString) {
										AppUtil.showToast((Activity) adapter.context,
												"收藏失败");
									}

									@Override
									public void onLogicFail(int statusCode,
											String code, String rawJsonResponse,
											String msg) {
										AppUtil.showToast((Activity) adapter.context,
												"收藏失败");
									}

									@Override
									public void onLogicSuccess(String rawJsonResponse) {
										AppUtil.showToast((Activity) adapter.context,
												"收藏成功");
										collectNumView.setVisibility(View.VISIBLE);

										work.setIsCollections(1);
										collectBox.setSelected(true);
										work.setCollectionsNum(work.getCollectionsNum() + 1);
										collectNumView.setText(""
												+ work.getCollectionsNum());
										StatistiesManager.getStatistiesManager()
												.statisticsEvent(adapter.context,
														"favorite_following");
									}
								});
					}
				}
			});

			shareBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sharing is handed to the bus. Whatever subscribes to ShareEvent does the
					// actual share.
					if (adapter.hide) {
						BusProvider.getBus().post(new ShareEvent(work, 1));
					} else {
						BusProvider.getBus().post(new ShareEvent(work));
						StatistiesManager.getStatistiesManager().statisticsEvent(
								adapter.context, "share_following");
					}
				}
			});

			// The detail button uses the holder's own onClick, which shows the popup menu.
			detailImage.setOnClickListener(this);

			videoView.setIndex(position);
			videoView
					.setVisibility(coverView.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);

			// A progress of -1 means the row is not playing. Any other value makes the bind resume
			// playback at that position.
			int time = work.getProgress();
			// Captured for onStop, which subtracts it from the reported time before converting to
			// seconds.
			final int fullTrackBase = work.getFullTrackTime();

			videoView.setFullTrackTime(work.getFullTrackTime());
			// Only video and audio works get a path. Blank paths and other types become null, and
			// setPlayVideo picks the mode. getType must not be null here. The resulting url is
			// shared by the resume branch, the play button and the cover click.
			String url1 = work.getWorkFile();
			if (work.getType().equals("video")) {
				videoView.setPlayVideo(true);
				url1 = AppUtil.isBlank(url1) ? null : url1;
			} else if (work.getType().equals("audio")) {
				videoView.setPlayVideo(false);
				url1 = AppUtil.isBlank(url1) ? null : url1;
			} else {
				url1 = null;
			}
			final String url = url1;
			videoView.setFullscreen(false);

			// Both branches set cover and video visibility explicitly, so a recycled row does not
			// keep the previous item's player state.
			if (time != -1) {
				Log.e("test", "item " + position + "  is playing");
				videoView.setPath(url);
				coverView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.play(time);
			} else {
				Log.e("test", "play ===stop===");
				coverView.setVisibility(View.VISIBLE);
				videoView.stopWithOutInterface();
				videoView.setVisibility(View.GONE);
			}

			// Each stop saves a view record. Every millisecond value is divided by 1000 with
			// integer division, e.g. a duration of 95500 gives 95, and a time of 61000 with
			// fullTrackBase 1000 gives 60.
			videoView.setOnStop(new OnStop() {
				@Override
				public void onStop(String recordId,int duration,int time ,int stopTime) {
					Log.d("record","stop  videoDuration==="+duration/1000+" s");
					Log.d("record","stop  Time==="+(time- fullTrackBase)/1000+" s");
					Log.d("record","stop  currentTime==="+stopTime/1000+" s");
					Log.d("record","stop  startTime==="+recordId);
					HttpApi.saveViewRecord(adapter.context, recordId, work.getWorkId(), duration/1000, (time- fullTrackBase)/1000, stopTime/1000, new NodataJsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
							Log.d("RECORD","saveViewRecord onFailure");
						}

						@Override
						public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
							Log.d("RECORD","saveViewRecord onLogicFail");
						}

						@Override
						public void onLogicSuccess(String rawJsonResponse) {
							Log.d("RECORD","saveViewRecord success");
						}
					});
				}
			});

			// The expanded state is kept on the model, so it survives row recycling. A click flips
			// it and sets single-line mode to the inverse.
			if (work.isExpand()) {
				descriptionView.setSingleLine(false);
			} else {
				descriptionView.setSingleLine(true);
			}
			descriptionView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					work.setExpand(!work.isExpand());
					descriptionView.setSingleLine(!work.isExpand());
				}
			});
			// The play button and the cover image both start from 0 with the url resolved at bind
			// time, whereas the resume branch above uses the saved progress.
			playButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					videoView.setPath(url);
					coverView.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					videoView.play(0);
					StatistiesManager.getStatistiesManager().statisticsEvent(
							adapter.context, "play_following");
				}
			});
			coverImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					videoView.setPath(url);
					coverView.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					videoView.play(0);
					StatistiesManager.getStatistiesManager().statisticsEvent(
							adapter.context, "play_following");
				}
			});

			// Passes the player's current tag and playing flag to WorkDetailActivity, then calls
			// stopWithOutInterface and restores the cover before starting it. getItem uses the
			// holder's latest position.
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(adapter.context,
							WorkDetailActivity.class);
					intent.putExtra("parameters_progress",
							videoView.getCurrentTag());
					intent.putExtra("parameters_playing_flag",
							videoView.isPlaying());
					intent.putExtra("workvo", adapter.getItem(position));
					coverView.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.GONE);
					videoView.stopWithOutInterface();
					adapter.context.startActivity(intent);
				}
			});
		}

		/**
		 * Routes these three views to the holder's onClick, which acts only on the ids listed in
		 * its switch.
		 */
		public void setListener() {
			watchButton.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			praisePeople.setOnClickListener(this);
		}

		/**
		 * Does nothing when the popup has not been created yet or is not showing.
		 */
		private void dismissPopup() {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.img_detail:
				// Built once per holder. Its four entries use this same listener, so their clicks
				// come back here under their own ids.
				if (popup == null) {
					View popupView = LayoutInflater.from(adapter.context).inflate(
							R.layout.popup_window, null);
					// The width is 120 dp converted to pixels, so getWidth below returns that
					// pixel value.
					popup = new PopupWindow(popupView,
							AppUtil.dipToPx(adapter.context, 120),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					popup.setOutsideTouchable(false);
					popup.setFocusable(true);
					popup.setBackgroundDrawable(new BitmapDrawable());
					TextView tv_quiteFocus_or_hideVideo = (TextView) popupView
							.findViewById(R.id.tv_quiteFocus_or_hideVideo);
					TextView tv_cancel = (TextView) popupView
							.findViewById(R.id.tv_cancel);
					TextView tv_report = (TextView) popupView
							.findViewById(R.id.tv_report);
					TextView tv_chat = (TextView) popupView
							.findViewById(R.id.tv_chat);
					tv_quiteFocus_or_hideVideo.setOnClickListener(this);
					tv_cancel.setOnClickListener(this);
					tv_report.setOnClickListener(this);
					tv_chat.setOnClickListener(this);
				}
				if (!popup.isShowing()) {
					int location[] = new int[2];
					v.getLocationOnScreen(location);
					// Right-aligns the popup just below the anchor: x = anchorLeft - popupWidth +
					// anchorWidth, y = anchorTop + anchorHeight. For example, a 48x48 anchor at
					// (600, 300) with a 240 px popup gives (408, 348).
					popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
							- popup.getWidth() + v.getWidth(), location[1]
							+ v.getHeight());
				}
				break;

			case R.id.tv_quiteFocus_or_hideVideo: {
				dismissPopup();
				break;
			}
			// Closes the popup, stops playback and restores the cover, then opens ChatActivity
			// with the owner's id, avatar and nickname from the latest bind.
			case R.id.tv_chat:
				dismissPopup();
				coverView.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.GONE);
				videoView.stop();
				Intent intent = new Intent(adapter.context, ChatActivity.class);
				intent.putExtra("chat_user_id", owner.getUserId());
				intent.putExtra("chat_user_avatar", owner.getAvatar());
				intent.putExtra("chat_user_name", owner.getNickname());
				adapter.context.startActivity(intent);
				break;
			case R.id.tv_cancel:
				dismissPopup();
				break;
			case R.id.tv_report:
				dismissPopup();
				// The chosen reason is sent with the current user's uid, the literal 6 and the
				// current work id. Both failure paths show the same retry toast.
				reportPopup = new ReportPopview((Activity) adapter.context,
						v, new ReportSelectListener() {

							@Override
							public void select(ReasonVo reasonVo) {
								HttpApi.report(adapter.context,
										MetaSpUtil.getInstance().getUid(
												adapter.context), 6,
										work.getWorkId(), reasonVo.getReasonId(),
										new NodataJsonHttpResponseHandler() {

											@Override
											public void onFailure(int statusCode,
													Header[] headers,
													Throwable throwable, String responseString) {
												AppUtil.showToast(
														(Activity) adapter.context,
														"举报失败，请重新操作");
											}

											@Override
											public void onLogicFail(int statusCode,
													String code,
													String rawJsonResponse,
													String msg) {
												AppUtil.showToast(
														(Activity) adapter.context,
														"举报失败，请重新操作");
											}

											@Override
											public void onLogicSuccess(String rawJsonResponse) {
												AppUtil.showToast(
														(Activity) adapter.context,
														"举报成功");
											}
										});
							}
						});
				reportPopup.show();
				break;
			}
		}
	}
}
