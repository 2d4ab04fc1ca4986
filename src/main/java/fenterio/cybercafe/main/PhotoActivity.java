/*
 * Opens a full-screen picture viewer: onCreate starts crash reporting, applies
 * comFunction.notification with the theme colour, then has Glide load the address from the intent
 * into the single ImageView.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;

import fenterio.cybercafe.function.comFunction;

/**
 * Shows one picture full screen; its address comes from the "fenterio_thumbnail" extra, and tapping
 * it closes the screen.
 */
public class PhotoActivity extends BaseActivity{
	private ImageView img_message;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_photo);	
		// Bugly crash reporting starts with the app id held in comFunction.bugly, with its debug
		// flag set to true.
		CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
		comFunction.notification(this, R.color.zhu_beijing);
		
		img_message=(ImageView)findViewById(R.id.img_message);
		img_message.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra leaves url null; the load still goes ahead with it.
		url=getIntent().getStringExtra("fenterio_thumbnail");
		Glide.with(this)
		.load(url)
		.into(img_message);
	}
}
