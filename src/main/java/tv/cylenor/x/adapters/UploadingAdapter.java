/*
 * Shows each pending upload as a list row with cover, title, size progress, speed and a circular
 * bar, and also starts, pauses and resumes the uploads, both when a row is bound and from its
 * pause button. Each item carries a numeric status. getView reads it to choose the row's look and
 * whether to begin sending, and the callbacks write new values back to the item and to UploadDao.
 * Items whose platform is "qiniu" go through startUpload, which keeps one QiniuVo per workId in
 * the QiniuUploadManager map. Other items use one FileUploader per workId in the SelfUploadManager
 * map, started once HttpApi.getOwnToken returns a domain, port and token. When a file is fully
 * sent, finishUploadNotify reports it and the result sets status 4 or 3.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import com.qiniu.android.TempFile;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.cylenor.uploader.FileUploader;
import tv.cylenor.uploader.FileUploaderCallback;
import tv.cylenor.x.R;
import tv.cylenor.x.Upload.QiniuUploadManager;
import tv.cylenor.x.Upload.SelfUploadManager;
import tv.cylenor.x.activities.WorksActivity;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.QiniuVo;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.CircleProgressBar;

public class UploadingAdapter extends BaseAdapter{

	/**
	 * Must be an Activity: toasts cast it to Activity, and the done button calls startActivity on
	 * it.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference. The 401 handling removes items from it directly, so
	 * the caller sees the same shrinking list.
	 */
	List<UploadItem> items;
	/**
	 * Built in the constructor, so it posts to the constructing thread's looper. FileUploader
	 * completions are sent through it before they touch views or start HTTP calls.
	 */
	Handler handler;

	public UploadingAdapter(Context context, List<UploadItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items=items;
		handler = new Handler();

	}

	/**
	 * When true, rows show only the selector and hide the upload controls. setEditable only stores
	 * the flag, so the caller must call notifyDataSetChanged for rows to redraw.
	 */
	private boolean editable;

	public void setEditable(boolean editable) {
		this.editable = editable;

	}

	/**
	 * One holder per inflated row view, stored as the view's tag and reused when the view is
	 * recycled. ButterKnife fills the fields from view_work_detail.
	 */
	class ViewHolder {
		@InjectView(R.id.cover)
		ImageView cover;// 封面图
		@InjectView(R.id.tv_title)
		TextView title;// 作品名称
		@InjectView(R.id.progress)
		TextView progress;// 上传文件大小2M/10M
		@InjectView(R.id.item_selecter)
		ImageView itemSelecter;// 选中按钮
		@InjectView(R.id.btnPause)
		ImageView btnPause;
		@InjectView(R.id.speed)
		TextView speed;// 上传速度
		@InjectView(R.id.pbProgress)
		CircleProgressBar progressBar;
		@InjectView(R.id.btn_done)
		Button done;//上传完成选中按钮
		/** The item this row shows now; upload callbacks write to the row only while it is theirs. */
		UploadItem item;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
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
		// The id is just the position, so after the 401 path removes an item, every later row gets
		// a new id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view keeps its holder. Everything below must reset any state that a previous
		// item may have left on the views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_work_detail, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UploadItem item=getItem(position);
		// This must be set before any callback is created. Callbacks from an earlier binding
		// compare holder.item with their own item and leave the views alone once the row shows
		// something else.
		holder.item = item;
		// Hidden by default on each bind because a recycled view may still show it from a finished
		// item. Statuses 3 and 4 turn it back on below.
		holder.done.setVisibility(View.GONE);
		if (editable) {
			holder.progressBar.setVisibility(View.GONE);
			holder.btnPause.setVisibility(View.GONE);
			holder.speed.setVisibility(View.GONE);
			holder.itemSelecter.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.btnPause.setVisibility(View.VISIBLE);
			holder.speed.setVisibility(View.VISIBLE);
			holder.itemSelecter.setVisibility(View.GONE);
		}

		// Selection state comes only from the item. The selector is loaded even when hidden, so
		// switching to edit mode shows the right image at once.
		if (item.isSelected()) {
			Picasso.with(context).load(R.drawable.selected_active)
					.into(holder.itemSelecter);
		} else {
			Picasso.with(context).load(R.drawable.selected_normal)
					.into(holder.itemSelecter);
		}
		Picasso.with(context).load(item.getCover()).into(holder.cover);
		holder.title.setText(item.getTitle());
		// Worked example: a length of 10485760 bytes gives 10485760 / 1024 / 1024 = 10.0 MB, which
		// is used for both the size text and the speed.
		final double fileSizeMb=item.getFileLenth()/1024.0/1024.0;//上传文件总大小
		final DecimalFormat format = new DecimalFormat("0.0");
		// getPersent is a fraction from 0 to 1, so 0.25 becomes 25 on the bar.
		holder.progressBar.setProgress((int) (item.getPersent() * 100));

		// With 0.25 and 10.0 MB this reads "2.5M/10.0M". DecimalFormat "0.0" keeps one decimal
		// place.
		holder.progress.setText(format.format(item.getPersent()*fileSizeMb)+"M"+ "/"
				+format.format(fileSizeMb)+"M");
		// Binding a row at status 0 starts its upload from getView itself. A redraw, from scrolling
		// or notifyDataSetChanged, of a row whose upload was already started only shows it.
		switch (item.getStatus()) {
			case 0:// 上传中
				// Counts as already running when a Qiniu entry exists for the workId and is not
				// canceled, or when any FileUploader entry exists for it. In that case a redraw
				// only sets the icon and starts nothing.
				if ((QiniuUploadManager.getInstance().getQiniuMap().get(item.getWorkId()) != null
						&& !QiniuUploadManager.getInstance().getQiniuMap().get(item.getWorkId()).isCanceled())
						|| SelfUploadManager.getInstance().getFileUploaderMap().get(item.getWorkId()) != null) {
					holder.btnPause.setImageResource(R.drawable.startupload);
					break;
				}
				// 上传中可以点击暂停
				if (MetaSpUtil.getInstance().getWifiUpload(context) == 1
						&& !AppUtil.isWifiConnected(context)) {
					AppUtil.showToast((Activity) context,
							"仅wifi网络下才能上传哦，可到设置里更改");
				}else if ("qiniu".equals(item.getUploadPlatform())) {
					// 如果少于三个上传任务，则开始
					if (!isUploadLimitReached(item)) {
						holder.btnPause
								.setImageResource(R.drawable.startupload);
						// A QiniuVo left over from a paused run keeps its canceled flag. It is
						// cleared here so the cancellation signal does not stop the new put at
						// once.
						if (QiniuUploadManager.getInstance().getQiniuMap()
								.get(item.getWorkId()) != null) {
							QiniuUploadManager.getInstance().getQiniuMap()
									.get(item.getWorkId()).setCanceled(false);
						}
						// Baseline time for the first speed sample. Without it, the first sample
						// would measure from whatever time the item last held.
						item.setLastTime(System.currentTimeMillis());
						// 4 * 1024 is used only as the size of a temp file whose directory holds
						// the resume records. It does not set the Qiniu block size.
						startUpload(item.getToken(), item.getKey(),
								item.getFileId(), 4 * 1024,
								item.getFilePath(),item.getWorkId(), new OnProgress() {
									@Override
									public void onProgress(double persent) {
										Log.e("qiniu","workId="+item.getWorkId()+"  persent="+persent);
										if (holder.item == item) {
											holder.progress
													.setText(format
															.format(fileSizeMb*persent)
															+ "M"
															+ "/"
															+format.format(fileSizeMb)
															+"M");
										}
										// Speed in KB/s is the fraction gained times MB times
										// 1024, divided by the elapsed milliseconds over 1000.
										// Example: from 0.20 to 0.30 on a 10.0 MB file in 500 ms
										// gives 0.1 * 10 * 1024 * 1000 / 500 = 2048, which is over
										// 1024 and shows as "2.0M/s".
										double speedValue = 0;
										long start = item
												.getLastTime();
										long end = System.currentTimeMillis();
										lastUpdateTime=end;
										double last = item
												.getLastPer();
										// A sample that does not move forward shows "0.0 kb/s".
										// The circular bar is updated only in this branch, so it
										// moves only on forward progress.
										if (holder.item == item && persent>0&&persent - last > 0) {
											speedValue = (persent - last)
													* fileSizeMb
													* 1024 * 1000
													/ (end - start);
											String speedUnit = "kb/s";
											if (speedValue > 1024) {
												speedUnit = "M/s";
												speedValue = speedValue / 1024;
											}
											holder.progressBar
													.setProgress((int) (100 * persent));
											holder.speed.setText(format
													.format(speedValue)
													+ speedUnit);
										} else if (holder.item == item) {
											holder.speed.setText("0.0 kb/s");
										}
										// Stored on every call, even when the row shows another
										// item, so the next sample measures from this one.
										item.setLastTime(end);
										item.setLastPer(persent);
										// Saves the fraction under the workId so the stored record
										// follows the upload.
										UploadDao.updatePersent(item.getWorkId(),persent);
										// Completion is detected here, when progress reaches
										// exactly 1, not in onComplete. Only then is the server
										// told, through finishUploadNotify.
										if(persent==1){
											Log.e("qiniu","完成上传");
											// A report that succeeds sets 4. Both a logic failure
											// and a transport failure set 3. The status is saved
											// whether or not the row is still this item's; the row
											// views change only when it is.
											final OnNotifyComplete notifyComplete=new OnNotifyComplete() {

												@Override
												public void onNotifyComplete(
														boolean isSuccess) {
                                                    if(isSuccess){
														item.setStatus(4);
														UploadDao.updateStatus(item.getWorkId(),4);
                                                    }else{
														item.setStatus(3);
														UploadDao.updateStatus(item.getWorkId(),3);
                                                    }
													if (holder.item != item) {
														return;
													}
													holder.done.setVisibility(View.VISIBLE);
													holder.progressBar.setVisibility(View.GONE);
													holder.speed.setVisibility(View.GONE);
													holder.btnPause.setVisibility(View.GONE);

												}
											};
											HttpApi.finishUploadNotify(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

												@Override
												public void onLogicSuccess(
														String rawJsonResponse) {
													Log.d("test","finishUploadNotify success");
													notifyComplete.onNotifyComplete(true);
												}

												@Override
												public void onLogicFail(int statusCode,
																		String code, String rawJsonResponse,
																		String msg) {
													Log.d("test","finishUploadNotify onLogicFail");
													notifyComplete.onNotifyComplete(false);
												}

												@Override
												public void onFailure(int statusCode,
																	  Header[] headers, Throwable throwable,
																	  String responseString) {
													Log.d("test","finishUploadNotify onLogicFail");
													notifyComplete.onNotifyComplete(false);
												}
											});
										}
									}

								},new OnComplete() {

									@Override
									public void onComplete(ResponseInfo info) {
										// Only two outcomes are handled here: a broken network
										// shows a toast and a zero speed, and status 401 starts
										// deletion. Any other result does nothing in this
										// callback.
										if(info.isNetworkBroken()){
											Toast.makeText(context, "网络已断开，请检查网络", Toast.LENGTH_LONG).show();
											if (holder.item == item) {
												holder.speed.setText("0.0 kb/s");
											}
										}
										// On 401 the work is deleted on the server first. Only if
										// that succeeds is the item removed from the list and from
										// UploadDao. Either failure leaves the item in place.
										if(info.statusCode==401){
											Toast.makeText(context, "由于您长时间未操作，信息已过期，请重新上传", Toast.LENGTH_LONG).show();
											//当token过期后删除作品,并通知服务器
											HttpApi.deleteWork(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

												@Override
												public void onLogicSuccess(String rawJsonResponse) {

													//移除列表中对应的项
													items.remove(item);
													// Rebinding after the removal shifts every later row
													// up one position.
													notifyDataSetChanged();

													//删除作品
													UploadDao.deleteItem(MetaSpUtil
																	.getInstance().getUid(context),
															item.getWorkId());
												}

												@Override
												public void onLogicFail(int statusCode,
														String code, String rawJsonResponse,
														String msg) {


												}

												@Override
												public void onFailure(int statusCode,
																	  Header[] headers, Throwable throwable,
																	  String errorResponse) {
												}
											});
										}
									}
								},new OnCancel() {

									@Override
									public void onCancel(boolean isCancel) {
										// onCancel runs on every poll of the cancellation signal,
										// so wifi is checked again throughout the upload. Losing
										// wifi under the wifi-only setting sets the canceled flag,
										// status 1 and the pause icon.
										if (MetaSpUtil.getInstance().getWifiUpload(
												context) == 1
												&& !AppUtil
														.isWifiConnected(context)) {
											AppUtil.showToast((Activity) context,
													"仅wifi网络下才能上传哦，可到设置里更改");
											Log.e("qiniu","暂停上传");
											if (QiniuUploadManager
													.getInstance()
													.getQiniuMap()
													.get(item.getWorkId()) != null) {
												QiniuUploadManager
														.getInstance()
														.getQiniuMap()
														.get(item.getWorkId())
														.setCanceled(true);
											}
											item.setStatus(1);
											if (holder.item == item) {
												holder.btnPause
														.setImageResource(R.drawable.btn_pause);
											}
											UploadDao.updateStatus(item.getWorkId(),1);
										}
                                        // The speed text changes to the paused label only when the
                                        // flag passed in was true. On this row that happens on
                                        // every poll while canceled.
                                        if(isCancel && holder.item == item){
											holder.speed.setText("暂停中");
                                        }
									}
								});
								// Set after the put is queued so this item now counts toward the
								// limit. It is also persisted so a later bind sees it as
								// uploading.
								item.setStatus(0);
								UploadDao.updateStatus(item.getWorkId(),0);
					} else {
						AppUtil.showToast((Activity) context, "您最多只能同时上传三个文件哦");
						item.setStatus(1);
						UploadDao.updateStatus(item.getWorkId(),1);
					}
			    }else{//自有平台上传
					Log.e("self","开始上传");
					if (MetaSpUtil.getInstance().getWifiUpload(context) == 1
							&& !AppUtil.isWifiConnected(context)) {
						AppUtil.showToast((Activity) context,"仅wifi网络下才能上传哦，可到设置里更改");
					}else if(!isUploadLimitReached(item)){
						// Reuses the uploader stored for this workId, and with it the callback
						// built when it was first created. A new one is made and stored only when
						// none exists.
						FileUploader uploader=null;
						if (SelfUploadManager.getInstance()
								.getFileUploaderMap() != null) {
							uploader=SelfUploadManager.getInstance()
									.getFileUploaderMap()
									.get(item.getWorkId());
						}
						if(uploader==null){
							uploader=new FileUploader(new FileUploaderCallback() {

								@Override
								public void OnUpdateStatus(String path, int status,
										final float ratio, final int bytes_sent) {
									Log.e("self","status="+status+"  ratio="+ratio+"  bytes_sent"+bytes_sent);
                                    // Status 0 from FileUploader is taken to mean the file is
                                    // done. The callback may come from an upload thread, so the
                                    // work is posted to the handler before it touches views or
                                    // starts HTTP calls.
                                    if(status==0){//上传完成
										Log.e("self","完成上传");
										handler.post(new Runnable() {
											@Override
											public void run() {
												final OnNotifyComplete notifyComplete=new OnNotifyComplete() {

													@Override
													public void onNotifyComplete(
															boolean isSuccess) {
														if(isSuccess){
															item.setStatus(4);
															UploadDao.updateStatus(item.getWorkId(),4);
														}else{
															item.setStatus(3);
															UploadDao.updateStatus(item.getWorkId(),3);
														}
														if (holder.item != item) {
															return;
														}
														holder.done.setVisibility(View.VISIBLE);
														holder.progressBar.setVisibility(View.GONE);
														holder.speed.setVisibility(View.GONE);
														holder.btnPause.setVisibility(View.GONE);

													}
												};
												HttpApi.finishUploadNotify(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

													@Override
													public void onLogicSuccess(
															String rawJsonResponse) {
														Log.d("test","finishUploadNotify success");
														notifyComplete.onNotifyComplete(true);
													}

													@Override
													public void onLogicFail(int statusCode,
																			String code, String rawJsonResponse,
																			String msg) {
														Log.d("test","finishUploadNotify onLogicFail");
														notifyComplete.onNotifyComplete(false);
													}

													@Override
													public void onFailure(int statusCode,
																		  Header[] headers, Throwable throwable,
																		  String responseString) {
														Log.d("test","finishUploadNotify onLogicFail");
														notifyComplete.onNotifyComplete(false);
													}
												});
											}
										});
									}
								}
							});
							SelfUploadManager.getInstance()
							.getFileUploaderMap().put(item.getWorkId(), uploader);
						}
						// The uploader is prepared with the path and binary MD5, and its thread
						// count set, before the token request. StartUpload runs only after the
						// server replies.
						uploader.PrepareUpload(item.getFilePath(), item.getBinaryMd5());
						uploader.SetMaxThreadNum(5);
						String path=item.getFilePath();
                        // Takes the text after the last '/', so "/sdcard/v/a.mp4" gives "a.mp4". A
                        // path with no '/' gives lastIndexOf -1, and the whole path is used.
                        String fileName=path.substring(path.lastIndexOf("/")+1,path.length());
						final FileUploader fileUploader=uploader;
						// Status 0 and the running icon are set only when the token arrives. On
						// failure both branches only log, the item keeps its status and the
						// uploader stays in the map, so the check at the top of case 0 then treats
						// it as started.
						HttpApi.getOwnToken(context, item.getWorkType(), item.getFileId(), fileName, item.getFileLenth(), item.getFileMd5(), new ObjectJsonHttpResponseHandler<UploadVo>(UploadVo.class) {

							@Override
							public void onLogicSuccess(String rawJsonResponse,
									UploadVo obj) {
								Log.d("self","getOwnToken onLogicSuccess");
								fileUploader.StartUpload(obj.getDomain(),
										(short)obj.getPort(), obj.getToken());
								item.setStatus(0);
								if (holder.item == item) {
									holder.btnPause.setImageResource(R.drawable.startupload);
								}
								UploadDao.updateStatus(item.getWorkId(),0);
							}

							@Override
							public void onLogicFail(int statusCode,
									String code, String rawJsonResponse,
									String msg) {
								Log.d("self","getOwnToken onLogicFail"+rawJsonResponse+"   errorMsg=="+msg);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									String responseString) {
								Log.d("self","getOwnToken onFailure");
							}
						});

					}else{
						// Unlike the Qiniu branch, reaching the limit here only shows a toast. The
						// status stays 0, so each later bind tries again.
						AppUtil.showToast((Activity) context, "您最多只能同时上传三个文件哦");
					}
                }
				break;
			// Paused rows show the resume icon and the paused label in place of a speed.
			case 1:// 暂停
				holder.btnPause.setImageResource(R.drawable.btn_pause);
				holder.speed.setText("暂停中");
				break;
			// Status 2 gets no special layout on bind. Only the pause button reacts to it, with a
			// toast.
			case 2:
				break;
			case 3:// 上报失败
			// Both report-failed and done rows swap the upload controls for the done button. What
			// that button does depends on which of the two statuses the item has.
			case 4:// 上传成功
				holder.btnPause.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.speed.setVisibility(View.GONE);
				holder.done.setVisibility(View.VISIBLE);
                break;
			default:
				break;
			}
		// Set again on each bind, which replaces the listener of the view's previous item. A click
		// therefore always acts on the item and holder of the latest bind.
		holder.btnPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                if("qiniu".equals(item.getUploadPlatform())){
                	switch (item.getStatus()) {
					// Pausing only sets the canceled flag. The Qiniu upload stops when its
					// cancellation signal next polls that flag, and the status becomes 1 at once,
					// both in memory and in UploadDao.
					case 0:
						Log.e("qiniu","暂停上传");
						if (QiniuUploadManager.getInstance()
								.getQiniuMap().get(item.getWorkId()) != null) {
							QiniuUploadManager.getInstance().getQiniuMap()
									.get(item.getWorkId())
									.setCanceled(true);
						}
						item.setStatus(1);
						holder.btnPause.setImageResource(R.drawable.btn_pause);
						UploadDao.updateStatus(item.getWorkId(),1);
						break;
					// Resume repeats the checks of the bind path. Unlike the bind path it does not
					// reset lastTime first, so the first speed sample measures from the time
					// stored by the last progress call.
					case 1:
						Log.e("qiniu","开始上传");
						if (MetaSpUtil.getInstance().getWifiUpload(
								context) == 1
								&& !AppUtil.isWifiConnected(context)) {
							AppUtil.showToast((Activity) context, "仅wifi网络下才能上传哦，可到设置里更改");
						} else {
							if (!isUploadLimitReached(item)) {
								if (QiniuUploadManager.getInstance()
										.getQiniuMap().get(item.getWorkId()) != null) {
									QiniuUploadManager.getInstance()
											.getQiniuMap()
											.get(item.getWorkId())
											.setCanceled(false);
								}
				            	startUpload(item.getToken(), item.getKey(),
				            			item.getFileId(), 4 * 1024, item.getFilePath(),item.getWorkId(),
				            	new OnProgress() {
									@Override
									public void onProgress(double persent) {
										Log.e("qiniu","workId="+item.getWorkId()+"  persent="+persent);
										if (holder.item == item) {
											holder.progress
											.setText(format.format(fileSizeMb*persent)
													+"M"
													+ "/"
													+format.format(fileSizeMb)
													+ "M");
										}
										double speedValue = 0;
										long start = item.getLastTime();
										long end = System.currentTimeMillis();
										lastUpdateTime=end;
										double last = item.getLastPer();
										if (holder.item == item && persent>0&&persent - last > 0) {
											speedValue = (persent - last)
													* fileSizeMb * 1024
													* 1000 / (end - start);
											String speedUnit = "kb/s";
											if (speedValue > 1024) {
												speedUnit = "M/s";
												speedValue = speedValue / 1024;
											}
											holder.progressBar
													.setProgress((int) (100 * persent));
											holder.speed.setText(format
													.format(speedValue)
													+ speedUnit);
										} else if (holder.item == item) {
											holder.speed.setText("0.0 kb/s");
										}
										item.setLastTime(end);
										item.setLastPer(persent);
										UploadDao.updatePersent(item.getWorkId(), persent);
										if(persent==1){
											Log.e("qiniu","完成上传");
											final OnNotifyComplete notifyComplete=new OnNotifyComplete() {

												@Override
												public void onNotifyComplete(
														boolean isSuccess) {
                                                    if(isSuccess){
														item.setStatus(4);
														UploadDao.updateStatus(item.getWorkId(),4);
                                                    }else{
														item.setStatus(3);
														UploadDao.updateStatus(item.getWorkId(),3);
                                                    }
													if (holder.item != item) {
														return;
													}
													holder.done.setVisibility(View.VISIBLE);
													holder.progressBar.setVisibility(View.GONE);
													holder.speed.setVisibility(View.GONE);
													holder.btnPause.setVisibility(View.GONE);

												}
											};
											HttpApi.finishUploadNotify(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

												@Override
												public void onLogicSuccess(
														String rawJsonResponse) {
													Log.d("test","finishUploadNotify success");
													notifyComplete.onNotifyComplete(true);
												}

												@Override
												public void onLogicFail(int statusCode,
																		String code, String rawJsonResponse,
																		String msg) {
													Log.d("test","finishUploadNotify onLogicFail");
													notifyComplete.onNotifyComplete(false);
												}

												@Override
												public void onFailure(int statusCode,
																	  Header[] headers, Throwable throwable,
																	  String responseString) {
													Log.d("test","finishUploadNotify onLogicFail");
													notifyComplete.onNotifyComplete(false);
												}
											});
										}
									}

								},new OnComplete() {

									@Override
									public void onComplete(ResponseInfo info) {
										if(info.isNetworkBroken()){
											Toast.makeText(context, "网络已断开，请检查网络", Toast.LENGTH_LONG).show();
											if (holder.item == item) {
												holder.speed.setText("0.0 kb/s");
											}
										}
										if(info.statusCode==401){
											Toast.makeText(context, "由于您长时间未操作，信息已过期，请重新上传", Toast.LENGTH_LONG).show();
											//当token过期后删除作品,并通知服务器
											HttpApi.deleteWork(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

												@Override
												public void onLogicSuccess(String rawJsonResponse) {

													//移除列表中对应的项
													items.remove(item);
													notifyDataSetChanged();

													//删除作品
													UploadDao.deleteItem(MetaSpUtil
																	.getInstance().getUid(context),
															item.getWorkId());
												}

												@Override
												public void onLogicFail(int statusCode,
														String code, String rawJsonResponse,
														String msg) {

												}

												@Override
												public void onFailure(int statusCode,
																	  Header[] headers, Throwable throwable,
																	  String errorResponse) {
												}
											});
										}
									}
								},new OnCancel() {

									@Override
									public void onCancel(boolean isCancel) {
										if (MetaSpUtil.getInstance().getWifiUpload(
												context) == 1
												&& !AppUtil
												.isWifiConnected(context)) {
											AppUtil.showToast((Activity) context,
													"仅wifi网络下才能上传哦，可到设置里更改");
											Log.e("qiniu","暂停上传");
											if (QiniuUploadManager
													.getInstance()
													.getQiniuMap()
													.get(item.getWorkId()) != null) {
												QiniuUploadManager
														.getInstance()
														.getQiniuMap()
														.get(item.getWorkId())
														.setCanceled(true);
											}
											item.setStatus(1);
											if (holder.item == item) {
												holder.btnPause
														.setImageResource(R.drawable.btn_pause);
											}
											UploadDao.updateStatus(item.getWorkId(),1);
										}
										if(isCancel && holder.item == item){
											holder.speed.setText("暂停中");
										}
									}
								});
				            	item.setStatus(0);
								// Here the icon is set without the holder check because the click
								// came from this row's own, current binding.
								holder.btnPause.setImageResource(R.drawable.startupload);
								UploadDao.updateStatus(item.getWorkId(),
										0);

							} else {
								AppUtil.showToast((Activity) context,
										"您最多只能同时上传三个文件哦");
							}
						}
						break;
					// Status 2 only shows a toast, and no upload is started.
					case 2:
						AppUtil.showToast((Activity)context, "您已完成上传");
						break;

					default:
						break;
					}

                }else{
                	// Pausing a self-platform upload calls StopUpload on the stored uploader. The
                	// uploader stays in the map, so resuming later reuses it and its callback.
                	if(item.getStatus()==0){
						Log.e("self","暂停上传");
                		item.setStatus(1);
                		holder.btnPause.setImageResource(R.drawable.btn_pause);
                		UploadDao.updateStatus(item.getWorkId(),1);
                		if (SelfUploadManager.getInstance()
								.getFileUploaderMap() != null && SelfUploadManager.getInstance()
								.getFileUploaderMap().get(item.getWorkId()) != null) {
                			 (SelfUploadManager.getInstance()
 									.getFileUploaderMap()
 									.get(item.getWorkId())).StopUpload();
 						}
                	}else if(item.getStatus()==1){
						Log.e("self","开始上传");
						if (MetaSpUtil.getInstance().getWifiUpload(
								context) == 1
								&& !AppUtil.isWifiConnected(context)) {
							AppUtil.showToast((Activity) context, "仅wifi网络下才能上传哦，可到设置里更改");
						} else {
							// Resuming follows the same prepare, token and start steps as the bind
							// path, and the status becomes 0 only when getOwnToken succeeds.
							if (!isUploadLimitReached(item)) {
								FileUploader uploader=null;
								if (SelfUploadManager.getInstance()
										.getFileUploaderMap() != null) {
									uploader=  SelfUploadManager.getInstance()
											.getFileUploaderMap()
											.get(item.getWorkId());
								}
								if(uploader==null){
									uploader=new FileUploader(new FileUploaderCallback() {

										@Override
										public void OnUpdateStatus(String path, int status,
												final float ratio, final int bytes_sent) {
											Log.e("self","status="+status+"  ratio="+ratio+"  bytes_sent"+bytes_sent);
											if(status==0){//上传完成
												Log.e("self","完成上传");
												handler.post(new Runnable() {
													@Override
													public void run() {
														final OnNotifyComplete notifyComplete=new OnNotifyComplete() {

															@Override
															public void onNotifyComplete(
																	boolean isSuccess) {
																if(isSuccess){
																	item.setStatus(4);
																	UploadDao.updateStatus(item.getWorkId(),4);
																}else{
																	item.setStatus(3);
																	UploadDao.updateStatus(item.getWorkId(),3);
																}
																if (holder.item != item) {
																	return;
																}
																holder.done.setVisibility(View.VISIBLE);
																holder.progressBar.setVisibility(View.GONE);
																holder.speed.setVisibility(View.GONE);
																holder.btnPause.setVisibility(View.GONE);

															}
														};
														HttpApi.finishUploadNotify(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

															@Override
															public void onLogicSuccess(
																	String rawJsonResponse) {
																Log.d("test","finishUploadNotify success");
																notifyComplete.onNotifyComplete(true);
															}

															@Override
															public void onLogicFail(int statusCode,
																					String code, String rawJsonResponse,
																					String msg) {
																Log.d("test","finishUploadNotify onLogicFail");
																notifyComplete.onNotifyComplete(false);
															}

															@Override
															public void onFailure(int statusCode,
																				  Header[] headers, Throwable throwable,
																				  String responseString) {
																Log.d("test","finishUploadNotify onLogicFail");
																notifyComplete.onNotifyComplete(false);
															}
														});
													}
												});

											}
										}
									});
									SelfUploadManager.getInstance()
									.getFileUploaderMap().put(item.getWorkId(), uploader);
								}
								uploader.PrepareUpload(item.getFilePath(), item.getBinaryMd5());
								uploader.SetMaxThreadNum(5);
								String path=item.getFilePath();
		                        String fileName=path.substring(path.lastIndexOf("/")+1,path.length());
								final FileUploader fileUploader=uploader;
								HttpApi.getOwnToken(context, item.getWorkType(), item.getFileId(), fileName, item.getFileLenth(), item.getFileMd5(), new ObjectJsonHttpResponseHandler<UploadVo>(UploadVo.class) {

									@Override
									public void onLogicSuccess(String rawJsonResponse,
											UploadVo obj) {
										Log.d("self","getOwnToken onLogicSuccess");
										fileUploader.StartUpload(obj.getDomain(),
												(short)obj.getPort(), obj.getToken());
										item.setStatus(0);
										if (holder.item == item) {
											holder.btnPause.setImageResource(R.drawable.startupload);
										}
										UploadDao.updateStatus(item.getWorkId(),0);
									}

									@Override
									public void onLogicFail(int statusCode,
											String code, String rawJsonResponse,
											String msg) {
										Log.d("self","getOwnToken onLogicFail"+rawJsonResponse+"   errorMsg=="+msg);
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											String responseString) {
										Log.d("self","getOwnToken onFailure   rawJsonData=="+responseString);
									}
								});

							}else{
								AppUtil.showToast((Activity) context, "您最多只能同时上传三个文件哦");
							}
						}

                	}else if(item.getStatus()==2){
                		AppUtil.showToast(	(Activity)context, "您已完成上传");
                	}
                }
            }
        });
		holder.done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 3 retries the report. Its callback ignores isSuccess, so the local record
				// is deleted and the works screen opened whether or not the retry worked. Status 4
				// skips the report and does the same deletion and navigation straight away.
				if(item.getStatus()==3){
					//重新上报信息
					final OnNotifyComplete notifyComplete=new OnNotifyComplete() {

						@Override
						public void onNotifyComplete(
								boolean isSuccess) {
							//删除
							UploadDao.deleteItem(MetaSpUtil
									.getInstance().getUid(context),item.getWorkId());
							// 清空旧栈
							Intent intent = new Intent(context, WorksActivity.class);
							// CLEAR_TOP removes any activities above an existing WorksActivity in
							// the task. The extra index 1 is read by that screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("parameterFs_index", 1);
							context.startActivity(intent);

						}
					};
					HttpApi.finishUploadNotify(context, item.getWorkId(), new NodataJsonHttpResponseHandler() {

						@Override
						public void onLogicSuccess(
								String rawJsonResponse) {
							Log.d("test","finishUploadNotify success");
							notifyComplete.onNotifyComplete(true);
						}

						@Override
						public void onLogicFail(int statusCode,
								String code, String rawJsonResponse,
								String msg) {
							Log.d("test","finishUploadNotify onLogicFail");
							notifyComplete.onNotifyComplete(false);
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								String responseString) {
							Log.d("test","finishUploadNotify onLogicFail");
							notifyComplete.onNotifyComplete(false);
						}
					});

				}else if(item.getStatus()==4){
					//删除
					UploadDao.deleteItem(MetaSpUtil
							.getInstance().getUid(context),item.getWorkId());
					// 清空旧栈
					Intent intent = new Intent(context, WorksActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("parameterFs_index", 1);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	long lastUpdateTime;

	/**
	 * 开始上传
	 *
	 * @param token
	 * @param key
	 * @param fileId
	 * @param chunkSize
	 *            分段上传断的大小
	 */
	@SuppressWarnings("deprecation")
	void startUpload( final String token,
			final String key, long fileId, int chunkSize, String path,final int workId,
			final OnProgress progress, final OnComplete complete,final OnCancel cancel) {
		// Creates a temp file only to get a directory, where a FileRecorder keeps resume records
		// for the Qiniu UploadManager. The put is then queued with progress, cancellation and
		// completion bridged to the three callbacks passed in.
		File cache;
		try {
			cache = TempFile.createFile(chunkSize);
			String tempFilePath = cache.getParent();
			Map<Integer, QiniuVo> map = QiniuUploadManager.getInstance()
					.getQiniuMap();
			// Only the first call for a workId creates the QiniuVo. Later calls, such as a resume
			// after pausing, reuse its UploadManager and recorder so the SDK can continue from the
			// recorded state.
			if (map.get(workId) == null) {
				QiniuVo value =new QiniuVo();
				FileRecorder recorder = new FileRecorder(tempFilePath);
				value.setFileRecorder(recorder);
				value.setUploadManager(new UploadManager(recorder));
				value.setCanceled(false);
				map.put(workId, value);
			}
			final QiniuVo vo=map.get(workId);
			final UploadManager uploadManager=map.get(workId).getUploadManager();

			// 指定文件
			final File file = new File(path);

			// 回调
			Map<String, String> params = new HashMap<String, String>();
			params.put("x:foo", "fooval");
			// Keys starting with "x:" are passed to Qiniu as custom variables. The fileId is sent
			// as text and the key as URL-safe Base64.
			params.put("x:fileId", String.valueOf(fileId));
			params.put("x:key", UrlSafeBase64.encodeToString(key));

			// The arguments are the custom variables, no MIME type, no CRC check, the progress
			// handler and the cancellation signal.
			final UploadOptions opts = new UploadOptions(params, null, false,
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							Log.d("qiniu", "percent==" + percent);
							progress.onProgress(percent);
						}
					}, new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							Log.d("qiniu", "cancel=" + vo.isCanceled());
							// onCancel runs before the flag is read for the return value. A flag
							// it sets, such as on wifi loss, stops the upload on this same poll.
							cancel.onCancel(vo.isCanceled());
							return vo.isCanceled();
						}
					});

			// A new Handler posts to the calling thread's looper, so put starts after the current
			// getView or click handling returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					uploadManager.put(file, key, token,
							new UpCompletionHandler() {
								@Override
								public void complete(String key,
										ResponseInfo info, JSONObject response) {
									complete.onComplete(info);
								}
							}, opts);
				}
			});

		} catch (IOException e) {
			// If the temp file cannot be made, the error is only printed and no callback runs,
			// while the caller still sets the status to 0.
			e.printStackTrace();
		}

	}
	
	/**
	 * 判断上传中的数目是否达到三个
	 * @return
	 */
	boolean isUploadLimitReached(UploadItem row){
		// Only status 0 counts as an active upload. Paused, finished and report-failed items do
		// not use up a slot, nor does the row asking.
		int size=0;
		// Example: statuses [0, 0, 0, 1] with the paused item asking count 3 and return true. If
		// one of the uploading items asks, the count is 2 and the result is false.
		for (UploadItem item : items) {
			if(item != row && item.getStatus()==0){
				size++;
			}
		}
		// Three other uploading items reach the limit, which matches the toast about at most
		// three files.
		if(size>=3){
			return true;
		}
		return false;
	}
	
	/**
	 * Progress fraction from 0 to 1, passed on from the Qiniu progress handler.
	 */
	interface OnProgress {
		public void onProgress(double persent);
	}

	/**
	 * Receives Qiniu's final ResponseInfo for the put.
	 */
	interface OnComplete {
		public void onComplete(ResponseInfo info);
	}
	
	/**
	 * Called once a finishUploadNotify request ends, with true only for a logic success.
	 */
	interface OnNotifyComplete {
		public void onNotifyComplete(boolean isSuccess);
	}
	/**
	 * Receives the canceled flag each time the Qiniu cancellation signal polls it.
	 */
	interface OnCancel {
		public void onCancel(boolean isCancel);
	}


}
