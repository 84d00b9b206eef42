/*
 * Reads and updates rows of the UploadItem table for a user's uploads, chosen by user id, work id
 * and a numeric status. Status, pause flag and progress updates select rows by work id alone,
 * whatever the user.
 */
package tv.cylenor.x.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import tv.cylenor.x.dao.model.UploadItem;

public class UploadDao {
	/**
	 * Excludes rows whose status is 2; getPausedItem and getUploadingItem pick status 1 and 0.
	 */
	public static List<UploadItem> getAll(int userId){
		List<UploadItem> items = new Select().from(UploadItem.class).where("user_id =?  and status != ? ", userId,2).execute();
		return items;
	}
	public static UploadItem  getItem(int userId, int workId) {
		UploadItem item = new Select().from(UploadItem.class).where("user_id =? and work_id = ?", userId, workId).executeSingle();
		return item;
	}
	public static List<UploadItem> getPausedItem(int userId){
		return new Select().from(UploadItem.class).where("user_id =? and status = ?", userId, 1).execute();
	}
	
	public static List<UploadItem> getUploadingItem(int userId){
		return new Select().from(UploadItem.class).where("user_id =? and status = ?", userId, 0).execute();
	}
	public static void deleteItem(int userId, int workId) {
		new Delete().from(UploadItem.class).where("user_id =?  and work_id = ? ", userId,workId).execute();
	}
	/**
	 * Changes every row sharing the work id, saving each one; updateStatus works the same way.
	 */
	public static void updatePauseFlag(int workId, int pauseFlag) {
		List<UploadItem> itemArray = new Select().from(UploadItem.class).where("work_id = ? ", workId).execute();
		for(UploadItem item : itemArray){
			item.pauseFlag = pauseFlag;
			item.save();
		}
	}
	/**
	 * Only the single row returned by executeSingle is changed; any exception, including one from
	 * no matching row, is printed and swallowed.
	 */
	public static void updatePersent(int workId, double percen) {
		try {
			UploadItem item =  new Select().from(UploadItem.class).where("work_id = ? ", workId).executeSingle();
			item.persent = percen;
			item.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void updateStatus(int workId, int status) {
		List<UploadItem> itemArray = new Select().from(UploadItem.class).where("work_id = ? ", workId).execute();
		for(UploadItem item : itemArray){
			item.status = status;
			item.save();
		}
	}
}
