/*
 * Process-wide holder for the application Context and for the ConfigInterface that supplies
 * error-code settings. The static methods go through one lazily created instance. setAppContext
 * must run before getAppContext, which throws UnhandleException while no context is set. The
 * ErrorCode constructor reads both values.
 */
package com.synovo.http;

import android.content.Context;

import com.synovo.config.ConfigInterface;
import com.synovo.exception.UnhandleException;

public class SessionService {
	private Context myContext = null;// Android Context
	private ConfigInterface configInterface;

	private static SessionService gInstance = null;

	private ConfigInterface getConfigInterface() {
		return configInterface;
	}

	private void setErrorCodeConfig(ConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	private Context getMyContext() {
		return myContext;
	}

	private void setMyContext(Context cxt) {
		this.myContext = cxt;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static SessionService getInstance() {
		if (gInstance == null) {
			gInstance = new SessionService();
		}
		return gInstance;
	}

	/**
	 * 获得AppContext
	 */
	public synchronized static Context getAppContext() {
		Context context = SessionService.getInstance().getMyContext();
		if (context == null) {
			throw new UnhandleException("SessionService appContext is null!");
		}
		return context;
	}

	/**
	 * 设置AppContext
	 * 
	 * @param context
	 */
	public synchronized static void setAppContext(Context context) {
		SessionService.getInstance().setMyContext(context);
	}

	/**
	 * Not synchronized, unlike the context accessors. Set it before ErrorCode is first used,
	 * because ErrorCode reads it once at construction.
	 */
	public static void setConfigInterface(ConfigInterface configInterface) {
		getInstance().setErrorCodeConfig(configInterface);
	}

	public static ConfigInterface getErrorCodeConfig() {
		return getInstance().getConfigInterface();
	}
}
