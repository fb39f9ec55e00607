package com.alipay.android.appalipay;

import android.app.Activity;

/**
 * 商品列表
 */
public class Alixpay extends Activity {
}
