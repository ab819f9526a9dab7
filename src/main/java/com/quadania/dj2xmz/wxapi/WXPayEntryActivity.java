package com.quadania.dj2xmz.wxapi;

import com.quadania.websdk.payment.wxapi.WXPayEntryBaseActivity;

/**
* 微信支付回调
*/
public class WXPayEntryActivity extends WXPayEntryBaseActivity{
}
