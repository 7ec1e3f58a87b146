/*
 * Registers a TechEventLogger on the hub that records position and label, and obtains a timing for
 * this test object. It checks that each mark reaches the logger once, that repeated marks are
 * dropped and that nothing is reported after finish. The expected strings show the position as the
 * owner's simple class name.
 */
package com.selberix.library.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingStatisticianTest {

    @Test
    public void eachMarkIsReportedOnceUntilTheTimingStops() {
        final List<String> events = new ArrayList<>();
        TimingStatisticianHub.getInstance().register(new TechEventLogger() {
            @Override
            public void logTechEvent(String pos, String labl, long time) {
                events.add(pos + ":" + labl);
            }
        });
        TimingStatistician timing = TimingStatisticianHub.getInstance().obtain(this);

        timing.mark(TimingStatistician.POINT_RESUME);
        timing.markStage(TimingStatistician.STAGE_FIRST);
        // This report sends resume and first.
        timing.report();
        // The repeated first is not sent again, while second is new.
        timing.markStage(TimingStatistician.STAGE_FIRST);
        timing.markStage(TimingStatistician.STAGE_SECOND);
        timing.finish();
        // After finish the timing is stopped, so third never reaches the logger, while second
        // does.
        timing.markStage(TimingStatistician.STAGE_THIRD);
        timing.report();

        assertTrue(timing.isStopped());
        assertEquals(Arrays.asList("TimingStatisticianTest:resume", "TimingStatisticianTest:first",
                "TimingStatisticianTest:second"), events);
    }
}
