/*
 * Checks how often LogTicker writes progress messages by capturing the records that reach a
 * java.util.logging handler. The test relies on the commons-logging Log of a given name reaching
 * the JDK logger of the same name.
 */
package ru.brirerex.common.util.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.logging.LogFactory;
import org.junit.Test;

public class LogTickerTest {

    /**
     * Each case uses its own logger name, so a handler added for one case does not collect another
     * case's messages.
     */
    private static List<String> ticks(String name, int count, long intervalMillis) {
        final List<String> messages = new ArrayList<String>();
        Logger.getLogger(name).addHandler(new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }
            public void flush() { }
            public void close() { }
        });
        LogTicker ticker = new LogTicker(count, intervalMillis, LogFactory.getLog(name));
        for (int i = 0; i < count; i++) {
            ticker.tick();
        }
        return messages;
    }

    @Test
    public void logsOncePerIntervalAndAtTheLastTick() {
        // With a one-hour interval, only the final tick logs. With interval 0 every tick logs, and
        // the percentage is truncated: 3 of 8 is 37.5%, shown as 37%.
        assertEquals(Arrays.asList("100% complete (8 of 8)"), ticks("ticker.slow", 8, 3600000));
        List<String> every = ticks("ticker.fast", 8, 0);
        assertEquals(8, every.size());
        assertEquals("37% complete (3 of 8)", every.get(2));
    }
}
