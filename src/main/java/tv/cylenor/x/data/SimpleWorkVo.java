/*
 * Holds a short work record (cover, title, two counts and an id) plus a SimpleUserVo held in
 * worksOwner, the only nested object.
 */
package tv.cylenor.x.data;

public class SimpleWorkVo {
    private String cover;
    private int diggNum;
    private String title;
    private int viewNum;
    private int workId;

    public String getCover() {
        return cover;
    }

    public int getDiggNum() {
        return diggNum;
    }

    public String getTitle() {
        return title;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getWorkId() {
        return workId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDiggNum(int diggNum) {
        this.diggNum = diggNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /**
     * Returns the stored SimpleUserVo reference, which stays null until setWorksOwner is called;
     * the object is shared, not copied.
     */
    public SimpleUserVo getWorksOwner() {
        return worksOwner;
    }

    public void setWorksOwner(SimpleUserVo worksOwner) {
        this.worksOwner = worksOwner;
    }

    private SimpleUserVo worksOwner;


}
