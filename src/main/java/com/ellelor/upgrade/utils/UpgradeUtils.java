/*
 * Checks a device's firmware against a cloud service, downloads newer firmware into a local cache
 * folder and tracks that cache in preferences. queryLatesFirmwareVersionFromCloud first calls
 * haveCacheFile, and only when no valid cache exists does getCloudVersion query the server. On an
 * offer it saves the details with saveCloudMessage and starts downloadFirmwareFileAndInfo, whose
 * listener from createListener marks the cache valid once both files are on disk. Cache state sits
 * in a preference group named CLOUD_CACHE + device mode + hardware version, and files are named
 * mode + hardware version + firmware version + "_0" or "_1" + ".txt". Results reach the caller
 * through the optional QueryClounVersionListener.
 */
package com.ellelor.upgrade.utils;

import android.content.Context;
import android.text.Html;

import com.google.gson.Gson;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.log.LogUtils;
import com.ellelor.upgrade.callback.QueryClounVersionListener;
import com.ellelor.upgrade.entity.QueryReturnEntity;
import com.ellelor.upgrade.entity.QueryVersionDownloadUrlResult;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Instances hold only the context, cache folder path and listener; cache and upgrade flags live in
 * static fields and in preferences reached through PreferencesUtils.getInstance(), so separate
 * instances read and write the same state.
 */
public class UpgradeUtils {
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in int arithmetic before it is widened
	 * to long.
	 */
	private static final long DELAY_TIME_MILLIS = 60 * 60 * 1000 * 24;// 固件缓存的有效时间（24小时）
	private static final String TAG = UpgradeUtils.class.getSimpleName();
	
	private final Context mContext;

	/**
	 * Folder shared by downloads, cache checks and clearFileCache, computed when each instance is
	 * created.
	 */
	String rootUrl = DownloadFileUtils.getDefaultSaveRootPath() + File.separator + "iHealth" + File.separator;
	/**
	 * 文件连续下载重联次数
	 */
	private static int autoTetryTimes = 1;
	/**
	 * 回调进度次数
	 */
	private static int callbackProgressTimes = 1;
	/**
	 * 服务器地址切换
	 * 正式服务器：RELEASE_SERVER_BASE_URL
	 * 测试服务器：DEBUG_SERVER_URL
	 */
	public static String RELEASE_SERVER_BASE_URL = "https://release-server.example:8081/";
	public static String DEBUG_SERVER_URL = "https://debug-server.example/";
	
	/**
	 * SUCCESS_UPGRADE and QUERY_VERSION_URL are concatenated once at class initialisation, so
	 * reassigning BASE_URL or the public server fields later does not change the request URLs.
	 */
	private static String BASE_URL = RELEASE_SERVER_BASE_URL;
	private static String SUCCESS_UPGRADE = BASE_URL + "upgrade/webapi/firmwares/increaseTheNumberOfDownloads";
	
	private static String QUERY_VERSION_URL = BASE_URL + "upgrade/webapi/firmwares/findUpgrade";

	
	/**
	 * Most keys below are stored inside a per-device group named CLOUD_CACHE + mode + hardware
	 * version; UPGRADE_DEVICE_MODE, HARD_WARE_VERSION and IS_START_UPGRADE are saved with the
	 * single-key calls instead, so they hold one value for the whole app.
	 */
	public static String CLOUD_CACHE  = "ihealth_cloud_cache_";// XML文件名称
	public static String CLOUD_VERSION  = "ihealth_cloud_version";// 最新版本名称
	public static String FIRMWARE_VERSION  = "ihealth_firmware_version";// 当前版本号
	public static String HARD_WARE_VERSION = "ihealth_hard_ware_version";//当前硬件版本号
	public static String MANDATORY_FLAG  = "ihealth_mandatory_flag";//是否强制升级
	public static String UPGRADE_FLAG  = "ihealth_upgrade_flag";//是否需要升级
	public static String CLOUD_CACHE_TIME  = "ihealth_cloud_cache_time";// 查询时间
	public static String FILE_CACHE  = "ihealth_file_cache";// 文件是否缓存，如果存在本地文件,或者不超过24小时就为true
	public static String CLOUD_HAVE_UPGRADE_VERSION  = "ihealth_cloud_have_upgrade_version";//是否有升级的固件
	public static String CLOUD_FIEMWARE_ID = "ihealth_cloud_fiemware_id";//固件ID
	public static String UPGRADE_DEVICE_MODE = "ihealth_upgrade_device_mode";//设备类型
	public static String IS_START_UPGRADE = "ihealth_is_start_upgrade";//记录是否开始升级
	public static boolean isTransmissionPause = false;
	public static final String VERSION_4_DOWNGRADE = "9.0.0"; // 固件版本不小于此版本时，以0.0.1向服务器查询固件更新
	// 回调
	private QueryClounVersionListener queryClounVersionListener;
	
	public UpgradeUtils(Context mContext) {
		this.mContext = mContext;
	}		
	

	/**
	 * @return the queryClounVersionListener
	 */
	public QueryClounVersionListener getQueryClounVersionListener() {
		return queryClounVersionListener;
	}
	

	/**
	 * @param queryClounVersionListener the queryClounVersionListener to set
	 */
	public void setQueryClounVersionListener(
			QueryClounVersionListener queryClounVersionListener) {
		this.queryClounVersionListener = queryClounVersionListener;
	}

	/**
	 * Marks a group as holding a complete download; within this class it is called only from the
	 * listener's completed callback, after both files were found.
	 */
	private void saveCacheFile(String key) {
		PreferencesUtils.getInstance().savePreferenceBoolean(key, FILE_CACHE, true);
	}

	/**
	 * 根据目前的hardwareversion和mode查询是否有缓存有缓存还要判断时间
	 * @param mode
	 * @return
	 */
	public boolean haveCacheFile(String mode) {
		// Callers pass device mode + hardware version, so this key matches the group
		// saveCloudMessage writes.
		String key = CLOUD_CACHE+mode;
		// latest_version is the version last offered by the server; with it the expected names
		// match the fileKey used when the files were downloaded.
		String latest_version = PreferencesUtils.getInstance().getPreferenceString(key, CLOUD_VERSION);
		File dir = new File(rootUrl);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles(new CacheFilenameFilter(mode+latest_version));
		long cacheTime = System.currentTimeMillis();
		boolean isCache = PreferencesUtils.getInstance().getPreferenceBoolean(key, FILE_CACHE, false);
		if (isCache) {// 有升级缓存
			// 判断时间
			for (File file : files) {
				// 如果缓存超过了一天那么就删除
				long lastModified = cacheTime - file.lastModified();
				if (lastModified >= DELAY_TIME_MILLIS) {
					file.delete();
					LogUtils.i(TAG, file.getName()+"因为存放的时间大于24小时被删除了");
				}
			}
			
			/**
			 * 判断固件内容里是否存在两个文件，indexFile和infoFile，不存在说明应用清数据而没有清固件文件
			 */
			String indexName = mode + latest_version +"_1"+".txt";
			String infoName = mode + latest_version +"_0"+".txt";
			File indexFile = new File(dir, indexName);
			File infoFile = new File(dir, infoName);			
			
			// If the age check above just deleted either file, this test fails, so an expired
			// cache is handled like an incomplete one: the flag is cleared and the remaining
			// matched files are removed.
			if (indexFile.exists() && infoFile.exists()) {
				// 有文件并且可用
				LogUtils.i(TAG, "本地有固件缓存,且固件缓存的时间小于24小时");
				return true;
			}else {
				// 文件不存在
				PreferencesUtils.getInstance().savePreferenceBoolean(key, FILE_CACHE, false);
				deleCacheFile(files);
				return false;
			}
		} else {
			// Without the flag, matched files cannot be reused, so they are removed rather than
			// returned as a cache.
			if (files!=null && files.length>0) {
				deleCacheFile(files);
			}
			return false;
		}
	}

	/**
	 * 【异常情况】 A.本地固件不完整 B.本地存在固件,但是清除了应用数据,需要把残余的本地固件删除;统一清除
	 * 
	 * @param files
	 */
	private void deleCacheFile(File[] files) {
		for (File file : files) {
			file.delete();
			LogUtils.i(TAG, "A.本地固件不完整 B.本地存在固件,但是清除了应用数据,删除目前存在的固件:"+file.getName());
		}
	}

	
	/*
	 * 用户手动调用清除缓存文件
	 */
	public void clearFileCache() {
		// Reads the global mode and hardware version saved by saveCloudMessage, so only the most
		// recently queried device's cache is cleared.
		String mode = PreferencesUtils.getInstance().getPreferenceString(UPGRADE_DEVICE_MODE);
		String hardware_version = PreferencesUtils.getInstance().getPreferenceString(HARD_WARE_VERSION);
		String key_mode = mode+hardware_version;
		PreferencesUtils.getInstance().savePreferenceBoolean(CLOUD_CACHE + key_mode, FILE_CACHE, false);
		
		// Names are rebuilt as group suffix + stored CLOUD_VERSION + "_1"/"_0", the same pattern
		// downloadFirmwareFileAndInfo writes.
		String indexName = key_mode
				+ PreferencesUtils.getInstance().getPreferenceString(CLOUD_CACHE + key_mode, CLOUD_VERSION) + "_1" + ".txt";
		String infoName = key_mode
				+ PreferencesUtils.getInstance().getPreferenceString(CLOUD_CACHE + key_mode, CLOUD_VERSION) + "_0" + ".txt";
		
		File dir = new File(rootUrl);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File indexFile = new File(dir, indexName);
		if (indexFile.exists()) {
			indexFile.delete();
			LogUtils.i(TAG, "indexFile delete:"+indexName);
		}
		File infoFile = new File(dir, infoName);
		if (infoFile.exists()) {
			infoFile.delete();
			LogUtils.i(TAG, "infoFile delete:"+infoName);
		}
	}
	

	/** *****************************获取设备版本号以及云端版本号 ************************************ */
	
	/**
	 * 访问设备获取固件版本号，采集步骤1和2
	 */
	public void queryFirmwareInfoFromDevice(UpgradeControl control, String mac,String mode) {
		LogUtils.i("UpgradeController", "[1]该设备调用SDK的queryDeviceFirmwareInfo方法");
		// Only forwards the request; the cache check and cloud query are started separately
		// through queryLatesFirmwareVersionFromCloud.
		control.queryDeviceFirmwareInfo(mac,mode);
	}

	

	/**
	 * 采集步骤3和4
	 * 
	 * @param mac
	 * @param deviceData
	 * @param userId
	 */
	public void queryLatesFirmwareVersionFromCloud(final String mac,final DeviceUpInfoData deviceData, final int userId) {
		// When a valid cache exists, no request is sent and no listener method is called, so
		// callers get no signal in that case.
		boolean haveCacheFile = haveCacheFile(deviceData.getDeviceMode()+deviceData.getHardwareVersion());
		if (!haveCacheFile) {
			LogUtils.i(TAG, "[3b]不存在缓存固件,或者固件存在的时间大于24小时");
			getCloudVersion(mac, deviceData, userId);
		}
	}
	
	private void getCloudVersion(String mac,final DeviceUpInfoData deviceData,final int userId){
		// The query URL passes through SpCloudUtil.redirect; locale and user id travel as headers,
		// and device details as query parameters.
		RequestParams p = new RequestParams(SpCloudUtil.redirect(QUERY_VERSION_URL));
		p.addHeader("country", Locale.getDefault().getCountry());
		p.addHeader("lang", Locale.getDefault().getLanguage());
		p.addHeader("userid", userId + "");

		p.addQueryStringParameter("mac", mac);
		p.addQueryStringParameter("model", deviceData.getDeviceMode());
		p.addQueryStringParameter("type", deviceData.getType());
		String version = deviceData.getFirmwareVersion();
		p.addQueryStringParameter("version", PublicMethod.compareVersion(VERSION_4_DOWNGRADE, version) <= 0 ? "0.0.1" : version);// 不小于VERSION_4_DOWNGRADE的版本都从0.0.1开始查询
		p.addQueryStringParameter("hardwareVersion", deviceData.getHardwareVersion());

		x.http().get(p, new Callback.CacheCallback<String>() {

			@Override
			public void onSuccess(String json) {
				LogUtils.i(TAG, "请求成功:" + json);
				Gson gson = new Gson();
				QueryVersionDownloadUrlResult result = gson.fromJson(json, QueryVersionDownloadUrlResult.class);
				int code = result.getCode();
				// Only code 0 means firmware is offered; any other code, like a network error
				// below, clears FILE_CACHE so the next haveCacheFile discards leftover files.
				if (code == 0) {
					LogUtils.i(TAG, "存在固件开始下载");
					QueryVersionDownloadUrlResult.DataBean dataBean = result.getData();
						QueryReturnEntity data = new QueryReturnEntity();
						data.setIshaveFirmwareVersion(true);
						data.setProductModel(deviceData.getDeviceMode());
						data.setHardwareVersion(deviceData.getHardwareVersion());
						data.setVersion(deviceData.getFirmwareVersion());// 当前版本号
						data.setProductNum(deviceData.getMode());// 产品型号
						data.setUpgrageFlag(deviceData.getFlag());// 是否需要升级
						data.setProductType(deviceData.getType());// 类型
						data.setLatestVersion(dataBean.getFirmware_version());// 最新版本号
						data.setMandatoryUpgrade(dataBean.getForced());// 是否强制升级
						data.setDescription(result.getMsg());// 升级说明
						data.setFileInfoUrl(dataBean.getFile_url());
						data.setFileUrl(dataBean.getUrl());
						data.setFirmwareId(dataBean.getId());

						// Saved before downloading so the group already holds CLOUD_VERSION, which
						// haveCacheFile later uses to build the expected file names.
						saveCloudMessage(data);// 存储下载信息
						if (getQueryClounVersionListener() != null) {
							getQueryClounVersionListener().isHaveNewFirmwareVersion(true);
						}

						// 下载固件文件和信息文件
						String fileKey = deviceData.getDeviceMode() + deviceData.getHardwareVersion()+dataBean.getFirmware_version();
						List<String> urls = new ArrayList<String>();
						urls.add(dataBean.getUrl());
						urls.add(dataBean.getFile_url());
						LogUtils.i(TAG, "fileUrl:" + dataBean.getUrl()+"\n_InfoUrl:" + dataBean.getFile_url());

						FileDownloadListener listener = createListener();
						downloadFirmwareFileAndInfo(listener, urls, fileKey);
					
				} else {
					if (getQueryClounVersionListener() != null) {
						getQueryClounVersionListener().isHaveNewFirmwareVersion(false);
					}
					String key = CLOUD_CACHE + deviceData.getDeviceMode() + deviceData.getHardwareVersion();// 获取XML文件名称
					PreferencesUtils.getInstance().savePreferenceBoolean(key, FILE_CACHE, false);
					LogUtils.i(TAG, "云端无升级固件");
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (getQueryClounVersionListener() != null) {
					getQueryClounVersionListener().networkOnFailure();
				}
				// Clearing the flag on network failure means any partly downloaded files are
				// discarded on the next cache check.
				String key = CLOUD_CACHE + deviceData.getDeviceMode() + deviceData.getHardwareVersion();// 获取XML文件名称
				PreferencesUtils.getInstance().savePreferenceBoolean(key, FILE_CACHE, false);
				LogUtils.i(TAG, "查询服务器失败,失败原因:" + ex.getMessage());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(String arg0) {
				// Returning false declines a cached response, so the result handled is the one
				// from onSuccess or onError.
				return false;
			}

		});
		
	}

	/**
	 * 用户升级成功后向后台发送信息
	 */
	public void userUpgradeSuccessed(int userId, int fiemwareId) {

		RequestParams p = new RequestParams(SpCloudUtil.redirect(SUCCESS_UPGRADE));
		p.addHeader("country", Locale.getDefault().getCountry());
		p.addHeader("lang", Locale.getDefault().getLanguage());
		p.addHeader("userid", userId + "");
		p.addHeader("content-type", "application/json");
		p.setAsJsonContent(true);
		// The body is the JSON object {"id": fiemwareId}; a failure is only logged and the call is
		// not repeated.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("id", fiemwareId);

		Gson gson = new Gson();
		p.setBodyContent(gson.toJson(map));

		x.http().post(p, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i(TAG, "increaseTheNumberOfDownloads请求失败" + ex.getMessage());
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String json) {
				LogUtils.i(TAG, "increaseTheNumberOfDownloads请求成功");
			}
		});
	}

	/**
	 * 保存从服务器中获取的数据， 1) 设备当前型号 2) 是否存在升级文件 3)
	 * 最新的升级固件版本号 4) 是否需要强制升级 5) 固件ID
	 * 
	 * @param entity
	 */
	private void saveCloudMessage(QueryReturnEntity entity) {
		LogUtils.i(TAG, entity.toString());
		// Same group key that haveCacheFile and the download listener rebuild, so the version
		// saved here decides which file names count as the cache.
		String key = CLOUD_CACHE + entity.getProductModel() + entity.getHardwareVersion();// 获取XML文件名称
		PreferencesUtils.getInstance().savePreferenceString(key, CLOUD_VERSION, entity.getLatestVersion());//最新的升级固件版本号
		PreferencesUtils.getInstance().savePreferenceString(key, FIRMWARE_VERSION, entity.getVersion());
		PreferencesUtils.getInstance().savePreferenceInt(key, MANDATORY_FLAG, entity.getMandatoryUpgrade());
		PreferencesUtils.getInstance().savePreferenceInt(key, UPGRADE_FLAG, entity.getUpgrageFlag());
		PreferencesUtils.getInstance().savePreferenceLong(key, CLOUD_CACHE_TIME, System.currentTimeMillis());
		PreferencesUtils.getInstance().savePreferenceBoolean(key, CLOUD_HAVE_UPGRADE_VERSION, true);
		PreferencesUtils.getInstance().savePreferenceInt(key, CLOUD_FIEMWARE_ID, entity.getFirmwareId());
		// These two are stored globally, so a later query for another device replaces them and
		// clearFileCache then acts on that device.
		PreferencesUtils.getInstance().savePreferenceString(UPGRADE_DEVICE_MODE, entity.getProductModel());
		PreferencesUtils.getInstance().savePreferenceString(HARD_WARE_VERSION, entity.getHardwareVersion());
	}
	
	
	/** *****************************固件下载************************************ */
	/**
	 * 升级文件下载
	 * 
	 * @param listener
	 * @param urlList
	 * @param deviceMode
	 */
	public void downloadFirmwareFileAndInfo(FileDownloadListener listener, 
			List<String> urlList, String deviceMode) {
		// The deviceMode parameter receives the full fileKey (mode + hardware version + firmware
		// version), not just the mode.
		final List<BaseDownloadTask> tasks = new ArrayList<BaseDownloadTask>();
		FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
		int i = 0;
		for (String url : urlList) {
			// Index i gives the "_0"/"_1" suffix and is also set as the tag that the listener
			// logs; false tells FileDownloader the path is a file, not a folder.
			BaseDownloadTask task = FileDownloader.getImpl().create(url)
					.setPath(rootUrl + deviceMode + "_" + i + ".txt", false)
					.setTag(Integer.valueOf(i));
			tasks.add(task);
			i++;
		}
		// downloadTogether runs both tasks in parallel, each with one automatic retry, and
		// callbackProgressTimes of 1 keeps progress callbacks to a minimum.
		queueSet.setAutoRetryTimes(autoTetryTimes).setCallbackProgressTimes(callbackProgressTimes)
		.downloadTogether(tasks);
		queueSet.start();
	}
	
	
	/**
	 * 是否完成下载；
	 *  下载成功后会有2个.txt文件：*_0.txt 和 *_1.txt
	 * @param sn
	 * @return
	 */
	public boolean isDownloadCompleted(String sn) {
		// sn is the fileKey including the firmware version, so both "sn_1.txt" and "sn_0.txt" must
		// exist for true.
		LogUtils.i(TAG, "isDownloadCompleted中判断是否存在的文件名:"+sn);
		File dir = new File(rootUrl);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String indexName = sn +"_1"+".txt";
		String infoName = sn +"_0"+".txt";
		File indexFile = new File(dir, indexName);
		File infoFile = new File(dir, infoName);
		
		if (indexFile.exists() && infoFile.exists()) {
			// 有文件并且可用
			LogUtils.i(TAG, "固件数目大于等于2个");
			return true;
		}else {
			// 文件不存在
			PreferencesUtils.getInstance().savePreferenceBoolean(CLOUD_CACHE + sn, FILE_CACHE, false);
			LogUtils.i(TAG, "固件数目小于2个");
			return false;
		}
	
	}
	
	
	/**
	 * 下载固件回调
	 * @return
	 */
	private FileDownloadListener createListener() {
		// completed fires once per task; because both files must exist, normally only the later of
		// the two completions marks the cache and calls downloadCompleted.
		return new FileDownloadListener() {
			
			// 等待下载
			@Override
			protected void pending(BaseDownloadTask task, int soFarBytes,
					int totalBytes) {
				updateDisplay(String.format("[pending] id[%d] %d/%d", task.getId(),
						soFarBytes, totalBytes));
			}
			
			// 已连接上目标链接时回调该方法
			@Override
			protected void connected(BaseDownloadTask task, String etag,
					boolean isContinue, int soFarBytes, int totalBytes) {
				super.connected(task, etag, isContinue, soFarBytes, totalBytes);
				updateDisplay(String.format("[connected] id[%d] %s %B %d/%d",
						task.getId(), etag, isContinue, soFarBytes, totalBytes));
			}
			
			// 下载进度调用显示
			@Override
			protected void progress(BaseDownloadTask task, int soFarBytes,
					int totalBytes) {
				updateDisplay(String.format("[progress] id[%d] %d/%d", task.getId(),
						soFarBytes, totalBytes));
			}
			
			// 下载块完成
			@Override
			protected void blockComplete(BaseDownloadTask task) {
				updateDisplay(String.format("[blockComplete] id[%d]", task.getId()));
			}
			
			// 重连次数显示 已连续下载失败次数
			@Override
			protected void retry(final BaseDownloadTask task, final Throwable ex,
					final int retryingTimes, final int soFarBytes) {
				super.retry(task, ex, retryingTimes, soFarBytes);
				updateDisplay(String.format("[retry] id[%d] %s %d %d",
						task.getId(), ex, retryingTimes, soFarBytes));
			}
			
			// 下载完成
			@Override
			protected void completed(BaseDownloadTask task) {
				updateDisplay(String.format("[completed] id[%d] oldFile[%B]",
						task.getId(), task.isReusedOldFile()));
				
				updateDisplay(String.format("---------------------------------- %d", (Integer)task.getTag()));
				String key = CLOUD_CACHE + task.getFilename().split("_")[0];
				// Dropping the last five characters removes a five-character firmware version such
				// as "2.0.0", leaving CLOUD_CACHE + "M11.0", the group saveCloudMessage wrote.
				String completeString = key.substring(0, key.length() - 5);
				LogUtils.i(TAG, "complete:" + task.getFilename()+"\ncomplete substring:"+completeString);
				if (isDownloadCompleted(task.getFilename().split("_")[0])) {
					saveCacheFile(completeString);
					if (getQueryClounVersionListener() != null) {
						LogUtils.i(TAG, "下载完成回调");
						getQueryClounVersionListener().downloadCompleted();
					}
				}
			}
			
			// 下载暂停
			@Override
			protected void paused(BaseDownloadTask task, int soFarBytes,
					int totalBytes) {
				// Each task reports a pause on its own, so downloadFailure can be called once per
				// paused task.
				updateDisplay(String.format("[paused] id[%d] %d/%d", task.getId(),
						soFarBytes, totalBytes));
				updateDisplay(String.format("############################## %d", (Integer)task.getTag()));
				if (getQueryClounVersionListener() != null) {
					getQueryClounVersionListener().downloadFailure();
				}
			}
			
			// 下载失败
			@Override
			protected void error(BaseDownloadTask task, Throwable ex) {
				// Html.fromHtml turns the formatted text into a CharSequence, which updateDisplay
				// formats with %s; downloadFailure may likewise fire once per failed task.
				updateDisplay(Html.fromHtml(String.format("[error] id[%d] %s %s",
						task.getId(), ex, FileDownloadUtils.getStack(
								ex.getStackTrace(), false))));
				updateDisplay(String.format("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! %d", (Integer)task.getTag()));
				if (getQueryClounVersionListener() != null) {
					getQueryClounVersionListener().downloadFailure();
				}
				
			}
			
			// 警告
			@Override
			protected void warn(BaseDownloadTask task) {
				updateDisplay(String.format("[warn] id[%d]", task.getId()));
				updateDisplay(String.format("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ %d", (Integer)task.getTag()));
			}
		};
	}

	private void updateDisplay(final CharSequence info)
	{
		// Download events are only written to the log; nothing else is updated here.
		LogUtils.i(TAG, String.format("\n %s", info));
	}

	/**
	 * 设置是否开始升级的标志
	 */
	public void saveStartUpgradeFlag() {
		LogUtils.i(TAG, "设置StartUpgradeFlag为:true");
		// Saved with the single-key call, so this is one flag for the app, separate from the
		// per-device cache groups.
		PreferencesUtils.getInstance().savePreferenceBoolean(IS_START_UPGRADE, true);
	}


	/**
	 * 获取是否开始升级的标志
	 * @return
	 */
	public boolean getStartUpgrade() {
		// Reads false when the flag was never saved.
		return PreferencesUtils.getInstance().getPreferenceBoolean(IS_START_UPGRADE, false);
	}

	/**
	 * 清除是否开始升级的标志
	 */
	public void clearStartUpgradeFlag() {
		LogUtils.i(TAG, "设置StartUpgradeFlag为:false");
		PreferencesUtils.getInstance().savePreferenceBoolean(IS_START_UPGRADE, false);
	}
}
