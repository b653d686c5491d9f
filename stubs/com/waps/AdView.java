/* Stand-in for the Waps ad SDK's AdView: DisplayAd() puts a plain placeholder banner in the layout. */
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView {
	private Context context;
	private LinearLayout layout;

	public AdView(Context context, LinearLayout layout)
	{
		this.context = context;
		this.layout = layout;
	}

	public void DisplayAd()
	{
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setPadding(8, 12, 8, 12);
		layout.addView(banner);
	}
}
