/*
 * Status codes from 10 to 70 are passed to callback together with a PayCallbackInfo for the
 * payment.
 */
package com.quadania.websdk.payment.common;

public interface CommonCallback {
    int SUCCESS = 10;
    int FAILE = 20;
    int EXCEPTION = 30;
    int NETWORK = 40;
    int EXIT = 50;
    int CHECK = 60;
    int REPLACE_RECHARGE = 70;
    void callback(int platformStatus, PayCallbackInfo platformCallBack);
}
