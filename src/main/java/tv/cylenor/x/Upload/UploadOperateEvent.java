/*
 * Bus message naming an upload work id and an operation; UploadAdapter posts type 1 on pause and 2
 * on removal.
 */
package tv.cylenor.x.Upload;

public class UploadOperateEvent {

    private int type;//1-暂停，2-删除
    private int workId;

    public int getType() {
        return type;
    }

    public int getWorkId() {
        return workId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}
