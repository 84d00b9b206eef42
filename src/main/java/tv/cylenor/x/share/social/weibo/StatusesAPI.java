package tv.cylenor.x.share.social.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;

/**
 * 微博接口：发布一条带图片的微博。
 */
public class StatusesAPI extends AbsOpenAPI {
    private static final String API_SERVER = "https://api.weibo.com/2/statuses";

    public StatusesAPI(Context context, Oauth2AccessToken accessToken) {
        super(context, accessToken);
    }

    /**
     * 上传图片并发布一条微博：imagePath is a local file, sent as the "pic" part.
     */
    public void upload(String status, String imagePath, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildStatusParams(status, lat, lon);
        params.add("pic", imagePath);
        sendRequest(API_SERVER + "/upload.json", params, "POST", listener);
    }

    /**
     * 指定一个图片URL地址抓取后上传并同时发布一条新微博。
     */
    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildStatusParams(status, lat, lon);
        params.add("url", imageUrl);
        params.add("pic_id", picId);
        sendRequest(API_SERVER + "/upload_url_text.json", params, "POST", listener);
    }

    private WeiboParameters buildStatusParams(String status, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.add("status", status);
        if (lat != null && lat.length() > 0) {
            params.add("lat", lat);
        }
        if (lon != null && lon.length() > 0) {
            params.add("long", lon);
        }
        return params;
    }
}
