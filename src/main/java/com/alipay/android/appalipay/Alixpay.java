/*
 * Lists the products that Products supplies and, when one is picked, sends its subject, body, fee
 * and the notify address to PayService.pay with mHandler as the reply target. The click listener
 * stores the pick in mpicked. The handler reads mpicked when the answer arrives, so a second pick
 * made before that answer replaces the product that gets credited. Only an answer tagged RQF_PAY
 * that contains status 9000 changes the stored "ugx" and "qgg" values; any other answer tagged
 * RQF_PAY only shows a toast.
 */
package com.alipay.android.appalipay;

import java.util.ArrayList;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.PayService;
import com.pelvolin.tkwar.R;

/**
 * 商品列表: a pick asks the payment service to pay for the product; a paid answer credits its
 * merit points ("ugx") and removes the ads for good ("qgg").
 */
public class Alixpay extends Activity {
	/**
	 * Filled once in onCreate; the adapter and the click listener both read it by list position.
	 */
	ArrayList<Products.ProductDetail> mproductlist;
	/**
	 * Written on each pick and read by mHandler when the payment answer arrives.
	 */
	Products.ProductDetail mpicked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mproductlist = new Products().retrieveProductInfo();
		ListView list = (ListView) findViewById(R.id.ProductListView);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return mproductlist.size();
			}

			public Object getItem(int position) {
				return mproductlist.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is; every field is set again below, so no text
				// from an earlier product stays.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.product_item, parent, false);
				}
				Products.ProductDetail p = mproductlist.get(position);
				((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.icon);
				((TextView) convertView.findViewById(R.id.subject)).setText(p.subject);
				((TextView) convertView.findViewById(R.id.price)).setText(p.price);
				((TextView) convertView.findViewById(R.id.body)).setText(p.body);
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mpicked = mproductlist.get(position);
				// "单价:0.99" asks for 0.99
				String fee = mpicked.price.substring(mpicked.price.indexOf(':') + 1);
				// The order is key="value" pairs joined by &; the answer is posted to mHandler
				// with what set to RQF_PAY.
				PayService.pay("subject=\"" + mpicked.subject + "\"&body=\"" + mpicked.body + "\"&total_fee=\"" + fee
						+ "\"&notify_url=\"" + Constant.server_url + "\"", mHandler, AlixId.RQF_PAY);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what are ignored.
			if (msg.what != AlixId.RQF_PAY) {
				return;
			}
			// String.valueOf turns a null obj into "null", which fails the check and takes the
			// failure toast.
			if (!String.valueOf(msg.obj).contains("resultStatus={9000}")) {
				Toast.makeText(Alixpay.this, "支付未成功，未获得" + mpicked.subject, Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences sp = getSharedPreferences("newtkwar", MODE_PRIVATE);
			// As in the garage, a missing "ugx" counts as its starting 100.
			String ugx = sp.getString("ugx", null);
			// A missing "ugx" starts from 100, so buying "300功勋点" first stores 400.
			if (ugx == null) {
				ugx = "100";
			}
			// "300功勋点" credits 300
			int g = Integer.valueOf(ugx) + Integer.valueOf(mpicked.subject.replace("功勋点", ""));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ugx", String.valueOf(g));
			// "qgg" is set on every successful payment, whatever the product.
			editor.putBoolean("qgg", true);
			// commit writes both values in one synchronous step.
			editor.commit();
			Toast.makeText(Alixpay.this, "支付成功，获得" + mpicked.subject + "，永久去广告！", Toast.LENGTH_SHORT).show();
		}
	};
}
