package com.selberix.wegame.core.platformadapter.aclog2;

import android.content.Context;

import com.selberix.library.report.ReportManager;
import com.selberix.library.report.uploader.ImmediateUploader;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;

/**
 * Sets up the report manager: "5003" reports (page loads) go to the log server as they come.
 */
public class AcLogSetup {

    public static void init(Context context) {
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        String domain = configService.getConfigValue("AcLogDomain");
        String headerId = configService.getConfigValue("AcLogHeaderId");
        String key = configService.getConfigValue("wgStKey");
        ReportManager.init(context).register(ReportManager.TYPE_THIRD, null,
                new ImmediateUploader(context, domain, new AcLogParamsProvider(), new AcLogEncryptor(headerId, key)));
    }
}
