/*
 * Acts as an uncaught-exception handler: it keeps whatever default handler existed at
 * construction, and on a crash formats the stack trace, reports it if the app is in the
 * foreground, writes the error log, and shuts the process down.
 */
package com.cylerio.zxsq.exception;

import android.os.SystemClock;

import com.cylerio.zxsq.ZxsqApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import unnamed.CrashReporter;
import unnamed.DeviceInfoHelper;
import unnamed.Logger;

public class CrashException extends BaseException implements
		Thread.UncaughtExceptionHandler {

	private static final long serialVersionUID = 171420830016802708L;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashException() {
		// Captures the default handler current at construction; the shutdown path below runs only
		// when this is non-null.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Because handleException always returns false, shutdown runs whenever a prior handler was
		// captured; that handler itself is never invoked.
		if (!handleException(ex) && mDefaultHandler != null) {
			saveErrorLog(getCrash(ex));
			// Waits two seconds, then exits the application, kills its own process and calls
			// System.exit.
			SystemClock.sleep(2000);
			ZxsqApplication.getInstance().exit();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			System.gc();
		}
	}

	/**
	 * 自定义错误处理，上报错误记录
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null)
			return false;

		// Sends to CrashReporter only for foreground crashes; background crashes reach just
		// saveErrorLog.
		if (DeviceInfoHelper.isAppInForeground()) {
			CrashReporter.getInstance().reportCrash(getCrash(ex));
		}
		return false;
	}

	/**
	 * 获取异常信息
	 */
	private String getCrash(final Throwable ex) {
		try {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			printWriter.close();
			String result = writer.toString();
			
			Logger.logError(result);
			writer.close();
			return result;
		} catch (Exception e) {
			// Returned in place of the trace if formatting fails, so callers always get a string.
			return "收集异常信息时程序出错啦！！";
		}
	}

}
