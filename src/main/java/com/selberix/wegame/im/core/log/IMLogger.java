/*
 * Static logging front end: every call checks a level bit on the current AbstractLogger, prefixes
 * the message with its tag, and passes it on. The logger starts as an AndroidLogger tagged "IM"
 * and can be swapped at runtime. Level checks use the current logger, so setLevel only affects
 * that one instance.
 */
package com.selberix.wegame.im.core.log;

import android.util.Log;

import com.selberix.wegame.im.core.logging.AbstractLogger;
import com.selberix.wegame.im.core.logging.AndroidLogger;

public final class IMLogger {
	public static final String TAG = "IM";
	
	private IMLogger() {
	}
	
	/**
	 * Shared by all callers; replacing it takes effect for every later call.
	 */
	private static AbstractLogger logger = new AndroidLogger(TAG);
	
	public static void setLogger(AbstractLogger logger){
		// A null logger is ignored, so the field never holds null.
		if(null != logger){
			IMLogger.logger = logger;
		}
	}
	
	public static void setLevel(int level){
		logger.setLevel(level);
	}

	public static boolean isLoggable(int level) {
		return logger.isLoggable(level);
	}
	
	private static String formatMessage(String tag,String message){
		// A null message becomes empty: tag "Net" with null gives "Net >> ".
		return tag + " >> " + (message == null ? "" : message);
	}

	// Levels are bit flags: 1 verbose, 2 debug, 4 info, 8 warn, 16 error.
	public static void verbose(String tag, String message, Object... args) {
		if (isLoggable(1)) {
			logger.verbose(formatMessage(tag,message), args);
		}
	}

	public static void debug(String tag, String message, Object... args) {
		if (isLoggable(2)) {
			logger.debug(formatMessage(tag,message), args);
		}
	}

	public static void info(String tag, String message, Object... args) {
		if (isLoggable(4)) {
			logger.info(formatMessage(tag,message), args);
		}
	}

	public static void warn(String tag, String message, Object... args) {
		if (isLoggable(8)) {
			logger.warn(formatMessage(tag,message), args);
		}
	}

	public static void error(String tag, String message, Object... args) {
		if (isLoggable(16)) {
			logger.error(formatMessage(tag,message), args);
		}
	}
	
	public static void verbose(String tag,Throwable throwable) {
		if (isLoggable(1)) {
			// The stack trace is the single argument of a "%s" pattern, so the trace text itself
			// is never used as the pattern.
			logger.verbose("%s", formatMessage(tag, Log.getStackTraceString(throwable)));
		}
	}

	public static void debug(String tag,Throwable throwable) {
		if (isLoggable(2)) {
			logger.debug("%s", formatMessage(tag, Log.getStackTraceString(throwable)));
		}
	}

	public static void info(String tag,Throwable throwable) {
		if (isLoggable(4)) {
			logger.info("%s", formatMessage(tag, Log.getStackTraceString(throwable)));
		}
	}
	
	public static void warn(String tag,Throwable throwable) {
		if (isLoggable(8)) {
			logger.warn("%s", formatMessage(tag, Log.getStackTraceString(throwable)));
		}
	}

	public static void error(String tag,Throwable throwable) {
		if (isLoggable(16)) {
			logger.error("%s", formatMessage(tag, Log.getStackTraceString(throwable)));
		}
	}
}
