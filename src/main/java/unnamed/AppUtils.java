/*
 * Collects static helpers used across the app: phone and ID checks, money conversions between fen,
 * yuan and ten-thousand-yuan units, code-to-label lookups, dialog, keyboard and window helpers,
 * image-file creation, error reporting and device queries. The money helpers take and return
 * decimal strings and compute with BigDecimal. All of them except subtractMoney return the
 * caller's default on empty input or a parse failure, and several also send a Monitor through
 * MonitorReporter. Some chain: fenToYuan feeds moneyTo2DecimalUp2, formatMoneyScaled or
 * trimTrailingZeros. The class keeps no state of its own; the GPS dialogs, label lookups and code
 * extraction read or write shared state in ZxsqApplication, AppPrefs and CityCache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cylerio.api.bean.friend.KeyValue;
import com.cylerio.api.bean.user.ErrorBean;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.http.bean.Monitor;
import com.cylerio.zxsq.http.bean.norder.order.NewOrder;
import com.cylerio.zxsq.ui.activity.home.GpsBigActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 工具类
 * 
 */
public class AppUtils {

	/**
	 * 是否是手机号
	 * 
	 * @param mobile
	 */
	public static boolean isMobilePhone(String mobile) {
		// The whole string must be 11 digits starting with 1, so "13812345678" matches while
		// "+8613812345678" or a number with spaces does not.
		return Pattern.compile("^1\\d{10}$").matcher(mobile).matches();
	}

	/**
	 * 是否是身份证号
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isIdCardNumber(String id) {
		if (StringUtils3.isEmpty(id)) {
			return false;
		}
		// After trimming, only the length is tested: any 15 or 18 characters pass, with no digit
		// or checksum rule applied.
		id = id.trim();
		return id.length() == 15 || id.length() == 18;
	}

	/**
	 * 开启拨号功能
	 * 
	 * @param context
	 * @param phoneNum
	 */
	public static void dialPhone(Context context, String phoneNum) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in and the user places the
			// call. If no activity handles the intent, the exception is caught and a toast is
			// shown.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + phoneNum)));
		} catch (Exception e) {
			ToastUtils.showCenterText("无法找到拨号程序");
		}
	}

	/**
	 * 开启短信功能
	 * 
	 * @param activity
	 * @param phone
	 */
	public static void sendSms(Activity activity, String phone, String msg) {
		try {
			// The smsto: URI sets the recipient and the sms_body extra pre-fills the text; nothing
			// is sent until the user confirms in the messaging app.
			Uri smsToUri = Uri.parse("smsto:" + phone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", msg);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showCenterText("无法找到短信程序");
		}
	}

	/**
	 * 金额格式化 元转分
	 * 
	 * @param strRice
	 *            源字符串表示的金额数目(以元为单位)
	 * @return 字符串表示的金额数目(以分为单位)
	 */
	public static String yuanToFen(String strRice) {
		// Empty input yields "0". The result keeps the input's scale, so "1.23" gives "123.00" and
		// "5" gives "500".
		return yuanToFen(strRice, "0");
	}

	public static String fenToYuanDefault(String strRice) {
		// Empty or unparseable input yields "0.00"; otherwise the plain yuan text from fenToYuan,
		// such as "12.34" for "1234".
		return fenToYuan(strRice, "0.00");
	}

	/**
	 * 金额格式化 元转分
	 * 
	 * @param strRice
	 *            源字符串表示的金额数目(以元为单位)
	 * @return 字符串表示的金额数目(以分为单位)
	 */
	public static String yuanToFen(String strRice, String defaultStr) {
		try {
			if (StringUtils3.isEmpty(strRice)) {
				return defaultStr;
			}

			// Multiplying by 100 keeps every digit and never rounds. Text BigDecimal can't parse
			// lands in the catch, which reports a Monitor and returns the default.
			return new BigDecimal(strRice).multiply(new BigDecimal(100))
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("formatMoneyFromYToF()金钱元转分错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}

		return defaultStr;
	}

	/**
	 * 金额格式化 元转分
	 * 
	 * @param strRice
	 *            源字符串表示的金额数目(以元为单位)
	 * @return 字符串表示的金额数目(以分为单位)
	 */
	public static String yuanToFenWithScale(String strRice, int scaleNum,
			String defaultStr) {
		try {
			if (StringUtils3.isEmpty(strRice)) {
				return defaultStr;
			}

			// setScale without a rounding mode throws when non-zero digits would be dropped. With
			// scale 0, "1.234" becomes 123.400 and then "123", but "1.2345" fails at 123.4500, so
			// the Monitor is reported and the default returned.
			return new BigDecimal(strRice).multiply(new BigDecimal(100))
					.setScale(scaleNum).toString();
		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("formatMoneyFromYToF()金钱元转分错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}

		return defaultStr;
	}

	/**
	 * 金额格式化 分转元
	 * 
	 * @param strFens
	 *            源字符串表示的金额数目(以分为单位)
	 * @return 字符串表示的金额数目(以元为单位)
	 */
	public static String fenToYuan(String strFens, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(strFens)) {
				return defaultStr;
			}

			// Dividing by 100 always terminates, so the exact quotient comes back in plain
			// notation: "12345" gives "123.45" and "100" gives "1", not "1.00".
			return new BigDecimal(strFens).divide(new BigDecimal(100))
					.toPlainString();
		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("formatMoneyFromFToY()金钱分转元错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}

		return defaultStr;
	}

	/**
	 * 金额格式化 分转万元
	 * 
	 * @param strFens
	 *            源字符串表示的金额数目(以分为单位)
	 * @return 字符串表示的金额数目(以万元为单位)
	 */
	public static String fenToWan(String strFens, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(strFens)) {
				return defaultStr;
			}

			// Dividing fen by 1000000 gives units of ten thousand yuan and always terminates:
			// "12345678" gives "12.345678".
			return new BigDecimal(strFens).divide(new BigDecimal(1000000))
					.toString();

		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("formatMoneyFromFToY()金钱分转元错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}

		return defaultStr;
	}

	/**
	 * 金钱相减
	 * 
	 * @param a
	 * @param b
	 * @return a-b
	 */
	public static String subtractMoney(String a, String b) {
		// This method has no default and no catch, so empty or non-numeric text throws
		// NumberFormatException to the caller. The result keeps the larger scale: "10.5" minus "3"
		// gives "7.5".
		return new BigDecimal(a).subtract(new BigDecimal(b)).toString();
	}

	public static String fenToYuanTwoDecimal(String strFens, String defaultStr) {
		if (StringUtils3.isEmpty(strFens)) {
			return defaultStr;
		}
		// If conversion fails, fenToYuan falls back to "0.00". The yuan value is then rounded half
		// up to two places, so "100" becomes "1" and then "1.00".
		String yuan = fenToYuan(strFens, "0.00");
		return moneyTo2DecimalUp2(yuan, defaultStr);

	}

	public static String formatMoneyTwoDecimal(String strFens, String defaultStr, boolean issreeping) {
		if (StringUtils3.isEmpty(strFens)) {
			return defaultStr;
		}
		// After the yuan conversion, formatMoneyScaled rounds up to two places and strips trailing
		// zeros when issreeping is true: "1050" gives "10.5" with the flag and "10.50" without.
		String yuan = fenToYuan(strFens, "0.00");
		return formatMoneyScaled(yuan, defaultStr, issreeping);

	}

	public static String yuanToTwoDecimal(String strFens, String defaultStr) {
		if (StringUtils3.isEmpty(strFens)) {
			return defaultStr;
		}
		// The input is treated as fen and goes through fenToWan before rounding half up to two
		// places, so "12345678" becomes "12.345678" and then "12.35".
		String yuan = fenToWan(strFens, "0.00");
		return moneyTo2DecimalUp2(yuan, defaultStr);

	}

	/**
	 * 元转万元，四舍五入保留两位小数
	 */
	public static String formatToTenThousand(String yuan, String defaultStr) {
		try {
			if (StringUtils3.isEmpty(yuan)) {
				return defaultStr;
			}
			// Divides by 10000 at scale 2 with half-up rounding: "123456" gives "12.35" and "5000"
			// gives "0.50". Failures here are only printed, with no Monitor report.
			return new BigDecimal(yuan).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultStr;
	}

	/**
	 * 四舍五入保留两位小数
	 * 
	 * @param money
	 * @param defaultStr
	 * @return
	 */
	public static String moneyTo2DecimalUp2(String money, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(money)) {
				return defaultStr;
			}

			BigDecimal bg = new BigDecimal(money);
			// Half-up rounding to two places with plain output: "2.345" gives "2.35", "2.5" gives
			// "2.50" and "1E+3" gives "1000.00".
			return bg.setScale(2, RoundingMode.HALF_UP).toPlainString();

		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("moneyTo2DecimalUp()金钱格式化错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}
		return defaultStr;
	}

	/**
	 * 四舍五入保留两位小数,分转元转带两位
	 *
	 * @param fen
	 * @param defaultStr
	 * @return
	 */
	public static String fenToTwoDecimalUp(String fen, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(fen)) {
				return defaultStr;
			}

			// If fenToYuan fails it hands back defaultStr, which is then parsed too. A non-numeric
			// default throws here, and the catch returns that same default.
			String yuan = fenToYuan(fen, defaultStr);
			BigDecimal b = new BigDecimal(yuan);
			String bigStr = b.setScale(2, RoundingMode.HALF_UP).toPlainString();
			// Example: "1050" becomes "10.5", then "10.50", and trimTrailingZeros returns "10.5";
			// "1000" ends as "10".
			return trimTrailingZeros(bigStr);
		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("moneyTo2DecimalUp()金钱格式化错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}
		return defaultStr;
	}

	public static String trimTrailingZeros(String num) {
		// Works on the text only. The part after the dot is read as an integer, and a zero
		// fraction drops the dot entirely, so "10.00" gives "10".
		String temp = StringUtils3.defaultIfEmpty(num, "");
		String [] dataArr = temp.split("\\.");
		if (dataArr.length > 1) {
			int dataNum = StringUtils3.isEmpty(dataArr[1]) ? 0 : Integer
					.parseInt(dataArr[1]);
			if (dataNum <= 0) {
				return dataArr[0];
			}else{
				// With a non-zero fraction, the text is cut at the last '0' of the whole string
				// only when the fraction has a '0' after its first place: "100.50" gives "100.5",
				// while "10.05" and "10.5" come back unchanged.
				if (dataArr[1].lastIndexOf("0") > 0) {
					if(dataArr[1].length() > 1)
					return temp.substring(0,temp.lastIndexOf("0"));
				}
				return temp;
			}
		}else{
			return temp;
		}
	}

	public static String formatMoneyScaled(String money, String defaultStr, boolean stripZero) {
		try {

			if (StringUtils3.isEmpty(money)) {
				return defaultStr;
			}

			BigDecimal bg = new BigDecimal(money);
			// ROUND_UP rounds away from zero whenever digits are dropped, unlike the half-up
			// helpers: "1.231" gives "1.24" and "-1.231" gives "-1.24".
			BigDecimal decimal = bg.setScale(2, BigDecimal.ROUND_UP);
			if(stripZero){
				// stripTrailingZeros can turn 100.00 into 1E+2, but toPlainString below prints it
				// back as "100".
				decimal = decimal.stripTrailingZeros();
			}
			return decimal.toPlainString();

		} catch (Exception e) {
			e.printStackTrace();
			Monitor monitor = new Monitor.Builder().level(4)
					.type(2).desc("moneyTo2DecimalUp()金钱格式化错误")
					.build();
			MonitorReporter.getInstance().report(monitor);

		}
		return defaultStr;
	}

	/**
	 * 两个数乘法
	 * 
	 * @param a
	 * @param b
	 * @return 错误返回默认值
	 */
	public static String multiplyMoney(String a, String b, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(a)) {
				return defaultStr;
			}

			if (StringUtils3.isEmpty(b)) {
				return defaultStr;
			}

			if (!StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				// The product's scale is the sum of the input scales, so "1.5" times "2.00" gives
				// "3.000". Errors return the default without a Monitor report.
				return new BigDecimal(a).multiply(new BigDecimal(b)).toString();
			}
		} catch (Exception e) {
			return defaultStr;
		}

		return defaultStr;

	}

	/**
	 * 两个数除法
	 * 
	 * @param a
	 * @param b
	 * @return 错误返回默认值
	 */
	public static String divideMoney(String a, String b, String defaultStr) {
		try {

			if (StringUtils3.isEmpty(a)) {
				return defaultStr;
			}

			if (StringUtils3.isEmpty(b)) {
				return defaultStr;
			}

			if (!StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				// A quotient that does not terminate, for example 1/3, is rounded to 34 significant
				// digits; one that terminates is exact. b of zero throws and the default is returned.
				return new BigDecimal(a).divide(new BigDecimal(b), MathContext.DECIMAL128).toString();
			}
		} catch (Exception e) {
			return defaultStr;
		}

		return defaultStr;

	}

	/**
	 * 格式化处理
	 * 
	 * bigDeicmal 的精确度 2229.760494949509 保留两位小数
	 * 
	 * @param a
	 * @param b
	 * @param defaultStr
	 * @return
	 */
	public static String subtractMoneyTwoDecimal(String a, String b,
			String defaultStr) {

		try {

			if (StringUtils3.isEmpty(a)) {
				return defaultStr;
			}

			if (!StringUtils3.isEmpty(a) && StringUtils3.isEmpty(b)) {
				// With b empty, a is returned as given, neither rounded nor checked as a number.
				return a;
			}

			// Example: "2229.760494949509" minus "0.5" becomes 2229.76 minus 0.5, which is
			// "2229.26".
			if (!StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				// Both the input and the difference are rounded half up to two decimals.
				return new BigDecimal(a).setScale(2, RoundingMode.HALF_UP)
						.subtract(new BigDecimal(b)).setScale(2, RoundingMode.HALF_UP).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return defaultStr;
		}

		return defaultStr;

	}

	/**
	 * 格式化处理
	 *
	 * bigDeicmal 的精确度 2229.760494949509 保留两位小数
	 *
	 * @param a
	 * @param b
	 * @param defaultStr
	 * @return
	 */
	public static String subtractMoneyScaled(String a, String b, int scale,
									  String defaultStr) {

		try {

			if (StringUtils3.isEmpty(a)) {
				return defaultStr;
			}

			if (!StringUtils3.isEmpty(a) && StringUtils3.isEmpty(b)) {
				return a;
			}

			if (!StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				// setScale has no rounding mode here, so a = "1.5" with scale 0 throws
				// ArithmeticException and the default is returned. The second setScale also fails
				// when b leaves non-zero digits beyond scale, as with "1.5" minus "0.125" at scale
				// 2.
				return new BigDecimal(a).setScale(scale)
						.subtract(new BigDecimal(b)).setScale(scale).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return defaultStr;
		}

		return defaultStr;

	}

	/**
	 * 两个相加
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public static String addMoney(String a, String b, String defaultStr) {
		try {

			// An empty operand counts as absent, not as zero. If one side is empty, the other text
			// is returned unchanged and unparsed. Only when both are present is a sum computed:
			// "1.10" plus "2" gives "3.10".
			if (StringUtils3.isEmpty(a) && StringUtils3.isEmpty(b)) {
				return defaultStr;
			}

			if (StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				return b;
			}

			if (!StringUtils3.isEmpty(a) && StringUtils3.isEmpty(b)) {
				return a;
			}

			if (!StringUtils3.isEmpty(a) && !StringUtils3.isEmpty(b)) {
				return new BigDecimal(a).add(new BigDecimal(b)).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return defaultStr;
		}

		return defaultStr;

	}

	public static String appendPngSuffix(String fileName) {
		// A null name becomes "null.png", since StringBuffer appends the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append(fileName);
		sb.append(".png");
		fileName = sb.toString();

		return fileName;
	}

	/**
	 * 创建一个临时图片文件
	 * 
	 * @param context
	 * @return
	 */
	public static String createImageFile(Context context) {
		// 生成文件名：日期+.png
		String filename = appendPngSuffix(DateUtil.formatNow("yyyyMMddHHmmssSSS"));
		// The file name is the current time to the millisecond plus .png, so two calls in the same
		// millisecond pick the same name. path stays null if the external file can't be created,
		// and that null is returned.
		String path = null;
		// 判断SD是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				path = CacheUtils.createFile("/base/image/", filename)
						.getPath();
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.showCenterText("在存储卡中创建图片失败");
			}
		} else {// 在内部缓冲区创建一个文件
			File file = new File(context.getCacheDir().getPath(), filename);
			try {
				// A failed createNewFile is only printed, and the path is still returned even
				// though the file may not exist.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.logErrorWithTag("path:", "" + file.getPath());
			path = file.getPath();

		}
		return path;
	}

	/**
	 * 创建一个临时图片文件
	 * 
	 *
	 * @return
	 */
	public static String createImageFileWithFlag(Context context,
			boolean isStatsPath) {
		// 生成文件名：日期+.png
		String filename = appendPngSuffix(DateUtil.formatNow("yyyyMMddHHmmssSSS"));
		// Takes the same two storage paths as createImageFile, with the same null return when the
		// external file can't be created.
		String path = null;
		// 判断SD是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				path = CacheUtils.createFile("/base/image/", filename)
						.getPath();
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.showCenterText("在存储卡中创建图片失败");
			}
		} else {// 在内部缓冲区创建一个文件
			File file = new File(context.getCacheDir().getPath(), filename);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.logErrorWithTag("path:", "" + file.getPath());
			path = file.getPath();

		}
		return path;
	}

	public static String getZxNodeName(String status) {
		String zxStatus = "";
		// Scans the zx nodes held by the application constant in order and returns the name of the
		// first whose id equals status, or "" when none matches.
		for (KeyValue kv : ZxsqApplication.getInstance().getConstant()
				.getZxNodes()) {
			if (kv.getId().equals(status)) {
				zxStatus = kv.getName();
				break;
			}
		}

		return zxStatus;
	}

	/*
	 * 一键报修问项
	 */
	public static String normalizeCodeToString(String code) {
		String complaint = new String();
		// Integer.valueOf is not caught, so non-numeric text throws NumberFormatException. Parsing
		// normalizes the text, so " 05 " gives "5". Codes other than 1 to 6 and 50 give "".
		switch (Integer.valueOf(code.trim())) {
		case 1:
			complaint = "1";
			break;

		case 2:
			complaint = "2";
			break;

		case 3:
			complaint = "3";
			break;

		case 4:
			complaint = "4";
			break;

		case 5:
			complaint = "5";
			break;

		case 6:
			complaint = "6";
			break;
		case 50:
			complaint = "50";
			break;

		default:
			break;
		}
		return complaint;
	}

	/**
	 * 施工节点名称转换
	 * 
	 * @param work
	 * @return
	 */
	public static String getWorkTypeName(String work) {
		String workType = "";
		if (StringUtils3.isEmpty(work)) {
			return "";
		}

		// Work codes 1 to 8 map to construction node names. Any other result, including the
		// fallback 0 passed to NumberParser, leaves "".
		switch (NumberParser.parseInt(work, 0)) {
		case 1:
			workType = "开工";
			break;
		case 2:
			workType = "水电";
			break;
		case 3:
			workType = "泥木";
			break;
		case 4:
			workType = "油漆";
			break;
		case 5:
			workType = "竣工";
			break;
		case 6:
			workType = "量房";
			break;
		case 7:
			workType = "签约";
			break;
		case 8:
			workType = "合同备案";
			break;

		}
		return workType;

	}

	public static String getEventId(String where, int postion) {
		if (StringUtils3.isEmpty(where)) {

			return "-";
		}
		// The three YZQ keys return the list position as text, the other known pages return fixed
		// event ids, and any unlisted page returns "-". Matching is case-sensitive.
		switch (where) {
		case "YZQ":
			return postion + "";

		case "yzq_wenzhang":
			return postion + "";
		case "yzq_koubei":
			return postion + "";

		case "yzq_xiaoguotu":
			return "200126";

		case "app_showcase_detail":
			return "200007"; // 样板示详情
		case "app_showcase_list":
			return "200006"; // 样板示列表

		case "app_gongzhang_list":
			return "200003";
		case "app_gongzhang_detail":
			return "200004";


		case "app_order_list":
			return "200013";

		case "app_index":
			// 站点名不含"成都"时返回32，否则返回31

			if (ZxsqApplication.getInstance().getSiteInfo() != null) {
				if (!ZxsqApplication.getInstance().getSiteInfo().getSite_name()
						.contains("成都")) {
					return "32";
				} else {
					return "31";
				}

			} else {
				// Without site info, the result is the same id as for a 成都 site.
				return "31";
			}

		default:
			break;
		}

		return "-";
	}

	/**
	 * 拖别字符串生成json对象
	 * 
	 * @param keys
	 *            key的集合
	 * @param values
	 *            value的集合
	 * @return
	 */
	public static String buildJsonObject(String[] keys, String[] values) {
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			// Keys and values pair by index, so values needs at least keys.length entries; a
			// shorter array throws ArrayIndexOutOfBoundsException, which this catch does not
			// handle. A JSONException yields "".
			for (int i = 0; i < keys.length; i++) {
				js.key(keys[i]).value(values[i]);
			}
			js.endObject();
			Logger.logError("other: js.toString()====" + js.toString());
			return js.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 提取验证码 按配置的长度截取数字
	 * 
	 * @param str
	 * @return
	 */
	public static String extractVerifyCode(String str) {
		String verifyCode = null;
		try {
			// The character class matches every non-digit, so only digits remain. substring throws
			// StringIndexOutOfBounds when fewer digits than the configured length exist, and that
			// exception is caught below, leaving the result null.
			Pattern pattern = Pattern.compile("[^[0-9]]");
			Matcher matcher = pattern.matcher(str);
			// A non-numeric configured length is also caught, and it leaves the result null.
			int length = Integer.valueOf(CityCache.getVerifyDigit());
			// Example: with a configured length of 4, "code 1234, valid 5 min" leaves "12345" once
			// non-digits are removed and returns "1234". Every digit in the message is kept in
			// order, so digits before the code would come first.
			String strNew = matcher.replaceAll("").trim().substring(0, length);

			verifyCode = strNew;
			Logger.logErrorWithTag("verify", verifyCode);
		} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return verifyCode;
	}

	public static String maskPhone(String phone) {
		try {
			if(!StringUtils3.isEmpty(phone)){
				// Keeps the first three characters and everything from the ninth: "13812345678"
				// gives "138*****678". Text shorter than eight characters throws inside substring,
				// and the method returns "".
				return phone.substring(0, 3) + "*****" + phone.substring(8);
			}
		}catch(Exception e){
			return "";
		}
		return "";
	}

	/**
	 * 将字符串中的全角字符转换为半角字符
	 * @param str
	 * @return
	 */
	public static String toHalfWidth(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// U+3000 becomes an ASCII space, and U+FF01 to U+FF5E shift down by 65248 (0xFEE0)
			// onto U+0021 to U+007E, so full-width '１' (U+FF11) becomes '1'. Other characters are
			// kept.
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	/**
	 * 处理城市转换，去掉'市'和'地区'这两个字
	 * @param city
	 * @return
	 */
	public static String normalizeCity(String city) {

		// Empty input defaults to "成都".
		if (StringUtils3.isEmpty(city)) return "成都";

		if("其他城市".equals(city) || city.contains("其他城")) {
			return "其他城市";
		}

		// replaceAll removes every occurrence, not only a suffix: "成都市" gives "成都", "香港特别行政区"
		// gives "香港", and "市辖区" is removed in two steps, leaving "".
		String result = city.replaceAll("市","");
		result = result.replaceAll("地区","");
		result = result.replaceAll("县","");
		result = result.replaceAll("辖区","");
		result = result.replaceAll("特别行政区","");
		return result;
	}

	/**
	 * 订单列表里的action文本
	 * @param type
	 * @return
	 */
	public static String getActionText(String type) {

		// A switch on a String dereferences it, so type must not be null. Unknown types give "",
		// and "activity9" returns the label in AppConstants.promoLabel.
		switch (type) {
			case "viewForman": return "查看工长";
			case "contactForeman": return "联系工长";
			case "commentDone": return "已评论";
			case "comment": return "去点评";
			case "reportInfo": return "查看报价";
			case "pay": return "去支付";
			case "payDone": return "已支付";
			case "acceptance": return "去验收";
			case "del" : return "删除";
			case "depositPay": return "订金支付";
			case "withdrawDeposit": return "申请退款";
			case "cost_pay": return "支付加减单";
			case "cost_refund": return "加减单退款";
			case "work_schedule": return "查看排期";
			case "cost_view": return "查看加减单";
			case "activity9": return AppConstants.promoLabel;

			default: return "";
		}
	}



	/**
	 * 图片详情里的action文本
	 * @param type
	 * @param status
	 * @return
	 */
	public static String getActionTextForStatus(String type, int status) {

		// Unlike getActionText, unknown types return null. For "pay", a status of 33 or below
		// gives the first-payment text and anything higher gives the generic payment text. Some
		// display texts are accepted as keys and returned unchanged.
		switch (type) {
			case "viewForman": return "查看工长";
			case "contactForeman": return "联系工长";
			case "commentDone": return "已评论";
			case "comment": return "去点评";
			case "pay":
				if(status <= 33) {
					return "付首笔40%装修款";
				}else{
					return "我要付款";
				}
			case "payDone" : return "已支付";
			case "acceptance" : return "去验收";
			case "del" : return "删除";
			case "depositPay": return "定金支付";

			//特例,直接用text作为键
			case "我要付款" : return "我要付款";
			case "去验收" : return "去验收";
			case "去点评": return "去点评";
			case "邀请好友签约，既得¥200装修基金" : return "邀请好友签约，既得¥200装修基金";

		}
		return null;
	}

	/**
	 * 字符串形式的code转换为对应的type
	 * @param code
	 * @return
	 */
	public static String normalizeCodeFromString(String code) {
		String complaint = "";

		if(StringUtils3.isEmpty(code)) return complaint;

		// Matching is exact on the string, so unlike normalizeCodeToString, " 5" or "05" give "".
		switch (code) {
			case "1":
				complaint = "1";
				break;

			case "2":
				complaint = "2";
				break;

			case "3":
				complaint = "3";
				break;

			case "4":
				complaint = "4";
				break;

			case "5":
				complaint = "5";
				break;

			case "6":
				complaint = "6";
				break;
			case "50":
				complaint = "50";
				break;

			default:
				break;
		}
		return complaint;
	}

	public static boolean hasSubStatus(NewOrder data, String status) {

		// True only when status equals an entry of the order's sub-status list. A null order, a
		// null status name or an empty list gives false.
		if(data == null) return false;

		if(data.getStatus_name() == null) return false;

		if(data.getStatus_name().getSub().size() == 0) return false;

		for (int j = 0; j < data.getStatus_name().getSub().size(); j++) {

			String item = data.getStatus_name().getSub().get(j);
			if (item.equals(status)) {
				return true;
			}
		}

		return false;
	}

	public static void showKeyboard(final View view, Context context) {
		// Focus is requested first so the input method has a focused view to attach to.
		view.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View view, Context context) {

		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 去掉[] 和""
	 */
	public static String stripBrackets(String str) {
		// Example: ["a","b"] becomes a,b; commas and all other characters stay.
		return str.replace("[", "").replace("]", "").replace("\"", "");
	}

	/**
	 * 首页信息数量显示问题
	 */
	public static String getBadgeCount(String count) {
		// "12" gives "9+" and "7" gives "7". Text NumberParser can't read falls back to 0 and
		// gives "0".
		int countNum = NumberParser.parseInt(count, 0);
		if (countNum > 9) {
			count = "9+";
		} else {
			count = String.valueOf(countNum);
		}
		return count;
	}


	public static void showGpsDialog(String gpsNum, final Activity activity,
			String dialogMessage) {
		// The preference key is gpsNum plus today's date, so each key shows the dialog at most
		// once per calendar day. The flag is written only after show().
		boolean isShowDialog = AppPrefs.getInstance().getBoolean(gpsNum
				+ DateUtil.formatCurrent("yyyyMMdd"), false);

		// The dialog shows only when the app's location flag is off, it has not been shown today,
		// LocationHelper reports no location and GPS is off.
		if(!ZxsqApplication.getInstance().isLocation() && !isShowDialog && !LocationHelper.getInstance(ZxsqApplication.getInstance().getApplication()).isLocationAvailable()
		&& !AreaLookup.isGpsEnabled(ZxsqApplication.getInstance().getApplication())) {
			final GpsPermissionDialog dialog = new GpsPermissionDialog(activity);
			dialog.setMessage(dialogMessage);
			dialog.setSettingButton("去设置", new BaseClickListener("GpsDialog", "Setting") {
				@Override
				public void handleClick(View v) {
					dialog.dismiss();
					AppUtils.openLocationSettings(activity);
				}
			});
			dialog.setCancelButton("取消", new BaseClickListener("GpsDialog", "SettingCancel") {
				@Override
				public void handleClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			AppPrefs.getInstance().putBoolean(gpsNum
					+ DateUtil.formatCurrent("yyyyMMdd"), true);
		}
	}

	public static boolean showGpsDialogWithTitle(String gpsNum, final Activity activity,
										   String dialogMessage,String title) {
		boolean isShowDialog = AppPrefs.getInstance().getBoolean(gpsNum
				+ DateUtil.formatCurrent("yyyyMMdd"), false);

		// Same four conditions and once-per-day key as showGpsDialog, with a title added.
		if(!ZxsqApplication.getInstance().isLocation() && !isShowDialog && !LocationHelper.getInstance(ZxsqApplication.getInstance().getApplication()).isLocationAvailable()
				&& !AreaLookup.isGpsEnabled(ZxsqApplication.getInstance().getApplication())) {
			final GpsPermissionDialog dialog = new GpsPermissionDialog(activity);
			dialog.setTitle(title);
			dialog.setMessage(dialogMessage);
			dialog.setSettingButton("去设置", new BaseClickListener("GpsDialog", "Setting") {
				@Override
				public void handleClick(View v) {
					dialog.dismiss();
					AppUtils.openLocationSettings(activity);
				}
			});
			dialog.setCancelButton("取消", new BaseClickListener("GpsDialog", "SettingCancel") {
				@Override
				public void handleClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			AppPrefs.getInstance().putBoolean(gpsNum
					+ DateUtil.formatCurrent("yyyyMMdd"), true);
			// false means the dialog was shown. true means at least one condition failed, for
			// example GPS is on or the dialog was already shown today.
			return false;
		} else {
			return true;
		}
	}


	public static void openLocationSettings(Activity activity) {
		// When RomDetector reports the "sys_miui" rom type, MiuiUtils opens that rom's settings.
		// Otherwise the system location settings open with request code 10001, which comes back to
		// the activity's onActivityResult.
		if(RomDetector.getInstance().isRomType("sys_miui")){
			MiuiUtils.openMiuiSettings(activity);
		}else{
			Intent gpsIntent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			activity.startActivityForResult(gpsIntent,10001);
		}
	}


	public static void fixInputMethodLeak(Context context) {
		if (context == null) {
			return;
		}
		try {
			// Uses reflection on the manager's private view fields. Each View field whose context
			// is this context is set to null, so the manager no longer holds that view or its
			// context.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm == null) {
				return;
			}
			String[] fixItems = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
			Field objField;
			Object obj;
			for (String fixItem : fixItems) {
				try {
					// Failures on one field, such as a name absent on this Android version, are
					// caught per field so the loop continues.
					objField = imm.getClass().getDeclaredField(fixItem);
					if (!objField.isAccessible()) {
						objField.setAccessible(true);
					}
					obj = objField.get(imm);
					if (obj != null && obj instanceof View) {
						View view = (View) obj;
						// A view from another context ends the whole method at once, leaving any
						// later fields untouched.
						if (view.getContext() != context) {
							return;//此 inputmanager持有的view与context不一致，未引用context
						}
						objField.set(imm, null);//手动置空之前持有的view
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean checkGpsOpenCount(Activity activity) {
		// GpsBigActivity opens only when the stored count equals exactly 2 and location is off. It
		// starts with request code 10002 and false is returned; otherwise the result is true.
		int openCount = AppPrefs.getInstance().getInt("gps_open_count", 0);
		if(openCount == 2 &&!ZxsqApplication.getInstance().isLocation()){
			PageNavigator.startActivity(activity, GpsBigActivity.class, null, 10002);
			return false;
		}
		return true;

	}
	public static void setFullScreen(Context context,boolean isFullScreen) {
		// context must be an Activity; any other Context fails the cast with ClassCastException.
		Window window = ((Activity)context).getWindow();
		if(isFullScreen){
			WindowManager.LayoutParams params = window.getAttributes();
			// FLAG_FULLSCREEN is set or cleared through the attributes and FLAG_LAYOUT_NO_LIMITS
			// through addFlags or clearFlags, so both flags always change together.
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(params);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}else{
			WindowManager.LayoutParams params = window.getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setAttributes(params);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	//发送钉钉错误消息
	public static void reportError(final String content) {
		String accessToken = "YOUR_DINGTALK_ACCESS_TOKEN";
		sendDingTalkMessage(accessToken, content);
	}

	public static void sendDingTalkMessage(final String accessToken, final String content) {

		// The request runs on a new thread because Android forbids network calls on the main
		// thread. The method returns at once, and no result is passed back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ErrorBean errorBean = new ErrorBean();
				// The body is a text message, msgtype "text" with the content, serialized through
				// AppPrefs.toJson.
				errorBean.msgtype = "text";
				errorBean.text = new ErrorBean.TextBean();
				errorBean.text.content = content;
				okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient().newBuilder();


				try {
					if(!"online".equals(AppConfig.environment)){
						SslUtils.SslSettings cr = SslUtils.getSslSettings(SslUtils.trustManager,null,null,null);
						builder.sslSocketFactory(cr.sslSocketFactory,cr.trustManager);
						builder.hostnameVerifier(SslUtils.hostnameVerifier);
					}
				}catch (Exception e){
				}
				okhttp3.OkHttpClient client = builder.build();

				String jsonStr = AppPrefs.getInstance().toJson(errorBean);
				okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonStr);
				okhttp3.Request request = new okhttp3.Request.Builder()
						.url("https://oapi.dingtalk.com/robot/send?access_token=" + accessToken)
						.post(body)
						.build();
				try {
					// execute() blocks only this worker thread. The response is closed to release
					// the connection, and an IOException is only printed.
					okhttp3.Response response = client.newCall(request).execute();
					response.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public static String getDeviceInfo() {
		// Builds one line of device details. The environment label is the literal "online".
		StringBuilder sb = new StringBuilder();
		sb.append("手机型号：");
		sb.append(Build.BRAND);
		sb.append(" ");
		sb.append(Build.MODEL);
		sb.append("，DNS环境：");
		sb.append("online");
		sb.append("，SDK版本：");
		sb.append(Build.VERSION.SDK);
		sb.append("，系统版本：");
		sb.append(Build.VERSION.RELEASE);
		sb.append("，软件版本：");
		sb.append(getAppVersionName(ZxsqApplication.getInstance().getApplication()));
		sb.append("，网络格式：");
		sb.append(DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication()));
		sb.append("，设备ID：");
		sb.append(DeviceInfoHelper.getMachineId());

		return sb.toString();
	}

	/**
	 * 拼接报错信息
	 */
	public static String buildCrashReport(String errorInfo) {

		StringBuffer sb = new StringBuffer("");

		// If anything fails partway, errorInfo is appended to the text already built, so the error
		// content is still in the result.
		try {
			sb.append("----接口崩溃开始分隔符----").append("\n");

			// The timestamp is passed to DateUtil.formatTimestamp as whole seconds in text form.
			String cTime = DateUtil.formatTimestamp(String.valueOf(System.currentTimeMillis() / 1000), "yyyy年MM月dd日 HH:mm:ss");
			sb.append("发生时间：");
			sb.append(cTime).append("\n");

			sb.append("手机信息->");
			sb.append(getDeviceInfo()).append("\n");
			sb.append("环境：");
			sb.append("online").append("\n");

			sb.append("异常内容：");
			sb.append(errorInfo).append("\n");

			sb.append("----接口崩溃结束分隔符----");

		} catch (Exception e) {

			sb.append(errorInfo);
		}
		return sb.toString();
	}

	private static String getAppVersionName(Context context) {

		String strAppVersion = "";
		try {
			// An empty versionName and any lookup failure both give "".
			strAppVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if (StringUtils3.isEmpty(strAppVersion)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAppVersion;

	}

	public static String getDeviceId(Context context) {
		try {
			// When both checks below match, each call returns a new random UUID, so the id is not
			// stable between calls. Otherwise ANDROID_ID and Build.SERIAL are concatenated. Any
			// exception also gives a random UUID.
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID 无效时返回随机UUID
			if ("9774d56d682e549c".equals(androidId) && "unknown".equals(Build.SERIAL)) {
				return UUID.randomUUID().toString();
			} else {
				return (androidId + Build.SERIAL);
			}
		} catch (Exception e) {
			return UUID.randomUUID().toString();
		}
	}

	private static boolean hasCameraFacing(int facing){
		// Checks each camera through the legacy Camera API and returns true at the first whose
		// facing matches. With no cameras it returns false.
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if(facing == info.facing){
				return true;
			}
		}
		return false;
	}
	public static boolean hasAnyCamera() {
		// Front cameras are queried only when no back camera is found.
		return hasBackCamera() || hasFrontCamera();
	}
	public static boolean hasBackCamera() {
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}
	public static boolean hasFrontCamera() {
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}
}
