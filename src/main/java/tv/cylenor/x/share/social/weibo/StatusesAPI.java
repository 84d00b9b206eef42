/*
 * Builds Weibo status-posting requests and hands them to the inherited sendRequest as POSTs. The
 * constructor fixes the API base address once, taking it from a system property or else from a
 * string resource. Both upload methods start from buildStatusParams, add their own image fields,
 * and post to a path under that base.
 */
package tv.cylenor.x.share.social.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;

import tv.cylenor.x.R;

/**
 * 微博接口：发布一条带图片的微博。The statuses API's address is the string resource
 * weibo_api_server; the system property {@value #SERVER_PROPERTY} overrides it.
 */
public class StatusesAPI extends AbsOpenAPI {
    public static final String SERVER_PROPERTY = "cylenor.weibo.api";

    private final String apiServer;

    public StatusesAPI(Context context, Oauth2AccessToken accessToken) {
        super(context, accessToken);
        String server = System.getProperty(SERVER_PROPERTY);
        apiServer = server == null || server.length() == 0 ? context.getString(R.string.weibo_api_server) : server;
    }

    /**
     * 上传图片并发布一条微博：imagePath is a local file, sent as the "pic" part.
     */
    public void upload(String status, String imagePath, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildStatusParams(status, lat, lon);
        // The value is the local path string exactly as the caller gave it.
        params.add("pic", imagePath);
        sendRequest(apiServer + "/upload.json", params, "POST", listener);
    }

    /**
     * 指定一个图片URL地址抓取后上传并同时发布一条新微博。
     */
    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildStatusParams(status, lat, lon);
        params.add("url", imageUrl);
        params.add("pic_id", picId);
        sendRequest(apiServer + "/upload_url_text.json", params, "POST", listener);
    }

    private WeiboParameters buildStatusParams(String status, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.add("status", status);
        // A null or empty coordinate is left out instead of being sent blank; the longitude goes
        // under the key "long".
        if (lat != null && lat.length() > 0) {
            params.add("lat", lat);
        }
        if (lon != null && lon.length() > 0) {
            params.add("long", lon);
        }
        return params;
    }
}
