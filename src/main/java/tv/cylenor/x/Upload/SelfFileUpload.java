/*
 * Uploads an UploadItem through the native FileUploader: startUpload prepares a new uploader with
 * the file's path and binary MD5, then on the main looper requests a token through
 * HttpApi.getOwnToken and, on success, starts the native upload with the returned domain, port and
 * token. The uploader is stored under the work id in SelfUploadManager's map, replacing any
 * earlier one, and pause and stop look it up there, ignoring unknown ids. Native status updates
 * become listener progress, and status 0 also reports completion.
 */
package tv.cylenor.x.Upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.Header;

import java.util.Map;

import tv.cylenor.uploader.FileUploader;
import tv.cylenor.uploader.FileUploaderCallback;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;

public class SelfFileUpload extends AbstractFileUpload {

	@Override
	public void pauseUpload(UploadItem uploadItem) {
		if (SelfUploadManager.getInstance().getFileUploaderMap() != null
				&& SelfUploadManager.getInstance().getFileUploaderMap().get(uploadItem.getWorkId()) != null) {
			SelfUploadManager.getInstance().getFileUploaderMap()
					.get(uploadItem.getWorkId()).PauseUpload();
		}

	}

	@Override
	public void startUpload(final Context context, final UploadItem uploadItem) {
		Map<Integer, FileUploader> fileUploaderMap = SelfUploadManager
				.getInstance().getFileUploaderMap();

		final FileUploader uploader = new FileUploader(
				new FileUploaderCallback() {

					@Override
					public void OnUpdateStatus(String filePath, int mstatus,
							float mratio, int mretcode) {
						// With no listener set, native status updates are dropped.
						if (listener != null) {
							Log.e("SELF", " ratio==" + mratio);
							listener.onUploadProgress(mratio);
							// Progress goes out first, so on status 0 the listener gets the last
							// ratio before onUploadComplete.
							if (mstatus == 0) {
								listener.onUploadComplete();
							}
						}

					}
				});

		uploader.PrepareUpload(uploadItem.getFilePath(),
				uploadItem.getBinaryMd5());

		// The thread cap is set right after preparing, before the token request that leads to
		// StartUpload is even posted.
		uploader.SetMaxThreadNum(5);
		if(Looper.myLooper() == null){
			Looper.prepare();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				String filePath = uploadItem.getFilePath();
				// The file name is the text after the last slash, so "/sdcard/a/b.mp4" gives
				// "b.mp4"; a path with no slash gives lastIndexOf -1 and thus the whole path.
				String filename = filePath.substring(
						filePath.lastIndexOf("/") + 1, filePath.length());
				HttpApi.getOwnToken(context, uploadItem.getWorkType(),
						uploadItem.getFileId(), filename,
						uploadItem.getFileLenth(), uploadItem.getFileMd5(),
						new ObjectJsonHttpResponseHandler<UploadVo>(
								UploadVo.class) {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									String errorResponse) {
								Log.d("self", "getOwnToken onFailure");
								if (listener != null) {
									// A transport failure passes the HTTP status with a fixed
									// message.
									listener.onUploadFailed(statusCode, "网络异常");
								}
							}

							@Override
							public void onLogicFail(int statusCode,
									String code, String rawJsonResponse,
									String msg) {
								Log.d("self", "getOwnToken onLogicFail" + rawJsonResponse
										+ "   errorMsg==" + msg);
								if (listener != null) {
									// The server's code string is parsed as the failure code, e.g.
									// "1002" becomes 1002.
									listener.onUploadFailed(
											Integer.valueOf(code),
											msg);
								}
							}

							@Override
							public void onLogicSuccess(String rawJsonResponse,
									UploadVo obj) {
								Log.d("self", "getOwnToken onLogicSuccess");
								// The port is narrowed to short here and widened back unsigned in
								// StartUpload, so 8080 stays 8080 and 65535 becomes (short) -1,
								// then 65535 again.
								uploader.StartUpload(obj.getDomain(),
										(short) obj.getPort(),
										obj.getToken());
								
							}
						});
			}
		});

		// The uploader is registered right after the token request is posted, so pause and stop
		// can find it before the token arrives.
		if (fileUploaderMap != null
				&& fileUploaderMap.containsKey(uploadItem.getWorkId())) {
			fileUploaderMap.remove(uploadItem.getWorkId());
		}
		fileUploaderMap.put(uploadItem.getWorkId(), uploader);

	}

	@Override
	public void stopUpload(UploadItem uploadItem) {
		if (SelfUploadManager.getInstance().getFileUploaderMap() != null
				&& SelfUploadManager.getInstance().getFileUploaderMap().get(uploadItem.getWorkId()) != null) {
			// Stopping leaves the uploader in the map; only a new startUpload for the same work id
			// replaces it.
			SelfUploadManager.getInstance().getFileUploaderMap()
					.get(uploadItem.getWorkId()).StopUpload();
		}

	}
}
