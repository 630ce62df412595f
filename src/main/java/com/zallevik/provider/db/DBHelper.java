/*
 * Keeps one process-wide afinal FinalDb bound to the database file "hzj.db", and every instance
 * method forwards its arguments straight to that FinalDb.
 */
package com.zallevik.provider.db;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBHelper {
	
	private static DBHelper mInstance;
	
	private FinalDb mFinalDb;
	
	private DBHelper(Context context){
		mFinalDb = FinalDb.create(context,"hzj.db");
	}
	
	/**
	 * Synchronized so that concurrent first calls still build only one instance; the Context from
	 * the first call is the one kept, and any later Context argument is ignored.
	 */
	public synchronized static DBHelper getInstance(Context context){
		if (mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}
	
	public <T> List<T> findAll(Class<T> clazz){
		return mFinalDb.findAll(clazz);
	}
	
	public <T> List<T> findAll(Class<T> clazz,String strSortColumn){
		return mFinalDb.findAll(clazz, strSortColumn);
	}
	
	public void save(Object entity){
		mFinalDb.save(entity);
	}
	
	public <T> void deleteAll(Class<T> clazz){
		mFinalDb.deleteAll(clazz);
	}
	
	public <T> void deleteByWhere(Class<T> clazz,String wherestr){
		mFinalDb.deleteByWhere(clazz, wherestr);
	}
	
	public <T> void deleteById(Class<T> clazz,Object id){
		mFinalDb.deleteById(clazz, id);
	}

}
