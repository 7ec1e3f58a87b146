package com.selberix.library.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void fileReachesTheFileServerAndItsAddressTheCallback() throws Exception {
        UploadServer server = UploadServer.start(0);
        try {
            assertEquals("http://" + server.domain() + "/files/0", upload("http://" + server.domain()));
            assertArrayEquals(new byte[]{1, 2, 3, 4}, server.files().get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void fileServerAnswersUnderTheGatewayStandInWhereTheSettingsPlaceIt() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            String url = upload("http://" + server.domain() + "/upload");
            assertTrue(url, url.startsWith("http://" + server.domain() + "/upload/files/"));
        } finally {
            server.stop();
        }
    }

    private static String upload(String fileServer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadManager manager = new UploadManager.Builder().setContext(app).setBizName(fileServer)
                .setNamespace("noah").setUrl("12")
                .setInfo(UploadInfo.newBuilder().setCaller("native").setOs("android")).build();
        File photo = new File(app.getCacheDir(), "photo.bin");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        final AtomicReference<String> answer = new AtomicReference<>();

        manager.upload(new UploadTask.Builder().setFilePath(photo.getPath()).setFormat("bin")
                .setCallback(new UploadCallback() {
                    @Override
                    public void onFailure(UploadTask task, int errCode, String errMsg) {
                        answer.set("failure " + errCode);
                    }

                    @Override
                    public void onSuccess(UploadTask task, UploadResult result) {
                        answer.set(result.getUrl());
                    }
                }).build());
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
