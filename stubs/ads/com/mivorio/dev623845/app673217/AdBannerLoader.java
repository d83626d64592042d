package com.mivorio.dev623845.app673217;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner loader: it shows one plain banner in the layout it is
 * given, in place of the one an earlier call put there. No ad is fetched.
 */
public class AdBannerLoader {
	public static void loadAd(Activity activity, LinearLayout layout, AdSettings.Position position) {
		TextView banner = new TextView(activity);
		banner.setText("Ad banner (" + position + ")");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		layout.removeAllViews();
		layout.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, 50);
	}
}
