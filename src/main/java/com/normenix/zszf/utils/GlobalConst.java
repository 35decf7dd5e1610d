/*
 * Holds app-wide constants: cache keys for the login account, password and uploads, the
 * SharedPreferences file name, a permission request code, and a nested set of parameter key names.
 */
package com.normenix.zszf.utils;

public class GlobalConst {

    /** 当前登录账号 */
    public static final String LOGIN_ACCOUNT_CACHE = "login.account.cache";
    /** 当前登录密码 */
    public static final String LOGIN_PASSWORD_CACHE = "login.password.cache";

    /** shared_preferences名称 */
    public static final String SHARED_PREFERENCES_NAME = "com.ehtsoft.supervise";

    /**
     * Cache key for upload data, with a different prefix from the login keys.
     */
    public static final String UPLOAD_CACHE = "law.upload.cache";

    /**
     * Request code for the audio-recording permission request. It must differ from the other
     * request codes handled by the same component so the results can be told apart.
     */
    public static final int PERMISSION_RECORD_AUDIO = 1;

    /**
     * Each constant's value equals its own name, so the key string is the same as the identifier.
     */
    public static class ParameterKey {
        public static final String KEY_SYSTEM_001 = "KEY_SYSTEM_001";
        public static final String KEY_SYSTEM_002 = "KEY_SYSTEM_002";
        public static final String KEY_SYSTEM_003 = "KEY_SYSTEM_003";
        public static final String KEY_SYSTEM_004 = "KEY_SYSTEM_004";
        public static final String KEY_SYSTEM_005 = "KEY_SYSTEM_005";
        public static final String KEY_SYSTEM_006 = "KEY_SYSTEM_006";
        public static final String KEY_SYSTEM_007 = "KEY_SYSTEM_007";
        public static final String KEY_SYSTEM_008 = "KEY_SYSTEM_008";
        public static final String KEY_SYSTEM_009 = "KEY_SYSTEM_009";
        public static final String KEY_SYSTEM_010 = "KEY_SYSTEM_010";
        public static final String KEY_SYSTEM_011 = "KEY_SYSTEM_011";
        public static final String KEY_SYSTEM_012 = "KEY_SYSTEM_012";
        public static final String KEY_SYSTEM_013 = "KEY_SYSTEM_013";
        public static final String KEY_SYSTEM_014 = "KEY_SYSTEM_014";
        public static final String KEY_SYSTEM_015 = "KEY_SYSTEM_015";
        public static final String KEY_SYSTEM_016 = "KEY_SYSTEM_016";
        public static final String KEY_SYSTEM_017 = "KEY_SYSTEM_017";
        public static final String KEY_SYSTEM_018 = "KEY_SYSTEM_018";
    }

}
