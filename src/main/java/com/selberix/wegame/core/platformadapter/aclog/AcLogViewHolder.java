/*
 * A list-item ViewHolder base that reports an AC log SHOW event the first time a loggable data
 * item is created in a holder. Whether it has been shown is tracked by the hasShown flag on the
 * data object itself.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import android.view.View;

import com.selberix.library.aclog.AcLogEvent;
import com.selberix.library.aclog.AcLogReporter;
import com.selberix.library.aclog.pojo.AcLoggableBase;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;

/**
 * ViewHolder 日志包裹基类
 */
public class AcLogViewHolder<D> extends ItemViewHolder<D> {

    public AcLogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // 页面Item日志绑定
        D data = getItem2();
        // Data that is null or not an AcLoggableBase is ignored.
        if (data instanceof AcLoggableBase) {
            AcLoggableBase loggableData = ((AcLoggableBase) data);
            // show只有一次
            if (!loggableData.hasShown) {
                // The flag is set before reporting and lives on the data object, so a later holder
                // created for the same object does not report again.
                loggableData.hasShown = true;
                AcLogReporter.report(AcLogEvent.SHOW, loggableData);
            }
        }

    }
}
