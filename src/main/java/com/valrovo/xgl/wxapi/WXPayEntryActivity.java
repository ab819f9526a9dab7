/*
 * Activity whose behavior comes entirely from WXPayEntryBaseActivity, adding nothing.
 */
package com.valrovo.xgl.wxapi;

import com.quadania.websdk.payment.wxapi.WXPayEntryBaseActivity;

public class WXPayEntryActivity extends WXPayEntryBaseActivity { }
