/*
 * Callback contract for async Weibo requests; AsyncWeiboRunner calls only onComplete and onError.
 */
package tv.cylenor.x.share.social.weibo;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);

    void popDiss();
}
