/*
 * Eagerly created singleton. reportCrash wraps the text in a new Throwable, so Bugly receives the
 * stack of the reportCrash call, not the stack of the original failure.
 */
package unnamed;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 崩溃信息上报：写入日志，并作为捕获的异常交给 Bugly
 */
public class CrashReporter
{
	private static final CrashReporter instance = new CrashReporter();

	public static CrashReporter getInstance()
	{
		return instance;
	}

	private CrashReporter()
	{
	}

	public void reportCrash(String crashInfo)
	{
		Logger.logError(crashInfo);
		CrashReport.postCatchedException(new Throwable(crashInfo));
	}
}
