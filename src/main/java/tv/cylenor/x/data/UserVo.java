/*
 * Holds a user record as a bean with a getter and setter for each field and a toString that prints
 * only some of them. Eight alibaba fastjson annotations map snake_case keys such as session_id to
 * camelCase fields, and the rest, intro included, bind under their own names. Alongside the
 * profile fields it shares with UserPageVo, it carries coin, integral, subscribe, vip and a
 * session id. Absent keys leave int fields at 0 and String fields at null.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

public class UserVo {
    @JSONField(name = "archives_id")
    private int archivesId;
    private String avatar;
    private String city;
    /**
     * Like integral, subscribe and vip, a plain int with no JSON annotation and no range check in
     * its setter.
     */
    private int coin;
    @JSONField(name = "dotey_rank")
    private int doteyRank;
    @JSONField(name = "dotey_rank_name")
    private String doteyRankName;
    private int gender;
    private int integral;
    /**
     * No annotation here, so this binds to the key intro, whereas UserPageVo fills its intro from
     * description.
     */
    private String intro;
    /**
     * An int used where a flag might be expected; the setter accepts any value, and a missing key
     * leaves 0.
     */
    @JSONField(name = "is_dotey")
    private int isDotey;
    private String nickname;
    private int pipiegg;
    private String province;
    private int rank;
    @JSONField(name = "rank_name")
    private String rankName;
    /**
     * Held as a String and, unlike in UserPageVo, left out of toString.
     */
    @JSONField(name = "reg_mobile")
    private String regMobile;
    @JSONField(name = "reg_source")
    private String regSource;
    private String school;
    /**
     * Filled from session_id and stored as given with no checks; toString prints it in full.
     */
    @JSONField(name = "session_id")
    private String sessionId;
    private int subscribe;
    /**
     * An int, so identifiers beyond Integer.MAX_VALUE cannot be held.
     */
    private int uid;
    private int vip;

    public int getArchivesId() {
        return archivesId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public int getCoin() {
        return coin;
    }

    public int getDoteyRank() {
        return doteyRank;
    }

    public String getDoteyRankName() {
        return doteyRankName;
    }

    public int getGender() {
        return gender;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsDotey() {
        return isDotey;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPipiegg() {
        return pipiegg;
    }

    public String getProvince() {
        return province;
    }

    public int getRank() {
        return rank;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRegMobile() {
        return regMobile;
    }

    public String getRegSource() {
        return regSource;
    }

    public String getSchool() {
        return school;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getUid() {
        return uid;
    }

    public int getVip() {
        return vip;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDoteyRank(int doteyRank) {
        this.doteyRank = doteyRank;
    }

    public void setDoteyRankName(String doteyRankName) {
        this.doteyRankName = doteyRankName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsDotey(int isDotey) {
        this.isDotey = isDotey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPipiegg(int pipiegg) {
        this.pipiegg = pipiegg;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints 15 of the 22 fields: coin, integral, rank, rankName, doteyRank, doteyRankName and
        // regMobile are left out, so values in those fields never show here. Null Strings appear
        // as 'null' inside single quotes.
        return "UserVo{" +
                "archivesId=" + archivesId +
                ", sessionId='" + sessionId + '\'' +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", pipiegg=" + pipiegg +
                ", vip=" + vip +
                ", school='" + school + '\'' +
                ", isDotey=" + isDotey +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", intro='" + intro + '\'' +
                ", subscribe=" + subscribe +
                ", regSource='" + regSource + '\'' +
                '}';
    }
}
