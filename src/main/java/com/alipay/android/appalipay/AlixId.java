/*
 * Defines two request codes offset from a zero base: pay is 1 and install check is 2.
 */
package com.alipay.android.appalipay;

/**
 * 
 *  支付宝支付相关信息
 */
public final class AlixId {
	public final static int BASE_ID = 0;

	public final static int RQF_PAY = BASE_ID + 1;

	public final static int RQF_INSTALL_CHECK = BASE_ID + 2;
}
