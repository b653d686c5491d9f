/*
 * Robolectric tests drive the input screen and the result screen end to end, with every HTTP fetch
 * routed through a loopback ImageServer that acts as a proxy. Each test gets a fresh server on a
 * free port in startHost, and stopHost shuts it down. takeTest fills in the name and gender on the
 * input screen, clicks the button and returns the intent it started. result hands such an intent
 * to ResultActivity and pumps the main looper until loading ends. The tests then check the picture
 * URL chosen, the picture or error shown, the back-key handling and the share intent.
 */
package com.zenvovio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;
import com.waps.AppConnect;

import imagehost.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ZenvoVioTest {
	/**
	 * Only the path of this URL matters in tests, because requests go to the proxy, and the proxy
	 * answers by matching the path against ImageServer's picture pattern.
	 */
	static final String HOST = "http://i3.17173.itc.cn/2011/flash/2011/06/zx/jieguo/";
	HttpServer server;

	@Before
	public void startHost() throws Exception
	{
		// Port 0 lets the system pick a free port, and getAddress below reads back the port it
		// picked.
		server = ImageServer.start(0);
		// These properties send java.net HTTP connections, such as URL.openStream in ImageUtil, to
		// the loopback server as their proxy, so the tests touch no real network.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopHost()
	{
		server.stop(0);
	}

	/**
	 * Returns null if the click starts no activity. A radioId of -1 clears the gender selection,
	 * as RadioGroup.check(-1) does.
	 */
	Intent takeTest(String name, int radioId)
	{
		Activity activity = Robolectric.setupActivity(ZenvoVioActivity.class);
		((EditText)activity.findViewById(R.id.editText1)).setText(name);
		((RadioGroup)activity.findViewById(R.id.radioGroup1)).check(radioId);
		activity.findViewById(R.id.btn1).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	Activity result(Intent intent) throws Exception
	{
		// setup() takes the activity through create, start and resume before any of its views are
		// checked.
		Activity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		View loading = activity.findViewById(R.id.loadingLayout);
		// Polls for at most 100 rounds of 50 ms, about five seconds, and idles the main looper
		// each round so that work posted back from other threads reaches the views.
		for(int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++){
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if loading has not ended by then; the picture tests and the error tests
		// alike expect INVISIBLE here.
		assertEquals(View.INVISIBLE, loading.getVisibility());
		return activity;
	}

	@Test
	public void launcherOpensInputScreenWithBanner()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenvovio");
		Activity activity = Robolectric.buildActivity(ZenvoVioActivity.class, launch).setup().get();
		assertEquals(activity.getComponentName(), launch.getComponent());
		// Expects exactly one child, which matches the single banner view that the AdView stub
		// adds on each DisplayAd call.
		assertEquals(1, ((LinearLayout)activity.findViewById(R.id.AdLinearLayout)).getChildCount());
	}

	@Test
	public void testStartsResultWithNameAndPicture()
	{
		Intent intent = takeTest("独孤求败", R.id.radio0);
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("独孤求败", intent.getStringExtra("name"));
		// For this name with radio0, the input screen must pick 00038, the last picture in the man
		// range that ImageServer serves.
		assertEquals(HOST + "00038.jpg", intent.getStringExtra("url"));
	}

	@Test
	public void pictureFollowsGenderAndNegativeHash()
	{
		// With radio0 the URL falls in the 0 series, and with radio1 it falls in the 1 series; no
		// selection (-1) must give the same picture as radio1.
		assertEquals(HOST + "00005.jpg", takeTest("Hello World", R.id.radio0).getStringExtra("url"));
		assertEquals(HOST + "10014.jpg", takeTest("Hello World", R.id.radio1).getStringExtra("url"));
		assertEquals(HOST + "10014.jpg", takeTest("Hello World", -1).getStringExtra("url"));
	}

	@Test
	public void backOpensHomeClosesAppConnectAndFinishes()
	{
		Activity activity = Robolectric.setupActivity(ZenvoVioActivity.class);
		AppConnect connect = AppConnect.getInstance(activity);
		// Sends a full press, down and then up, as a real back key would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Comparing getFlags with assertEquals requires CLEAR_TOP to be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		// The AppConnect stub drops its single instance only in finalize, so getting a new
		// instance here shows that finalize was called on the old one.
		assertNotSame(connect, AppConnect.getInstance(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resultShowsPictureAndName() throws Exception
	{
		Activity activity = result(takeTest("独孤求败", R.id.radio0));
		ImageView image = (ImageView)activity.findViewById(R.id.imageView1);
		assertEquals(View.VISIBLE, image.getVisibility());
		// 240 is the width of every JPEG that ImageServer draws, so this shows the served picture
		// was decoded and placed in the view.
		assertEquals(240, ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nameLinearLayout).getVisibility());
		assertEquals("独孤求败", ((TextView)activity.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.errorLinearLayout).getVisibility());
	}

	@Test
	public void missingPictureOrHostShowsError() throws Exception
	{
		Intent intent = takeTest("东方不败", R.id.radio1);
		// 10030 lies past the 29 woman pictures the server has, so this fetch gets a 404.
		intent.putExtra("url", HOST + "10030.jpg");
		assertEquals(View.VISIBLE, result(intent).findViewById(R.id.errorLinearLayout).getVisibility());
		// With the server stopped, the proxy connection itself fails, which is a second path to
		// the error layout.
		server.stop(0);
		Activity activity = result(takeTest("东方不败", R.id.radio1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.errorLinearLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void testAgainStartsFreshInputScreen() throws Exception
	{
		Activity activity = result(takeTest("独孤求败", R.id.radio0));
		activity.findViewById(R.id.btn2).performClick();
		assertEquals(ZenvoVioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mmsSendsTheDrawnResult() throws Exception
	{
		Activity activity = result(takeTest("独孤求败", R.id.radio0));
		activity.findViewById(R.id.btn3).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent under EXTRA_INTENT.
		Intent mms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("com.android.mms.ui.ComposeMessageActivity", mms.getComponent().getClassName());
		assertEquals("image/jpeg", mms.getType());
		assertEquals("彩信主题", mms.getStringExtra("subject"));
		assertEquals("彩信内容", mms.getStringExtra("sms_body"));
		Bitmap picture = mms.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached bitmap must be as wide as layout2, which ties it to a drawing of that
		// layout, as the test name says.
		assertEquals(activity.findViewById(R.id.layout2).getWidth(), picture.getWidth());
	}
}
