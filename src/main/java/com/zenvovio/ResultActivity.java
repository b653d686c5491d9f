/*
 * Shows the result screen for a name passed in by the launching screen. onCreate reads the image
 * address and the name from the intent extras and starts a worker thread to download the image.
 * That thread sends a success or failure code to an ImageLoadHandler, which swaps the loading
 * panel for either the image and name or an error panel. The bitmap field is the hand-off between
 * the two threads. The two buttons either return to the input screen or share a snapshot of the
 * layout through the MMS composer.
 */
package com.zenvovio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.util.ImageUtil;
import com.waps.AdView;

public class ResultActivity extends Activity {
	/**
	 * Written by the download thread and read by the handler only after code 1 arrives; it stays
	 * null when the download fails.
	 */
	private Bitmap bitmap = null;
	private String name = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout2);
		
		Button testBtn = (Button)this.findViewById(R.id.btn2);
		testBtn.setOnClickListener(new ReturnTestButtonListener());
		Button mmsBtn = (Button)this.findViewById(R.id.btn3);
		mmsBtn.setOnClickListener(new SendMmsButtonListener());
		
		// Both extras are required here; ZenvoVioActivity always puts "url" and "name" before
		// starting this screen.
		Bundle extra = this.getIntent().getExtras();
		final String url = extra.getString("url");
		this.name = extra.getString("name");
		// Created on the main thread, so handleMessage runs on the UI thread even though the
		// worker thread sends the message.
		final ImageLoadHandler handler = new ImageLoadHandler();
		Thread thread = new Thread() {  
			public void run() {  
				// Stays 0 if loadBitmap throws, which the handler treats as failure; 1 means the
				// bitmap field is ready to show.
				int code = 0;
				try {
					bitmap = ImageUtil.loadBitmap(url);
					code = 1;
				} catch (Exception e) {
					Log.e("", String.valueOf(e.getMessage()));
				}
				Message message = handler.obtainMessage(code);  
				handler.sendMessage(message);  
			}  
		}; 
		thread.start();
		
		// Displays an ad banner inside this layout.
		LinearLayout layout = (LinearLayout)findViewById(R.id.AdLinearLayout1);
		AdView view = new AdView(this, layout);
		view.DisplayAd();
	}
	
	/**
	 * Renders the view with id layout2 into its drawing cache and returns that bitmap, which the
	 * MMS button attaches.
	 */
	private Bitmap drawContent() {
		View view = this.findViewById(R.id.layout2);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	class ImageLoadHandler extends Handler {
        @Override  
        public void handleMessage(Message msg) {
        	// The loading panel is hidden in both outcomes, before the success or error branch
        	// runs.
        	LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
        	loadingLayout.setVisibility(View.INVISIBLE);
        	if(msg.what == 1){
        		ImageView imageView = (ImageView)findViewById(R.id.imageView1);
        		imageView.setImageBitmap(bitmap);
        		imageView.setVisibility(View.VISIBLE);
        		LinearLayout layout = (LinearLayout)findViewById(R.id.nameLinearLayout);
        		layout.setVisibility(View.VISIBLE);
        		TextView nameTextView = (TextView)findViewById(R.id.nameTextView);
        		nameTextView.setText(name);
        	}else{
        		LinearLayout errorLayout = (LinearLayout)findViewById(R.id.errorLinearLayout);
        		errorLayout.setVisibility(View.VISIBLE);
        	}
        }  
    }
		
	class ReturnTestButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ResultActivity.this, ZenvoVioActivity.class);
			startActivity(intent);
		}
	
	}
	
	class SendMmsButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Targets the stock messaging app's compose screen directly, then offers it through a
			// chooser.
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mms://"));
		    intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");  
		    intent.putExtra("subject", "彩信主题");

		    intent.putExtra("sms_body", "彩信内容");
		    intent.setType("image/jpeg");
		    intent.putExtra(Intent.EXTRA_STREAM, drawContent());
		    startActivity(Intent.createChooser(intent, "MMS:"));
		}
		
	}
}
