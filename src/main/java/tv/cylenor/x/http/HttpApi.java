package tv.cylenor.x.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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

    public static final String SERVER_PROPERTY = "cylenor.api.server";

    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static final int UPLOAD_TIMEOUT = 60 * 1000;

    private static final AsyncHttpClient client = new AsyncHttpClient();
    /** Uploads use their own client, so their longer timeout never stays on the other calls. */
    private static final AsyncHttpClient uploadClient = new AsyncHttpClient();

    static {
        client.setTimeout(DEFAULT_TIMEOUT);
        uploadClient.setTimeout(UPLOAD_TIMEOUT);
    }

    private HttpApi() {
    }

    public static void resetTimeOut(int timeout) {
        client.setTimeout(timeout);
    }

    static String getUrl(Context context, String name) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            server = context.getString(R.string.api_server);
        }
        return server.endsWith("/") ? server + name : server + "/" + name;
    }

    private static RequestParams getParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("session_id", MetaSpUtil.getInstance().getSessionId(context));
        params.put("uid", String.valueOf(MetaSpUtil.getInstance().getUid(context)));
        return params;
    }

    private static void post(Context context, String name, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(context, getUrl(context, name), params, handler);
    }

    private static void upload(Context context, String name, RequestParams params, AsyncHttpResponseHandler handler) {
        uploadClient.post(context, getUrl(context, name), params, handler);
    }

    public static void login(Context context, String account, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("account", account);
        params.put("password", password);
        post(context, "login", params, handler);
    }

    public static void loginVisitor(Context context, String deviceId, String mac, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("device_id", deviceId);
        params.put("mac", mac);
        post(context, "loginVisitor", params, handler);
    }

    public static void socialLogin(Context context, String platform, String openId, String token, int expiresIn, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("platform", platform);
        params.put("open_id", openId);
        params.put("token", token);
        params.put("expires_in", String.valueOf(expiresIn));
        post(context, "socialLogin", params, handler);
    }

    public static void checkLogin(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "checkLogin", params, handler);
    }

    public static void bindOtherAccount(Context context, String platform, String openId, String token, int expiresIn, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("platform", platform);
        params.put("open_id", openId);
        params.put("token", token);
        params.put("expires_in", String.valueOf(expiresIn));
        post(context, "bindOtherAccount", params, handler);
    }

    public static void unbindOtherAccount(Context context, String platform, String openId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("platform", platform);
        params.put("open_id", openId);
        post(context, "unbindOtherAccount", params, handler);
    }

    public static void unBindMobile(Context context, String mobile, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("mobile", mobile);
        post(context, "unBindMobile", params, handler);
    }

    public static void getUserBindOpenList(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getUserBindOpenList", params, handler);
    }

    public static void getUserConfig(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getUserConfig", params, handler);
    }

    public static void addUserConfig(Context context, String key, String value, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("key", key);
        params.put("value", value);
        post(context, "addUserConfig", params, handler);
    }

    public static void version(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "version", params, handler);
    }

    public static void getPayChannel(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getPayChannel", params, handler);
    }

    public static void getHelpHtmlUrl(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getHelpHtmlUrl", params, handler);
    }

    public static void getUserInfo(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getUserInfo", params, handler);
    }

    public static void modifyAvatar(Context context, InputStream avatar, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("avatar", avatar, "avatar.jpg", "image/jpeg");
        upload(context, "modifyAvatar", params, handler);
    }

    public static void modifyHomePageCover(Context context, InputStream cover, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("cover", cover, "cover.jpg", "image/jpeg");
        upload(context, "modifyHomePageCover", params, handler);
    }

    public static void modifyNickname(Context context, String nickname, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("nickname", nickname);
        post(context, "modifyNickname", params, handler);
    }

    public static void modifyIntro(Context context, String intro, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("intro", intro);
        post(context, "modifyIntro", params, handler);
    }

    public static void modifyGender(Context context, int gender, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("gender", String.valueOf(gender));
        post(context, "modifyGender", params, handler);
    }

    public static void modifyLocation(Context context, String province, String city, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("province", province);
        params.put("city", city);
        post(context, "modifyLocation", params, handler);
    }

    public static void followOther(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "followOther", params, handler);
    }

    public static void unFollowOther(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "unFollowOther", params, handler);
    }

    public static void getFollows(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getFollows", params, handler);
    }

    public static void getFans(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getFans", params, handler);
    }

    public static void getFriends(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getFriends", params, handler);
    }

    public static void getIsFriend(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getIsFriend", params, handler);
    }

    public static void addSocialBlacklist(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "addSocialBlacklist", params, handler);
    }

    public static void removeSocialBlacklist(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "removeSocialBlacklist", params, handler);
    }

    public static void getUsersBaseByIds(Context context, String userIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_ids", userIds);
        post(context, "getUsersBaseByIds", params, handler);
    }

    public static void searchUserByNickname(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("key", key);
        params.put("page", String.valueOf(page));
        post(context, "searchUserByNickname", params, handler);
    }

    public static void report(Context context, int reporter, int targetType, int targetId, int reasonId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("reporter", String.valueOf(reporter));
        params.put("target_type", String.valueOf(targetType));
        params.put("target_id", String.valueOf(targetId));
        params.put("reason_id", String.valueOf(reasonId));
        post(context, "report", params, handler);
    }

    public static void getReportReasonList(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getReportReasonList", params, handler);
    }

    public static void getWorksInfo(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "getWorksInfo", params, handler);
    }

    public static void getWorks(Context context, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getWorks", params, handler);
    }

    public static void getMyWork(Context context, int status, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("status", String.valueOf(status));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getMyWork", params, handler);
    }

    public static void getWorksList(Context context, int tagId, int orderType, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("tag_id", String.valueOf(tagId));
        params.put("order_type", String.valueOf(orderType));
        params.put("page", String.valueOf(page));
        post(context, "getWorksList", params, handler);
    }

    public static void getWorksListByLabel(Context context, int labelId, int orderType, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("label_id", String.valueOf(labelId));
        params.put("order_type", String.valueOf(orderType));
        params.put("page", String.valueOf(page));
        post(context, "getWorksListByLabel", params, handler);
    }

    public static void getWorksListByLabel(Context context, int labelId, long startTime, long endTime, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("label_id", String.valueOf(labelId));
        params.put("start_time", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        params.put("page", String.valueOf(page));
        post(context, "getWorksListByLabel", params, handler);
    }

    public static void getWorksListByTitle(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("key", key);
        params.put("page", String.valueOf(page));
        post(context, "getWorksListByTitle", params, handler);
    }

    public static void getWorksByIds(Context context, String workIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_ids", workIds);
        post(context, "getWorksByIds", params, handler);
    }

    public static void getNewestWorks(Context context, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        post(context, "getNewestWorks", params, handler);
    }

    public static void getUserFollowWorks(Context context, int userId, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        post(context, "getUserFollowWorks", params, handler);
    }

    public static void getActivitytWorks(Context context, int tagId, long startTime, long endTime, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("tag_id", String.valueOf(tagId));
        params.put("start_time", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        params.put("page", String.valueOf(page));
        post(context, "getActivitytWorks", params, handler);
    }

    public static void getMyFollowUserDynamic(Context context, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        post(context, "getMyFollowUserDynamic", params, handler);
    }

    public static void getDiggUsers(Context context, int workId, int myUid, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("my_uid", String.valueOf(myUid));
        params.put("page", String.valueOf(page));
        post(context, "getDiggUsers", params, handler);
    }

    public static void getMyCollectWorkList(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getMyCollectWorkList", params, handler);
    }

    public static void getMyViewRecord(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getMyViewRecord", params, handler);
    }

    public static void clearMyViewRecord(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "clearMyViewRecord", params, handler);
    }

    public static void saveViewRecord(Context context, String recordKey, int workId, int timeTotal, int timeWatched, int currentFrame, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("record_key", recordKey);
        params.put("work_id", String.valueOf(workId));
        params.put("time_total", String.valueOf(timeTotal));
        params.put("time_watched", String.valueOf(timeWatched));
        params.put("current_frame", String.valueOf(currentFrame));
        post(context, "saveViewRecord", params, handler);
    }

    public static void diggWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "diggWork", params, handler);
    }

    public static void collectWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "collectWork", params, handler);
    }

    public static void cancelCollectWork(Context context, String workIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_ids", workIds);
        post(context, "cancelCollectWork", params, handler);
    }

    public static void commentWork(Context context, int workId, String content, int replyCommentId, int replyUid, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("content", content);
        params.put("reply_comment_id", String.valueOf(replyCommentId));
        params.put("reply_uid", String.valueOf(replyUid));
        post(context, "commentWork", params, handler);
    }

    public static void getWorkCommentList(Context context, int workId, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("page", String.valueOf(page));
        post(context, "getWorkCommentList", params, handler);
    }

    public static void saveShareRecord(Context context, int workId, String platform, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("platform", platform);
        post(context, "saveShareRecord", params, handler);
    }

    public static void getUploadPlatform(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getUploadPlatform", params, handler);
    }

    public static void addWorks(Context context, String workType, String title, String desc, String tagIds, String platform, InputStream cover, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_type", workType);
        params.put("title", title);
        params.put("desc", desc);
        params.put("tag_ids", tagIds);
        params.put("platform", platform);
        params.put("cover", cover, "cover.jpg", "image/jpeg");
        upload(context, "addWorks", params, handler);
    }

    public static void addWorksToOwnServer(Context context, String workType, String title, String desc, String tagIds, String platform, InputStream cover, String fileName, long fileLength, String fileMd5, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_type", workType);
        params.put("title", title);
        params.put("desc", desc);
        params.put("tag_ids", tagIds);
        params.put("platform", platform);
        params.put("cover", cover, "cover.jpg", "image/jpeg");
        params.put("file_name", fileName);
        params.put("file_length", String.valueOf(fileLength));
        params.put("file_md5", fileMd5);
        upload(context, "addWorksToOwnServer", params, handler);
    }

    public static void getOwnToken(Context context, String workType, long fileId, String fileName, long fileLength, String fileMd5, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_type", workType);
        params.put("file_id", String.valueOf(fileId));
        params.put("file_name", fileName);
        params.put("file_length", String.valueOf(fileLength));
        params.put("file_md5", fileMd5);
        post(context, "getOwnToken", params, handler);
    }

    public static void finishUploadNotify(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "finishUploadNotify", params, handler);
    }

    public static void editWorks(Context context, int workId, String title, String desc, String tagIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("title", title);
        params.put("desc", desc);
        params.put("tag_ids", tagIds);
        post(context, "editWorks", params, handler);
    }

    public static void editWorksCover(Context context, int workId, InputStream cover, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        params.put("cover", cover, "cover.jpg", "image/jpeg");
        upload(context, "editWorksCover", params, handler);
    }

    public static void deleteWork(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "deleteWork", params, handler);
    }

    public static void setWorkOnTop(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "setWorkOnTop", params, handler);
    }

    public static void cancelSetWorkOnTop(Context context, int workId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("work_id", String.valueOf(workId));
        post(context, "cancelSetWorkOnTop", params, handler);
    }

    public static void getClassifyTags(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getClassifyTags", params, handler);
    }

    public static void getChildTags(Context context, int tagPid, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("tag_pid", String.valueOf(tagPid));
        post(context, "getChildTags", params, handler);
    }

    public static void getHotLabels(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getHotLabels", params, handler);
    }

    public static void queryLabels(Context context, String key, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("key", key);
        params.put("page", String.valueOf(page));
        post(context, "queryLabels", params, handler);
    }

    public static void getActivityList(Context context, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        post(context, "getActivityList", params, handler);
    }

    public static void getActivityDetail(Context context, int activityId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("activity_id", String.valueOf(activityId));
        post(context, "getActivityDetail", params, handler);
    }

    public static void getActivitiesList(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getActivitiesList", params, handler);
    }

    public static void getAdvertList(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getAdvertList", params, handler);
    }

    public static void getNewChatMsg(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getNewChatMsg", params, handler);
    }

    public static void sendSecretMsg(Context context, int userId, String content, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("content", content);
        post(context, "sendSecretMsg", params, handler);
    }

    public static void getImTntervalTime(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getImTntervalTime", params, handler);
    }

    public static void updatePushTaskFlag(Context context, String taskIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("task_ids", taskIds);
        post(context, "updatePushTaskFlag", params, handler);
    }

    public static void getMyNotices(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getMyNotices", params, handler);
    }

    public static void updateNoticeFlag(Context context, String noticeIds, String taskIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("notice_ids", noticeIds);
        params.put("task_ids", taskIds);
        post(context, "updateNoticeFlag", params, handler);
    }

    public static void getRemind(Context context, String remindType, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("remind_type", remindType);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getRemind", params, handler);
    }

    public static void updateRemind(Context context, String remindIds, String tip, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("remind_ids", remindIds);
        params.put("tip", tip);
        post(context, "updateRemind", params, handler);
    }

    public static void getWorkNewNotices(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getWorkNewNotices", params, handler);
    }

    public static void updateWorkNewNoticeFlag(Context context, String noticeIds, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("notice_ids", noticeIds);
        post(context, "updateWorkNewNoticeFlag", params, handler);
    }

    public static void getLiveTip(Context context, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getLiveTip", params, handler);
    }

    public static void getArchivesInfo(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        post(context, "getArchivesInfo", params, handler);
    }

    public static void getArchivesUser(Context context, int archivesId, int start, int count, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        post(context, "getArchivesUser", params, handler);
    }

    public static void getArchivesUserNum(Context context, int archivesId, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getArchivesUserNum", params, handler);
    }

    public static void forbiden(Context context, int archivesId, int operator, int userId, String nickname, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("operator", String.valueOf(operator));
        params.put("user_id", String.valueOf(userId));
        params.put("nickname", nickname);
        params.put("type", String.valueOf(type));
        post(context, "forbiden", params, handler);
    }

    public static void setPurview(Context context, int archivesId, int operator, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("operator", String.valueOf(operator));
        params.put("user_id", String.valueOf(userId));
        post(context, "setPurview", params, handler);
    }

    public static void addUserArchiveRelation(Context context, String userId, String targetId, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", userId);
        params.put("target_id", targetId);
        params.put("type", type);
        post(context, "addUserArchiveRelation", params, handler);
    }

    public static void removeUserArchiveRelation(Context context, int userId, String targetId, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("target_id", targetId);
        params.put("type", String.valueOf(type));
        post(context, "removeUserArchiveRelation", params, handler);
    }

    public static void getMyProgram(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getMyProgram", params, handler);
    }

    public static void getRoomTop(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        post(context, "getRoomTop", params, handler);
    }

    public static void getGiftInfo(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "getGiftInfo", params, handler);
    }

    public static void sendGift(Context context, int archivesId, int userId, int giftId, int giftCount, int doteyUid, String giftType, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("user_id", String.valueOf(userId));
        params.put("gift_id", String.valueOf(giftId));
        params.put("gift_count", String.valueOf(giftCount));
        params.put("dotey_uid", String.valueOf(doteyUid));
        params.put("gift_type", giftType);
        post(context, "sendGift", params, handler);
    }

    public static void getDailyInfo(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getDailyInfo", params, handler);
    }

    public static void acceptAward(Context context, int userId, int awardId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("award_id", String.valueOf(awardId));
        post(context, "acceptAward", params, handler);
    }

    public static void getUserLevelWealth(Context context, int userId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        post(context, "getUserLevelWealth", params, handler);
    }

    public static void checkProgramSongIsOpen(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        post(context, "checkProgramSongIsOpen", params, handler);
    }

    public static void getProgramSongList(Context context, int archivesId, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        post(context, "getProgramSongList", params, handler);
    }

    public static void getProgramSongQueue(Context context, int archivesId, int userId, int page, int size, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("archives_id", String.valueOf(archivesId));
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        post(context, "getProgramSongQueue", params, handler);
    }

    public static void addProgramSongQueue(Context context, int userId, int programId, int songId, String songName, int songOwner, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("program_id", String.valueOf(programId));
        params.put("song_id", String.valueOf(songId));
        params.put("song_name", songName);
        params.put("song_owner", String.valueOf(songOwner));
        post(context, "addProgramSongQueue", params, handler);
    }

    public static void getUserSongList(Context context, int userId, int size, int page, AsyncHttpResponseHandler handler) {
        RequestParams params = getParams(context);
        params.put("user_id", String.valueOf(userId));
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));
        post(context, "getUserSongList", params, handler);
    }
}
