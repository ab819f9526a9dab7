/*
 * Holds shared string constants in two groups: storage keys at the top level and server request
 * paths in the nested Config class. The key values "covert_accid", "covert_account",
 * "covert_token" and "sign" are the same literals that ViewControllerManager reads from and
 * deletes from ZTSharedPrefs, so changing one here does not update those call sites. Every Config
 * path begins with "/" and has no host. PASSPORT_CHANGE_PASSWORD holds a %s placeholder, so it
 * must be filled with String.format before use.
 */
package com.quadania.giant;

/**
 * 数据储存需要
 *
 */
public class GiantConsts {


    //帐号服务器调用返回的Entity
    public final static String GIANT_ENTITY="giant_entity";
    //保存ACCOUNT
    public final static String ACCOUNT="covert_account";
    //保存ACCID
    public final static String ACCID = "covert_accid";
    //保存token;
    public final static String TOKEN = "covert_token";
    //获取数字签名sign
    public final static String COVERT_SIGN = "sign";


    //http协议常量结构定义
    public final static class Config{

        //新版互通登陆接口
        public static final String AUTH_URL = "/quadania/auth/auth";

        //SDK获取图形验证码的接口
        public static final String IMAGECAPTCHA_URL = "/image-captcha";
        
        //SDK获取短信验证码的接口
        public static final String SMSCAPTCHA_URL = "/sms-captcha";

        //SDK通过手机号码登录的地址
        public static final String PASSPORT_LOGIN_URL = "/quadania/auth/login";

        //获取登录返回entity
        public final static String MOBILE_LOGIN_URL="/api/account/login";
        
        //通过手机号码获取验证码地址
        public final static String MOBILE_SMSCAPTCHA_URL="/api/quadania/bind-send";
        
        //通过手机注册的地址
        public static final String MOBILEREGISTER_URL = "/quadania/auth/mobile-register";
        
        //修改密码的地址
        public final static String PASSPORT_CHANGE_PASSWORD = "/quadania/users/%s/change-password";

        //绑定新游戏的接口
        public final static String BIND_ACCOUNT_URL = "/api/quadania/bind-account";

        //SDK检查账号是否可以用来绑定新游戏
        public final static String QUERY_BIND_ACCOUNT = "/api/quadania/query-bind-account";
        
        //账号注册相关
        public static final String NETREGISTER_URL="/quadania/auth/register";
        
        //游客账号注册
        public static final String GUEST_REGISTER_URL = "/api/account/quick-register";
        
        //免验证登录
        public static final String OFF_LINE_VERIFICATION_URL="/service/v2/login";

        /**
         * Same path as OFF_LINE_VERIFICATION_URL but without its "/v2" segment.
         */
        public static final String LEGACY_URL = "/service/login";

        /**
         * Sits under "/quadania/auth", the same prefix as AUTH_URL and NETREGISTER_URL.
         * GUEST_REGISTER_URL instead sits under "/api/account".
         */
        public static final String QUICKREGISTERURL = "/quadania/auth/quick-register";


        // 绑定游客账号增加验证，手机发送验证码
        public  static final String MOBILE_BINDURL_SEND="/api/account/bind-mobile-send";
        // 绑定游客账号增加验证，手机号码绑定
        public  static final String MOBILE_BINDPHONEURL="/api/account/bind-mobile";


        // 通过用户新密码修改原密码,手机发送验证码
        public  static final String MOBILE_CHANGEPWDSMSURL="/api/account/change-password2-send";
        // 通过用户新密码修改原密码,输入验证码
        public  static final String MOBILE_CHANGEPWD2URL="/api/account/change-password2";
        // 通过用户输入的原密码修改原密码
        public  static final String MOBILE_CHANGEPWDURL="/api/account/change-password";
    }

}
