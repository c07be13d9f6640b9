/*
 * Groups feature and build switches for the push code. Each static final boolean is a compile-time
 * constant that Java inlines into callers, so changing one requires recompiling those callers.
 */
package com.tencent.push_sdk.utils;

public class EnvironmentManager {

    public static final boolean isDevVersion = true;

    public static final boolean isBdVersion = false;

    public static final boolean isX86 = false;

    public static final boolean sNeedVerifyUse = false;

    public static final boolean sNeedVerifyUseWithQQ = false;

    public static final boolean sCheckBrowserSign = false;

    public static final boolean isShowReleaseButton = false;

    public static final boolean isDebugWindowEnable = true;

    public static final boolean isSkinResourceEnable = false;

    public static final boolean isTestForPluginDeveloper = false;

    public static final boolean isSkinUpdateEnable = true;

    public static final boolean isSkinTestUrl = true;

    public static final boolean isCoreUpdateAvailable = true;

    public static final boolean isProviderNeedVerifySign = false;

    public static final boolean isTestPushSocketServer = false;
    /**
     * Not final, so unlike its neighbours it can be changed at run time and is read fresh by
     * callers.
     */
    public static boolean isTestSmartBoxSocketServer = false;

    public static final boolean isXunleiEnable = true;

    public static final boolean isInternational = false;

    /**
     * Reports beta status straight from isDevVersion, which is true here.
     */
    public static boolean isBetaVersion() {
        return isDevVersion;
    }
}
