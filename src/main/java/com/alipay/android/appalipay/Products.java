/*
 * Builds a fixed catalog of four point packages and returns it as a list. Each entry has a
 * subject, a multi-line body, a display price string and resource id 30.
 */
package com.alipay.android.appalipay;

import java.util.ArrayList;

/**
 * 
 *
 * 商品信息
 *
 */
public final class Products {
	/**
	 * This list belongs to the instance, so each call to retrieveProductInfo appends four more
	 * entries to it; a second call on one instance returns eight.
	 */
	ArrayList<ProductDetail> mproductlist = new ArrayList<ProductDetail>();

	/**
	 * 
	 *
	 * 输出所有支持的商品
	 * 
	 * @return ArrayList<ProductDetail> mproductlist  商品列表
	 */
	public ArrayList<ProductDetail> retrieveProductInfo() {

		ProductDetail productdetail = new ProductDetail();
		productdetail.subject = "100功勋点";
		productdetail.body="九霄腾意气，\n万里取功勋！\n\n购买任意功勋点\n永久去广告" ;
		productdetail.price="单价:0.99";
		productdetail.resId=30;
		mproductlist.add(productdetail);
		
		productdetail = new ProductDetail();
		productdetail.subject = "300功勋点";
		productdetail.body="九霄腾意气，\n万里取功勋！ \n\n购买任意功勋点\n永久去广告" ;
		productdetail.price="单价:1.99";
		productdetail.resId=30;
		mproductlist.add(productdetail);

		productdetail = new ProductDetail();
		productdetail.subject = "500功勋点";
		productdetail.body="九霄腾意气，\n万里取功勋！  \n\n购买任意功勋点\n永久去广告" ;
		productdetail.price="单价:2.99";
		productdetail.resId=30;
		mproductlist.add(productdetail);

		productdetail = new ProductDetail();
		productdetail.subject = "1000功勋点";
		productdetail.body="九霄腾意气，\n万里取功勋！  \n\n购买任意功勋点\n永久去广告" ;
		productdetail.price="单价:5.99";		
		productdetail.resId=30;
		mproductlist.add(productdetail);

		return mproductlist;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing Products. Its fields
	 * are package-private and filled directly by retrieveProductInfo.
	 */
	public class ProductDetail {
		String subject;
		String body;
		String price;
		int resId;
	}
}
