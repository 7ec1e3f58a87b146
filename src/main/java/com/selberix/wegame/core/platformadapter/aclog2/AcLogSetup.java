package com.selberix.wegame.core.platformadapter.aclog2;

import android.content.Context;

import com.selberix.library.report.ReportManager;
import com.selberix.library.report.uploader.DelayUploader;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;

/**
 * Sets up the report manager: "5003" reports (page loads, navigation errors) go to the log server in
 * batches, each line the report's subtype, code, message and data.
 */
public class AcLogSetup {

    public static void init(Context context) {
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        String domain = configService.getConfigValue("AcLogDomain");
        String headerId = configService.getConfigValue("AcLogHeaderId");
        String key = configService.getConfigValue("wgStKey");
        ReportManager.init(context).register(ReportManager.TYPE_THIRD, null,
                new DelayUploader(context, DelayUploader.DEFAULT_QUEUE_SIZE, Integer.MAX_VALUE, DelayUploader.DELAY_MS,
                        domain, new AcLogParamsProvider(), new AcLogEncryptor(headerId, key)));
    }
}
