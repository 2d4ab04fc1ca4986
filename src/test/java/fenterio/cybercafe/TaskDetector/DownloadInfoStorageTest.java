/*
 * Checks that the download record store keys rows on user, task and package. A second insert with
 * the same key is refused with -1 and keeps the first row's flag. Another user with the same task
 * and package gets its own row.
 */
package fenterio.cybercafe.TaskDetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download task's record: one row per user, task and package. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoStorageTest {

    @Test
    public void keepsOneRowPerUserTaskAndPackage() {
        DownloadInfoStorage storage = new DownloadInfoStorage(RuntimeEnvironment.getApplication());

        assertTrue(storage.insert(new DownloadInfo("p1", "t1", "com.game", 1)) > 0);
        assertEquals(-1, storage.insert(new DownloadInfo("p1", "t1", "com.game", 0)));
        assertTrue(storage.insert(new DownloadInfo("p2", "t1", "com.game", 0)) > 0);

        assertEquals(1, storage.getInfo("p1", "t1", "com.game").getIsDownload());
        // Lookup by a DownloadInfo uses only its three keys. The 9 in the probe is ignored, and
        // the stored 0 comes back.
        assertEquals(0, storage.getInfo(new DownloadInfo("p2", "t1", "com.game", 9)).getIsDownload());
        // An unknown task yields null rather than an empty record.
        assertNull(storage.getInfo("p1", "t2", "com.game"));
    }
}
