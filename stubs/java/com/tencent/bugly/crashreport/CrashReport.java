// Stand-in for the Bugly crash reporting service (a remote service, not rebuilt): keeps what it is given and logs, uploads nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/** Only the members com.dorrerix.crash.DorrerixCrash calls. */
public class CrashReport {

    private static final String TAG = "CrashReport";

    private static Context appContext;
    private static String appId;
    private static boolean debug;
    private static UserStrategy strategy;
    private static String userId;

    private CrashReport() {
    }

    /**
     * Only stores and logs the arguments. Bugly's initialisation starts capturing crashes, but
     * here no crash handler is installed, so crashes are not recorded.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
                                                    UserStrategy strategy) {
        CrashReport.appContext = context;
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        CrashReport.strategy = strategy;
        Log.i(TAG, "initCrashReport (stand-in, nothing is uploaded): appId=" + appId + ", debug=" + isDebug
                + ", strategy=" + strategy);
    }

    public static synchronized void setUserId(String userId) {
        CrashReport.userId = userId;
        Log.d(TAG, "setUserId: " + userId);
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "postCatchedException (stand-in, not uploaded)", thr);
    }

    public static void testJavaCrash() {
        throw new RuntimeException("testJavaCrash: stand-in test crash");
    }

    /** No native code here, so the "native" crash is a Java RuntimeException too. */
    public static void testNativeCrash() {
        throw new RuntimeException("testNativeCrash: stand-in crash (no native code in this stand-in)");
    }

    /** The user strategy, with the properties DorrerixCrash sets. */
    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String deviceID;
        private String deviceModel;
        /**
         * Stored and printed, but nothing here acts on these flags. In Bugly they decide whether
         * this process reports and whether its log is uploaded.
         */
        private boolean uploadProcess = true;
        private boolean buglyLogUpload = true;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public synchronized String getAppChannel() {
            return appChannel;
        }

        public synchronized void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public synchronized String getDeviceID() {
            return deviceID;
        }

        public synchronized void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public synchronized String getDeviceModel() {
            return deviceModel;
        }

        public synchronized void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public synchronized boolean isUploadProcess() {
            return uploadProcess;
        }

        public synchronized void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public synchronized boolean isBuglyLogUpload() {
            return buglyLogUpload;
        }

        public synchronized void setBuglyLogUpload(boolean buglyLogUpload) {
            this.buglyLogUpload = buglyLogUpload;
        }

        @Override
        public synchronized String toString() {
            return "UserStrategy{appChannel=" + appChannel + ", deviceID=" + deviceID + ", deviceModel=" + deviceModel
                    + ", uploadProcess=" + uploadProcess + ", buglyLogUpload=" + buglyLogUpload + "}";
        }
    }
}
