/*
 * Checks the report pipeline against a local UploadServer. The first test registers a
 * DelayUploader for third-party reports and commits one report through ReportManager and one
 * through StatBuilder under the same log type. It expects both to arrive in one upload, each as
 * backtick-separated key=value pairs. The second test drives ByteUploader directly: a non-empty
 * list is answered ok and reaches the server, while a null list is refused with ERROR_EMPTY_DATA.
 * The third test checks that ThreadHelper runs work again after it has been shut down.
 */
package com.selberix.library.report;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.selberix.library.report.transport.ByteUploader;
import com.selberix.library.report.uploader.DelayUploader;
import com.selberix.library.stat.StatBuilder;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    @Test
    public void committedReportsReachTheLogServerAsOneBatch() throws Exception {
        UploadServer server = UploadServer.start(0);
        try {
            // The delayed uploader posts to the local server; as the comment below says, a report
            // schedules its batch 100 ms ahead.
            ReportManager.init(RuntimeEnvironment.getApplication()).register(ReportManager.TYPE_THIRD, null,
                    new DelayUploader(RuntimeEnvironment.getApplication(), DelayUploader.DEFAULT_QUEUE_SIZE, 10, 100,
                            "http://" + server.domain(), null, null));
            // Both scheduler threads are held while the two reports are committed, so that the batch
            // that the first report schedules 100 ms ahead cannot leave before the second joins it.
            CountDownLatch hold = new CountDownLatch(1);
            for (int i = 0; i < 2; i++) {
                ThreadHelper.schedule(0, () -> {
                    try {
                        // If the wait is interrupted, the flag is set again so that the pool
                        // thread still sees the interrupt.
                        hold.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            Bundle args = new Bundle();
            args.putString("page", "home");
            ReportManager.newBuilder("5003").event("page_load").code(101).params(args).report();
            StatBuilder.newBuilder("5003").setAction("navigate_error").setMessage("pageName not found").put("url", "x").commit();
            // Releasing the threads only after both commits lets the scheduled batch run with both
            // reports already queued.
            hold.countDown();

            // Polls for up to 600 × 50 ms, about 30 s, for the first upload; on timeout the get(0)
            // below fails instead.
            for (int i = 0; i < 600 && server.logs().isEmpty(); i++) {
                Thread.sleep(50);
            }
            UploadServer.LogUpload upload = server.logs().get(0);
            assertEquals("5003", upload.logType);
            // The first line is built from the event as _subtype, the code as _code, then the
            // bundle's params. The StatBuilder line gets _code=0, since no code is set, and its
            // message as _msg.
            assertEquals(Arrays.asList("_subtype=page_load`_code=101`page=home",
                    "_subtype=navigate_error`_code=0`_msg=pageName not found`url=x"), upload.lines);
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadIsAnsweredAndEmptyDataRefused() throws Exception {
        UploadServer server = UploadServer.start(0);
        try {
            final List<String> results = new CopyOnWriteArrayList<>();
            ErrorCallback<Void> callback = new ErrorCallback<Void>() {
                @Override
                public void onError(int code, String message) {
                    results.add(code + " " + message);
                }

                @Override
                public void onResult(Void result) {
                    results.add("ok");
                }
            };
            ByteUploader uploader = new ByteUploader(RuntimeEnvironment.getApplication(), "http://" + server.domain(), null, null);
            // The results are read right after these calls, so the test expects each callback to
            // have run by the time upload returns.
            uploader.upload("5001", Arrays.asList("a=1"), callback);
            // Null data is refused through onError with the empty-data code and message rather
            // than being sent.
            uploader.upload("5001", null, callback);

            assertEquals("ok", results.get(0));
            assertEquals(Arrays.asList("a=1"), server.logs().get(0).lines);
            assertEquals(ByteUploader.ERROR_EMPTY_DATA + " data is empty", results.get(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void backgroundTasksRunAgainAfterShutdown() throws Exception {
        // get() waits for the task, so the pool has run once before it is shut down.
        ThreadHelper.submit(() -> "first").get();
        ThreadHelper.shutdown();
        // The wait is bounded at 10 s, so a pool that does not come back fails with a timeout
        // instead of hanging.
        assertEquals("again", ThreadHelper.submit(() -> "again").get(10, TimeUnit.SECONDS));
    }
}
