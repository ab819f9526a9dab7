/*
 * Reuses all payment-result handling from the base activity and adds nothing of its own.
 */
package com.quadania.j3.wxapi;

import com.quadania.websdk.payment.wxapi.WXPayEntryBaseActivity;

public class WXPayEntryActivity extends WXPayEntryBaseActivity {


}
