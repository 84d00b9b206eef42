/*
 * Adapts Tencent IUiListener callbacks for ShareApiActivity. A successful completion goes to the
 * subclass's onResult, while cancel and error each show a toast and close the activity. The
 * anonymous subclasses in ShareApiActivity always supply onResult and sometimes replace onCancel
 * and onError as well.
 */
package tv.cylenor.x.activities;

import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;

public abstract class ShareApiActivity$BaseUiListener implements IUiListener
{
    private ShareApiActivity activity;
    
    public ShareApiActivity$BaseUiListener(final ShareApiActivity activity) {
        this.activity = activity;
    }
    
    protected abstract void onResult(final Object response);
    
    public void onCancel() {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.auth_cancel), Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
    
    public void onComplete(final Object response) {
        this.onResult(response);
    }
    
    public void onError(final UiError uiError) {
        Log.d("onError", "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        // This goes through hostActivity, which onCreate sets to the same activity, so the field
        // must be set before any error can arrive. The toast joins the error code, message and
        // detail onto the auth_error text.
        AppUtil.showToast(this.activity.hostActivity, this.activity.hostActivity.getResources().getString(R.string.auth_error) + "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        this.activity.finish();
    }
}
