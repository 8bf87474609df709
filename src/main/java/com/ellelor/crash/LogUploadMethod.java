/*
 * Sends log files from external storage and one-time usability records to a remote service through
 * one shared CommCloudLogcatV5 instance, making every network call on a newly started background
 * thread. Each log kind has a Runnable field that reads the file, uploads it and deletes it, plus
 * a public method that checks the file exists and starts a thread running that Runnable. A file is
 * deleted only when its final upload call returns true, so a failed attempt leaves it for the next
 * call. Usability uploads record success in SharedPreferences so that later calls skip them.
 * Exceptions are printed and swallowed inside each thread, so callers never see a failure.
 */
package com.ellelor.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ellelor.log.LogUtils;

import java.io.File;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class LogUploadMethod {
	private Context context;
	private String logdata;
	/**
	 * Preference file names: the app one holds an int flag "usability", and the device one holds
	 * "Device", a comma-joined string of MACs already reported.
	 */
	private static final String ENABLE_APP_SP_NAME = "usabilityforAPP_Nin1_V3";
	private static final String ENABLE_DEVICE_SP_NAME = "usabilityforDevice_Nin1_V3";
	private final static String TAG = "LogUploadMethod";

	private CommCloudLogcatV5 comm;

	/**
	 * Read once when the class loads; every path below is built from this root, either here at
	 * initialisation or where it is used.
	 */
	private static String SDCardRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Kept as a directory relative to SDCardRoot plus a separate file name and joined with both at
	 * each use, while the next four are complete paths fixed at class load. Because these are
	 * public and non-final, reassigning them changes where later calls look.
	 */
	public static String filePath_Error = "/logcat/Nin1_V3_Error";
	public static String fileName_Error = "/ErrorLog.txt";
	public static String filePath_Exception = SDCardRoot+"/logcat/Nin1_V3_Exception/ExceptionLog.txt";
	public static String filePath_Scan = SDCardRoot+"/logcat/Nin1_V3_Scan/ScanLog.txt";
	public static String filePath_Connect = SDCardRoot+"/logcat/Nin1_V3_Connect/ConnectLog.txt";
	public static String filePath_Command = SDCardRoot+"/logcat/Nin1_V3_Command/CommandLog.txt";

	
	/** Login flow log location, relative to the SD card root */
	public static String filePath_Login = "/logcat/Nin1_V3_Login";
	public static String fileName_Login = "/LoginLog.txt";
	
	/**
	 * Creates the single CommCloudLogcatV5 that every upload thread started from this instance
	 * shares.
	 */
	public LogUploadMethod(Context context) {
		this.context = context;
		comm = new CommCloudLogcatV5(context);
	}

	/**
	 * Uploads the app usability record once; a successful upload is remembered in preferences.
	 * 
	 * @param MachineType
	 */
	public void usabilityforAPPUpload(final String MachineType) {
		// Mode 0 is Context.MODE_PRIVATE. The default of 0 means not yet uploaded, and only a
		// successful upload writes 1, so a failed or timed-out attempt leaves 0 and the next call
		// tries again.
		SharedPreferences sharedPreferences = context.getSharedPreferences(ENABLE_APP_SP_NAME, 0);
		LogUtils.d(TAG, "------usability = (1\uff1a\u53ef\u7528 0\uff1a\u4e0d\u53ef\u7528)" + sharedPreferences.getInt("usability", 0));
		if (sharedPreferences.getInt("usability", 0) == 0) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// "1" marks the record as app usability; the device method sends "0"
						// through the same call.
						if (comm.usabilityUpload("1", MachineType)) {
							SharedPreferences sharedPreferences = context.getSharedPreferences(ENABLE_APP_SP_NAME, 0);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putInt("usability", 1);
							// commit writes synchronously, which does not block the caller because
							// this runs on the background thread.
							editor.commit();
						}
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Uploads the device usability record once per MAC; uploaded MACs are kept in preferences.
	 * 
	 * @param mac
	 * @param MachineType
	 */
	public void usabilityforDeviceUpload(final String mac,final  String MachineType) {
		// Captured before the thread starts, so on success the saved value is this snapshot with
		// the new MAC appended.
		final String mac_All = context.getSharedPreferences(ENABLE_DEVICE_SP_NAME, 0).getString("Device", "");
		LogUtils.d(TAG, "------usabilityforDevice = " + mac_All);

		// A plain substring test on the joined list, so any stored text that contains mac counts
		// as already sent.
		if (!(mac_All.contains(mac)))
		 {
			new Thread(new Runnable() {
				public void run() {
					try {
						if (comm.usabilityUpload("0", MachineType)) {
							SharedPreferences sharedPreferences = context.getSharedPreferences(ENABLE_DEVICE_SP_NAME, 0);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Starting from the empty default, saving "AA" and then "BB" gives
							// ",AA" and then ",AA,BB"; the leading comma comes from joining onto
							// the empty string.
							editor.putString("Device", mac_All + "," + mac);
							editor.commit();
							LogUtils.d(TAG, "\u4fdd\u5b58\u540e\u83b7\u53d6\u5230\u7684MAC\u96c6 = " + context.getSharedPreferences(ENABLE_DEVICE_SP_NAME, 0)
									.getString("Device", ""));
						}
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			LogUtils.d(TAG,  "usabilityforDevice \u5b58\u5728,\u4e0d\u53d1!  ");
		}
	}

	/**
	 * Error log, sent under kind "1": unlike the chunked uploaders below, text longer than 3000
	 * characters is cut to its last 3000 and only that tail is sent. This field is public, unlike
	 * the other Runnables.
	 */
	public Runnable errorlogUpload = new Runnable() {
		public void run() {
			try {
				// The whole file is read into a local logdata before any length checks.
				String logdata = LogTool.readSDFile(SDCardRoot+filePath_Error+fileName_Error);
				// Page counting is ceiling division: 7500 characters give 7500/3000 = 2, plus 1
				// for the remainder of 1500, so 3. On this path the loop needs only two passes,
				// one to trim and one to upload, and any length over 3000 gives a count of at
				// least 2.
				int page_count = logdata.length() / 3000;
				int last_data = logdata.length() % 3000;
				
				LogUtils.d(TAG, "\u5d29\u6e83TXT\u6587\u4ef6\u957f\u5ea6 = "+ logdata.length());
				
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				
				LogUtils.d(TAG, "\u5d29\u6e83TXT\u5185\u5bb9\u5206\u6bb5 = "+ page_count);
				
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							// The first pass keeps characters 4500 to 7500 of a 7500-character
							// text; the second pass then sees exactly 3000 characters and takes
							// the upload branch.
							logdata = logdata.substring(logdata.length()-3000, logdata.length());
						} else {
							if(comm.logUpload("1", logdata))
							{
								LogUtils.d(TAG, "\u5d29\u6e83\u65e5\u5fd7\u4e0a\u4e91\u6210\u529f");
								File file = new File(SDCardRoot+filePath_Error+fileName_Error);
								if (file.exists()) {
									file.delete();
								}
							}else
							{
								LogUtils.d(TAG, "\u5d29\u6e83\u65e5\u5fd7\u4e0a\u4e91\u5931\u8d25");
							}
							// the tail goes up once, not once for each page left
							break;
						}
					}
				} else {
					// Text of up to 3000 characters, exactly 3000 included, goes up in one call.
					if(comm.logUpload("1", logdata))
					{
						LogUtils.d(TAG, "\u5d29\u6e83\u65e5\u5fd7\u4e0a\u4e91\u6210\u529f");
						File file = new File(SDCardRoot+filePath_Error+fileName_Error);
						if (file.exists()) {
							LogUtils.d(TAG, "\u5d29\u6e83\u65e5\u5fd7\u4e0a\u4e91\u540e\u5220\u9664");
							file.delete();
						}
					}else
					{
						LogUtils.d(TAG, "\u5d29\u6e83\u65e5\u5fd7\u4e0a\u4e91\u5931\u8d25");
					}
				}
			} catch (ConnectTimeoutException e) {
				// Timeouts and other failures are only printed; the file is kept, so a later
				// errorlogUoload retries it.
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Exception log, sent under kind "2" from front to back in 3000-character chunks.
	 */
	Runnable exceptionlogUpload = new Runnable() {
		public void run() {
			try {
				String logdata = LogTool.readSDFile(filePath_Exception);
				// page_count is the ceiling of length/3000 and bounds the loop so that its last
				// pass handles the remainder.
				int page_count = logdata.length() / 3000;
				
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							// The results of these intermediate chunk calls are only logged; a
							// false result here does not stop the loop or keep the file.
							String logdata1 = logdata.substring(0, 3000);
							LogUtils.d(TAG, "\u4e0a\u4f20\u5f02\u5e38\u65e5\u5fd7\uff1a" + comm.logUpload("2", logdata1));
							logdata = logdata.substring(3000);
						} else {
							// Reached when 3000 or fewer characters remain. For 7500 characters,
							// the loop sends 0 to 3000 and 3000 to 6000 and then this last 1500.
							// For exactly 6000, it sends two full chunks, the second through this
							// branch.
							if(comm.logUpload("2", logdata))
							{
								File file = new File(filePath_Exception);
								if (file.exists()) {
									file.delete();
								}
							}
						}
					}
				} else {
					if(comm.logUpload("2", logdata))
					{
						File file = new File(filePath_Exception);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Scan log, kind "3", chunked the same way as the exception log; whether the file is deleted
	 * depends only on the last chunk's result.
	 */
	Runnable scanlogUpload = new Runnable() {
		public void run() {
			try {
				String logdata = LogTool.readSDFile(filePath_Scan);
				int page_count = logdata.length() / 3000;
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				
				
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							String logdata1 = logdata.substring(0, 3000);
							LogUtils.d(TAG, "\u4e0a\u4f20\u626b\u63cf\u65e5\u5fd7\uff1a" + comm.logUpload("3", logdata1));
							logdata = logdata.substring(3000);
						} else {
							if(comm.logUpload("3", logdata))
							{
								File file = new File(filePath_Scan);
								if (file.exists()) {
									file.delete();
								}
							}
						}
					}
				} else {
					if(comm.logUpload("3", logdata))
					{
						File file = new File(filePath_Scan);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Connect log, kind "4", chunked and deleted the same way as the exception log.
	 */
	Runnable connectlogUpload = new Runnable() {
		public void run() {
			try {
				String logdata = LogTool.readSDFile(filePath_Connect);
				int page_count = logdata.length() / 3000;
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							String logdata1 = logdata.substring(0, 3000);
							LogUtils.d(TAG, "\u4e0a\u4f20\u8fde\u63a5\u65e5\u5fd7\uff1a" + comm.logUpload("4", logdata1));
							logdata = logdata.substring(3000);
						} else {
							if(comm.logUpload("4", logdata))
							{
								File file = new File(filePath_Connect);
								if (file.exists()) {
									file.delete();
								}
							}
						}
					}
				} else {
					if(comm.logUpload("4", logdata))
					{
						File file = new File(filePath_Connect);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Command log, kind "5", chunked and deleted the same way as the exception log.
	 */
	Runnable commandlogUpload = new Runnable() {
		public void run() {
			try {
				String logdata = LogTool.readSDFile(filePath_Command);
				int page_count = logdata.length() / 3000;
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							String logdata1 = logdata.substring(0, 3000);
							LogUtils.d(TAG, "\u4e0a\u4f20\u6536\u53d1\u6307\u4ee4\u65e5\u5fd7\uff1a" + comm.logUpload("5", logdata1));
							logdata = logdata.substring(3000);
						} else {
							if(comm.logUpload("5", logdata))
							{
								File file = new File(filePath_Command);
								if (file.exists()) {
									file.delete();
								}
							}
						}
					}
				} else {
					if(comm.logUpload("5", logdata))
					{
						File file = new File(filePath_Command);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Login log, kind "6", handled like the error log: longer text is trimmed to its newest 3000
	 * characters and sent once.
	 */
	Runnable loginLogUpload = new Runnable() {
		public void run() {
			try {
				String logdata = LogTool.readSDFile(SDCardRoot+filePath_Login+fileName_Login);
				int page_count = logdata.length() / 3000;
				int last_data = logdata.length() % 3000;
				
				LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0bTXT\u6587\u4ef6\u957f\u5ea6 = "+ logdata.length());
				
				if (logdata.length() % 3000 != 0) {
					page_count = page_count + 1;
				}
				
				LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0bTXT\u5185\u5bb9\u5206\u6bb5 = "+ page_count);
				
				if (logdata.length() > 3000) {
					for (int i = 0; i < page_count; i++) {
						if (logdata.length() > 3000) {
							// Keeps the newest 3000 characters; the break below ends the loop
							// after the single upload.
							logdata = logdata.substring(logdata.length()-3000, logdata.length());
						} else {
							if(comm.logUpload("6", logdata))
							{
								LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0b\u65e5\u5fd7\u4e0a\u4e91\u6210\u529f");
								File file = new File(SDCardRoot+filePath_Login+fileName_Login);
								if (file.exists()) {
									file.delete();
								}
							}else
							{
								LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0b\u65e5\u5fd7\u4e0a\u4e91\u5931\u8d25");
							}
							break;
						}
					}
				} else {
					if(comm.logUpload("6", logdata))
					{
						LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0b\u65e5\u5fd7\u4e0a\u4e91\u6210\u529f");
						File file = new File(SDCardRoot+filePath_Login+fileName_Login);
						if (file.exists()) {
							LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0b\u65e5\u5fd7\u4e0a\u4e91\u540e\u5220\u9664");
							file.delete();
						}
					}else
					{
						LogUtils.d(TAG, "\u767b\u5f55\u6d41\u7a0b\u65e5\u5fd7\u4e0a\u4e91\u5931\u8d25");
					}
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Uploads the error log if it exists.
	 * 
	 */
	public void errorlogUoload() {
		// Each call starts a new thread even if an earlier one for the same file is still running.
		File log_file = new File(SDCardRoot+filePath_Error+fileName_Error);
		if (log_file.exists()) {
			LogUtils.i(TAG, "errorlogUoload \u8def\u5f84 :"+SDCardRoot + filePath_Error + fileName_Error +" --\u5b58\u5728");
			new Thread(errorlogUpload).start();
		}else{
			LogUtils.e(TAG, "errorlogUoload \u8def\u5f84 :"+SDCardRoot + filePath_Error + fileName_Error +" --\u4e0d\u5b58\u5728");
		}
	}

	/**
	 * Uploads the exception log if it exists.
	 * 
	 */
	public void exceptionlogUoload() {
		// Checks the full path fixed at class load; when the file is absent, no thread starts and
		// nothing is logged.
		if (new File(filePath_Exception).exists()) {
			new Thread(exceptionlogUpload).start();
		}
	}

	/**
	 * Uploads the scan log if it exists.
	 * 
	 */
	public void scanlogUoload() {
		if (new File(filePath_Scan).exists()) {
			new Thread(scanlogUpload).start();
		}
	}

	/**
	 * Uploads the connect log if it exists.
	 * 
	 */
	public void connectlogUoload() {
		if (new File(filePath_Connect).exists()) {
			new Thread(connectlogUpload).start();
		}
	}

	/**
	 * Uploads the command log if it exists.
	 * 
	 */
	public void commandlogUoload() {
		if (new File(filePath_Command).exists()) {
			new Thread(commandlogUpload).start();
		}
	}
	
	
	
	
	/**
	 * Uploads the login flow log if it exists.
	 */
	public void loginLogUpload() {
		// Follows the same check-then-start pattern as errorlogUoload and logs whether the file
		// was found.
		File log_file = new File(SDCardRoot+filePath_Login+fileName_Login);
		if (log_file.exists()) {
			LogUtils.i(TAG, "loginLogUpload \u8def\u5f84 :"+SDCardRoot+filePath_Login+fileName_Login+" --\u5b58\u5728");
			new Thread(loginLogUpload).start();
		}else{
			LogUtils.e(TAG, "loginLogUpload \u8def\u5f84 :"+SDCardRoot+filePath_Login+fileName_Login+" --\u4e0d\u5b58\u5728");
		}
	}
	
	
	
	
}
