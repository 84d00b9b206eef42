/*
 * Renders each upload row from a shared list of UploadItem objects and turns pause, resume and
 * done clicks into status changes. getView derives size progress and speed from the item's
 * fraction and timing fields, writes fresh timing back onto the item, and persists status and
 * fraction through UploadDao. Pauses and removals are posted as UploadOperateEvent on the shared
 * bus, while resumes start UploadService with the work id and platform. isUploadLimitReached scans
 * the same list, so each item's status is state shared by rendering, click handlers and the limit
 * check.
 */
package tv.cylenor.x.Upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.text.DecimalFormat;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.activities.BaseActivity.PopClickListener;
import tv.cylenor.x.activities.WorksActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.CircleProgressBar;

public class UploadAdapter extends BaseAdapter implements IConstants {

	/**
	 * The context is cast to Activity for toasts and to BaseActivity for the popup, so it must be
	 * a BaseActivity.
	 */
	Context context;
	MetaSpUtil metaSp;
	Bus bus;
	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor, so status changes made here are seen by whoever else
	 * holds the list.
	 */
	private List<UploadItem> items;
	/**
	 * Overwritten on every bind and used only as that bind's current time.
	 */
	private long lastUpdateTime;
	/**
	 * Switches rows between selection mode and progress controls; it takes effect only when rows
	 * are next bound.
	 */
	private boolean editable;

	public UploadAdapter(Context context, List<UploadItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.metaSp = MetaSpUtil.getInstance();
		bus = BusProvider.getBus();
	}

	static class ViewHolder {

		@InjectView(R.id.cover)
		ImageView cover;

		@InjectView(R.id.title)
		TextView title;

		@InjectView(R.id.progress)
		TextView progress;

		@InjectView(R.id.item_selecter)
		ImageView itemSelecter;

		@InjectView(R.id.btnPause)
		ImageView btnPause;

		@InjectView(R.id.speed)
		TextView speed;

		@InjectView(R.id.progress_bar)
		CircleProgressBar progressBar;

		@InjectView(R.id.done)
		Button done;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UploadItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UploadItem item = items.get(position);
		int status = item.getStatus();
		Log.d("upload","workId=="+item.getWorkId()+"  status=="+status);

		// Recycled rows may have shown the done button for another item, so every visibility is
		// reset on each bind.
		holder.done.setVisibility(View.GONE);
		if(editable){
			holder.progressBar.setVisibility(View.GONE);
			holder.btnPause.setVisibility(View.GONE);
			holder.speed.setVisibility(View.GONE);
			holder.itemSelecter.setVisibility(View.VISIBLE);
		}else{
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.btnPause.setVisibility(View.VISIBLE);
			holder.speed.setVisibility(View.VISIBLE);
			holder.itemSelecter.setVisibility(View.GONE);
		}

		if (item.isSelected()) {
			Picasso.with(context).load(R.drawable.uploads_on).into(holder.itemSelecter);
		}else {
			Picasso.with(context).load(R.drawable.uploads_off).into(holder.itemSelecter);
		}

		double persent = item.getPersent();
		Picasso.with(context).load(item.getCover()).into(holder.cover);
		holder.title.setText(item.getTitle());
		// Bytes to MB. Example: 52,428,800 bytes is 50.0 MB, and a fraction of 0.25 shows
		// "12.5M/50.0M" with the bar at 25.
		double fileLength = (double) item.getFileLenth() / 1024 / 1024;
		DecimalFormat df = new DecimalFormat("0.0");
		holder.progressBar.setProgress((int) (persent * 100));
		holder.progress.setText(df.format(fileLength * persent) + "M/"
				+ df.format(fileLength) + "M");

		// The time recorded at this item's previous bind, so speed is measured across list redraws
		// and depends on how often they happen.
		long firstTime = item.getLastTime();
		this.lastUpdateTime = System.currentTimeMillis();

		double lastPersent = item.getLastPer();

		// With no stored fraction, using the current one makes the delta zero, so the first bind
		// shows 0.0 kb/s.
		if (lastPersent == 0) {
			lastPersent = persent;
		}

		if (persent > 0 && (persent - lastPersent) > 0) {
			// The fraction delta times MB gives MB. Multiplying by 1024 gives KB, and multiplying
			// by 1000 offsets the millisecond divisor, so speed is in KB/s. Example: 0.01 of a 100 MB
			// file over 2000 ms gives 1,024,000 / 2000 = 512 kb/s.
			double uploaded = (persent - lastPersent) * fileLength * 1024 * 1000;
			double elapsed = lastUpdateTime - firstTime;
			double speed = uploaded / elapsed;
			String sSpeed;
			// Speeds above 1024 KB/s are shown in MB, e.g. 2048 becomes "2.0M/s".
			if (speed > 1024) {
				speed = speed / 1024;
				sSpeed = df.format(speed) + "M/s";
			} else {
				sSpeed = df.format(speed) + "kb/s";
			}
			holder.progressBar.setProgress((int) (persent * 100));
			holder.speed.setText(sSpeed);
		} else {
			holder.speed.setText("0.0 kb/s");
		}

		// Stored back on the item so the next bind measures from this moment and fraction.
		item.setLastTime(lastUpdateTime);
		item.setLastPer(persent);
		// A failure here is only printed, so the row still finishes rendering.
		try {
			UploadDao.updatePersent(item.getWorkId(), persent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A row bound at status 0 while three others are running is paused here with pause flag 0,
		// unlike the click pause, which writes 1, and a type 1 event is posted.
		if (status == 0) {
			holder.btnPause.setImageResource(R.drawable.btn_stop);

			if (isUploadLimitReached(item)) {
				AppUtil.showToast(((Activity) context), "最多只能同时上传三个文件哦");
				Log.d("cylenor", "pause");
				item.setStatus(1);
				holder.btnPause.setImageResource(R.drawable.btn_start);
				UploadDao.updateStatus(item.getWorkId(), 1);
				UploadDao.updatePauseFlag(item.getWorkId(), 0);

				UploadOperateEvent event = new UploadOperateEvent();
				event.setType(1);
				event.setWorkId(item.getWorkId());
				bus.post(event);
			}
		} else if (status == 1) {
			holder.btnPause.setImageResource(R.drawable.btn_start);
			holder.speed.setText("暂停中");
			// Status 1 is written to the database again on every bind of a paused row.
			UploadDao.updateStatus(item.getWorkId(), 1);
		} else if (status == 2) {
		} else if (status == 3
				|| status == 4) {
			// For status 3 or 4, controls are replaced by the done button, the fraction is forced
			// to 1, and the finish request is sent on each bind, ending in status 4 on success or
			// 3 on failure.
			holder.btnPause.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.speed.setVisibility(View.GONE);
			holder.done.setVisibility(View.VISIBLE);
			item.setPersent(1);
			UploadDao.updatePersent(item.getWorkId(), 1);
			holder.progress.setText(df.format(fileLength) + "M/"
					+ df.format(fileLength) + "M");
			finishUploadNotify(item.getWorkId(), new OnNotifyComplete() {
				@Override
				public void onNotifyComplete(boolean isSuccess) {
					if (isSuccess) {
						item.setStatus(4);
						UploadDao.updateStatus(item.getWorkId(),
								4);
					} else {
						item.setStatus(3);
						UploadDao.updateStatus(item.getWorkId(),
								3);
					}
				}
			});
		}

		holder.btnPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UploadOperateEvent event = new UploadOperateEvent();
				// The status is read at click time, not from the value captured when the row was
				// bound.
				if (item.getStatus() == 0) {
					Log.d("cylenor", "pause");
					item.setStatus(1);
					holder.btnPause.setImageResource(R.drawable.btn_start);
					holder.speed.setText("暂停中");
					UploadDao.updateStatus(item.getWorkId(),
							1);
					UploadDao.updatePauseFlag(item.getWorkId(),
							1);

					event.setType(1);
					event.setWorkId(item.getWorkId());
					bus.post(event);
				} else if (item.getStatus() == 1) {
					Log.d("cylenor", "start");
					// Resume checks run in this order: no network, then the mobile-data prompt,
					// then the concurrency limit. The prompt path checks the limit after the
					// user confirms.
					if (!AppUtil.hasNetWork(context)) {
						Toast.makeText(context, "网络已断开，请检查网络连接设置",
								Toast.LENGTH_LONG).show();
					} else if (!AppUtil.isWifiConnected(context)
							&& metaSp.getWifiUpload(context) == 1
							&& metaSp.getUploadNotify(context) == 1) {
						((BaseActivity) context).showPopAlert(context, holder.cover, "当前网络无WIFI,继续上传会消耗流量", null, "继续上传", new PopClickListener() {
							@Override
							public void onClick(boolean isConfirm) {
								if (isConfirm) {
									if (isUploadLimitReached(item)) {
										AppUtil.showToast(((Activity) context), "最多只能同时上传三个文件哦");
										return;
									}
									// Setting the notify preference to 0 makes later resumes skip
									// this prompt, since the condition requires 1.
									metaSp.setUploadNotify(context, 0);
									item.setStatus(0);
									holder.btnPause.setImageResource(R.drawable.btn_stop);
									UploadDao.updateStatus(item.getWorkId(),
											0);
									UploadDao.updatePauseFlag(item.getWorkId(),
											0);

									// UploadService receives the work id and upload platform as
									// extras.
									Intent s = new Intent(context, UploadService.class);
									s.putExtra("work_id", item.workId);
									s.putExtra("type", item.getUploadPlatform());
									context.startService(s);
								}
							}
						}, false);
					} else if (isUploadLimitReached(item)) {
						AppUtil.showToast(((Activity) context), "最多只能同时上传三个文件哦");
					} else {
						item.setStatus(0);
						holder.btnPause.setImageResource(R.drawable.btn_stop);
						UploadDao.updateStatus(item.getWorkId(),
								0);
						UploadDao.updatePauseFlag(item.getWorkId(),
								0);

						Intent i = new Intent(context, UploadService.class);
						i.putExtra("work_id", item.workId);
						i.putExtra("type", item.getUploadPlatform());
						context.startService(i);
					}
				}
			}
		});

		holder.done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 3 sends the finish request again, then removes the row whatever the
				// outcome; status 4 removes it at once.
				if (item.getStatus() == 3) {
					finishUploadNotify(item.getWorkId(),
							new OnNotifyComplete() {
								@Override
								public void onNotifyComplete(boolean isSuccess) {
									final UploadOperateEvent event = new UploadOperateEvent();
									event.setType(2);
									event.setWorkId(item.getWorkId());
									bus.post(event);
									// The row is deleted for the current user id, then
									// WorksActivity is brought forward with CLEAR_TOP and index 1.
									UploadDao.deleteItem(MetaSpUtil
													.getInstance().getUid(context),
											item.getWorkId());

									Intent intent = new Intent(context,
											WorksActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("parameterFs_index", 1);
									context.startActivity(intent);
								}
							});

				} else if (item.getStatus() == 4) {
					final UploadOperateEvent event = new UploadOperateEvent();
					event.setType(2);
					event.setWorkId(item.getWorkId());
					bus.post(event);
					UploadDao.deleteItem(MetaSpUtil.getInstance().getUid(
							context), item.getWorkId());

					Intent intent = new Intent(context, WorksActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("parameterFs_index", 1);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Receives whether the server accepted the finish notification.
	 */
	interface OnNotifyComplete {
		void onNotifyComplete(boolean isSuccess);
	}

	/**
	 * HTTP failure and logic failure both report false, and logic success reports true.
	 */
	final void finishUploadNotify(int workId, final OnNotifyComplete listener) {
		HttpApi.finishUploadNotify(context, workId,
				new NodataJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
						Log.d("test", "finishUploadNotify onLogicFail");
						listener.onNotifyComplete(false);
					}

					@Override
					public void onLogicSuccess(String rawJsonResponse) {
						Log.d("test", "finishUploadNotify success");
						listener.onNotifyComplete(true);
					}

					@Override
					public void onLogicFail(int statusCode, String code, String rawJsonResponse,String msg) {
						Log.d("test", "finishUploadNotify onLogicFail");
						listener.onNotifyComplete(false);
					}
				});
	}

	final boolean isUploadLimitReached(UploadItem item) {
		int count = 0;
		for (UploadItem u : items) {
			// The != compares identity, so only the same object is excluded; another UploadItem
			// object with the same work id is still counted.
			if (u != item && u.getStatus() == 0) {
				count++;
			}
		}
		// True when three other items have status 0, so neither a resume nor a row rendered at
		// status 0 makes a fourth.
		return count >= 3 ? true : false;
	}

	/**
	 * Only stores the flag; the caller must refresh the list to redraw rows.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
	}
}
