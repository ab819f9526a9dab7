/*
 * Shows one login-flow screen at a time by swapping a controller's view into the given container,
 * with currentViewController tracking the active screen. newInstance builds it, and initView picks
 * the first screen from saved preferences. After that, network results reported by ZTGiantNet
 * through mICallBack drive the move to the next screen or the closing of the page. logout clears
 * stored credentials on the UI thread and sends a logout message with errcode 0.
 */
package com.quadania.giant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.quadania.giant.ui.ViewController;
import com.quadania.giant.ui.ViewGiantAccountRegister;
import com.quadania.giant.ui.ViewGiantLoginAuto;
import com.quadania.giant.ui.ViewGiantMobileAccountLogin;
import com.quadania.giant.ui.ViewGiantMobileRegister;
import com.quadania.giant.ui.ViewGiantNetAccountLogin;
import com.quadania.giant.ui.ViewGiantUserCenter;
import com.quadania.giant.ui.ViewGiantWelcome;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.HashMap;

public class ViewControllerManager {
    /**
     * Pairs a controller with the view it created, so switchController can attach the view and
     * then hand that same view to the controller.
     */
    static class ViewControllerItem {
        public View           mView;
        public ViewController mViewController;

    }

    public enum ViewControllerType {
        MobileAccountLogin, NetAccountLogin, MobileRegister, UserRegister,defaultype
    }

    private Activity                                           mActivity;
    private ViewGroup                                          mContainer;
    /**
     * The screen that showNextNoCache pauses and destroys, and that showNextCache pauses, before
     * switching away. getViewControllerByType also reassigns it.
     */
    private ViewController                                     currentViewController;
    private ZTGiantNet                                         mZTGiantNet;


    private ViewControllerManager(Activity activity, ViewGroup activityContainer) {
        this.mActivity = activity;
        this.mContainer = activityContainer;
        this.mViewControllerMap = new HashMap<ViewControllerType, ViewControllerItem>();

        // Each manager owns one ZTGiantNet, and all of its results come back through mICallBack.
        this.mZTGiantNet = new ZTGiantNet(activity);
        // mICallBack is a field initializer, so it has already run before this constructor body
        // and is non-null here.
        this.mZTGiantNet.setmICallBack(mICallBack);
    }


    /**
     * 关闭activity通知
     */
    public void finishActivityNotify(){
        ((ZTLibGiant) IZTLibBase.getInstance()).closeLoginPageNoMessage();
    }

    /**
     * 关闭绑定手机页面通知
     */
    public void finishBindMobileNotify(int loginType){
        ((ZTLibGiant) IZTLibBase.getInstance()).closeBindMobilePage(loginType);
    }



    /**
     * 初始化页面
     */
    public void initView(Boolean isAutologin){
        String type = ZTSharedPrefs.getString(mActivity, "lastlogintype");
        String password = ZTSharedPrefs.getString(mActivity, "password");
        // Same key as GiantConsts.ACCID, and logout deletes it. After a logout, initView takes the
        // mobile-register branch unless "isSwitch" is set.
        String accid=ZTSharedPrefs.getString(mActivity, "covert_accid");

        //是否是切换账号
        Boolean isSwitch=ZTSharedPrefs.getBoolean(mActivity, "isSwitch");
        // isSwitch takes priority over any saved accid. With isSwitch false, a saved accid and
        // isAutologin false, the result is the MobileRegister screen.
        if(isSwitch){
            //切换账号类型
            showNextCache(ViewControllerType.NetAccountLogin,null);
        }else if(!TextUtils.isEmpty(accid)){
            if(isAutologin){
                //自动登录
                showNextNoCache(new ViewGiantLoginAuto(this), null);
            }else{
                //普通情况初始化
                showNextCache(ViewControllerType.MobileRegister,null);
            }
        }else{
            //手机自动注册初始化
            showNextCache(ViewControllerType.MobileRegister,null);
        }

    }

    /**
     * 进入游戏
     */
    public void doEnterGame(){
        ((ZTLibGiant) IZTLibBase.getInstance()).doEnterGame();
    }


    /**
     * 登出
     */
    public void logout() {
        // The work ends with closing the login page and sending a message, so all of it runs on
        // the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZTSharedPrefs.deleteValue(mActivity, "account");
                ZTSharedPrefs.deleteValue(mActivity, "password");
                ZTSharedPrefs.deleteValue(mActivity, "networkaccount");
                ZTSharedPrefs.deleteValue(mActivity, "networkpassword");
                ZTSharedPrefs.deleteValue(mActivity, "auth_code");
                //游客密码
                ZTSharedPrefs.deleteValue(mActivity, "ztguestpw");
                //最近登录账号类型
                ZTSharedPrefs.deleteValue(mActivity, "ztlastlogintype");
                //手机号码账号
                ZTSharedPrefs.deleteValue(mActivity, "ztmobileaccount");
                //手机号码密码
                ZTSharedPrefs.deleteValue(mActivity, "ztmobilepw");
                //快速登录账号
                ZTSharedPrefs.deleteValue(mActivity, "ztnetworkaccount");
                //快速登录密码
                ZTSharedPrefs.deleteValue(mActivity, "ztnetworkpw");
                // Clears the in-memory accid as well as the stored "covert_accid" below, so
                // neither source still holds the old account.
                IZTLibBase.getUserInfo().set("accid", null);//缓存accid
                ZTSharedPrefs.deleteValue(mActivity, "covert_accid");
                ZTSharedPrefs.deleteValue(mActivity, "covert_account");
                ZTSharedPrefs.deleteValue(mActivity, "sign");
                ZTSharedPrefs.deleteValue(mActivity, "covert_token");

                ((ZTLibGiant) IZTLibBase.getInstance()).closeLoginPageNoMessage();
                ((ZTLibGiant) IZTLibBase.getInstance()).setEnterCenterFlag(false);
                // The preferences and accid are cleared before this message is sent, so a receiver
                // of QUADANIA_LOGOUT sees no saved account.
                ZTMessage msg=new ZTMessage();
                msg.errcode=0;
                ZTLibGiant.getInstance().sendMessage(ZTConsts.QUADANIA_LOGOUT,msg);

            }
        });

    }


    /**
     * 创建ViewControllerManager
     *
     * @param activity
     * @return
     */
    public static ViewControllerManager newInstance(Activity activity, ViewGroup activityContainer) {
        return new ViewControllerManager(activity, activityContainer);
    }


    private HashMap<ViewControllerType, ViewControllerItem> mViewControllerMap;

    public synchronized ZTGiantNet getmZTGiantNet() {
        return mZTGiantNet;
    }


    public Activity getActivity() {
        return this.mActivity;
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                // Runs only when some view holds focus, because the window token is taken from
                // that view.
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Used for screens built fresh by the caller. The outgoing controller gets onPause and then
     * onDestroy, and the new controller's view is created before the switch.
     */
    public void showNextNoCache(ViewController viewController, Bundle b) {
        if (currentViewController != null) {
            currentViewController.onPause();
            currentViewController.onDestroy();
        }

        currentViewController = viewController;

        hideSoftInput();

        View currentView = viewController.onCreateView(mActivity);
        ViewControllerItem viewControllerItem = new ViewControllerItem();
        viewControllerItem.mView = currentView;
        viewControllerItem.mViewController = viewController;

        switchController(viewControllerItem, b);

    }


    /**
     * Only onPause is called on the outgoing controller. getViewControllerByType then builds a new
     * controller and view and sets it as current.
     */
    public void showNextCache(ViewControllerType controllerType, Bundle b) {
        if (currentViewController != null) {
            currentViewController.onPause();
        }

        ViewControllerItem viewControllerItem = getViewControllerByType(controllerType);

        if (null != viewControllerItem)
            switchController(viewControllerItem, b);
    }


    /**
     * 通过ViewContrllerType获取ViewController
     *
     * @param controllerType
     * @return
     */

    public ViewControllerItem getViewControllerByType(ViewControllerType controllerType) {
        // A new item is created on every call, so each call yields a new controller and a new
        // view.
        ViewControllerItem viewControllerItem = new ViewControllerItem();

        switch (controllerType) {
            case NetAccountLogin:
                viewControllerItem.mViewController = new ViewGiantNetAccountLogin(ViewControllerManager.this);
                break;
            case MobileRegister:
                viewControllerItem.mViewController = new ViewGiantMobileRegister(ViewControllerManager.this);
                break;
            case MobileAccountLogin:
                viewControllerItem.mViewController = new ViewGiantMobileAccountLogin(ViewControllerManager.this);
                break;
            case UserRegister:
                viewControllerItem.mViewController = new ViewGiantAccountRegister(ViewControllerManager.this);
                break;
            default:
                break;
        }
        // Assigned here as a side effect, so showNextCache does not set currentViewController
        // itself.
        currentViewController = viewControllerItem.mViewController;


        viewControllerItem.mView = viewControllerItem.mViewController.onCreateView(mActivity);

        //添加缓存
        mViewControllerMap.put(controllerType, viewControllerItem);

        return viewControllerItem;
    }


    /**
     * 调转Controller
     *
     * @param viewControllerItem
     */
    private void switchController(ViewControllerItem viewControllerItem, Bundle bundle) {

        // The bundle is set before onInitView so the controller can read it while initializing. A
        // null bundle is passed through as is.
        viewControllerItem.mViewController.setBundle(bundle);

        // Removing all views first leaves the container holding only the new screen.
        mContainer.removeAllViews();
        mContainer.addView(viewControllerItem.mView);

        // Called after addView, so the view is already attached to the container when the
        // controller initializes it.
        viewControllerItem.mViewController.onInitView(mActivity, viewControllerItem.mView);

    }


    /**
     * 物理返回键的处理
     *
     * @return false 表示不可以物理键关闭界面
     */
    public Boolean onBackPressed() {
        // A fixed value, so the answer never depends on the current screen.
        return false;
    }

    public ZTGiantNet.INetCallBack mICallBack = new ZTGiantNet.INetCallBack() {

        @Override
        public void callBack(ZTGiantNet.ZTCallBackType callBackType, Bundle bundle) {
            switch (callBackType) {

                // initView(false) never picks the auto-login screen. It shows NetAccountLogin if
                // "isSwitch" is set, and MobileRegister otherwise.
                case switchMobileLogin:
                    //进行切换账号
                    initView(false);
                    ZTSharedPrefs.putPair(mActivity, "isFirstLogin", true);

                    break;

                case NetAccountLogin:
                    //切换账号类型
                    showNextNoCache(new ViewGiantNetAccountLogin(ViewControllerManager.this), bundle);
                    break;
                // The incoming bundle is ignored. The welcome screen always gets a new bundle
                // whose "account" key holds the literal "account".
                case loginWelcome: {
                    //欢迎页面
                    Bundle welcomeBundle = new Bundle();
                    welcomeBundle.putString("account", "account");
                    showNextNoCache(new ViewGiantWelcome(ViewControllerManager.this), welcomeBundle);
                    break;
                }
                case userCenter:
                    //用户中心
                    showNextNoCache(new ViewGiantUserCenter(ViewControllerManager.this), bundle);
                    break;
                case finish:
                    //结束activity
                    finishActivityNotify();
                    break;
                case closeMobilePage:

                    // Passes 0 as the loginType to closeBindMobilePage.
                    finishBindMobileNotify(0);
                    break;

                // Any other callback type is ignored, and the current screen stays in place.
                default:
                    break;
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
