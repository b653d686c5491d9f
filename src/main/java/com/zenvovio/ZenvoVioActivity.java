/*
 * Entry screen that turns the typed name and the selected gender into a result image. A hash of
 * the name picks one of 38 male or 29 female images, and the image's numbered address is passed
 * with the name to ResultActivity. It also shows an ad banner and, on Back, opens the home screen
 * before the default Back handling runs.
 */
package com.zenvovio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.waps.AdView;
import com.waps.AppConnect;

public class ZenvoVioActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The ad connection is obtained before the layout is built; onKeyDown later calls finalize
		// on the same instance.
		AppConnect.getInstance(this);
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout1);
		
		Button testBtn = (Button)this.findViewById(R.id.btn1);
		testBtn.setOnClickListener(new GoTestButtonListener());
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.AdLinearLayout);
		AdView view = new AdView(this, layout);
		view.DisplayAd();
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// After opening the home screen and finalizing the ad connection, this still falls through
		// to super, so the default Back behaviour also applies.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent i=new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			AppConnect.getInstance(this).finalize();
		}
		return super.onKeyDown(keyCode,event);
	}
	
	class GoTestButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			EditText editText = (EditText)findViewById(R.id.editText1);
			RadioGroup group = (RadioGroup)findViewById(R.id.radioGroup1);
			RadioButton manBtn = (RadioButton)findViewById(R.id.radio0);
			String name = editText.getText().toString();
			int id = group.getCheckedRadioButtonId();
			// Anything other than radio0 being checked, including no selection at all (-1), counts
			// as female.
			boolean isMan = (manBtn.getId() == id);
			// Keep the index non-negative, since hashCode() may be negative
			int code = isMan ? (name.hashCode() % 38 + 38) % 38 : (name.hashCode() % 29 + 29) % 29;
			// Shifting to 10000 gives a five-digit number starting with 1, so replaceFirst below
			// swaps exactly that leading digit. A male index of 5 gives imageNumber 10006 and image "00006";
			// a female index of 5 keeps "10006".
			code += 10000;
			// The +1 makes numbering start at 1, so male names map to "00001" through "00038" and
			// female names to "10001" through "10029".
			int imageNumber = code + 1;
			String prefix = isMan ? "0" : "1";
			String imageId = imageNumber + "";
			imageId = imageId.replaceFirst("1", prefix);
			String url = "http://i3.17173.itc.cn/2011/flash/2011/06/zx/jieguo/" + imageId + ".jpg";
			Intent intent = new Intent(ZenvoVioActivity.this, ResultActivity.class);
			// The name travels along so the result screen can show it under the image.
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			startActivity(intent);
		}
        
    }
}
