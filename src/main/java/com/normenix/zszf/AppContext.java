/*
 * Keeps process-wide static state for the app: the application context, the most recently resumed
 * activity, a lazily loaded logged-in User backed by SharedPreferences, a shared DBManager, a
 * Zszfxx instance and a per-type dictionary cache. onCreate must run before any static accessor
 * that reads preferences, because putSession, getSession and clearSession all go through the
 * stored context. onCreate also configures the XUpdate library once, and checkUpData later builds
 * a single update request whose JSON reply is mapped field by field into an UpdateEntity.
 */
package com.normenix.zszf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.User;
import com.normenix.zszf.dto.Zszfxx;
import com.normenix.zszf.json.JSONObject;
import com.normenix.zszf.utils.ContextUtil;
import com.normenix.zszf.utils.DictionaryUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.NumberUtil;
import com.normenix.zszf.utils.OKHttpUpdateHttpService;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.db.DBManager;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppContext extends MultiDexApplication {

    /**
     * Set in onCreate; static so any class can reach preferences and resources without holding its
     * own Context.
     */
    private static Context context;
    /**
     * Written only by the lifecycle callbacks registered in onCreate.
     */
    private static Activity activity;
    /**
     * Cached parse of the stored session JSON; null means getSession must read preferences again.
     * putSession and clearSession reset it so the cache never outlives the stored JSON.
     */
    private static User user;
    /**
     * Preference key for the session JSON; putSession, getSession and clearSession use it with the
     * same private preferences file.
     */
    private static String CURRENT_USER_KEY = "com.example.dennypc.lawapp.user";
    public static double DISTANCE = 5.0;
    public static Set<Activity> activitySet = new HashSet<>();
    private static Zszfxx zszfxx;
    /**
     * Keyed by dictionary type so getDictionaryName asks DictionaryUtil only once per type;
     * nothing in this class ever evicts an entry.
     */
    private static BasicMap<String, BasicMap<String, String>> dictionaryMapCache = new BasicMap<>();

    public static Zszfxx getZszfxx() {
        return zszfxx;
    }

    public static void setZszfxx(Zszfxx zszfxx) {
        AppContext.zszfxx = zszfxx;
    }

    private static DBManager dbManager;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Created only when not already set, so an instance installed earlier through setDbManager
        // is kept.
        if(dbManager == null){
            dbManager = new DBManager(this);
        }
        if(zszfxx == null) {
            zszfxx = new Zszfxx();
        }
        // Done here so the global XUpdate settings exist before LoginActivity calls checkUpData.
        initUp();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        //保存错误信息，以及版本信息到本地
        CrashHandler.getInstance().init(context);
        ZXingLibrary.initDisplayOpinion(this);
        // getActivity() is the screen in front
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Each resume overwrites the reference, so getActivity returns whichever activity
                // resumed last.
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the destroyed activity is the one held, so destroying a
                // background activity leaves the foreground reference intact while no destroyed
                // activity stays referenced.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    private void initUp() {
        // With isGet(true) the versionCode and package name go out as request parameters on every
        // check; update failures are ignored by the empty listener, and requests go through
        // OKHttpUpdateHttpService.
        XUpdate.get()
                //是否开启wifi条件
                .isWifiOnly(false)
                //是否开启GET方式请求
                .isGet(true)
                //静默安装
                .isAutoMode(false)
                //设置版本号，默认为null
                .param("versionCode", UpdateUtils.getVersionCode(this))
                //包名，默认为null
                .param("appKey", this.getPackageName())
                .debug(true)
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {

                    }
                })
                //设置自定义网络请求
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(this);

    }

    /**
     * Writes the raw JSON synchronously with commit, then drops the cached User so the next
     * getSession parses the new JSON instead of returning the old object.
     */
    public static void putSession(String jsonUser) {
        SharedPreferences pref = context.getSharedPreferences("com.ehtsoft.supervise", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CURRENT_USER_KEY, jsonUser);
        editor.commit();
        user = null;
    }

    /**
     * Parses only when nothing is cached; with no stored JSON it returns null and reads
     * preferences again on each later call until putSession stores a value.
     */
    public static User getSession() {
        if (null == user) {
            SharedPreferences pref = context.getSharedPreferences("com.ehtsoft.supervise", Context.MODE_PRIVATE);
            String jsonUser = pref.getString(CURRENT_USER_KEY, null);
            if (null != jsonUser) {
                user = JsonUtil.json2Bean(jsonUser, User.class);
            }
        }
        return user;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * After this, getSession returns null because both the stored key and the cached User are
     * gone.
     */
    public static void clearSession() {
        SharedPreferences pref = context.getSharedPreferences("com.ehtsoft.supervise", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(CURRENT_USER_KEY);
        editor.commit();
        user = null;
    }

    public static DBManager getDbManager() {
        return dbManager;
    }

    public static void setDbManager(DBManager dbManager) {
        AppContext.dbManager = dbManager;
    }

    /**
     * Example: if the map for this type maps "1" to "X", value "1" returns "X"; a value with no
     * entry or an empty entry is returned unchanged. The map is cached on first use, so later
     * changes to that type are not seen here.
     */
    public static String getDictionaryName(String type, String value){
        String rtn = value;
        BasicMap<String, String> dictmap =  dictionaryMapCache.get(type);
        if(dictmap == null) {
            dictmap = DictionaryUtil.getDictionaryMap(type);
            dictionaryMapCache.put(type, dictmap);
        }
        if(Util.isNotEmpty(dictmap.get(value))) {
            rtn = dictmap.get(value);
        }
        return rtn;
    }

    /**
     * Not cached, unlike getDictionaryName; each call goes to DictionaryUtil.
     */
    public static List<BasicMap<String, String>> getDictionarys(String type){
        return DictionaryUtil.getDictionaryList(type);
    }

    /**
     * The id is the request code, so different ids give distinct broadcast PendingIntents for the
     * same "AlarmNotification" action.
     */
    public PendingIntent getDefalutIntent(int flags , int id){
        Intent intent = new Intent();
        intent.setAction("AlarmNotification");
        return PendingIntent.getBroadcast(this, id, intent, flags);
    }

    // 检查软件更新

    public static void checkUpData(Context context) {
        // The parser expects a JSON object with a "data" object; when "data" is absent or not a
        // BasicMap the entity is returned with its default values.
        XUpdate.newBuild(context)
                //不能为空，必填
                .updateUrl(ContextUtil.getUpdaterReqUrl())
                .updateParser(new IUpdateParser() {
                    @Override
                    public UpdateEntity parseJson(String json) throws Exception {
                        UpdateEntity entity = new UpdateEntity();
                        JSONObject jsonObject = new JSONObject(json);
                        BasicMap<String, Object> map = jsonObject.toBaseMap();
                        if(map.get("data") instanceof BasicMap ) {
                            BasicMap bm = (BasicMap)map.get("data");
                            entity.setDownloadUrl(bm.getString("downloadUrl"));
                            entity.setVersionCode(NumberUtil.toInt(bm.get("versionCode")));
                            entity.setVersionName(bm.getEmptyString("versionName"));
                            // Derived from versionCode alone and not compared with the installed
                            // version here: 12 gives true, 0 gives false.
                            entity.setHasUpdate(NumberUtil.toInt(bm.get("versionCode")) != 0);
                            // Only updateStatus 2 marks a forced update; any other value, such as
                            // 1, leaves it optional.
                            entity.setForce(NumberUtil.toInt(bm.get("updateStatus")) == 2);
                            entity.setMd5(bm.getString("apkMd5"));
                            entity.setIsAutoInstall(true); // 自动安装
                            entity.setUpdateContent(bm.getEmptyString("modifyContent"));
                            entity.setSize(NumberUtil.to_long(bm.get("apkSize")));
                        }
                        return entity;
                    }
                })
                .update();
    }
}
