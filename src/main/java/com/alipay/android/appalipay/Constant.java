/*
 * Holds the remote payment server's HTTPS address as one shared constant.
 */
package com.alipay.android.appalipay;

/**
 * 
 * 远程服务器地址
 */
public class Constant {
	public final static String server_url = "https://msp.alipay.com/x.htm";

}
