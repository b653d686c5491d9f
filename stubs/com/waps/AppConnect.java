/* Stand-in for the Waps ad SDK's AppConnect: one instance for the app until finalize() closes it. */
package com.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance = null;

	public static AppConnect getInstance(Context context)
	{
		if(instance == null){
			instance = new AppConnect();
		}
		return instance;
	}

	public void finalize()
	{
		if(instance == this){
			instance = null;
		}
	}
}
