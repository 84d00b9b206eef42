/*
 * Wraps android-async-http in static methods, one per server endpoint. Every public request method
 * goes through post or upload. Those build the URL with getUrl and the form with getParams, then
 * send the request without blocking, so results reach the caller only through the handler's
 * callbacks. The two clients are static and shared across the process. The static block sets their
 * timeouts once, and resetTimeOut later changes the regular client for every request that follows.
 */
package tv.cylenor.x.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.InputStream;

import tv.cylenor.x.R;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * The app's calls to its HTTP server. Each call posts its arguments, with the session's session_id
 * and uid, to the server address + the method's name, and hands the reply to the handler. The
 * server address is the string resource api_server; the system property {@value #SERVER_PROPERTY}
 * overrides it.
 */
public final class HttpApi {

    /**
     * Read through System.getProperty on every request, so setting it at runtime redirects all
     * later calls without a restart.
     */
    public static final String SERVER_PROPERTY = "cylenor.api.server";

    /**
     * 10 seconds, in milliseconds as AsyncHttpClient.setTimeout expects.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * 60 seconds for the calls that send image streams.
     */
    private static final int UPLOAD_TIMEOUT = 60 * 1000;

    /**
     * Static and shared, so any change made through resetTimeOut reaches every caller in the
     * process.
     */
    private static final AsyncHttpClient client = new Client();
    /** Uploads use their own client, so their longer timeout never stays on the other calls. */
    private static final AsyncHttpClient uploadClient = new Client();

    /**
     * android-async-http runs every request in the client's one HttpContext, where each request
     * leaves its connection, and httpclient reads it back: a request could pick up another's
     * released connection and fail. Each request gets a context of its own.
     */
    private static final class Client extends AsyncHttpClient {
        /**
         * Overrides the one place where AsyncHttpClient hands a request its context, so this
         * change covers every post and upload.
         */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext built with a parent reads through to the shared context for
            // attributes it lacks, so shared settings still apply. Attributes written during this
            // request stay in the child and are dropped with it.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    }

    static {
        // Runs once, when the class first loads and before any request can be made.
        client.setTimeout(DEFAULT_TIMEOUT);
        uploadClient.setTimeout(UPLOAD_TIMEOUT);
    }

    /**
     * No instances; every member is static.
     */
    private HttpApi() {
    }

    /**
     * Changes only the regular client. Uploads keep 60 seconds, and the new value stays until it
     * is changed again.
     */
    public static void resetTimeOut(int timeout) {
        client.setTimeout(timeout);
    }

    /**
     * name is the endpoint path itself, so each method's name string must keep its exact spelling
     * and case, such as unBindMobile or getActivitytWorks.
     */
    static String getUrl(Context context, String name) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty property counts as unset, just like a missing one, and the api_server resource
        // is used instead.
        if (server == null || server.length() == 0) {
            server = context.getString(R.string.api_server);
        }
        // Adds exactly one slash between server and name: a server ending in api or in api/ both
        // give api/login.
        return server.endsWith("/") ? server + name : server + "/" + name;
    }

    /**
     * Posts the session's session_id and uid and the given parameters (name, value, name, value...)
     * to the method's address.
     */
    private static void post(Context context, String name, AsyncHttpResponseHandler handler, Object... params) {
        // Passing the context lets AsyncHttpClient tie the request to it, which cancelRequests can
        // later use.
        client.post(context, getUrl(context, name), getParams(context, params), handler);
    }

    /** As post, with image streams sent as files, on the upload client. */
    private static void upload(Context context, String name, AsyncHttpResponseHandler handler, Object... params) {
        // Same URL and form building as post; only the client, and so the timeout, differs.
        uploadClient.post(context, getUrl(context, name), getParams(context, params), handler);
    }

    /**
     * nameValues must alternate a String name and its value. A non-String name throws
     * ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException when the last
     * value is read.
     */
    private static RequestParams getParams(Context context, Object... nameValues) {
        RequestParams params = new RequestParams();
        // Both session fields are added before the caller's pairs, so every request carries them.
        params.put("session_id", MetaSpUtil.getInstance().getSessionId(context));
        params.put("uid", String.valueOf(MetaSpUtil.getInstance().getUid(context)));
        // With no pairs the loop never runs, and the request carries only the two session fields.
        for (int i = 0; i < nameValues.length; i += 2) {
            String key = (String) nameValues[i];
            // An InputStream becomes a file part named after its key, so avatar is sent as
            // avatar.jpg with type image/jpeg, whatever the stream actually holds.
            if (nameValues[i + 1] instanceof InputStream) {
                params.put(key, (InputStream) nameValues[i + 1], key + ".jpg", "image/jpeg");
            } else if (nameValues[i + 1] != null) {
                // Anything else goes as its String.valueOf text: int 20 becomes "20", and a long
                // becomes its full digits.
                params.put(key, String.valueOf(nameValues[i + 1]));
            }
        }
        return params;
    }

    /**
     * account and password go as form text fields next to the session fields; a null password
     * drops that field.
     */
    public static void login(Context context, String account, String password, AsyncHttpResponseHandler handler) {
        post(context, "login", handler, "account", account, "password", password);
    }

    /**
     * Sends the device_id and mac values as given; a null mac leaves that field out.
     */
    public static void loginVisitor(Context context, String deviceId, String mac, AsyncHttpResponseHandler handler) {
        post(context, "loginVisitor", handler, "device_id", deviceId, "mac", mac);
    }

    /**
     * expiresIn is a primitive int, so it can never be dropped; 0 is sent as "0".
     */
    public static void socialLogin(Context context, String platform, String openId, String token, int expiresIn,
            AsyncHttpResponseHandler handler) {
        post(context, "socialLogin", handler,
                "platform", platform, "open_id", openId, "token", token, "expires_in", expiresIn);
    }

    /**
     * Sends only session_id and uid.
     */
    public static void checkLogin(Context context, AsyncHttpResponseHandler handler) {
        post(context, "checkLogin", handler);
    }

    /**
     * Sends the same four fields as socialLogin; only the endpoint name differs.
     */
    public static void bindOtherAccount(Context context, String platform, String openId, String token, int expiresIn,
            AsyncHttpResponseHandler handler) {
        post(context, "bindOtherAccount", handler,
                "platform", platform, "open_id", openId, "token", token, "expires_in", expiresIn);
    }

    /**
     * Unbinding needs only the platform and open_id, with no token or expiry.
     */
    public static void unbindOtherAccount(Context context, String platform, String openId,
            AsyncHttpResponseHandler handler) {
        post(context, "unbindOtherAccount", handler, "platform", platform, "open_id", openId);
    }

    /**
     * Spelled with a capital B, unlike bindMobile; the spelling is part of the URL.
     */
    public static void unBindMobile(Context context, String mobile, AsyncHttpResponseHandler handler) {
        post(context, "unBindMobile", handler, "mobile", mobile);
    }

    /**
     * Sends the mobile number alone.
     */
    public static void getMobileCode(Context context, String mobile, AsyncHttpResponseHandler handler) {
        post(context, "getMobileCode", handler, "mobile", mobile);
    }

    /**
     * Five text fields; each null argument leaves its field out.
     */
    public static void register(Context context, String type, String account, String code, String nickname, String password, AsyncHttpResponseHandler handler) {
        post(context, "register", handler, "type", type, "account", account, "code", code, "nickname", nickname, "password", password);
    }

    /**
     * The new password goes under the key password, as in register.
     */
    public static void findPasByMobile(Context context, String mobile, String code, String password, AsyncHttpResponseHandler handler) {
        post(context, "findPasByMobile", handler, "mobile", mobile, "code", code, "password", password);
    }

    /**
     * Sends only the email, with no code or new password.
     */
    public static void findPasByEmail(Context context, String email, AsyncHttpResponseHandler handler) {
        post(context, "findPasByEmail", handler, "email", email);
    }

    /**
     * The new password is sent under password and the old one under old_password.
     */
    public static void modifyPassword(Context context, String oldPassword, String newPassword, AsyncHttpResponseHandler handler) {
        post(context, "modifyPassword", handler, "old_password", oldPassword, "password", newPassword);
    }

    /**
     * mobile and code go in the same request.
     */
    public static void bindMobile(Context context, String mobile, String code, AsyncHttpResponseHandler handler) {
        post(context, "bindMobile", handler, "mobile", mobile, "code", code);
    }

    /**
     * No arguments beyond the session fields.
     */
    public static void getUserBindOpenList(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getUserBindOpenList", handler);
    }

    public static void getUserConfig(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getUserConfig", handler);
    }

    /**
     * Sends the pair under the literal names key and value; a null value sends key alone.
     */
    public static void addUserConfig(Context context, String key, String value, AsyncHttpResponseHandler handler) {
        post(context, "addUserConfig", handler, "key", key, "value", value);
    }

    public static void version(Context context, AsyncHttpResponseHandler handler) {
        post(context, "version", handler);
    }

    public static void getPayChannel(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getPayChannel", handler);
    }

    /**
     * channelId is sent as decimal text under channel_id.
     */
    public static void getPayRule(Context context, int channelId, AsyncHttpResponseHandler handler) {
        post(context, "getPayRule", handler, "channel_id", channelId);
    }

    public static void getHelpHtmlUrl(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getHelpHtmlUrl", handler);
    }

    /**
     * SuggestFragment passes the trimmed contact, which can be empty but not null, so the contact
     * field is always present in that case.
     */
    public static void addSuggest(Context context, String content, String contact, AsyncHttpResponseHandler handler) {
        post(context, "addSuggest", handler, "content", content, "contact", contact);
    }

    /**
     * userId goes as decimal text under user_id; the session uid is sent as well.
     */
    public static void getUserInfo(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getUserInfo", handler, "user_id", userId);
    }

    /**
     * Goes through the upload client. A null stream is neither an InputStream nor non-null, so the
     * request then carries only the session fields.
     */
    public static void modifyAvatar(Context context, InputStream avatar, AsyncHttpResponseHandler handler) {
        upload(context, "modifyAvatar", handler, "avatar", avatar);
    }

    /**
     * The stream becomes the file part cover.jpg.
     */
    public static void modifyHomePageCover(Context context, InputStream cover, AsyncHttpResponseHandler handler) {
        upload(context, "modifyHomePageCover", handler, "cover", cover);
    }

    public static void modifyNickname(Context context, String nickname, AsyncHttpResponseHandler handler) {
        post(context, "modifyNickname", handler, "nickname", nickname);
    }

    public static void modifyIntro(Context context, String intro, AsyncHttpResponseHandler handler) {
        post(context, "modifyIntro", handler, "intro", intro);
    }

    /**
     * gender is a primitive int and is always sent.
     */
    public static void modifyGender(Context context, int gender, AsyncHttpResponseHandler handler) {
        post(context, "modifyGender", handler, "gender", gender);
    }

    /**
     * Each place field is dropped on its own when null.
     */
    public static void modifyLocation(Context context, String province, String city, AsyncHttpResponseHandler handler) {
        post(context, "modifyLocation", handler, "province", province, "city", city);
    }

    /**
     * followOther and unFollowOther differ only in the endpoint name.
     */
    public static void followOther(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "followOther", handler, "user_id", userId);
    }

    public static void unFollowOther(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "unFollowOther", handler, "user_id", userId);
    }

    /**
     * page and size are both chosen by the caller; getFans below sends the same three fields.
     */
    public static void getFollows(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getFollows", handler, "user_id", userId, "page", page, "size", size);
    }

    public static void getFans(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getFans", handler, "user_id", userId, "page", page, "size", size);
    }

    /**
     * No user_id is sent, only the session fields with page and size.
     */
    public static void getFriends(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getFriends", handler, "page", page, "size", size);
    }

    public static void getIsFriend(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getIsFriend", handler, "user_id", userId);
    }

    /**
     * Adding and removing take the same single user_id.
     */
    public static void addSocialBlacklist(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "addSocialBlacklist", handler, "user_id", userId);
    }

    public static void removeSocialBlacklist(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "removeSocialBlacklist", handler, "user_id", userId);
    }

    public static void getSocialBlacklist(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getSocialBlacklist", handler);
    }

    /**
     * userIds is a single string sent as given; joining several ids into it is up to the caller.
     */
    public static void getUsersBaseByIds(Context context, String userIds, AsyncHttpResponseHandler handler) {
        post(context, "getUsersBaseByIds", handler, "user_ids", userIds);
    }

    /**
     * No size is sent, so the page size is left to the server.
     */
    public static void searchUserByNickname(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        post(context, "searchUserByNickname", handler, "key", key, "page", page);
    }

    /**
     * reporter is sent as its own field, beside the session uid.
     */
    public static void report(Context context, int reporter, int targetType, int targetId, int reasonId,
            AsyncHttpResponseHandler handler) {
        post(context, "report", handler,
                "reporter", reporter, "target_type", targetType, "target_id", targetId, "reason_id", reasonId);
    }

    public static void getReportReasonList(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getReportReasonList", handler);
    }

    public static void getWorksInfo(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "getWorksInfo", handler, "work_id", workId);
    }

    /**
     * Both list calls send page and size; getMyWork below sends status in place of user_id.
     */
    public static void getWorks(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getWorks", handler, "user_id", userId, "page", page, "size", size);
    }

    public static void getMyWork(Context context, int status, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getMyWork", handler, "status", status, "page", page, "size", size);
    }

    /**
     * No size is sent. The TagResultFragment handlers treat fewer than 20 items as the last page.
     */
    public static void getWorksList(Context context, int tagId, int orderType, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getWorksList", handler, "tag_id", tagId, "order_type", orderType, "page", page);
    }

    /**
     * Both overloads post to getWorksListByLabel. This one sends order_type.
     */
    public static void getWorksListByLabel(Context context, int labelId, int orderType, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getWorksListByLabel", handler, "label_id", labelId, "order_type", orderType, "page", page);
    }

    /**
     * Chosen over the other overload by argument count, since it takes one more number. It sends a
     * start_time and end_time window instead of order_type.
     */
    public static void getWorksListByLabel(Context context, int labelId, long startTime, long endTime, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getWorksListByLabel", handler,
                "label_id", labelId, "start_time", startTime, "end_time", endTime, "page", page);
    }

    /**
     * The key is sent as given, without trimming; a null key leaves the field out.
     */
    public static void getWorksListByTitle(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        post(context, "getWorksListByTitle", handler, "key", key, "page", page);
    }

    /**
     * work_ids is one string, sent as given.
     */
    public static void getWorksByIds(Context context, String workIds, AsyncHttpResponseHandler handler) {
        post(context, "getWorksByIds", handler, "work_ids", workIds);
    }

    public static void getNewestWorks(Context context, int page, AsyncHttpResponseHandler handler) {
        post(context, "getNewestWorks", handler, "page", page);
    }

    public static void getUserFollowWorks(Context context, int userId, int page, AsyncHttpResponseHandler handler) {
        post(context, "getUserFollowWorks", handler, "user_id", userId, "page", page);
    }

    /**
     * The endpoint name is spelled getActivitytWorks and must stay so. It sends a tag id with a
     * time window.
     */
    public static void getActivitytWorks(Context context, int tagId, long startTime, long endTime, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getActivitytWorks", handler,
                "tag_id", tagId, "start_time", startTime, "end_time", endTime, "page", page);
    }

    public static void getMyFollowUserDynamic(Context context, int page, AsyncHttpResponseHandler handler) {
        post(context, "getMyFollowUserDynamic", handler, "page", page);
    }

    /**
     * myUid is sent as my_uid in addition to the session uid.
     */
    public static void getDiggUsers(Context context, int workId, int myUid, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getDiggUsers", handler, "work_id", workId, "my_uid", myUid, "page", page);
    }

    /**
     * Sends page and size; getMyViewRecord below does the same.
     */
    public static void getMyCollectWorkList(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getMyCollectWorkList", handler, "page", page, "size", size);
    }

    public static void getMyViewRecord(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getMyViewRecord", handler, "page", page, "size", size);
    }

    /**
     * Sends no ids, only the session fields.
     */
    public static void clearMyViewRecord(Context context, AsyncHttpResponseHandler handler) {
        post(context, "clearMyViewRecord", handler);
    }

    /**
     * recordKey is the only field here that can be dropped, when null; the four ints are always
     * sent.
     */
    public static void saveViewRecord(Context context, String recordKey, int workId, int timeTotal, int timeWatched, int currentFrame,
            AsyncHttpResponseHandler handler) {
        post(context, "saveViewRecord", handler,
                "record_key", recordKey, "work_id", workId,
                "time_total", timeTotal, "time_watched", timeWatched, "current_frame", currentFrame);
    }

    /**
     * Sends a single int work id; collectWork below does the same.
     */
    public static void diggWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "diggWork", handler, "work_id", workId);
    }

    public static void collectWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "collectWork", handler, "work_id", workId);
    }

    /**
     * Takes work_ids as one string, unlike collectWork's single int.
     */
    public static void cancelCollectWork(Context context, String workIds, AsyncHttpResponseHandler handler) {
        post(context, "cancelCollectWork", handler, "work_ids", workIds);
    }

    /**
     * replyCommentId and replyUid are ints, so they are sent even for a plain comment, for example
     * as "0".
     */
    public static void commentWork(Context context, int workId, String content, int replyCommentId, int replyUid,
            AsyncHttpResponseHandler handler) {
        post(context, "commentWork", handler,
                "work_id", workId, "content", content, "reply_comment_id", replyCommentId, "reply_uid", replyUid);
    }

    /**
     * Sends the work_id and page as decimal text.
     */
    public static void getWorkCommentList(Context context, int workId, int page, AsyncHttpResponseHandler handler) {
        post(context, "getWorkCommentList", handler, "work_id", workId, "page", page);
    }

    public static void saveShareRecord(Context context, int workId, String platform, AsyncHttpResponseHandler handler) {
        post(context, "saveShareRecord", handler, "work_id", workId, "platform", platform);
    }

    /**
     * Sends only the session fields.
     */
    public static void getUploadPlatform(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getUploadPlatform", handler);
    }

    /**
     * Goes through the upload client. Only cover is a file part, named cover.jpg; the other fields
     * are text.
     */
    public static void addWorks(Context context, String workType, String title, String desc, String tagIds, String platform, InputStream cover,
            AsyncHttpResponseHandler handler) {
        upload(context, "addWorks", handler,
                "work_type", workType, "title", title, "desc", desc,
                "tag_ids", tagIds, "platform", platform, "cover", cover);
    }

    /**
     * Adds file_name, file_length and file_md5 to the addWorks fields. The only file part in this
     * request is the cover stream.
     */
    public static void addWorksToOwnServer(Context context, String workType, String title, String desc, String tagIds, String platform, InputStream cover, String fileName, long fileLength, String fileMd5,
            AsyncHttpResponseHandler handler) {
        upload(context, "addWorksToOwnServer", handler,
                "work_type", workType, "title", title, "desc", desc, "tag_ids", tagIds,
                "platform", platform, "cover", cover, "file_name", fileName, "file_length", fileLength, "file_md5", fileMd5);
    }

    /**
     * Uses the regular client, since no stream is sent; fileId and fileLength are longs sent as
     * digits.
     */
    public static void getOwnToken(Context context, String workType, long fileId, String fileName, long fileLength, String fileMd5,
            AsyncHttpResponseHandler handler) {
        post(context, "getOwnToken", handler,
                "work_type", workType, "file_id", fileId,
                "file_name", fileName, "file_length", fileLength, "file_md5", fileMd5);
    }

    /**
     * Sends the work_id alone.
     */
    public static void finishUploadNotify(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "finishUploadNotify", handler, "work_id", workId);
    }

    /**
     * Each null title, desc or tagIds leaves its field out of the request.
     */
    public static void editWorks(Context context, int workId, String title, String desc, String tagIds,
            AsyncHttpResponseHandler handler) {
        post(context, "editWorks", handler, "work_id", workId, "title", title, "desc", desc, "tag_ids", tagIds);
    }

    /**
     * Goes through the upload client with work_id as text and cover.jpg as a file.
     */
    public static void editWorksCover(Context context, int workId, InputStream cover,
            AsyncHttpResponseHandler handler) {
        upload(context, "editWorksCover", handler, "work_id", workId, "cover", cover);
    }

    /**
     * Sends the work_id alone, like setWorkOnTop and cancelSetWorkOnTop below.
     */
    public static void deleteWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "deleteWork", handler, "work_id", workId);
    }

    public static void setWorkOnTop(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "setWorkOnTop", handler, "work_id", workId);
    }

    public static void cancelSetWorkOnTop(Context context, int workId, AsyncHttpResponseHandler handler) {
        post(context, "cancelSetWorkOnTop", handler, "work_id", workId);
    }

    public static void getClassifyTags(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getClassifyTags", handler);
    }

    /**
     * The parent tag id is sent under tag_pid.
     */
    public static void getChildTags(Context context, int tagPid, AsyncHttpResponseHandler handler) {
        post(context, "getChildTags", handler, "tag_pid", tagPid);
    }

    public static void getHotLabels(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getHotLabels", handler);
    }

    /**
     * Sends key and page, like searchUserByNickname.
     */
    public static void queryLabels(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        post(context, "queryLabels", handler, "key", key, "page", page);
    }

    public static void getActivityList(Context context, int page, AsyncHttpResponseHandler handler) {
        post(context, "getActivityList", handler, "page", page);
    }

    /**
     * Sends activity_id; getActivitiesList below sends no arguments.
     */
    public static void getActivityDetail(Context context, int activityId, AsyncHttpResponseHandler handler) {
        post(context, "getActivityDetail", handler, "activity_id", activityId);
    }

    public static void getActivitiesList(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getActivitiesList", handler);
    }

    public static void getAdvertList(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getAdvertList", handler);
    }

    /**
     * Sends the other user's id under user_id.
     */
    public static void getNewChatMsg(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getNewChatMsg", handler, "user_id", userId);
    }

    /**
     * A null content leaves that field out, but the request is still sent.
     */
    public static void sendSecretMsg(Context context, int userId, String content, AsyncHttpResponseHandler handler) {
        post(context, "sendSecretMsg", handler, "user_id", userId, "content", content);
    }

    /**
     * The endpoint name is spelled getImTntervalTime and must stay so.
     */
    public static void getImTntervalTime(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getImTntervalTime", handler);
    }

    /**
     * task_ids is one string, sent as given.
     */
    public static void updatePushTaskFlag(Context context, String taskIds, AsyncHttpResponseHandler handler) {
        post(context, "updatePushTaskFlag", handler, "task_ids", taskIds);
    }

    public static void getMyNotices(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getMyNotices", handler, "page", page, "size", size);
    }

    /**
     * The two id strings are independent; either one is dropped when null.
     */
    public static void updateNoticeFlag(Context context, String noticeIds, String taskIds,
            AsyncHttpResponseHandler handler) {
        post(context, "updateNoticeFlag", handler, "notice_ids", noticeIds, "task_ids", taskIds);
    }

    /**
     * remindType is a string, so a null value leaves it out.
     */
    public static void getRemind(Context context, String remindType, int page, int size,
            AsyncHttpResponseHandler handler) {
        post(context, "getRemind", handler, "remind_type", remindType, "page", page, "size", size);
    }

    public static void updateRemind(Context context, String remindIds, String tip, AsyncHttpResponseHandler handler) {
        post(context, "updateRemind", handler, "remind_ids", remindIds, "tip", tip);
    }

    public static void getWorkNewNotices(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getWorkNewNotices", handler);
    }

    /**
     * Sends notice_ids as one string.
     */
    public static void updateWorkNewNoticeFlag(Context context, String noticeIds, AsyncHttpResponseHandler handler) {
        post(context, "updateWorkNewNoticeFlag", handler, "notice_ids", noticeIds);
    }

    public static void getLiveTip(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        post(context, "getLiveTip", handler, "page", page, "size", size);
    }

    public static void getArchivesInfo(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        post(context, "getArchivesInfo", handler, "archives_id", archivesId);
    }

    /**
     * Sends start and count where most list calls here send page and size.
     */
    public static void getArchivesUser(Context context, int archivesId, int start, int count,
            AsyncHttpResponseHandler handler) {
        post(context, "getArchivesUser", handler, "archives_id", archivesId, "start", start, "count", count);
    }

    /**
     * Sends page and size, unlike getArchivesUser.
     */
    public static void getArchivesUserNum(Context context, int archivesId, int page, int size,
            AsyncHttpResponseHandler handler) {
        post(context, "getArchivesUserNum", handler, "archives_id", archivesId, "page", page, "size", size);
    }

    /**
     * The endpoint name is spelled forbiden and must stay so. Five fields go out, and only
     * nickname can be dropped.
     */
    public static void forbiden(Context context, int archivesId, int operator, int userId, String nickname, int type,
            AsyncHttpResponseHandler handler) {
        post(context, "forbiden", handler,
                "archives_id", archivesId, "operator", operator, "user_id", userId, "nickname", nickname, "type", type);
    }

    public static void setPurview(Context context, int archivesId, int operator, int userId,
            AsyncHttpResponseHandler handler) {
        post(context, "setPurview", handler, "archives_id", archivesId, "operator", operator, "user_id", userId);
    }

    /**
     * All three values are strings, passed through unchanged.
     */
    public static void addUserArchiveRelation(Context context, String userId, String targetId, String type,
            AsyncHttpResponseHandler handler) {
        post(context, "addUserArchiveRelation", handler, "user_id", userId, "target_id", targetId, "type", type);
    }

    /**
     * Takes userId and type as ints where the add call takes strings, but both go out as text, so
     * the form looks the same.
     */
    public static void removeUserArchiveRelation(Context context, int userId, String targetId, int type,
            AsyncHttpResponseHandler handler) {
        post(context, "removeUserArchiveRelation", handler, "user_id", userId, "target_id", targetId, "type", type);
    }

    public static void getMyProgram(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getMyProgram", handler, "user_id", userId);
    }

    public static void getRoomTop(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        post(context, "getRoomTop", handler, "archives_id", archivesId);
    }

    public static void getGiftInfo(Context context, AsyncHttpResponseHandler handler) {
        post(context, "getGiftInfo", handler);
    }

    /**
     * Sends seven values; giftType is the only one that can be dropped, when null.
     */
    public static void sendGift(Context context, int archivesId, int userId, int giftId, int giftCount, int doteyUid, String giftType,
            AsyncHttpResponseHandler handler) {
        post(context, "sendGift", handler,
                "archives_id", archivesId, "user_id", userId, "gift_id", giftId,
                "gift_count", giftCount, "dotey_uid", doteyUid, "gift_type", giftType);
    }

    public static void getDailyInfo(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getDailyInfo", handler, "user_id", userId);
    }

    public static void acceptAward(Context context, int userId, int awardId, AsyncHttpResponseHandler handler) {
        post(context, "acceptAward", handler, "user_id", userId, "award_id", awardId);
    }

    public static void getUserLevelWealth(Context context, int userId, AsyncHttpResponseHandler handler) {
        post(context, "getUserLevelWealth", handler, "user_id", userId);
    }

    public static void checkProgramSongIsOpen(Context context, AsyncHttpResponseHandler handler) {
        post(context, "checkProgramSongIsOpen", handler);
    }

    public static void getProgramSongList(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        post(context, "getProgramSongList", handler, "archives_id", archivesId);
    }

    public static void getProgramSongQueue(Context context, int archivesId, int userId, int page, int size,
            AsyncHttpResponseHandler handler) {
        post(context, "getProgramSongQueue", handler,
                "archives_id", archivesId, "user_id", userId, "page", page, "size", size);
    }

    /**
     * songName is the only field that can be dropped, when null.
     */
    public static void addProgramSongQueue(Context context, int userId, int programId, int songId, String songName, int songOwner,
            AsyncHttpResponseHandler handler) {
        post(context, "addProgramSongQueue", handler,
                "user_id", userId, "program_id", programId,
                "song_id", songId, "song_name", songName, "song_owner", songOwner);
    }

    /**
     * The parameters run size then page, the reverse of the other paged calls. Both are ints, so
     * swapped arguments still compile.
     */
    public static void getUserSongList(Context context, int userId, int size, int page,
            AsyncHttpResponseHandler handler) {
        post(context, "getUserSongList", handler, "user_id", userId, "size", size, "page", page);
    }
}
