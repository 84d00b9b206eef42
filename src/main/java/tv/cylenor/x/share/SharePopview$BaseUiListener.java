package tv.cylenor.x.share;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;

/**
 * 分享的回调，分别对应成功、失败和取消，提供基础的提示功能
 *
 */
public abstract class SharePopview$BaseUiListener implements IUiListener {

    private SharePopview popview;
    /**
     * popview.activity is read in onError, so popview must be non-null.
     */
    public SharePopview$BaseUiListener(SharePopview aPop){
        popview = aPop;
    }

    /**
     * 根据分享的请求类型结果，子类填充分享成功后的处理
     *
     * @param aResponse
     */
    protected abstract void onResult(Object aResponse);

    /**
     * A successful callback is passed on unchanged to the subclass's onResult.
     */
    @Override
    public void onComplete(Object aResponse) {
        onResult(aResponse);
    }

    /**
     * Does nothing by default. Subclasses that report cancels override it.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Subclasses that override this without calling super skip this share_failed toast.
     */
    @Override
    public void onError(UiError aError) {
        Log.d("onError", "code:" + aError.errorCode + ", msg:" + aError.errorMessage + ", detail:" + aError.errorDetail);
        AppUtil.showToast(popview.activity, popview.activity.getResources().getString(
                R.string.share_failed)
                + "code:"
                + aError.errorCode
                + ", msg:"
                + aError.errorMessage
                + ", detail:"
                + aError.errorDetail);
    }
}
