/*
 * Shows a centred logo as a splash screen, scaled to the screen width, and after two seconds
 * replaces itself with the FeedDog activity using a fade.
 */
package com.ralbenor.feeddog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LogoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		RelativeLayout layout = new RelativeLayout(this);
		Bitmap orig= BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		
		ImageView imgView = new ImageView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgView.setLayoutParams(lp);
		imgView.setImageBitmap(orig);
		float width = orig.getWidth();
		float height = orig.getHeight();
		// When the logo is larger than the screen in either dimension, width shrinks by the
		// smaller of the two ratios so that the whole image would fit; for example, a 2160x1000
		// logo on a 1080x1920 screen gives ratios 0.5 and 1.92, so width becomes 1080.
		if(dm.heightPixels < orig.getHeight() || dm.widthPixels < orig.getWidth()){			
			float scaleWidth = dm.widthPixels / width;
			float scaleHeight = dm.heightPixels / height;
			if(scaleWidth > scaleHeight){
				width *= scaleHeight;
			}else{
				width *= scaleWidth;
			}				
		}
		// Both axes use the same factor, screen width over the adjusted width, which keeps the
		// aspect ratio; a 540-wide logo on a 1080-wide screen is drawn at 2x, and the fitted 1080
		// case at 1x.
		imgView.setScaleX(dm.widthPixels / width);
		imgView.setScaleY(dm.widthPixels / width);
		layout.addView(imgView);
		setContentView(layout);
		
		new Handler().postDelayed(new Runnable() {
			public void run(){
				Intent intent = new Intent(LogoActivity.this, FeedDog.class);
				startActivity(intent);
				// Because this activity is finished, it does not stay on the back stack; the
				// pending transition then applies to the switch into FeedDog.
				LogoActivity.this.finish();
				LogoActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, 2000);
	}
}
