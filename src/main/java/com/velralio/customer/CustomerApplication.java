/*
 * Application setup that runs once per process start. It stores the global context, registers a
 * host-config provider, and starts location, the Baidu map SDK, the image loader and the user
 * store. It then starts the log writer, MVT analytics and the network library. The network, log
 * and analytics libraries each get a callback object that reads live state from the
 * BDLocationManager and User singletons when asked, not at startup. Order matters: the context is
 * set first and HostConfig is registered before NetConfig reads the API key from it.
 */
package com.velralio.customer;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Globals;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.crash.support.ILogSupport;
import com.dp.android.elong.crash.support.LogConfig;
import com.dp.android.elong.mantis.HostConfig;
import com.dp.android.elong.mantis.IHostConfig;
import com.velralio.cloud.ElongCloudManager;
import com.velralio.countly.MVTUtils;
import com.velralio.countly.util.IMVTSupport;
import com.velralio.countly.util.MVTConfig;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.process.ISessionClient;
import com.velralio.interfaces.IMVTConfigChangeListener;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CustomerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, because the device-ID callbacks below get their context
		// through Globals.getContext().
		Globals.setContext(this);
		// 初始化host信息提供器
		HostConfig.initHostConfig(new IHostConfig() {

			@Override
			public boolean isCrashDefaulUnChecked() {
				return false;
			}

			@Override
			public int getIndexContainerId() {
				return 0;
			}

			@Override
			public String getCountlyRootText() {
				return "";
			}

			@Override
			public String getAPIKey() {
				// NetConfig.setApiKey reads this value back further down through
				// HostConfig.getHostConfig().
				return "YOUR_API_KEY";
			}

			@Override
			public String getWechatKey() {
				return null;
			}

			@Override
			public boolean isDebugOn() {
				return false;
			}

			@Override
			public void setCountlyRootText(String rootText) {

			}
		});

		// Location starts before the log, analytics and network callbacks are registered. Those
		// callbacks read its current location only when called, and report 0 coordinates until a
		// location exists.
		BDLocationManager.getInstance().init(this);
		// 百度地图
		SDKInitializer.initialize(this);
		// UImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2) // 降低2级线程
		        .memoryCacheSize(2 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
		        .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO) // FIFO--先进先出
		        // LIFO--后进先出
		        .memoryCache(new WeakMemoryCache()).build();
		// Image loader settings: a 2 * 1024 * 1024 = 2,097,152-byte memory cache held as weak
		// references, and one size per image kept in memory. Disk cache files get MD5-based names,
		// and LIFO order means the most recently requested image loads first.
		ImageLoader.getInstance().init(config);
		// 初始化用户
		User.init(this);
		// 初始化LogWriter
		initLogWriter();
		// 初始化MVT统计
		initMVT();
		// 初始化网络库
		NetConfig.init(this);
		// Must come after HostConfig.initHostConfig above, which supplies this key.
		NetConfig.setApiKey(HostConfig.getHostConfig().getAPIKey());
		// The network library queries this client when it needs the values, so each getter returns
		// the current session, location and channel data rather than values captured during
		// onCreate.
		NetConfig.setSessionClient(new ISessionClient() {

			// 获取会话ID
			@Override
			public String getSession() {
				// Reading the token at call time means a login or logout after startup shows up in
				// later requests.
				return User.getInstance().getSessionToken();
			}

			// 设备ID
			@Override
			public String getDeviceId() {
				return Utils.getDeviceID(Globals.getContext());
			}

			// IMEI号
			@Override
			public String getIMEI() {
				return null;
			}

			// 纬度
			@Override
			public double getLatitude() {
				// Guarded by isLocateSuccess, not by a null check on mCurrentLocation, so both
				// coordinates are 0 until a location succeeds.
				return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager.getInstance().mCurrentLocation.getLatitude() : 0;
			}

			// 经度
			@Override
			public double getLongitude() {
				return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager.getInstance().mCurrentLocation.getLongitude() : 0;
			}

			// 渠道
			@Override
			public String getChannel() {
				return MVTTools.CH;
			}

			// 内部来源
			@Override
			public String getInnerFrom() {
				return MVTTools.IF;
			}

			// 外部来源
			@Override
			public String getOuterFrom() {
				return MVTTools.OF;
			}

			// 渠道ID
			@Override
			public String getChanneldId() {
				return MVTTools.CHID;
			}

			// MVT信息
			@Override
			public String getMvtInfo() {
				return MVTTools.getMvtInfo();
			}

			// 跟踪信息
			@Override
			public String getUserTraceId() {
				return null;
			}

			// 坐标系
			@Override
			public String getCoorsys() {
				return "";
			}

			// 定位方式
			@Override
			public String getPositioning() {
				return "";
			}
		});

	}

	/**
	 * Builds the analytics config from the server base URL plus "mtools/" and hands it to
	 * MVTUtils. These support callbacks mirror the session client, but guard location reads with a
	 * null check on mCurrentLocation instead of isLocateSuccess.
	 */
	private void initMVT() {
		MVTConfig config = new MVTConfig(this, AppConstants.SERVER_URL + "mtools/", new IMVTSupport() {
			@Override
			public double getLatitude() {
				return BDLocationManager.getInstance().mCurrentLocation != null ? BDLocationManager.getInstance().mCurrentLocation.getLatitude() : 0;
			}

			@Override
			public User getUser() {
				return User.getInstance();
			}

			@Override
			public int getOpenType() {
				return 1;
			}

			@Override
			public String getDeviceId() {
				return Utils.getDeviceID(Globals.getContext());
			}

			@Override
			public double getLongitude() {
				return BDLocationManager.getInstance().mCurrentLocation != null ? BDLocationManager.getInstance().mCurrentLocation.getLongitude() : 0;
			}

			@Override
			public String getCh() {
				return MVTTools.CH;
			}

			@Override
			public String getCity() {
				// The city name is reported only once a location object exists; before that it is
				// null.
				return BDLocationManager.getInstance().mCurrentLocation != null ? BDLocationManager.getInstance().getCityName() : null;
			}

			@Override
			public String getProvince() {
				if (BDLocationManager.getInstance().mCurrentLocation != null) {
					return null;
				} else {
					return null;
				}
			}

			@Override
			public String getState() {
				return null;
			}

			@Override
			public String getCountry() {
				if (BDLocationManager.getInstance().mCurrentLocation != null) {
					return null;
				} else {
					return null;
				}
			}

			@Override
			public int getAppv() {
				return 1;
			}

			@Override
			public String getToken() {
				return null;
			}

			@Override
			public String getPushId() {
				return "";
			}
		}, new IMVTConfigChangeListener(), false);
		MVTUtils.init(config);
	}

	/**
	 * Registers the log support callbacks first and then applies a LogConfig. The auto-test,
	 * debug, monitor and HTTP-exception flags are copied from IConfig and AppConstants, so logging
	 * follows those settings.
	 */
	private void initLogWriter() {
		LogWriter.init(this, new ILogSupport() {
			@Override
			public boolean isLocateSuccess() {
				return BDLocationManager.getInstance().isLocateSuccess();
			}

			@Override
			public boolean isLogin() {
				return User.getInstance().isLogin();
			}

			@Override
			public double getLongitude() {
				// Same isLocateSuccess guard as the session client, so log records carry 0
				// coordinates before a successful location.
				return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager.getInstance().mCurrentLocation.getLongitude() : 0;
			}

			@Override
			public double getLatitude() {
				return BDLocationManager.getInstance().isLocateSuccess() ? BDLocationManager.getInstance().mCurrentLocation.getLatitude() : 0;
			}

			@Override
			public long getUserCardNo() {
				return User.getInstance().getCardNo();
			}

			@Override
			public Activity getTopActivity() {
				return null;
			}

			@Override
			public String getUserPhoneNo() {
				return User.getInstance().getPhoneNo();
			}

			@Override
			public String getSessionToken() {
				return User.getInstance().getSessionToken();
			}

			@Override
			public String getNewApiKey() {
				return "YOUR_NEW_API_KEY";
			}

			@Override
			public String getDeviceId() {
				return Utils.getDeviceID(Globals.getContext());
			}

			@Override
			public String getProvinceName() {
				return null;
			}

			@Override
			public String getCityName() {
				return BDLocationManager.getInstance().mCityName;
			}

			@Override
			public String getPluginsVersionInfo() {
				// Plugin versions are listed on each call from the ElongCloudManager instance for
				// the global context.
				return ElongCloudManager.getInstance(Globals.getContext()).listPluginVersions();
			}

			@Override
			public String getAddressName() {
				return BDLocationManager.getInstance().mAddressName;
			}
		});

		LogConfig logConfig = new LogConfig();
		logConfig.openAutoTest = IConfig.getAutoTestOn();
		logConfig.openDebug = IConfig.getDebugOn();
		logConfig.openMonitor = AppConstants.isMonitor;
		logConfig.openSendHttpException = AppConstants.isSendHttpsExceptionOpen;
		logConfig.WRITE_LOG_TO_WHERE = 3;
		// Called after LogWriter.init, once the support object is already registered.
		LogWriter.config(logConfig);

	}
}
