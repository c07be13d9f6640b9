/*
 * Gathers facts about the device the push code runs on: model flags, OS variant, CPU details,
 * network type, root hints, MAC address, memory and a vibrate helper. A static initializer sets
 * the model flags from Build.MODEL when the class loads. Most other answers are computed on first
 * call and cached in static fields, where -1 or false means not yet known. The telephony lookups
 * depend on QBPushService.getServiceContext and return fallback values until it is set. Memory and
 * vibrate calls read QBPushManager.getContext or a caller's Context.
 */
package com.tencent.push_sdk.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.tencent.push_sdk.export.QBPushManager;
import com.tencent.push_sdk.service.QBPushService;
import com.tencent.push_sdk.wup.http.Apn;
import com.tencent.push_sdk.wup.utils.DesUtils;
import com.tencent.push_sdk.wup.utils.LogUtils;
import com.tencent.push_sdk.wup.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceUtils {

	public static final int APP_CPU_TYPE = 1;

	/**
	 * Screen density buckets in dots per inch, matching Android's ldpi to xhdpi values.
	 */
	public static final int SCREEN_DENSITY_LDPI = 120;
	public static final int SCREEN_DENSITY_MDPI = 160;
	public static final int SCREEN_DENSITY_HDPI = 240;
	public static final int SCREEN_DENSITY_XHDPI = 320;

	public static final int HIGH_LOW_END_BOUNDS = 460;

	private static final String TAG = "DeviceUtils";

	/**
	 * Filled by getTelephonyManager on the first call made while the service context exists; stays
	 * null before that.
	 */
	private static TelephonyManager mTelephonyManager;
	public static boolean isWildFire = false;
	public static boolean isChaCha = false;
	private static boolean isMIUI = false;
	private static boolean isSmartisanOS = false;

	public static boolean isMeizuM9 = false;
	public static boolean isN882E = false;
	public static boolean isI9000 = false;
	public static boolean isXT800 = false;

	public static boolean isS5360 = false;

	public static boolean isS5830 = false;

	public static boolean hasSmartBar = false;

	public static boolean isU2 = false;

	public static boolean isW719 = false;

	public static boolean isW619 = false;

	public static boolean isU8500 = false;

	public static boolean isVivo = false;

	public static boolean isVivoS7 = false;
	public static boolean isGt5830 = false;
	public static boolean isI939 = false;
	public static boolean isE15i = false;
	public static boolean isU20I = false;
	public static boolean isHtcHero = false;
	public static boolean isV880 = false;
	public static boolean isW9913 = false;
	public static boolean isZteV889D = false;
	public static boolean isS5830i = false;
	public static boolean isC8500 = false;
	public static boolean isK860i = false;
	public static boolean isI9300 = false;
	public static boolean isI9108 = false;
	public static boolean isS7562 = false;
	public static boolean isI9100 = false;
	public static boolean isMX3 = false;
	public static boolean isXL39h = false;

	/**
	 * -1 means the SDK string has not been parsed yet; filled by getSdkVersion.
	 */
	private static int mSdkVersion = -1;
	public static boolean isMIUI() {
		// The check reruns until checkMIUI sets mMIUICheckFinished; with a build ID lacking the
		// tag that flag stays false, so each call tests Build.ID again.
		if (!mMIUICheckFinished) {
			isMIUI = checkMIUI();
		}
        return isMIUI;
    }

	private static boolean checkMIUI() {
		boolean result = false;
        // Compares against the trimmed, lower-cased Build.ID, so the tag is found in any case and
        // at any position.
        result = Build.ID.trim().toLowerCase().contains("miui");
        if (!result) {
            Context context = null;
            if (null != context) {
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo("com.miui.backup", 0);
                    if (null != pi) {
                        result = true;
                    }
                    mMIUICheckFinished = true;
                } catch (Exception ex) {
                }
            }
        } else {
            mMIUICheckFinished = true;
        }
        return result;
    }

	// 获取当前操作系统版本是否为锤子OS
	public static boolean isSmartisanOS() {
		if (!mSmartisanOSCheckFinished)
			isSmartisanOS = checkSmartisanOS();
		return isSmartisanOS;
	}

	private static boolean checkSmartisanOS() {
		boolean result = false;
		// Same pattern as checkMIUI, but the marker is looked for in Build.HOST rather than
		// Build.ID.
		result = Build.HOST.trim().toLowerCase().contains("smartisan");
		if (result == false) {
			Context context = null;
			if (null != context) {
				try {
					PackageManager pm = context.getPackageManager();
					PackageInfo pi = pm.getPackageInfo("com.smartisanos.systemui", 0);
					if (null != pi) {
						result = true;
					}
					mSmartisanOSCheckFinished = true;
				} catch (Exception e) {
				}
			}
		}else{
			mSmartisanOSCheckFinished = true;
		}
		return result;
	}

	public static boolean isActiveHardware() {
		// JELLY_BEAN is API 16, so SDK 16 and above count.
		return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private static int mDeviceCpuCores = -1;

	public static int getCpuCoreNum() {
        // -1 is the unset marker; availableProcessors never returns less than 1, so the cache
        // fills on the first call.
        if (mDeviceCpuCores != -1) {
            return mDeviceCpuCores;
        } else {
            mDeviceCpuCores = Runtime.getRuntime().availableProcessors();
            return mDeviceCpuCores;
        }
    }

	public static String getCPUProcessor() {
		String processor = null;

		if (processor == null || processor.equalsIgnoreCase("")) {
		    BufferedReader reader = null;
		    Process process = null;
			try {
				// Reset to empty so that a cpuinfo with no Processor line, or a failed read,
				// returns "" rather than null.
				processor = "";
				// Spawns a child process to read cpuinfo; the finally block closes the reader and
				// destroys the process whether or not reading succeeded.
				process = Runtime.getRuntime().exec("/system/bin/cat /proc/cpuinfo");
				InputStream is = process.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (line.contains("Processor")) {
						// Takes the text after the first colon of the first line containing
						// "Processor" (case-sensitive). For example, "Processor : ARMv7 rev 2"
						// yields " ARMv7 rev 2" before StringUtils.removeHeadSpace handles its
						// head.
						processor = StringUtils.removeHeadSpace(line.substring(line.indexOf(":") + 1));
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
		}

		return processor;
	}

	public static int getCPUMhz() {
		int cpuMhz = 1;

		if (cpuMhz == 0) {
			cpuMhz = 0;
		    BufferedReader reader = null;
			try {
				Process process = Runtime.getRuntime().exec("/system/bin/cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
				InputStream is = process.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				if ((line = reader.readLine()) != null) {
					// cpuinfo_max_freq is in kHz, so 1512000 becomes 1512 MHz. A non-numeric line
					// throws NumberFormatException, which the Throwable handler catches, leaving
					// 0.
					cpuMhz = Integer.parseInt(line.trim()) / 1000;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
		}
		return cpuMhz;
	}

	// Looks for the given text in the lower-cased lines of /proc/cpuinfo
	private static boolean checkArmVersion(String version) {
		boolean result = false;
		BufferedReader reader = null;
		// The version text must already be lower case, since only each line is lowered. A missing
		// file or a read error gives false.
		if (new File("/proc/cpuinfo").exists()) {
			try {
				reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (-1 != line.toLowerCase().indexOf(version)) {
						result = true;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	public static boolean isArmV7() {
		boolean result = true;
		int preArm7 = -1;
		if (preArm7 >= 0) {
			if (preArm7 != 1) {
				result = false;
			}
		} else {
			// Rescans cpuinfo for "armv7" on every call; unlike isArmV5, the result is not cached.
			result = checkArmVersion("armv7");
		}
		return result;
	}

	public static boolean isArmV5() {
		// mIsArmv5 is a tri-state cache (-1 unknown, 0 no, 1 yes), so once it is set, later calls
		// skip the file scan.
		if (mIsArmv5 < 0) {
			boolean ret = checkArmVersion("cpu architecture: 5");
			if (ret) {
				mIsArmv5 = 1;
			} else {
				mIsArmv5 = 0;
			}
		}
		return mIsArmv5 > 0;
	}

	public static boolean isMT6573() {
		if (mIsMT6573 < 0) {
			// The leading colon and space require the chip name to appear directly after a field
			// separator in cpuinfo; cached tri-state like isArmV5.
			boolean ret = checkArmVersion(": mt6573");
			if (ret) {
				mIsMT6573 = 1;
			} else {
				mIsMT6573 = 0;
			}
		}
		return mIsMT6573 > 0;
	}

	/**
	 * Network classes returned by getNetworkClass: NONE 0, WIFI 1, 2G 2, 3G 3.
	 */
	public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;

    /**
     * These private values equal the TelephonyManager network type codes, and getNetworkType
     * compares them with what the TelephonyManager reports.
     */
    private static final int NETWORK_TYPE_CDMA = 4;
    private static final int NETWORK_TYPE_EVDO_0 = 5;
    private static final int NETWORK_TYPE_EVDO_A = 6;

    private static final int NETWORK_TYPE_1xRTT = 7;

	public static final int NETWORK_TYPE_NONE = 0;

    public static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_HSDPA = 8;
    private static final int NETWORK_TYPE_HSUPA = 9;
    private static final int NETWORK_TYPE_HSPA = 10;
    /**
     * Parsed from the legacy string SDK field at class load; true only below API 4.
     */
    public static boolean isCupcake = Integer.parseInt(Build.VERSION.SDK) < 4;

    private static final int PHONE_TYPE_CDMA = 2;
    private static boolean mMIUICheckFinished = false;
    private static boolean mSmartisanOSCheckFinished = false;
    private static boolean mPadCheckFinished = false;
    private static boolean mIsTablet = false;

    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;

    public static int mRootStatus = -1;

    // Cached results
    private static int mIsArmv5 = -1;

    private static int mIsMT6573 = -1;

    /**
     * Fixed at class load from SDK_INT; 14, 11 and 9 are the API levels of Ice Cream Sandwich,
     * Honeycomb and Gingerbread.
     */
    public static boolean sLessIcecream = Build.VERSION.SDK_INT < 14;
    public static boolean sLessHoneycomb = Build.VERSION.SDK_INT < 11;
    public static boolean sLessGingerbread = Build.VERSION.SDK_INT < 9;

    static {
        LogUtils.d(TAG, Build.MODEL);
        // The lower-cased, trimmed model runs through an else-if chain, so only the first matching
        // branch sets a flag. The s5830i and vivo s7 checks set a second, nested flag inside their
        // parent branch, and earlier contains tests win over later ones.
        String m = Build.MODEL.trim().toLowerCase();
        if (m.contains("wildfire")) {
            isWildFire = true;
        } else if (m.contains("chacha")) {
            isChaCha = true;
        } else if (m.contains("e15i")) {
            isE15i = true;
        } else if (m.contains("u20i")) {
            isU20I = true;
        } else if (m.equals("m9")) {
            isMeizuM9 = true;
        } else if (m.equals("htc hero")) {
            isHtcHero = true;
        } else if (m.equals("zte-u v880")) {
            isV880 = true;
        } else if (m.contains("zte n882e")) {
            isN882E = true;
        } else if (m.contains("gt-i9000")) {
            isI9000 = true;
        } else if (m.contains("xt800")) {
            isXT800 = true;
        } else if (m.contains("s5360")) {
            isS5360 = true;
        } else if (m.contains("s5830")) {
            isS5830 = true;

            if (m.contains("s5830i")) {
                isS5830i = true;
            }
        } else if (m.contains("w9913")) {
            isW9913 = true;
        } else if (m.equals("u2")) {
            isU2 = true;
        } else if (m.contains("w719")) {
            isW719 = true;
        } else if (m.equalsIgnoreCase("zte v889d")) {
            isZteV889D = true;
        } else if (m.contains("w619")) {
            isW619 = true;
        } else if (m.contains("c8500")) {
            isC8500 = true;
        } else if (m.contains("u8500")) {
            isU8500 = true;
        } else if (m.contains("gt-s5830")) {
            isGt5830 = true;
        } else if (m.contains("sch-i939")) {
            isI939 = true;
        } else if (m.contains("vivo")) {
            isVivo = true;
            LogUtils.d(TAG, m);
            if (m.contains("s7")) {
                isVivoS7 = true;
            }
        } else if (m.contains("k860i")) {
            isK860i = true;
        } else if (m.contains("gt-i9300")) {
            isI9300 = true;
        } else if (m.contains("gt-i9108")) {
            isI9108 = true;
        } else if (m.contains("gt-s7562")) {
            isS7562 = true;
        } else if (m.contains("gt-i9100")) {
            isI9100 = true;
        } else if (m.equalsIgnoreCase("m353") || Build.DEVICE.equalsIgnoreCase("mx3")) {
            isMX3 = true;
        } else if (m.equals("xl39h")) {
            isXL39h = true;
        }

        // Resolved once at class load; see hasSmartBar for the reflective lookup and its fallback.
        hasSmartBar = hasSmartBar();
    }

    private static int sTotalRAMMemory = -1;

	public static int getSdkVersion() {
        // Build.VERSION.SDK is a string, so it is parsed once and the int is cached.
        if (-1 == mSdkVersion) {
            mSdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        return mSdkVersion;
    }

	public static String getDeviceName() {
		// The character class strips spaces, '|', '/', '_' and '&', then adds one space on each
		// side, so "Nexus 5/X" becomes " Nexus5X ".
		return " " + Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "") + " ";
	}

	public static String getNetworkType() {
		// Any value not matched below, including 0 when no TelephonyManager is available, is
		// reported as "GPRS".
		String strNetworkType = "GPRS";
		int sn = getNetworkTypeInt();

		// Compares the raw TelephonyManager code with the private constants; for example, 8 gives
		// "HSDPA" and 2 gives "EDGE".
		if (sn == NETWORK_TYPE_1xRTT) {
			strNetworkType = "CDMA1xRTT";
		} else if (sn == NETWORK_TYPE_EVDO_A) {
			strNetworkType = "CDMAEVDOA";
		} else if (sn == NETWORK_TYPE_EVDO_0) {
			strNetworkType = "CDMAEVDO0";
		} else if (sn == NETWORK_TYPE_CDMA) {
			strNetworkType = "CDMA";
		} else if (sn == NETWORK_TYPE_HSPA){
			strNetworkType = "HSPA";
		} else if (sn == NETWORK_TYPE_HSUPA){
			strNetworkType = "HSUPA";
		} else if (sn == NETWORK_TYPE_HSDPA){
			strNetworkType = "HSDPA";
		} else if (sn == NETWORK_TYPE_3G) {
			strNetworkType = "UMTS";
		} else if (sn == NETWORK_TYPE_2G) {
			strNetworkType = "EDGE";
		} else if (sn == TelephonyManager.NETWORK_TYPE_GPRS) {
			strNetworkType = "GPRS";
		}

		return strNetworkType;
	}

	/**
	 * Returns NETWORK_TYPE_NONE (0) when no TelephonyManager is available, that is before the push
	 * service has started.
	 */
	public static int getNetworkTypeInt() {
		int networkType = NETWORK_TYPE_NONE;
		TelephonyManager tm = getTelephonyManager();

		if (tm != null) {
			networkType = tm.getNetworkType();
		}

		return networkType;
	}

	public static int getNetworkClass() {
        int networkClass;
        NetworkInfo info = Apn.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports 0 before any telephony check.
        if (info == null || !info.isConnected()) {
            networkClass = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkClass = 1;
        } else {
            // Cellular only: the TelephonyManager code is bucketed into 2 or 3, with 0 for unknown
            // and iDEN, and any type not listed falls to default and counts as 3.
            int networkType = getNetworkTypeInt();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkClass = 3;
                    break;

                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkClass = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				case TelephonyManager.NETWORK_TYPE_IWLAN:
				case 19:
				default:
					networkClass = 3;
					break;

                // Placing these labels after default does not change Java switch matching, so
                // these two codes still map to 0.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkClass = 0;
            }
        }
        return networkClass;
    }

	public static boolean getIsRootByFile() {
		boolean result = false;
		LogUtils.d(TAG, "getIsRootByFile");
		try {
			// Root is assumed if an "su" file exists in any of these five directories; the first
			// hit is logged and returns true at once.
			String[] kSuSearchPaths = new String[] { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				File f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) {
					LogUtils.d(TAG, kSuSearchPaths[i]);
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception while probing leaves the result false.
			e.printStackTrace();
		}

		return result;
	}

	private static boolean sIsHideSmartBarSuccess = false;

	public static boolean isHideSmartBarSuccess() {
		return sIsHideSmartBarSuccess;
	}

	public static boolean needAdapterForMX() {
		// True only when the device has a smart bar and hiding it has not been recorded as
		// successful.
		boolean result = hasSmartBar && !(isHideSmartBarSuccess());
		return result;
	}

	public static byte[] getMacAddress() {
		byte[] result = null;
		String macAddress = getMacAddressString();
		
		// An empty MAC yields null; otherwise the string's bytes in the default charset are
		// DES-encrypted with DesUtils.MAC_KEY.
		if(!StringUtils.isEmpty(macAddress)){
			result = DesUtils.desEncrypt(DesUtils.MAC_KEY,
					macAddress.getBytes(), 1);
		}
		
		return result;
	}
	
	public static String getMacAddressString(){
		// Reads the Wi-Fi connection info through the push service context; a failing
		// getConnectionInfo is logged and treated as no info, so "" is returned.
		Context context = QBPushService.getServiceContext();
		String macAddress = "";

		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = null;
		if (null != wm) {
			try {
				wi = wm.getConnectionInfo();
			} catch (Exception e) {
				wi = null;
				LogUtils.e(TAG, e);
			}
		}
		if (null != wi) {
			macAddress = wi.getMacAddress();
		}

		LogUtils.d(TAG, "========mac adress===========:" + macAddress);
		return macAddress;
	}
	
	public static TelephonyManager getTelephonyManager(){
		// Lazily cached once the push service context is available; until then each call returns
		// null, and getNetworkTypeInt falls back to NETWORK_TYPE_NONE.
		if (mTelephonyManager == null && QBPushService.getServiceContext() != null) {
			mTelephonyManager = (TelephonyManager) QBPushService.getServiceContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return mTelephonyManager;
	}
	
	public static void handleVibrate(long[] pattern, boolean enableVibrator)
	{
		try
		{
			Context applicationContext = QBPushManager.getContext();
			AudioManager audioService = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
			// Vibrates only if the caller enables it and the ringer vibrate setting is not off.
			if (audioService != null
					&& audioService.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) != AudioManager.VIBRATE_SETTING_OFF && enableVibrator)
			{
				Vibrator vibrator = (Vibrator)applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
				// A repeat index of -1 plays the pattern once without looping.
				vibrator.vibrate(pattern, -1);
			}
		}
		catch (Exception e)
		{
			// Errors such as a missing service are logged here and not rethrown to the caller.
			LogUtils.d("handleVibrate", "handleVibrate have an error");
			e.printStackTrace();
		}
	}

	private static boolean hasSmartBar() {
		boolean result = false;

		try {
			// Looks up a static, no-argument hasSmartBar method on Build by reflection and invokes
			// it with a null receiver.
			Class<?> c = Class.forName("android.os.Build");
			Method m = c.getMethod("hasSmartBar");
			result = (Boolean) m.invoke(null);
			return result;
		} catch (Exception localException) {
			// When that method is absent or fails, Build.DEVICE decides: "mx2" gives true, and
			// every other device gives false.
			if (Build.DEVICE.equalsIgnoreCase("mx2")) {
				result = true;
			} else if (Build.DEVICE.equalsIgnoreCase("mx") || Build.DEVICE.equalsIgnoreCase("m9")) {
				result = false;
			}
		}

		return result;
	}

	private static int mMaxAppMemory = -1;
	public static int getAppMaxMemory(){
		// getMemoryClass reports the per-app heap limit in megabytes; cached after the first call,
		// with -1 as unset.
		if(mMaxAppMemory == -1){
			ActivityManager am = (ActivityManager) QBPushManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			mMaxAppMemory = am.getMemoryClass();
		}
		return mMaxAppMemory;
	}
	
	public static long getDeviceAvailableMemory(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		long avaiMemory = 0;
		if(am != null){
			MemoryInfo minfo = new MemoryInfo();
			am.getMemoryInfo(minfo);
			// availMem is in bytes, so 2,097,152 bytes becomes 2048 KB; a null ActivityManager
			// gives 0.
			avaiMemory = minfo.availMem/1024L;
		}
		return avaiMemory;
	}
}
