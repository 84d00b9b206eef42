/*
 * Holds one work together with its counters, flags, owner, label and tag lists and file object, as
 * a Serializable bean with a getter and setter for each field. No JSON annotations appear here, so
 * the camelCase field names are the only names given. Most yes/no-looking values, such as isDigg
 * and isTop, are ints. The exception is isExpand, a boolean whose bean property is expand, reached
 * through isExpand() and setExpand().
 */
package tv.cylenor.x.data;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every referenced object is serializable too:
 * the LabelVo, TagVo, SimpleUserVo and WorksFileVo values and the List implementations that hold
 * them.
 */
public class WorkVo implements Serializable {
    private int collectionsNum;
    private int commentNum;
    private String content;
    private String cover;
    private int diggNum;
    private int fullPlayTime;
    private int fullTrackTime;
    private int isCollections;
    private int isDigg;
    /**
     * The only boolean field; because its getter is isExpand() and its setter is setExpand(), bean
     * tools see a property named expand, not isExpand.
     */
    private boolean isExpand;
    private int isTop;
    private List<LabelVo> labels;
    /**
     * Stored by reference, like labels and tags, and null until set, so callers must check for
     * null before iterating.
     */
    private List<SimpleUserVo> newDiggUsers;
    private int progress;
    private int shareNum;
    private String shareUrl;
    private List<TagVo> tags;
    private String title;
    private int trackTime;
    private String type;
    /**
     * The only long field; this class fixes no unit and simply keeps whatever value it is given.
     */
    private long uploadTime;
    private int viewNum;
    private String workFile;
    private int workId;
    /**
     * The owner and worksFileVo are separate objects held by reference, so changes made to them
     * elsewhere show through this work.
     */
    private SimpleUserVo worksOwner;
    private WorksFileVo worksFileVo;

    public int getCollectionsNum() {
        return collectionsNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getDiggNum() {
        return diggNum;
    }

    public int getFullPlayTime() {
        return fullPlayTime;
    }

    public int getFullTrackTime() {
        return fullTrackTime;
    }

    public int getIsCollections() {
        return isCollections;
    }

    public int getIsDigg() {
        return isDigg;
    }

    public int getIsTop() {
        return isTop;
    }

    public List<LabelVo> getLabels() {
        return labels;
    }

    public List<SimpleUserVo> getNewDiggUsers() {
        return newDiggUsers;
    }

    public int getProgress() {
        return progress;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<TagVo> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackTime() {
        return trackTime;
    }

    public String getType() {
        return type;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getWorkFile() {
        return workFile;
    }

    public int getWorkId() {
        return workId;
    }

    public SimpleUserVo getWorksOwner() {
        return worksOwner;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setCollectionsNum(int collectionsNum) {
        this.collectionsNum = collectionsNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiggNum(int diggNum) {
        this.diggNum = diggNum;
    }

    /**
     * The parameter is named expand, so the field can be assigned without this.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setFullPlayTime(int fullPlayTime) {
        this.fullPlayTime = fullPlayTime;
    }

    public void setFullTrackTime(int fullTrackTime) {
        this.fullTrackTime = fullTrackTime;
    }

    public void setIsCollections(int isCollections) {
        this.isCollections = isCollections;
    }

    public void setIsDigg(int isDigg) {
        this.isDigg = isDigg;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change this work's
     * labels.
     */
    public void setLabels(List<LabelVo> labels) {
        this.labels = labels;
    }

    public void setNewDiggUsers(List<SimpleUserVo> newDiggUsers) {
        this.newDiggUsers = newDiggUsers;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTags(List<TagVo> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackTime(int trackTime) {
        this.trackTime = trackTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setWorkFile(String workFile) {
        this.workFile = workFile;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setWorksOwner(SimpleUserVo worksOwner) {
        this.worksOwner = worksOwner;
    }

    public WorksFileVo getWorksFileVo() {
        return worksFileVo;
    }

    /**
     * Accepts null, which leaves the work without a file object.
     */
    public void setWorksFileVo(WorksFileVo worksFileVo) {
        this.worksFileVo = worksFileVo;
    }
}
