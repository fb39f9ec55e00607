// Stand-in for the payment service: it answers every payment request at once, unpaid, through the
// caller's Handler; only a test's own call to answerNextPaid() makes it answer the next one paid.
package com.alipay.android.app;

import android.os.Handler;

public class PayService {
	private static boolean paid;

	public static void answerNextPaid() {
		paid = true;
	}

	/** Answers message what, its obj "resultStatus={9000}" when paid, else "resultStatus={4000}". */
	public static void pay(String order, Handler callback, int what) {
		callback.obtainMessage(what, paid ? "resultStatus={9000}" : "resultStatus={4000}").sendToTarget();
		paid = false;
	}
}
