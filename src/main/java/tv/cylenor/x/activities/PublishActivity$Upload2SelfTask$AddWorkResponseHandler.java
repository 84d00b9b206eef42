/*
 * Handles the server's reply to registering a work for upload to the app's own server. Either
 * failure path closes the progress dialog and shows a toast. On success it saves an UploadItem
 * built from the reply, the activity's fields and the hashes and length the task computed, then
 * opens UploadingActivity for that work id.
 */
package tv.cylenor.x.activities;

import android.content.Intent;

import org.apache.http.Header;

import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;

class PublishActivity$Upload2SelfTask$AddWorkResponseHandler extends ObjectJsonHttpResponseHandler<UploadVo> {
    /**
     * Both MD5 forms are kept only to be copied into the saved record.
     */
    PublishActivity$Upload2SelfTask$AddWorkResponseHandler(PublishActivity$Upload2SelfTask task, Class clazz, String fileMd5, byte[] binaryMd5) {
        super(clazz);
        this.task = task;
        this.fileMd5 = fileMd5;
        this.binaryMd5 = binaryMd5;
    }

    @Override
    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
        task.activity.closeProgressDialog();
        AppUtil.showToast(task.activity, "\u53d1\u5e03\u4f5c\u54c1\u5931\u8d25");
    }

    @Override
    public void onFailure(int statusCode, Header headers[], Throwable throwable, String response) {
        task.activity.closeProgressDialog();
        AppUtil.showToast(task.activity, "\u53d1\u5e03\u4f5c\u54c1\u5931\u8d25");
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse, UploadVo data) {
        UploadItem model = new UploadItem();
        model.userId = MetaSpUtil.getInstance().getUid(task.activity);
        model.workId = data.getWorkId();
        model.workType = task.activity.workType;
        model.cover = data.getCover();
        model.title = task.activity.title;
        model.key = data.getKey();
        model.token = data.getToken();
        model.fileId = data.getFileId();
        // A new record starts with no progress and with zero status and pause flags.
        model.persent = 0.0D;
        model.status = 0;
        model.pauseFlag = 0;
        model.filePath = task.activity.filePath;
        model.fileMd5 = fileMd5;
        model.binaryMd5 = binaryMd5;
        model.fileLenth = task.fileLength;
        model.uploadPlatform = "self";
        // Saved before UploadingActivity starts, so the record exists when that screen receives
        // the work id.
        model.save();
        task.activity.closeProgressDialog();
        HttpApi.resetTimeOut(10000);
        Intent intent = new Intent(task.activity, UploadingActivity.class);
        intent.putExtra("work_id", model.workId);
        intent.putExtra("type", "self");
        // CLEAR_TOP closes activities above an existing UploadingActivity in the task instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        task.activity.startActivity(intent);
    }

    private final String fileMd5;
    private final byte binaryMd5[];
    private final PublishActivity$Upload2SelfTask task;
}
