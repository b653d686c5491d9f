/* Stand-in for the Waps ad SDK's AdView: DisplayAd() puts a plain placeholder banner in the layout. */
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView {
	private LinearLayout layout;

	public AdView(Context context, LinearLayout layout)
	{
		this.layout = layout;
	}

	public void DisplayAd()
	{
		TextView banner = new TextView(layout.getContext());
		banner.setText("广告");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		layout.addView(banner);
	}
}
