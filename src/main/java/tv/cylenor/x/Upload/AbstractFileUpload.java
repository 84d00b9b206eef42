/*
 * Base for upload back ends: subclasses start, pause and stop an UploadItem and report progress
 * and results through listener, which setmListener sets.
 */
package tv.cylenor.x.Upload;

import android.content.Context;

import tv.cylenor.x.dao.model.UploadItem;

public abstract class AbstractFileUpload {

    public UploadCallback listener;

    public abstract void startUpload(Context context, UploadItem item);

    public abstract void pauseUpload(UploadItem item);

    public abstract void stopUpload(UploadItem item);

    public void setmListener(UploadCallback listener) {
        this.listener = listener;
    }
}
