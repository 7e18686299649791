/*
 * Gives one process-wide access point to a local database file named push_db2 and its Push2 and
 * MonitorPush tables. The database, the DAO session and both DAOs are created lazily on first use
 * and then cached in fields, so later calls reuse the same writable connection. Save methods
 * insert or replace a single record and return its row id, or 0 on failure. Load methods read
 * either every row or one page of rows.
 */
package com.cylerio.zxsq.push;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.push.db2.DaoMaster;
import com.cylerio.zxsq.push.db2.DaoSession;
import com.cylerio.zxsq.push.db2.MonitorPush;
import com.cylerio.zxsq.push.db2.MonitorPushDao;
import com.cylerio.zxsq.push.db2.Push2;
import com.cylerio.zxsq.push.db2.Push2Dao;

import java.util.List;

import unnamed.Logger;

public class PushService2 {

	/**
	 * Volatile so that the double-checked creation below publishes a fully built instance to other
	 * threads.
	 */
	private volatile static PushService2 mPushService;
	
	private DaoSession mDaoSession; 
	private DaoMaster mDaoMaster;
	private Push2Dao mPush2Dao;
	private MonitorPushDao monitorPushDao;
	
	private PushService2(){
		
	}
	
	public static PushService2 getPushService(){
		if(mPushService == null){
			synchronized (PushService2.class) {
				if(mPushService == null){
					mPushService = new PushService2();
				}
			}
		}
		return mPushService;
	}
	/**
	 * 获取DaoMaster
	 * @return
	 */
	private DaoMaster getDaoMaster(){
		if(mDaoMaster == null){
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ZxsqApplication.getInstance().getApplication(), "push_db2", null);
			// getWritableDatabase creates the file if it is absent and runs the helper's create or
			// upgrade step, so the first DAO access may do disk work.
			SQLiteDatabase db = helper.getWritableDatabase();
			mDaoMaster = new DaoMaster(db);
		}
		return mDaoMaster;
	}
	
	public DaoSession getDaoSessoin(){
		if(mDaoSession == null){
			mDaoSession = getDaoMaster().newSession();
		}
		return mDaoSession;
	}
	
	public Push2Dao getPushDao2(){
		if(mPush2Dao == null){
			mPush2Dao = getDaoSessoin().getPush2Dao();
			Logger.logError("tablename"+mPush2Dao.getTablename());
		}
		return mPush2Dao;
	}
	
	public MonitorPushDao getMonitorPush(){
		if(monitorPushDao == null){
			monitorPushDao = getDaoSessoin().getMonitorPushDao();
			Logger.logError("tablename"+monitorPushDao.getTablename());
		}
		return monitorPushDao;
	}
	
	public List<Push2> loadAllPush2(){
		return getPushDao2().loadAll();
	}
	
	public List<Push2> loadPush2(int page, int pageSize){
		page = page < 0 ? 0 : page;
		pageSize = pageSize <= 0 ? 1 : pageSize;
		// A negative page is clamped to 0 and a non-positive size to 1, then page * pageSize rows
		// are skipped: page 2 with size 10 skips 20 rows and returns up to rows 21 to 30.
		return getPushDao2().queryBuilder().offset(page * pageSize).limit(pageSize).list();
	}
	
	public void deletePush(List<Push2> pushes){
		// Reaches the DAO through the singleton, which is this same instance; deleteInTx removes
		// all the given records in one transaction.
		getPushService().getPushDao2().deleteInTx(pushes);
	}
	
	public List<MonitorPush> loadAllMonitor(){
		return getMonitorPush().loadAll();
	}
	
	public List<MonitorPush> loadMonitorPush(int page, int pageSize){
		page = page < 0 ? 0 : page;
		pageSize = pageSize <= 0 ? 1 : pageSize;
		return getMonitorPush().queryBuilder().offset(page * pageSize).limit(pageSize).list();
	}
	
	public long savePush2(Push2 push){
		try {
			long id = getPushDao2().insertOrReplace(push);
			Logger.logErrorWithTag(AppConstants.pushType, "=======保存埋点:"+id);
			return id;
		}catch(SQLiteFullException e){
			Logger.logErrorWithTag(AppConstants.pushType,"=====保存埋点的时候出异常啦。。。。。");
			Logger.logErrorWithTag(AppConstants.pushType, e.getMessage());
			// Callers receive 0 as the failure value. A full disk is logged, while any other
			// exception is swallowed without a log.
			return 0;
		}catch(Exception e){
			return 0;
		}
	}
	
	public long saveMonitorPush(MonitorPush monitorPush){
		try {
			MonitorPushDao monitorPushDao = getMonitorPush();
			long id = monitorPushDao.insertOrReplace(monitorPush);
			Logger.logErrorWithTag(AppConstants.pushType, "=======保存监控:"+id);
			return id;
		}catch (SQLiteFullException e) {
			Logger.logErrorWithTag(AppConstants.pushType,"=====保存监控的时候出异常啦。。。。。");
			Logger.logErrorWithTag(AppConstants.pushType, e.getMessage());
			return 0;
		}catch(Exception e){
			return 0;
		}
	}
	
}
