/*
 * Records page-view events. Each report builds a Pv with start and end times and a page class
 * name, then fills device, location, user and site fields. It serializes the Pv to JSON with
 * fastjson and stores it through PushService2 for later sending. A counter from CityCache, joined
 * to the session id, forms each record's sequence id and advances only after a successful save.
 * One shared instance is reached through getInstance.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.PushService2;
import com.cylerio.zxsq.push.Pv;
import com.cylerio.zxsq.push.db2.Push2;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计--PV
 */
public class PvReporter {
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile PvReporter mInstance;

	private PvReporter() {

	}

	public static PvReporter getInstance() {

		if (mInstance == null) {

			synchronized (PvReporter.class) {
				if (mInstance == null) {
					mInstance = new PvReporter();
				}
			}
		}
		return mInstance;
	}

	/**
	 * @param stime
	 *            开始时间
	 * @param etime
	 *            结束时间
	 * @param className
	 *            页面类名
	 */
	public void reportPv(long stime, long etime, String className) {

		Pv mPv = new Pv();
		mPv.setStime(stime);
		mPv.setEtime(etime);
		mPv.setClassName(className);
		// The extra map comes from DeviceInfoHelper's JSON, parsed back into key-value pairs.
		String json = DeviceInfoHelper.buildTestJson();
		mPv.setOther(DeviceInfoHelper.parseJsonToMap(json));
		saveToDb(mPv);
	}

	/**
	 * 带额外参数上报
	 */
	public void reportPvWithExtras(long stime, long etime, String className, Map<String, String> other) {
		Pv mPv = new Pv();
		mPv.setStime(stime);
		mPv.setEtime(etime);
		mPv.setClassName(className);
		// other may be null; fillCommonFields then gives the record an empty map.
		mPv.setOther(other);
		saveToDb(mPv);
	}

	private void fillCommonFields(Pv pv) {

		pv.setAppid(201L);
		pv.setChannel(DeviceInfoHelper.getChannel());
		pv.setLat(DeviceInfoHelper.getUserLatitudeAlt());
		pv.setLng(DeviceInfoHelper.getUserLongitudeAlt());
		pv.setMachineid(DeviceInfoHelper.getMachineId());
		pv.setDeviceId(DeviceInfoHelper.getUniqueId()); // 设备id
		String talkingDataId = AnalyticsHelper.getDeviceId();
		// An empty third-party id is stored as "" so the field is always present.
		if (StringUtils3.isEmpty(talkingDataId)) {
			pv.setTalkingData_id("");
		} else {
			pv.setTalkingData_id(talkingDataId);
		}

		pv.setHzId(DeviceInfoHelper.getSystemId());
		pv.setNetwork(
				DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()));
		pv.setPlatform(DeviceInfoHelper.getDefaultSource()); // 平台
		pv.setSiteid(DeviceInfoHelper.getSiteId()); // 城市ID
		pv.setSitename(DeviceInfoHelper.getSiteName()); // 城市名称
		pv.setUserid(DeviceInfoHelper.getUserId());
		pv.setType(1);
		pv.setTag("PV2_HZ");

		// Ensures a map exists before the cityname entry is added below.
		if (pv.getOther() == null) {
			Map<String, String> other = new HashMap<>();
			pv.setOther(other);
		}
		// cityname is added only when site info is present.
		if (ZxsqApplication.getInstance().getSiteInfo() != null) {
			pv.getOther().put("cityname", ZxsqApplication.getInstance().getSiteInfo().getArea_name());
		}
	}

	/**
	 * 将数据写入数据库,等待插入服务器
	 * 
	 * @param pv
	 */
	private void saveToDb(Pv pv) {

		// Runs first so the JSON below includes the common fields.
		fillCommonFields(pv);
		String sid = DeviceInfoHelper.getSessionId();
		sid = StringUtils3.isEmpty(sid) ? "" : sid;
		int counter = CityCache.getPvCounter();
		// With session id "abc" and counter 5 the sequence id is "abc_5"; an empty session id
		// gives "_5".
		pv.setSeqid(String.format("%s_%s", sid, counter));

		Push2 push = new Push2(); // 拼装成推送数据插入
		// false turns off pretty printing, giving compact JSON.
		String json =JSON.toJSONString(pv, false); 
		push.setData(json);
		long success = PushService2.getPushService().savePush2(push);

		// The counter advances only after a positive save result, so after a failed save the next
		// record gets the same number.
		if (success > 0) {
			CityCache.setPvCounter(counter+1);
			DeviceInfoHelper.getInstance().notifyPushSaved(AppConfig.pushCountKey);
			Logger.logErrorWithTag(AppConstants.pushType, "====计数器：" + counter);
		}
	}

}
