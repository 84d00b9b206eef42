/*
 * Carries one upload status update for a work id, filled by UploadService's uploader callbacks and
 * posted on the bus; value holds the progress or failure status code.
 */
package tv.cylenor.x.Upload;

public class UploadStatusEvent {

    //0上传失败，1上传完成，2上传进度
    private int type;
    private float value;
    private int workId;

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public int getWorkId() {
        return workId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

}
