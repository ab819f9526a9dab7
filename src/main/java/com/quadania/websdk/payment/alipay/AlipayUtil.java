/*
 * Runs one Alipay payment for a prepared order string and reports its outcome through
 * SDKLibPlatform.callback. pay starts a worker thread that calls PayTask.pay and posts the raw
 * result string to mHandler. The handler's handleMessage parses that string into a Result and maps
 * its status code to a CommonCallback state. Every handled outcome also calls GammPayFactory.exit,
 * and the order3rd stored in GammPayFactory is attached to the callback info.
 */
package com.quadania.websdk.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;

public class AlipayUtil {
    private Activity activity;
    private String order;

    public AlipayUtil(Activity activity, String order) {
        this.activity = activity;
        this.order = order;
    }

    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until it has a result, so it runs off the calling thread and
                // the handler carries the result back.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(order, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_PAY_EMPTY = 2;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    try {
                        Result resultObj = new Result((String) msg.obj);
                        Logger.getLogger().i(resultObj);
                        String resultStatus = resultObj.resultStatus;
                        PayCallbackInfo platform = new PayCallbackInfo();
                        // The order3rd comes from the parameters SDKLibPlatform.pay stored, not
                        // from this object's order string.
                        platform.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            SDKLibPlatform.callback(CommonCallback.SUCCESS, platform);
                            GammPayFactory.getInstance().exit();
                        } else {
                            // Status 8000 maps to CHECK, 6001 to EXIT, and anything else,
                            // including a null status, to FAILE.
                            if (TextUtils.equals(resultStatus, "8000")) {
                                SDKLibPlatform.callback(CommonCallback.CHECK, platform);
                            } else {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    SDKLibPlatform.callback(CommonCallback.EXIT, platform);
                                } else {
                                    SDKLibPlatform.callback(CommonCallback.FAILE, platform);
                                }
                            }
                            GammPayFactory.getInstance().exit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };
}
