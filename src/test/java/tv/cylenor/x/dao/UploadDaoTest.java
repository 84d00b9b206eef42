/*
 * Checks UploadDao queries over UploadItem rows saved through the item helper, each with a file
 * path built from its work id. The counts show that queries filter by user and by status. User 8's
 * row never shows in user 7's results, and getPausedItem rises from one to two once the row for
 * work 1 is set to status 1.
 */
package tv.cylenor.x.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.cylenor.x.dao.model.UploadItem;

@RunWith(RobolectricTestRunner.class)
public class UploadDaoTest {

    private static UploadItem item(int userId, int workId, int status) {
        UploadItem item = new UploadItem();
        item.setUserId(userId);
        item.setWorkId(workId);
        item.setStatus(status);
        item.setFilePath("/sdcard/work" + workId + ".mp4");
        item.save();
        return item;
    }

    @Test
    public void savesAndQueriesUploadRows() {
        item(7, 1, 0);
        item(7, 2, 1);
        item(7, 3, 2);
        item(8, 4, 0);

        List<UploadItem> all = UploadDao.getAll(7);
        assertEquals(2, all.size());
        assertEquals("/sdcard/work2.mp4", UploadDao.getItem(7, 2).getFilePath());
        assertEquals(1, UploadDao.getPausedItem(7).size());
        assertEquals(1, UploadDao.getUploadingItem(7).size());

        UploadDao.updateStatus(1, 1);
        UploadDao.updatePersent(1, 0.5);
        assertEquals(2, UploadDao.getPausedItem(7).size());
        assertEquals(0.5, UploadDao.getItem(7, 1).getPersent(), 0.0001);

        // Once deleted, the lookup returns null rather than throwing.
        UploadDao.deleteItem(7, 1);
        assertNull(UploadDao.getItem(7, 1));
    }

    @Test
    public void savingAgainUpdatesTheSameRow() {
        UploadItem saved = item(9, 5, 0);
        // Saving an item that is already saved keeps its id, so the status change rewrites the
        // row. The paused and uploading counts for user 9 confirm that no second row was added.
        Long id = saved.getId();
        saved.setStatus(1);
        saved.save();
        assertEquals(id, saved.getId());
        assertEquals(1, UploadDao.getPausedItem(9).size());
        assertEquals(0, UploadDao.getUploadingItem(9).size());
    }
}
