/*
 * Logs percentage progress for a job with a known number of steps. It logs once an interval has
 * passed since the last message, and always on the step that reaches the total.
 */
package ru.brirerex.common.util.log;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;

public class LogTicker {
	long totalTickCount;
	long intervalMillis;
	private Log log;

	private long currentTickCount = 0;
	/**
	 * The interval clock starts when the ticker is constructed, not at the first tick.
	 */
	private long lastTickTimeStamp = System.currentTimeMillis();

	public LogTicker(long totalTickCount, long intervalMillis, Log log) {
		this.totalTickCount = totalTickCount;
		this.intervalMillis = intervalMillis;
		this.log = log;
	}

	/**
	 * Tick
	 * <p/>
	 * will log once per interval (or when complete)
	 */
	public void tick() {
		currentTickCount++;

        // Example: total 200, interval 5000 ms. Tick 50 arriving 6 s after the last message logs
        // "25% complete (50 of 200)". The percentage uses integer division, so 199 of 200 shows
        // 99%.
        if (System.currentTimeMillis() - lastTickTimeStamp >= intervalMillis || currentTickCount == totalTickCount) {
            log.info(MessageFormat.format("{0}% complete ({1} of {2})", 100 * currentTickCount / totalTickCount, currentTickCount, totalTickCount));
            lastTickTimeStamp = System.currentTimeMillis();
        }
	}
}
