/*
 * Runs one activity-log event end to end under Robolectric. A local UploadServer is started on a
 * free port, and the logger is wired to a SQLite store, an HTTP uploader aimed at that server and
 * a fixed channel parameter. The event is committed and flushed, and the test checks the upload's
 * log type, its visitor id and the event's JSON line. A second flush must find nothing left. The
 * visitor id lives in a shared singleton field, so the test saves it first and restores it in
 * finally, where it also stops the server.
 */
package com.selberix.library.aclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.core.platformadapter.aclog.AcLogSqliteStore;
import com.selberix.wegame.core.platformadapter.aclog.AcLogUploader;
import com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class AcLogUploadTest {

    @Test
    public void committedEventIsStoredThenReachesTheLogServerAndLeavesTheStore() throws Exception {
        // Port 0 lets the server pick any free port, and domain() then reports the address that
        // the uploader URL is built from.
        UploadServer server = UploadServer.start(0);
        String vid = MagaManager.INSTANCE.vid;
        // a device the gateway already knows sends its visitor id, with no device suffix per line
        MagaManager.INSTANCE.vid = "vid-1";
        try {
            LogDatabaseHelper.init(RuntimeEnvironment.getApplication(), null);
            AcLogger.init(new AcLogSqliteStore(RuntimeEnvironment.getApplication(), null), new AcLogUploader(RuntimeEnvironment.getApplication(), null,
                    "http://" + server.domain(), null), new ParamsProvider() {
                @Override
                public Map<String, String> getParams() {
                    return Collections.singletonMap("ch", "test");
                }
            });

            AcLogger.newEvent("share_click_before").put("wegameid", 7).commitNow();
            // The flush returns true because a stored event was sent; the false result of the last
            // flush shows that the uploaded event was removed from the store.
            assertTrue(AcLogDispatcher.flush());

            UploadServer.LogUpload upload = server.logs().get(0);
            assertEquals("5001", upload.logType);
            assertEquals("vid-1", upload.vid);
            String line = null;
            // An upload may carry lines besides this event, so the line is picked by its action
            // name, and the last match wins.
            for (String text : upload.lines) {
                if (text.contains("share_click_before")) {
                    line = text;
                }
            }
            // The integer 7 put on the event is read back as the string "7".
            assertEquals("7", JSON.parseObject(line).getString("wegameid"));
            assertFalse(AcLogDispatcher.flush());
        } finally {
            MagaManager.INSTANCE.vid = vid;
            server.stop();
        }
    }
}
