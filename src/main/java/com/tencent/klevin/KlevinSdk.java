/*
 * Sets up and exposes the process-wide ad SDK singleton. init checks its inputs on the main
 * thread, then initSdk prepares storage directories, the HTTP client, device-ID collection, an
 * install receiver, event tracking, tools and the download manager before marking the instance
 * initialized. Slower work runs on the thread pool through initTask: config and ad cache setup,
 * crash-report and version reports, and old APK cleanup. MainHandler, bound to the main looper,
 * refreshes config in a self-rescheduling loop driven by message 1001. A repeated init only
 * reports success, logs the environment and restarts that loop.
 */
package com.tencent.klevin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.klevin.ads.error.ErrorCode;
import com.tencent.klevin.ads.manager.AdManager;
import com.tencent.klevin.ads.model.AdInfo;
import com.tencent.klevin.ads.receiver.InstallBroadcastReceiver;
import com.tencent.klevin.base.apk.ApkTaskHandler;
import com.tencent.klevin.base.config.ConfigManager;
import com.tencent.klevin.base.config.SdkConfig;
import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.base.http.HttpClient;
import com.tencent.klevin.base.http.HttpClientHolder;
import com.tencent.klevin.base.http.HttpEventListener;
import com.tencent.klevin.base.http.HttpProtocol;
import com.tencent.klevin.base.http.TlsHandshake;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.report.Reporter;
import com.tencent.klevin.base.toolkit.Toolkit;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadListener;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.FileType;
import com.tencent.klevin.download.model.DownloadTask;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.AdInfoUtils;
import com.tencent.klevin.utils.ApkUtils;
import com.tencent.klevin.utils.ClassUtils;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.EncodeUtils;
import com.tencent.klevin.utils.EventTracker;
import com.tencent.klevin.utils.ExceptionUtils;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.ReportUtils;
import com.tencent.klevin.utils.SpUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.TaskUtils;
import com.tencent.klevin.utils.ThreadPool;
import com.tencent.tgpa.lite.Callback;
import com.tencent.tgpa.lite.InitConfig;
import com.tencent.tgpa.lite.PrivacyDataCallback;
import com.tencent.tgpa.lite.TGPAManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class KlevinSdk {

    /**
     * Lazy holder: the JVM creates the singleton once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final KlevinSdk instance = new KlevinSdk();
    }

    public static KlevinSdk getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Written only inside synchronized initSdk and read through synchronized isInitialized, so
     * both use the instance lock. It stays FALSE after a failed initSdk, so a later init reruns
     * every setup step.
     */
    private Boolean initialized = Boolean.FALSE;
    private KlevinConfig config;
    private Context appContext;
    /**
     * Holds the encoded oaid once saveOaid accepts a value. getOaid refills it from shared
     * preferences while it is empty.
     */
    private String oaid = "";
    private File klevinDir;
    private File adDir;
    private File apkDir;
    /**
     * Bound to the main looper when the singleton is built, so message 1001 is always handled on
     * the main thread, even when it is posted from a pool thread.
     */
    private final MainHandler handler = new MainHandler(Looper.getMainLooper());

    private KlevinSdk() {
    }

    /**
     * Each rejected check calls listener.onError once and returns before initSdk. The fields set
     * by earlier passed checks (appContext, then config) stay assigned, so a failed call can still
     * leave a context and config behind for the getters.
     */
    public void init(Context context, KlevinConfig config, final InitializationListener listener) {
        // 1、明确非线程安全，只能在主线程初始化
        if (!isMainThread()) {
            ARMLog.e("KLEVINSDK_ads", "is not main thread!!!");
            // The listener may be null, so every callback in this method is guarded.
            if (listener != null) {
                listener.onError(ErrorCode.SDK_INIT_ERROR.code, ErrorCode.SDK_INIT_ERROR.message);
            }
            return;
        }

        // 2、context不能空
        if (context == null) {
            ARMLog.e("KLEVINSDK_ads", "context is null!!!");
            if (listener != null) {
                listener.onError(ErrorCode.SDK_INIT_ERROR.code, ErrorCode.SDK_INIT_ERROR.message);
            }
            return;
        } else {
            // Only the application context is kept, so the singleton never holds on to an Activity
            // passed in by the caller.
            appContext = context.getApplicationContext();
        }

        // 3、config不能为空
        if (config == null) {
            ARMLog.e("KLEVINSDK_ads", "config is null!!!");
            if (listener != null) {
                listener.onError(ErrorCode.SDK_INIT_ERROR.code, ErrorCode.SDK_INIT_ERROR.message);
            }
            return;
        } else {
            // The field is assigned before checkValidity runs, so getConfig returns this config
            // even when validation then fails.
            this.config = config;
        }

        // 4、callback检查
        if (listener == null) {
            ARMLog.w("KLEVINSDK_ads", "init callback is null, will not cb!");
        }

        // 5、校验config
        if (!this.config.checkValidity(context)) {
            ARMLog.e("KLEVINSDK_ads", "please check config!!!");
            if (listener != null) {
                listener.onError(ErrorCode.SDK_INIT_CONFIG_ERROR.code, ErrorCode.SDK_INIT_CONFIG_ERROR.message);
            }
            return;
        }

        // 6、实际init动作
        initSdk(context, config, listener);
    }

    /**
     * synchronized serializes concurrent calls with isInitialized. Steps run in order, and any
     * exception thrown by a step skips the remaining ones, reports SDK_INIT_EXCEPTION and leaves
     * initialized false.
     */
    private synchronized void initSdk(Context context, KlevinConfig config,
            InitializationListener l) {
        try {
            if (initialized) {
                // A repeated init does not re-run setup. It reports success with the new config's
                // environment and restarts the refresh loop.
                notifyAlreadyInitialized(config, l);
                return;
            }

            // 记录初始化开始
            ARMLog.s("KLEVINSDK_ads", "开始初始化" + (config.isTestEnv() ? "-当前为测试环境" : "-当前为正式环境"));
            // 开启log开关
            ARMLog.enableLog(config.isDebugMode());

            // 目录、http等初始化
            initDirs();
            // The client is built and stored in HttpClientHolder before initTask is queued, so the
            // background work queued next finds it already in place.
            initHttpClient();
            // initTask runs on the pool in parallel with the remaining steps, so onSuccess can
            // fire before the ad cache, reports and APK cleanup are done.
            ThreadPool.getInstance().execute(initTask);

            // 额外初始化：oaid获取
            initTgpa(context, config, l);

            // 广播监听
            registerInstallReceiver(context);

            EventTracker.getInstance().init(context);

            // 工具初始化
            initUtils(context);

            // 初始化 下载器
            initDownloadManager(context);

            ARMLog.s("KLEVINSDK_ads", "初始化成功");
            // Set only after every step has returned without throwing.
            initialized = Boolean.TRUE;
            if (l != null) {
                l.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (l != null) {
                l.onError(ErrorCode.SDK_INIT_EXCEPTION.code, ErrorCode.SDK_INIT_EXCEPTION.message);
            }
            ARMLog.s("KLEVINSDK_ads", "初始化错误");
        }
    }

    /**
     * Uses the newly passed config only for logging. The stored config field is whatever init just
     * assigned.
     */
    private void notifyAlreadyInitialized(KlevinConfig c, InitializationListener l) {
        if (l != null) {
            l.onSuccess();
        }

        if (c.isTestEnv()) {
            ARMLog.s("KLEVINSDK_ads", "已切换为测试环境");
        } else {
            ARMLog.s("KLEVINSDK_ads", "已切换为正式环境");
        }
        // Dropping any pending 1001 before sending a new one keeps a single refresh chain alive
        // instead of starting a second self-rescheduling loop.
        handler.removeMessages(1001);
        handler.sendEmptyMessage(1001);
    }

    public KlevinConfig getConfig() {
        return config;
    }

    /**
     * When init has not supplied a context, this falls back to reflection on
     * ActivityThread.currentApplication. A successful lookup is cached in appContext. If every
     * path fails it logs and returns null, and callers such as the directory getters must cope
     * with that.
     */
    public Context getAppContext() {
        if (this.appContext == null) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getMethod("currentApplication");
                appContext = (Application) method.invoke(null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (this.appContext == null) {
            ARMLog.e("KLEVINSDK_ads", "context is null, U should init sdk first");
        }
        return this.appContext;
    }

    public String getOaid() {
        // Reads the persisted value only when memory holds nothing and a context is available,
        // since SpUtils needs one. Example: after a restart with no new value saved, the first
        // call loads the stored encoded string.
        if (TextUtils.isEmpty(oaid) && getAppContext() != null) {
            oaid = SpUtils.getString("OAID", "");
        }
        return oaid;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * An oaid supplied by the developer through the custom controller wins and the device-ID
     * library is not started. Otherwise the library reports values asynchronously through getInfo,
     * and only the OAID key is kept.
     */
    private void initTgpa(final Context c, KlevinConfig config, final InitializationListener l) {
        // 外部传递oaid进去则优先使用传进来的，不使用sdk内的oaid
        if (!TextUtils.isEmpty(config.getCustomController().getDevOaid())) {
            saveOaid(this.config.getCustomController().getDevOaid());
        } else {
            InitConfig iConfig = new InitConfig("YOUR_TGPA_APP_ID", c);
            iConfig.setCallback(new Callback() {
                @Override
                public void getInfo(String key, String data) {
                    if ("OAID".equals(key)) {
                        saveOaid(data);
                    }
                }
            });
            iConfig.setPrivacyDataCallback(new PrivacyDataCallback() {
                @Override
                public boolean canReadPrivacyDataBySelf() {
                    return false;
                }

                @Override
                public String getPrivacyData(String key) {
                    // Keys not handled below return an empty string.
                    String pi = "";
                    switch (key) {
                        case "BuildModel":
                            pi = DeviceUtils.getModel(c);
                            break;
                        case "BuildBrand":
                            pi = DeviceUtils.getBrand(c);
                            break;
                        case "BuildManufacturer":
                            pi = DeviceUtils.getManufacturer();
                            break;
                        case "BuildDevice":
                            pi = Build.DEVICE;
                            break;
                        case "BuildCPUABI":
                            pi = Build.CPU_ABI;
                            break;
                    }
                    return pi;
                }
            });
            TGPAManager.init(iConfig);
        }
    }

    /**
     * The raw value is stored in memory first. Only values of at least 6 characters are encoded
     * and persisted. Example: "abc" stays raw in the field and is never saved, while a
     * 16-character id is encoded, saved under "OAID", and replaces the raw field value.
     */
    private void saveOaid(String oaid) {
        ARMLog.v("KLEVINSDK_ads", "oaid: " + oaid);
        this.oaid = oaid;
        if (!TextUtils.isEmpty(oaid) && oaid.length() >= 6) {
            this.oaid = EncodeUtils.encode(oaid);
            SpUtils.putString("OAID", this.oaid);
        }
    }

    private void initUtils(Context context) {
        Toolkit.init(context);
    }

    private void initHttpClient() {
        // Timeouts are 10 s to connect, 10 s to write and 30 s to read, with retry on connection
        // failure. The listener forwards each lifecycle stage to trackNetworkEvent after calling
        // super.
        HttpClient.Builder builder = new HttpClient.Builder(true)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        builder.eventListener(new HttpEventListener() {
            @Override
            public void callStart(HttpCall call) {
                super.callStart(call);
                trackNetworkEvent(call, "callStart");
            }

            @Override
            public void dnsStart(HttpCall call, String domainName) {
                super.dnsStart(call, domainName);
                trackNetworkEvent(call, "dnsStart");
            }

            @Override
            public void dnsEnd(HttpCall call, String domainName, List<InetAddress> inetAddressList) {
                super.dnsEnd(call, domainName, inetAddressList);
                trackNetworkEvent(call, "dnsEnd");
            }

            @Override
            public void connectStart(HttpCall call, InetSocketAddress inetSocketAddress,
                    Proxy proxy) {
                super.connectStart(call, inetSocketAddress, proxy);
                trackNetworkEvent(call, "connectStart");
            }

            @Override
            public void secureConnectStart(HttpCall call) {
                super.secureConnectStart(call);
                trackNetworkEvent(call, "secureConnectStart");
            }

            @Override
            public void secureConnectEnd(HttpCall call, TlsHandshake handshake) {
                super.secureConnectEnd(call, handshake);
                trackNetworkEvent(call, "secureConnectEnd");
            }

            @Override
            public void connectEnd(HttpCall call, InetSocketAddress inetSocketAddress,
                    Proxy proxy,
                    HttpProtocol protocol) {
                super.connectEnd(call, inetSocketAddress, proxy, protocol);
                trackNetworkEvent(call, "connectEnd");
            }

            @Override
            public void responseHeadersStart(HttpCall call) {
                super.responseHeadersStart(call);
                trackNetworkEvent(call, "responseHeadersStart");
            }

            @Override
            public void responseBodyStart(HttpCall call) {
                super.responseBodyStart(call);
                trackNetworkEvent(call, "responseBodyStart");
            }
        });
        // Stored in a shared static holder so that other code reads this one client instance.
        HttpClientHolder.client = builder.build();
    }

    /**
     * Static nested class, so it holds no reference to the outer instance and reaches it through
     * getInstance.
     */
    private static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 1001 updates config, then re-posts itself after getUpdateInterval
                // seconds, converted to milliseconds. Example: an interval of 300 gives a 300000
                // ms delay. Any Throwable is caught, so an exception in this block is reported and
                // the next refresh is not scheduled.
                if (msg.what == 1001) {
                    ConfigManager.getInstance()
                            .update(getInstance().appContext, new ConfigManager.ConfigCallback() {
                                @Override
                                public void onSuccess() {
                                    AdManager.getInstance().onConfigUpdated();
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                    // The log level is applied right after update is called and does not wait for
                    // its callback.
                    ARMLog.setLogLevel(SdkConfig.getInstance().getLogLevel());
                    // 按配置的间隔（秒）定时刷新
                    getInstance().handler.sendEmptyMessageDelayed(1001,
                            SdkConfig.getInstance().getUpdateInterval() * 1000L);
                }
            } catch (Throwable t) {
                KlevinManager.reportException(t);
            }
        }
    }

    /**
     * Runs on the pool thread from initTask. The first sendEmptyMessage starts the periodic
     * refresh loop on the main looper right after ConfigManager.init is called.
     */
    private void initAdCache(Context c) {
        ConfigManager.getInstance()
                .init(c, new ConfigManager.ConfigCallback() {
                    @Override
                    public void onSuccess() {
                        AdManager.getInstance().onConfigUpdated();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        handler.sendEmptyMessage(1001);
    }

    /**
     * Instance field built with the singleton, before initSdk queues it. Each step's failure lands
     * in the shared catch and skips the later steps.
     */
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 初始化ad_cache缓存
                initAdCache(getAppContext());

                // 初始化bugly上报
                initBugly(getAppContext());

                // 上报x5版本
                reportX5Version();

                // 清除老的apk文件
                cleanOldApks();
            } catch (Throwable t) {
                KlevinManager.reportException(t);
            }
        }
    };

    /**
     * Calls each getter for its side effect of creating the directory. The returned File objects
     * are cached in the fields.
     */
    private void initDirs() {
        getKlevinDir();
        getAdDir();
        getApkDir();
    }

    public File getKlevinDir() {
        // Rebuilds the path and recreates the directory whenever it was never resolved or was
        // deleted since, so callers always get a directory that existed at check time. It lives
        // under the app's files directory.
        if (klevinDir == null || !klevinDir.exists()) {
            File filesDir = FileUtils.getFilesDir(getAppContext());
            klevinDir = new File(filesDir, "klevin");
            if (!klevinDir.exists()) {
                klevinDir.mkdirs();
            }
        }
        return klevinDir;
    }

    public File getAdDir() {
        // Same lazy recreation as getKlevinDir, but under the cache directory, at cache/klevin/ad.
        if (adDir == null || !adDir.exists()) {
            File cacheDir = FileUtils.getCacheDir(getAppContext());
            File klevinDir = new File(cacheDir, "klevin");
            adDir = new File(klevinDir, "ad");
            if (!adDir.exists()) {
                adDir.mkdirs();
            }
        }
        return adDir;
    }

    public File getApkDir() {
        // Resolves to cache/klevin/apk, which is recreated if missing. cleanOldApks prunes this
        // directory.
        if (apkDir == null || !apkDir.exists()) {
            File cacheDir = FileUtils.getCacheDir(getAppContext());
            File klevinDir = new File(cacheDir, "klevin");
            apkDir = new File(klevinDir, "apk");
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
        }
        return apkDir;
    }

    private void initBugly(Context c) {
        // Only acts when the CrashReport class is on the classpath. The preference entry is
        // written and then a has_bugly event is reported through TaskUtils.postDelayed with a
        // delay of 2000.
        if (ClassUtils.exists("com.tencent.bugly.crashreport.CrashReport")) {
            SharedPreferences sp = c.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("YOUR_BUGLY_APP_ID", "2.7.2.10");
            editor.apply();
            TaskUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "init";
                        String traceId = "";
                        String name = "has_bugly";
                        int type = 0;
                        String extra = "";
                        String reqId = "";
                        int result = 2;
                        String param = "";
                        String value = "";
                        Reporter.reportEvent(url, traceId, name, type, extra, reqId, result, param, value, null, 0);
                    } catch (Throwable t) {
                        KlevinManager.reportException(t);
                    }
                }
            }, 2000);
        }
    }

    /**
     * The version is read by reflection from a static method, so the receiver argument to invoke
     * is ignored. If the class or method is absent, or the value is null, the exception is logged
     * and no event is queued.
     */
    private void reportX5Version() {
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.QbSdk");
            Method method = clazz.getDeclaredMethod("getTbsSdkVersion");
            Object value = method.invoke(clazz);
            JSONObject value_json = new JSONObject();
            value_json.put("version", value.toString());
            final String versionJson = value_json.toString();
            TaskUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "init";
                        String traceId = "";
                        String name = "x5sdk_msg";
                        int type = 0;
                        String extra = "";
                        String detail = versionJson;
                        int result = 0;
                        String param = "";
                        String value = "error";
                        Reporter.reportDetailEvent(url, traceId, name, type, extra, detail, result, param, value, null, 0);
                    } catch (Throwable t) {
                        KlevinManager.reportException(t);
                    }
                }
            }, 2000);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_ads", "checkX5Version failed : " + e.toString());
        }
    }

    /**
     * Registered on the application context, so the receiver lives as long as the process. The
     * package data scheme is required for ACTION_PACKAGE_ADDED broadcasts to match.
     */
    private void registerInstallReceiver(Context c) {
        InstallBroadcastReceiver receiver = new InstallBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        c.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * Order matters: the manager is initialized before the pool task reads its tasks and before
     * start. The listener is added before resumeAll, so completions of resumed downloads are seen.
     */
    public void initDownloadManager(final Context c) {
        DownloadManager.getInstance().init(c.getApplicationContext(), null);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DownloadTask> allTasks =
                            DownloadManager.getInstance().getAllTasks();
                    for (DownloadTask task : allTasks) {
                        // APK downloads that completed earlier, possibly in a previous run, are
                        // handed to ApkTaskHandler again.
                        if (task.getFileType() == FileType.APK && task.isCompleted()) {
                            new ApkTaskHandler(c, task).handleCompleted();
                        }
                    }
                } catch (Throwable t) {
                    KlevinManager.reportException(t);
                }
            }
        });
        DownloadManager.getInstance().start();

        DownloadManager.getInstance().addListener(new DownloadListener() {
            @Override
            public void onDownloadStatusChanged(DownloadStatus status, DownloadInfo downloadInfo) {
                // Non-APK downloads are ignored entirely. For APKs only the COMPLETE status
                // triggers tracking, install and a report.
                if (downloadInfo.fileType != FileType.APK) {
                    return;
                }
                if (status == DownloadStatus.COMPLETE) {
                    // When the download carries no track data, it is rebuilt from the ad JSON in
                    // extra. If parsing yields null, tracking is skipped but install still runs.
                    if (downloadInfo.trackData == null) {
                        AdInfo info = AdInfoUtils.parse(downloadInfo.extra);
                        if (info != null) {
                            EventTracker.getInstance().track(info.getTrackData(),
                                    "ad_apk_download_complete", "{DOWNLOAD_EVENT_TYPE}");
                        }
                    } else {
                        EventTracker.getInstance().track(downloadInfo.trackData,
                                "ad_apk_download_complete", "{DOWNLOAD_EVENT_TYPE}");
                    }
                    // Example: dirPath "/data/.../apk" and fileName "a.apk" give
                    // "/data/.../apk/a.apk".
                    final String absFileName = downloadInfo.dirPath + "/" + downloadInfo.fileName;
                    ARMLog.v("KLEVINSDK_downloadApk",
                            getAppContext().getString(R.string.klevin_download_complete, absFileName));
                    ApkUtils.install(absFileName);
                    ReportUtils.reportEvent(downloadInfo.params.get("requestId"), "download_complete");
                }
            }
        });
        // On Wi-Fi all queued downloads resume. On mobile data, waiting APK tasks are switched to
        // PAUSE so they do not use cellular data. With neither network type, nothing is changed.
        if (NetworkUtils.isWifi(c)) {
            // WIFI网络下开始下载
            DownloadManager.getInstance().resumeAll();
        } else if (NetworkUtils.isMobile(c)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<DownloadTask> waitingList = DownloadManager.getInstance().getWaitingTasks();
                        for (DownloadTask task : waitingList) {
                            if (task.getFileType() == FileType.APK) {
                                DownloadManager.getInstance().updateStatus(task.getId(), DownloadStatus.PAUSE);
                                new ApkTaskHandler(c, task).handlePaused();
                            }
                        }
                    } catch (Throwable t) {
                        KlevinManager.reportException(t);
                    }
                }
            });
        }
    }

    /**
     * Keeps at most the two newest .apk files by modification time. All cleanup errors are
     * swallowed.
     */
    private void cleanOldApks() {
        try {
            File apkFileDir = getApkDir();
            if (!apkFileDir.exists()) {
                return;
            }
            File[] childs = apkFileDir.listFiles();
            if (childs == null) {
                return;
            }
            // limit counts every child, not only APKs. Example: 5 files, all .apk, give limit 3;
            // the TreeMap iterates oldest first, so the 3 oldest are deleted and 2 remain.
            if (childs.length > 2) {
                // 按修改时间排序，只保留最新的apk
                Map<Long, File> result = new TreeMap<>();
                int limit = childs.length - 2;
                for (File child : childs) {
                    String name = child.getName();
                    if (name.endsWith(".apk")) {
                        // Keyed by timestamp, so APKs sharing the same lastModified overwrite one
                        // another and only the last one put remains in the map.
                        result.put(child.lastModified(), child);
                    }
                }
                for (Map.Entry<Long, File> entry : result.entrySet()) {
                    if (limit-- <= 0) {
                        break;
                    }
                    FileUtils.delete(entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the message and forwards the throwable to ExceptionUtils. The code in this class calls
     * the static KlevinManager.reportException instead.
     */
    public void reportException(Throwable e) {
        ARMLog.e("KLEVINSDK_ads", "report throwable: " + e.getMessage());
        ExceptionUtils.report(e);
    }

    /**
     * Logs a timestamped line only for the ad request endpoint and .mp4 or .jpg URLs, so other
     * traffic produces no output. Every null check and the catch keep a tracking failure from
     * breaking the HTTP call it observes.
     */
    private void trackNetworkEvent(HttpCall call, String eventTag) {
        try {
            if (call == null || call.request() == null || call.request().url() == null || StringUtils.isEmpty(eventTag)) {
                return;
            }
            String url = call.request().url().toString();
            if (!StringUtils.isNotEmpty(url)) {
                return;
            }
            if (url.endsWith("v2/ssp/get/ads")
                    || url.endsWith(".mp4")
                    || url.endsWith(".jpg")) {
                ARMLog.i("network_track", "[" + url + "][" + System.currentTimeMillis() + "]" + eventTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the instance lock with initSdk, so a caller waits for an init in progress and then
     * sees its final result.
     */
    public synchronized boolean isInitialized() {
        return initialized;
    }

}
