/*
 * An upload record that is both an ActiveAndroid row in qc_upload and a Parcelable, so it can be
 * saved and passed between Android components. Columns hold file, target and progress data.
 * lastPer, lastTime and selected have no column and live only in memory and parcels, while
 * pauseFlag is stored but never parcelled. The CREATOR reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package tv.cylenor.x.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "qc_upload")
public class UploadItem extends Model implements Parcelable {

	/**
	 * Rebuilds an item through its setters in write order, including a second fileId read that
	 * mirrors the second write; pauseFlag is not read, so it stays 0.
	 */
	public static final Parcelable.Creator<UploadItem> CREATOR = new Parcelable.Creator<UploadItem>() {

		@Override
		public UploadItem[] newArray(int size) {
			return new UploadItem[size];
		}

		@Override
		public UploadItem createFromParcel(Parcel source) {
			UploadItem item = new UploadItem();
			item.setUploadId(source.readInt());
			item.setUserId(source.readInt());
			item.setWorkId(source.readInt());
			item.setStatus(source.readInt());
			item.setUploadPlatform(source.readString());
			item.setCover(source.readString());
			item.setWorkType(source.readString());
			item.setTitle(source.readString());
			item.setToken(source.readString());
			item.setKey(source.readString());
			item.setFilePath(source.readString());
			item.setFileMd5(source.readString());
			item.setFileId(source.readLong());
			item.setFileLenth(source.readLong());
			item.setLastTime(source.readLong());
			item.setFileId(source.readLong());
			item.setLastPer(source.readDouble());
			item.setPersent(source.readDouble());
			// A null array written by writeByteArray comes back as null.
			item.setBinaryMd5(source.createByteArray());
			// Treats a null or empty array as not selected.
			boolean[] selectedArray = source.createBooleanArray();
			item.setSelected(selectedArray != null && selectedArray.length > 0 && selectedArray[0]);
			return item;
		}
	};

	/**
	 * Not a column, so rows loaded from the database start false; it travels only in parcels.
	 */
	private boolean selected;

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public byte[] getBinaryMd5() {
		return this.binaryMd5;
	}

	public String getCover() {
		return this.cover;
	}

	public long getFileId() {
		return this.fileId;
	}

	public long getFileLenth() {
		return this.fileLenth;
	}

	public String getFileMd5() {
		return this.fileMd5;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public String getKey() {
		return this.key;
	}

	public double getLastPer() {
		return this.lastPer;
	}

	public long getLastTime() {
		return this.lastTime;
	}

	public double getPersent() {
		return this.persent;
	}

	public int getStatus() {
		return this.status;
	}

	public String getTitle() {
		return this.title;
	}

	public String getToken() {
		return this.token;
	}

	public int getUploadId() {
		return this.uploadId;
	}

	public String getUploadPlatform() {
		return this.uploadPlatform;
	}

	public int getUserId() {
		return this.userId;
	}

	public int getWorkId() {
		return this.workId;
	}

	public String getWorkType() {
		return this.workType;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setBinaryMd5(byte[] binaryMd5) {
		this.binaryMd5 = binaryMd5;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * The int overload widens into the same long field, so both overloads store the same value.
	 */
	public void setFileId(int id) {
		this.fileId = id;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public void setFileLenth(long fileLenth) {
		this.fileLenth = fileLenth;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLastPer(double lastPer) {
		this.lastPer = lastPer;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setPersent(double persent) {
		this.persent = persent;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUploadId(int uploadId) {
		this.uploadId = uploadId;
	}

	public void setUploadPlatform(String uploadPlatform) {
		this.uploadPlatform = uploadPlatform;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * The order of writes here is the wire format the CREATOR reads; adding, removing or
	 * reordering a write without the matching read shifts every later field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.uploadId);
		dest.writeInt(this.userId);
		dest.writeInt(this.workId);
		dest.writeInt(this.status);
		dest.writeString(this.uploadPlatform);
		dest.writeString(this.cover);
		dest.writeString(this.workType);
		dest.writeString(this.title);
		dest.writeString(this.token);
		dest.writeString(this.key);
		dest.writeString(this.filePath);
		dest.writeString(this.fileMd5);
		dest.writeLong(this.fileId);
		dest.writeLong(this.fileLenth);
		dest.writeLong(this.lastTime);
		dest.writeLong(this.fileId);
		dest.writeDouble(this.lastPer);
		dest.writeDouble(this.persent);
		dest.writeByteArray(this.binaryMd5);
		// Written as a one-element array, which the CREATOR reads back as its first element.
		dest.writeBooleanArray(new boolean[] { this.selected });
	}

	@Column(name = "binary_Md5")
	public byte[] binaryMd5;
	@Column(name = "cover")
	public String cover;
	@Column(name = "file_id")
	public long fileId;
	@Column(name = "file_lenth")
	public long fileLenth;
	@Column(name = "file_Md5")
	public String fileMd5;
	@Column(name = "file_path")
	public String filePath;
	@Column(name = "key")
	public String key;
	private double lastPer;
	private long lastTime;
	@Column(name = "persent")
	public double persent;
	@Column(name = "status")
	public int status;
	@Column(name = "title")
	public String title;
	@Column(name = "token")
	public String token;
	/**
	 * Indexed column; the UploadDao queries filter on user_id, work_id and status instead.
	 */
	@Column(index = true, name = "upload_id")
	public int uploadId;
	@Column(name = "upload_platform")
	public String uploadPlatform;
	@Column(name = "user_id")
	public int userId;
	@Column(name = "work_id")
	public int workId;
	@Column(name = "work_type")
	public String workType;
	/**
	 * Stored but not parcelled; UploadDao.updatePauseFlag writes it for every row of a work id.
	 */
	@Column(name = "pause_flag")
	public int pauseFlag;
}
