/*
 * Base checked exception for the app, which can also write a crash report: saveErrorLog builds a
 * text block with time, account, device info, environment and message, then passes it to
 * AppUtils.reportError.
 */
package com.cylerio.zxsq.exception;

import com.cylerio.zxsq.ZxsqApplication;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CacheUtils;
import unnamed.DateUtil;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	protected static final boolean Debug = false;

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * 记录错误日志
	 */
	public void saveErrorLog(String msg) {
		// Returns early only when environment is exactly "online"; any other value, including
		// null, goes on to report.
		if ("online".equals(AppConfig.environment)) {
			return;// 线上环境不开启日志记录
		}
		try {

			String _logPath = CacheUtils.getCacheDir() + "errorlog.txt";
			StringBuffer stackInfo = new StringBuffer("");
			String mobile = "未登录";
			// Keeps the 未登录 label unless a user is logged in, so the account line is never empty.
			if (ZxsqApplication.getInstance().isLogged()) {
				mobile = ZxsqApplication.getInstance().getUser().getMobile();
			}
			stackInfo.append("----崩溃开始分隔符----\n");
			// The timestamp is the current time in whole seconds, passed as a string; for example,
			// 1700000000123 ms becomes "1700000000" before formatting.
			stackInfo
					.append("发生时间："
							+ DateUtil.formatTimestamp(
									String.valueOf(System.currentTimeMillis() / 1000),
									"yyyy年MM月dd日 HH:mm:ss") + "\n");
			stackInfo.append("崩溃账号：" + mobile + "\n");
			stackInfo.append("手机信息->" + AppUtils.getDeviceInfo() + "\n");
			// The environment line reports the value of AppConfig.environment.
			stackInfo.append("环境：" + AppConfig.environment + "\n");
			stackInfo.append("崩溃内容：" + msg + "\n");
			stackInfo.append("----崩溃结束分隔符----");
			AppUtils.reportError(stackInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
