/*
 * Holds the SDK's constants in nested classes: message codes, server hosts and endpoint paths,
 * SharedPreferences keys, HTTP and JSON parameter names, user fields and Tencent login types. Code
 * elsewhere combines them; for example, ZTBaseUtils joins CONFIG_SDK_VALROVO with "/config/" and
 * reads GAME_ID, CHANNEL_ID and AUTH_CODE from preferences. The host fields in Config are mutable
 * statics, while every other value is final.
 */
package com.quadania.mobileappsdk.common;

/**
 * 常量类
 *
 */
public final class ZTConsts {
    // encoding
    public static final String ENDCOD = "UTF-8";

    // latest version
    public static final String LATESTVERSION = "LatestVersion";

    // first install time
    public static final String FIRSTINSTALLTIME = "firstInstallTime";

    /**
     * These codes tell a listener which operation a ZTMessage passed to IZTLibBase.sendMessage
     * reports. ZTBaseUtils sends QUADANIA_QQGROUP (20) and QUADANIA_WAIGUA (24). The values skip
     * numbers, so match on the constant rather than treating them as indexes.
     */
    public static final int QUADANIA_LOGIN = 1;
    public static final int QUADANIA_PAY = 3;
    public static final int QUADANIA_QUIT = 4;
    public static final int QUADANIA_ANTIADDICTION = 6;
    public static final int QUADANIA_LOGOUT = 7;
    public static final int QUADANIA_INIT = 8;
    public static final int QUADANIA_SWITCH = 9;
    /**
     * Unlike the codes around it, QUADANIA_FOUR is declared long.
     */
    public static final long QUADANIA_FOUR = 400;
    public static final int QUADANIA_CREATE_ORDER = 19;
    public static final int QUADANIA_QQGROUP = 20;
    public static final int QUADANIA_TENCENT_QUERY = 21;
    public static final int QUADANIA_MOBILE_BIND = 22;
    public static final int QUADANIA_CLOSE = 23;
    public static final int QUADANIA_WAIGUA = 24;


    /**
     * 配置相关
     */
    public static final class Config {

        /**
         * APPID through CHANNELID hold dotted key names rather than URLs or values.
         */
        public static final String APPID = "config.appid";

        public static final String SDK_VERSION = "config.sdk.v";

        public static final String SDK_CLASS = "config.sdk.class";

        public static final String APPKEY = "config.appkey";

        public static final String CHANNELID = "config.channel_id";

        // 广告平台激活相关
        public static final String ACTIVE_URL = "http://stat.sdkhost.example/active";

        /**
         * These host fields are not final, so they can be reassigned at runtime. Code that builds
         * a URL per call picks up the new host, but values copied at class load, such as
         * NETWORK_SPEED_COLLECT_BASE_URL in ZTBaseUtils, do not.
         */
        public static String CONFIG_V4_LOGIN_URL = "http://passport.altsdk.example";
        public static String CONFIG_V4_CREATE_ORDER_URL = "http://pay.altsdk.example";
        public static String CONFIG_V3_LOGIN_URL = "http://passport.sdkhost.example";
        public static String CONFIG_V3_CREATE_ORDER_URL = "http://pay.sdkhost.example";
        public static String CONFIG_V5_LOGIN_URL = "http://passport-api.sdk.sdkhost.example";
        public static String CONFIG_V3_ACTIVE_URL = "http://stat.sdkhost.example";
        public static String CONFIG_SDK_VALROVO = "http://sdk.sdkhost.example";
        

        /**
         * The paths from here on begin with "/" and carry no host. They are meant to be joined to
         * one of the host fields above.
         */
        public static final String LOGIN_URL = "/quadania/auth/login";

        public static final String QUICKREGISTERURL = "/quadania/auth/quick-register";

        public static final String MOBILEREGISTER_URL = "/quadania/auth/mobile-register";

        public static final String SMSCAPTCHA_URL = "/sms-captcha";

        public static final String IMAGECAPTCHA_URL = "/image-captcha";

        public static final String CHANGEPWD2URL = "/api/account/change-password2";//修改密码功能

        public static final String CHANGEPWDURL = "/api/account/change-password";

        public static final String CHANGEPWDSMSURL = "/api/account/change-password2-send";//修改密码功能

        public static final String LOGINURL = "/api/account/login";

        public static final String BindURL = "/api/account/bind-mobile-send";//绑定手机功能

        public static final String BindPhoneURL = "/api/account/bind-mobile";//绑定手机功能

        public static final String REGISTERURL = "/api/account/register";

        public static final String REGISTERSMSURL = "/api/account/register-send";

        public static final String CONVERTURL = "/service/login";

        // 登录验证
        public static final String AUTH_URL = "/quadania/auth/auth";

        public static final String OFFLINE_VERIFICATION_CONVERTURL = "/service/v2/login";

        public static final String NETREGISTER_URL = "/quadania/auth/register";

        public static final String GEN_ORDER_URL = "/service/create";

        public static final String PAY_NOTIFY_URL = "/service/notify";

        /**
         * ZONEID_URL and GIANTNETWORKURL are complete URLs, unlike the paths above, so no host
         * should be put in front of them.
         */
        public static final String ZONEID_URL = "http://passport.altsdk.example/game/area-log";

        public static final String GIANTNETWORKURL = "http://203.0.113.20:8191/MobileSDKService/LoginServlet";

    }


    /**
     * SharePreference相关
     *
     */
    public static final class SharePreferenceParams {
        /**
         * 用户名(账号)
         */
        public static final String ACCOUNT = "account";
        /**
         * 密码
         */
        public static final String PASSWORD = "password";

        /**
         * ZTBaseUtils.measureNetworkRate reads CHANNEL_ID and GAME_ID through
         * ZTSharedPrefs.getString to build the config URL. openBBSZTGame reads AUTH_CODE only when
         * the user is logged in.
         */
        public static final String CHANNEL_ID = "channel_id";
        public static final String GAME_ID = "game_id";

        public static final String AUTH_CODE = "auth_code";
        /**
         * 上次登录时间
         */
        public static final String LAST_LOGIN_TIME = "last_login_time";
        /**
         * 最新版本
         */
        public static final String LATEST_VERSION = "LatestVersion";

        /**
         * Values here are storage key names, so changing one makes data saved under the old name
         * unreachable.
         */
        public static final String LASTLOGINTYPE = "lastlogintype";

        /**
         * 网游用户名(账号)
         */
        public static final String NETWORKACCOUNT = "networkaccount";
        /**
         * 网游密码
         */
        public static final String NETWORKPASSWORD = "networkpassword";
    }


    /**
     * HTTP请求参数
     *
     */
    public static final class HTTPParams {
        /**
         * GAMETESTSTATUS holds the value "2" rather than a parameter name like the other fields in
         * this class.
         */
        public static final String GAMETESTSTATUS = "2";
        public static final String MOBILE = "mobile";

        /**
         * The value "game_id" also appears as SharePreferenceParams.GAME_ID and User.GAMEID. Each
         * copy must be changed separately if the key ever changes.
         */
        public static final String GAMEID = "game_id";
        public static final String MAC = "mac";
        public static final String IMEI = "imei";
        public static final String IP = "ip";

        public static final String MOBILE_TYPE = "device_type";
        public static final String OSTYPE = "os_type";//平台类型
        /**
         * 用户名账号
         */
        public static final String ACCOUNT = "account";
        /**
         * 密码
         */
        public static final String PASSWORD = "password";

    }


    /**
     * JSON请求相关参数
     *
     */
    public static final class JsonParams {
        /**
         *  CODE = "code", 验证码
         *  UID = "uid", 玩家的ID
         *  TOKEN = "token"
         */
        public static final String CODE = "code";
        /**
         * These are field names used in JSON request bodies; AUTH_CODE matches the
         * SharePreferenceParams key of the same name.
         */
        public static final String UID = "uid";
        public static final String TOKEN = "token";
        public static final String AUTH_CODE = "auth_code";
    }

    /**
     * User 相关
     **/
    public  final static class User {
        /**
         * These user keys share some values with other classes: "game_id", "token" and "account"
         * are repeated elsewhere in this file.
         */
        public final static String GAMEID = "game_id";
        public final static String TOKEN = "token";
        public final static String ACCID = "accid";//accid
        public final static String ACCOUNT = "account";//passport 通行证账号，中文英文都有可能
        public final static String CHARID = "charid";//角色id
        public final static String ZONEID = "zoneId";//游戏分区id
        public  final static String ZONENAME = "zoneName";//分区名称
        public  final static String CHARLEVEL = "charlevel";//等级
        public  final static String CHARNAME = "charname";//角色名
        public  final static String CREDIT = "credit";//魔石数量
        public  final static String ORDER_ID = "order_id";//订单id
        public final static String ENTITY = "entity";// 封装保存指定账号、区、角色等 自定义信息
        public final static String GAMEMODE = "game_mode";//游戏模式
        public final static String SIGN = "sign";//token签名

	}
    
    /**
     * JSON相关参数
     * 
     *
     */
    public static final class JSon {
    	
    	/**
    	 * These are JSON field names, except MSG_FORMAT_ERR, which is message text meant for the
    	 * user rather than a key.
    	 */
    	public static final String CHANNEL = "channel";
    	
    	public static final String CARRIER = "carrier";
    	
    	public final static String INSTALLTIME = "installTime";
    	
    	public final static String PACKAGEID = "packageId";
    	
    	public final static String APPIP = "appIP";
    	
    	public final static String APPNAME = "appName";
    	
    	public final static String HARDWARE = "hardware";
    	
    	public final static String OSVERSION = "osVersion";
    	
    	public final static String RESOLUTION = "resolution";
    	
    	public final static String HARDWAREID = "hardwareId";

        public final static String USETIME = "useTime";

        public static final String ERRMSG = "errmsg";

        public final static String ACTION = "action";

        public final static String ADDMONEY = "addMoney";
        
        public static final String OPERATION = "operation";
        
        public static final String SYSTEM = "system";
        
        public static final String MSG_FORMAT_ERR = "接口返回数据格式有误";
    }

    /**
     * 腾讯登陆方式种类
     *
     *
     */
    public static final class TencentLoginType {
        /**
         * These two values tell the WeChat and QQ login paths apart; any other number matches
         * neither.
         */
        public final static int WECHAT = 1;
        public final static int QQ = 2;
    }
}
