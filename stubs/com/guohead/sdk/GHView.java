// Stand-in for the ad network's banner view: it loads no ads and shows a plain placeholder
// banner, 50 dp high, that takes no touches.
package com.guohead.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GHView extends TextView {
	public GHView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 220, 90));
		setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String id) {
	}

	public void startLoadAd() {
	}
}
