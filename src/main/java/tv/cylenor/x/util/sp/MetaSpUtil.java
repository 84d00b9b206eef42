/*
 * Stores and reads the user's profile, session, third-party login values and assorted app flags as
 * separate key-value entries through SharedPreferenceHelper. Each getter and setter builds a fresh
 * helper on the given context and touches one string key, so the key literals here are the storage
 * schema: a getter and its setter must spell the key alike, and clearUserInfo must name a key for
 * it to be wiped. The init methods copy a user object field by field through the setters, and
 * getUserInfo rebuilds a UserVo through the getters. Beyond its single instance the class keeps no
 * state.
 */
package tv.cylenor.x.util.sp;

import android.content.Context;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.data.UserConfig;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.data.UserVo;

/**
 * Function: 元数据的处理
 */
public class MetaSpUtil {

    /**
     * Created lazily by getInstance. The class has no other fields, so the instance only serves as
     * a receiver for the methods.
     */
    private static MetaSpUtil instance = null;

    private MetaSpUtil() {
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards. The null check
     * and assignment are not synchronized, so two threads racing on the first call could each
     * build one. Because the object has no fields, callers see the same behaviour either way.
     */
    static public MetaSpUtil getInstance() {
        if (instance == null) {
            instance = new MetaSpUtil();
        }
        return instance;
    }

    /**
     * Removes every stored profile, rank, wallet and message-setting key. It leaves is_login, the
     * third-party values (access_token, refresh_token, openid_tag, scope_tag) and app flags such
     * as firstuse, wifi_upload and search_history in place. As a result, getLoginStatus keeps
     * returning whatever was last stored until setLoginStatus is called.
     */
    public void clearUserInfo(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.removeKey("session_id");
        spf.removeKey("archives_id");
        spf.removeKey("nickname");
        spf.removeKey("avatar");
        spf.removeKey("uid");
        spf.removeKey("gender");
        spf.removeKey("pipiegg");
        spf.removeKey("vip");
        spf.removeKey("school");
        spf.removeKey("is_dotey");
        spf.removeKey("province");
        spf.removeKey("city");
        spf.removeKey("intro");
        spf.removeKey("subscribe");
        spf.removeKey("reg_source");
        spf.removeKey("reg_mobile");
        spf.removeKey("rank");
        spf.removeKey("rank_name");
        // These two keys keep the doety spelling used by setDoetyRank and getDoetyRank; a
        // different spelling here would leave those entries behind.
        spf.removeKey("doety_rank");
        spf.removeKey("doety_rank_name");
        spf.removeKey("user_coin_tag");
        spf.removeKey("user_integral_tag");

        // The receipt settings written by initUserConfig are cleared with the profile.
        // rece_strager is the exact key that setReceStranger writes.
        spf.removeKey("rece_new_msg");
        spf.removeKey("rece_strager");

        // After this, getMsgClick and getSocialPush read these two keys as unset.
        spf.removeKey("msg_click");
        spf.removeKey("social_push");
    }

    /**
     * Like the other one-argument int reads, a missing key yields whatever
     * SharedPreferenceHelper.getKeyInt returns for it, not a value chosen here.
     */
    public int getArchivesId(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("archives_id");
    }

    public String getAvatar(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("avatar");
    }

    public String getCity(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("city");
    }

    /**
     * Reads the boolean stored under close_overflow_flowers by setCloseFlowerItem.
     */
    public boolean getCloseFlowerItem(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyBoolean("close_overflow_flowers");
    }

    public int getDoetyRank(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("doety_rank");
    }

    public String getDoetyRankName(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("doety_rank_name");
    }

    public int getDotey(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("is_dotey");
    }

    public int getGender(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("gender");
    }

    public String getIntro(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("intro");
    }

    /**
     * True until setFirstUse stores 1 under firstuse. Any other stored value, such as 0 written
     * through setFirstUse(context, 0), still counts as first use.
     */
    public boolean getIsFirstUse(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("firstuse") != 1;
    }

    public int getLastRecommendTime(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("last_recommend");
    }

    /**
     * is_login is set true by initUserInfo and false by initVisitorUserInfo, and it gates isMe.
     */
    public boolean getLoginStatus(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyBoolean("is_login");
    }

    public boolean getMainisExitTag(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyBoolean("main_isexit_tag");
    }

    public boolean getMsgClick(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyBoolean("msg_click");
    }

    /**
     * Passes 1 as a second argument so a never-set network_notify reads as 1 instead of the
     * helper's usual missing-key value. upload_notify and wifi_upload do the same.
     */
    public int getNetworkNotify(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("network_notify", 1);
    }

    public String getNickname(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("nickname");
    }

    public int getPipiegg(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("pipiegg");
    }

    public String getProvince(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("province");
    }

    public int getRank(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("rank");
    }

    public String getRankName(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("rank_name");
    }

    public int getReceNewMsg(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("rece_new_msg");
    }

    /**
     * Reads rece_strager, the key written by setReceStranger and removed by clearUserInfo.
     */
    public int getReceStranger(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("rece_strager");
    }

    public String getRegMobile(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("reg_mobile");
    }

    public String getRegSource(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("reg_source");
    }

    public String getSchool(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("school");
    }

    /**
     * The whole search history is one string, exactly as passed to setSearHistory; any list
     * encoding inside it is up to the caller.
     */
    public String getSearHistory(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("search_history");
    }

    /**
     * Returns an empty string for a null context instead of building a helper. It is the only
     * accessor here that checks for null, and getUserInfo calls it first.
     */
    public String getSessionId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("session_id");
    }

    /**
     * The group (ims, reminds, notice) of the latest social push, as JSON; empty once the message
     * centre has taken it.
     */
    public String getSocialPush(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("social_push");
    }

    public int getSubscribe(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("subscribe");
    }

    /**
     * Reads top_tag_content, the string stored by setToptags.
     */
    public String getToptags(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("top_tag_content");
    }

    public int getUid(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("uid");
    }

    /**
     * Returns the string that setUploadFailTag stored verbatim under upload_fail_object.
     */
    public String getUploadFailTag(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("upload_fail_object");
    }

    public int getUploadNotify(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("upload_notify", 1);
    }

    public int getUserCoin(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("user_coin_tag");
    }

    /**
     * Rebuilds a UserVo from storage one key at a time. subscribe is written by initUserInfo but
     * not copied back here, and the login flag is not part of the result, so callers check
     * getLoginStatus separately.
     */
    public UserVo getUserInfo(Context context) {
        UserVo u = new UserVo();
        u.setSessionId(getSessionId(context));
        u.setUid(getUid(context));
        u.setArchivesId(getArchivesId(context));
        u.setAvatar(getAvatar(context));
        u.setNickname(getNickname(context));
        u.setVip(getVip(context));
        u.setPipiegg(getPipiegg(context));
        u.setGender(getGender(context));
        u.setIsDotey(getDotey(context));
        u.setSchool(getSchool(context));
        u.setProvince(getProvince(context));
        u.setCity(getCity(context));
        u.setIntro(getIntro(context));
        u.setRegSource(getRegSource(context));
        u.setRegMobile(getRegMobile(context));
        u.setRank(getRank(context));
        u.setRankName(getRankName(context));
        u.setDoteyRank(getDoetyRank(context));
        u.setDoteyRankName(getDoetyRankName(context));
        u.setCoin(getUserCoin(context));
        u.setIntegral(getUserIntegral(context));
        return u;
    }

    public int getUserIntegral(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("user_integral_tag");
    }

    public int getVip(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyInt("vip");
    }

    /**
     * Returns the boolean under welcome_is_not_show unchanged; it is the same key setWelcomeIsshow
     * writes.
     */
    public boolean getWelcomeIsshow(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyBoolean("welcome_is_not_show");
    }

    public int getWifiUpload(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        // Like getNetworkNotify, supplies 1 for a wifi_upload that was never set.
        return spf.getKeyInt("wifi_upload", 1);
    }

    public String getWorkDesc(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("work_desc");
    }

    public String getWorkTitle(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("work_title");
    }

    /**
     * The third-party values are plain strings and are not removed by clearUserInfo.
     */
    public String getaccess_token(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("access_token");
    }

    public String getopenid(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("openid_tag");
    }

    public String getrefresh_token(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("refresh_token");
    }

    public String getscope(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        return spf.getKeyStr("scope_tag");
    }

    /**
     * Both settings arrive as strings and go through Integer.parseInt, so a null or non-numeric
     * value throws NumberFormatException. If only the second one fails, rece_new_msg has already
     * been written.
     */
    public void initUserConfig(Context context, UserConfig userCon) {
        setReceNewMsg(context, Integer.parseInt(userCon.getReceAppOffline()));
        setReceStranger(context, Integer.parseInt(userCon.getRecemsgStranger()));
    }

    /**
     * Sets the login flag first and then stores each UserVo field. It does not write province,
     * city or intro, which initUserInfoWithUserPageVo fills, so those keys keep an earlier
     * account's values unless clearUserInfo ran before.
     */
    public void initUserInfo(Context context, UserVo u) {
        setLoginStatus(context, true);
        setSessionId(context, u.getSessionId());
        setUid(context, u.getUid());
        setArchivesId(context, u.getArchivesId());
        setNickname(context, u.getNickname());
        setAvatar(context, u.getAvatar());
        setVip(context, u.getVip());
        setPipiegg(context, u.getPipiegg());
        setGender(context, u.getGender());
        setSchool(context, u.getSchool());
        setIsDotey(context, u.getIsDotey());
        setSubscribe(context, u.getSubscribe());
        setRegSource(context, u.getRegSource());
        setRegMobile(context, u.getRegMobile());
        setRank(context, u.getRank());
        setRankName(context, u.getRankName());
        setDoetyRank(context, u.getDoteyRank());
        setDoetyRankName(context, u.getDoteyRankName());
        setUserCoin(context, u.getCoin());
        setUserIntegral(context, u.getIntegral());
    }

    /**
     * Refreshes profile fields from a UserPageVo without touching the login flag, session id, vip,
     * subscribe, rank, dotey rank, coin or integral keys. Unlike initUserInfo, it does write city,
     * province and intro.
     */
    public void initUserInfoWithUserPageVo(Context context, UserPageVo u) {
        setUid(context, u.getUid());
        setArchivesId(context, u.getArchivesId());
        setNickname(context, u.getNickname());
        setAvatar(context, u.getAvatar());
        setPipiegg(context, u.getPipiegg());
        setGender(context, u.getGender());
        setSchool(context, u.getSchool());
        setIsDotey(context, u.getIsDotey());
        setCity(context, u.getCity());
        setProvince(context, u.getProvince());
        setIntro(context, u.getIntro());
        setRegSource(context, u.getRegSource());
        setRegMobile(context, u.getRegMobile());
    }

    /**
     * Writes the same fields as initUserInfo, but stores the login flag as false. A visitor
     * therefore has a full profile and session id in storage, while isMe stays false for every
     * uid.
     */
    public void initVisitorUserInfo(Context context, UserVo u) {
        setLoginStatus(context, false);
        setSessionId(context, u.getSessionId());
        setUid(context, u.getUid());
        setArchivesId(context, u.getArchivesId());
        setNickname(context, u.getNickname());
        setAvatar(context, u.getAvatar());
        setVip(context, u.getVip());
        setPipiegg(context, u.getPipiegg());
        setGender(context, u.getGender());
        setSchool(context, u.getSchool());
        setIsDotey(context, u.getIsDotey());
        setSubscribe(context, u.getSubscribe());
        setRegSource(context, u.getRegSource());
        setRegMobile(context, u.getRegMobile());
        setRank(context, u.getRank());
        setRankName(context, u.getRankName());
        setDoetyRank(context, u.getDoteyRank());
        setDoetyRankName(context, u.getDoteyRankName());
        setUserCoin(context, u.getCoin());
        setUserIntegral(context, u.getIntegral());
    }

    /**
     * Reads through the application instance rather than a caller's context, so it can be called
     * without one. It is true only when is_login is set and uid equals the stored uid. Example:
     * after initVisitorUserInfo with uid 42, isMe(42) is false because is_login is false.
     */
    public boolean isMe(int uid) {
        return (getLoginStatus(CylenorApp.getInstance())
                && uid == getUid(CylenorApp.getInstance()));
    }

    public void setArchivesId(Context context, int archivesId) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("archives_id", archivesId);
    }

    public void setAvatar(Context context, String avatar) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("avatar", avatar);
    }

    public void setCity(Context context, String city) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("city", city);
    }

    public void setCloseFlowerItem(Context context, boolean overflow) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyBoolean("close_overflow_flowers", overflow);
    }

    public void setDoetyRank(Context context, int rank) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("doety_rank", rank);
    }

    public void setDoetyRankName(Context context, String rankName) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("doety_rank_name", rankName);
    }

    /**
     * Stored as a string under exp. This key and wealth are not among the keys clearUserInfo
     * removes.
     */
    public void setEXP(Context context, String exp) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("exp", exp);
    }

    /**
     * Storing 1 is what makes getIsFirstUse return false from then on.
     */
    public void setFirstUse(Context context) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("firstuse", 1);
    }

    /**
     * Stores any status, but only 1 counts as done for getIsFirstUse; for example, 0 makes it
     * return true again.
     */
    public void setFirstUse(Context context, int status) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("firstuse", status);
    }

    public void setGender(Context context, int gender) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("gender", gender);
    }

    public void setIntro(Context context, String intro) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("intro", intro);
    }

    public void setIsDotey(Context context, int isDotey) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("is_dotey", isDotey);
    }

    public void setLastRecommendTime(Context context, int time) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("last_recommend", time);
    }

    /**
     * Written directly here and by both init methods; clearUserInfo does not reset it.
     */
    public void setLoginStatus(Context context, boolean isLogin) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyBoolean("is_login", isLogin);
    }

    public void setMainisExitTag(Context context, boolean istag) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyBoolean("main_isexit_tag", istag);
    }

    public void setMsgClick(Context context, boolean istag) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyBoolean("msg_click", istag);
    }

    /**
     * Whatever int is stored here replaces the fallback of 1 that getNetworkNotify supplies.
     */
    public void setNetworkNotify(Context context, int status) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("network_notify", status);
    }

    public void setNickname(Context context, String nickname) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("nickname", nickname);
    }

    public void setPipiegg(Context context, int pipiegg) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("pipiegg", pipiegg);
    }

    public void setProvince(Context context, String province) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("province", province);
    }

    public void setRank(Context context, int rank) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("rank", rank);
    }

    public void setRankName(Context context, String rankName) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("rank_name", rankName);
    }

    public void setReceNewMsg(Context context, int accept) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("rece_new_msg", accept);
    }

    /**
     * The key is spelled rece_strager, matching getReceStranger and clearUserInfo.
     */
    public void setReceStranger(Context context, int stranger) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("rece_strager", stranger);
    }

    public void setRegMobile(Context context, String regMobile) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("reg_mobile", regMobile);
    }

    public void setRegSource(Context context, String regSource) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("reg_source", regSource);
    }

    public void setSchool(Context context, String school) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("school", school);
    }

    /**
     * Overwrites the whole stored history with the given string rather than appending to it.
     */
    public void setSearHistory(Context context, String historyList) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("search_history", historyList);
    }

    /**
     * initUserInfo and initVisitorUserInfo both write this key, and getSessionId reads it back.
     */
    public void setSessionId(Context context, String sessionId) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("session_id", sessionId);
    }

    /**
     * The group string is stored as given and overwrites any earlier pending push.
     */
    public void setSocialPush(Context context, String group) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("social_push", group);
    }

    public void setSubscribe(Context context, int subscribe) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("subscribe", subscribe);
    }

    public void setToptags(Context context, String toptagContent) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("top_tag_content", toptagContent);
    }

    public void setUid(Context context, int uid) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("uid", uid);
    }

    /**
     * Stored verbatim under upload_fail_object and returned unchanged by getUploadFailTag.
     */
    public void setUploadFailTag(Context context, String gson) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("upload_fail_object", gson);
    }

    /**
     * Once written, this value replaces the fallback of 1 in getUploadNotify.
     */
    public void setUploadNotify(Context context, int status) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("upload_notify", status);
    }

    public void setUserCoin(Context context, int coinTag) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("user_coin_tag", coinTag);
    }

    public void setUserIntegral(Context context, int integral) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("user_integral_tag", integral);
    }

    public void setVip(Context context, int vip) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("vip", vip);
    }

    /**
     * Writes under welcome_is_not_show, the same key getWelcomeIsshow reads, so the boolean
     * round-trips unchanged.
     */
    public void setWelcomeIsshow(Context context, boolean isshow) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyBoolean("welcome_is_not_show", isshow);
    }

    /**
     * Stored as a string under wealth, a key that clearUserInfo leaves in place.
     */
    public void setWealth(Context context, String wealth) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("wealth", wealth);
    }

    /**
     * Once written, this value replaces the fallback of 1 in getWifiUpload.
     */
    public void setWifiUpload(Context context, int status) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyInt("wifi_upload", status);
    }

    public void setWorkDesc(Context context, String workDesc) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("work_desc", workDesc);
    }

    public void setWorkTitle(Context context, String workTitle) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("work_title", workTitle);
    }

    /**
     * The third-party values go under access_token, refresh_token, openid_tag and scope_tag. Each
     * is stored as a plain string and outlives clearUserInfo.
     */
    public void setaccess_token(Context context, String access_token) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("access_token", access_token);
    }

    public void setopenid(Context context, String openid_tag) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("openid_tag", openid_tag);
    }

    public void setrefresh_token(Context context, String refresh_token) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("refresh_token", refresh_token);
    }

    /**
     * Stored under scope_tag, the key getscope reads.
     */
    public void setscope(Context context, String scope_tag) {
        SharedPreferenceHelper spf = new SharedPreferenceHelper(context);
        spf.setKeyStr("scope_tag", scope_tag);
    }


}
