/*
 * Holds one user's profile as a bean with a getter and setter for each field and a toString that
 * prints them all. The alibaba fastjson annotations bind snake_case JSON keys such as fans_count
 * to camelCase fields, and fields without one bind under their own name. If a key is absent, an
 * int field stays 0 and a String field stays null, so a missing number looks the same as a real
 * zero.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

public class UserPageVo {
    /**
     * Placed on the private field, the annotation names the JSON key used for this field both when
     * reading and when writing.
     */
    @JSONField(name = "archives_id")
    private int archivesId;
    private String avatar;
    private String city;
    private String cover;
    @JSONField(name = "dotey_rank")
    private int doteyRank;
    @JSONField(name = "dotey_rank_name")
    private String doteyRankName;
    @JSONField(name = "fans_count")
    private int fansCount;
    @JSONField(name = "follow_count")
    private int followCount;
    private int gender;
    /**
     * The JSON key description fills intro, so searching a payload for an intro key finds nothing;
     * UserVo, by contrast, binds its intro under the key intro.
     */
    @JSONField(name = "description")
    private String intro;
    /**
     * Kept as an int rather than a boolean, so the setter accepts any value, not only 0 and 1, and
     * a missing is_dotey key leaves 0.
     */
    @JSONField(name = "is_dotey")
    private int isDotey;
    /**
     * Same int flag pattern as isDotey, read from is_follow, with no range check in the setter.
     */
    @JSONField(name = "is_follow")
    private int isFollow;
    private String nickname;
    /**
     * No annotation, so it binds under the key pipiegg as written.
     */
    private int pipiegg;
    private String province;
    private int rank;
    @JSONField(name = "rank_name")
    private String rankName;
    /**
     * Held as a String, so the text from the JSON is kept as given; toString prints it along with
     * every other field.
     */
    @JSONField(name = "reg_mobile")
    private String regMobile;
    @JSONField(name = "reg_source")
    private String regSource;
    private String school;
    /**
     * An int, so an identifier larger than Integer.MAX_VALUE cannot be held here.
     */
    private int uid;
    @JSONField(name = "work_count")
    private int workCount;

    public int getArchivesId() {
        return archivesId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getCover() {
        return cover;
    }

    public int getDoteyRank() {
        return doteyRank;
    }

    public String getDoteyRankName() {
        return doteyRankName;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsDotey() {
        return isDotey;
    }

    public int getIsFollow() {
        return isFollow;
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

    public int getUid() {
        return uid;
    }

    public int getWorkCount() {
        return workCount;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDoteyRank(int doteyRank) {
        this.doteyRank = doteyRank;
    }

    public void setDoteyRankName(String doteyRankName) {
        this.doteyRankName = doteyRankName;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsDotey(int isDotey) {
        this.isDotey = isDotey;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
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

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    @Override
    public String toString() {
        // Prints all 22 fields, starting with uid rather than following declaration order; String
        // values are wrapped in single quotes, and a null one prints as 'null', which looks the
        // same as the text null.
        return "UserPageVo{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", pipiegg=" + pipiegg +
                ", avatar='" + avatar + '\'' +
                ", rank=" + rank +
                ", rankName='" + rankName + '\'' +
                ", doteyRank=" + doteyRank +
                ", doteyRankName='" + doteyRankName + '\'' +
                ", cover='" + cover + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", gender=" + gender +
                ", school='" + school + '\'' +
                ", intro='" + intro + '\'' +
                ", archivesId=" + archivesId +
                ", isDotey=" + isDotey +
                ", isFollow=" + isFollow +
                ", workCount=" + workCount +
                ", fansCount=" + fansCount +
                ", followCount=" + followCount +
                ", regSource='" + regSource + '\'' +
                ", regMobile='" + regMobile + '\'' +
                '}';
    }
}
