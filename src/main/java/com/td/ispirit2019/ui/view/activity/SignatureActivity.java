/*
 * Displays a signature image loaded from the "picurl" extra and closes on the first unhandled
 * touch.
 */
package com.td.ispirit2019.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.td.ispirit2019.base.BaseWaterMarkActivity;
import com.td.ispirit_hw.R;

public class SignatureActivity extends BaseWaterMarkActivity {

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_signature);
		try {

			imageView = findViewById(R.id.imageView1);
			Intent intent = getIntent();
			String picUrl = intent.getStringExtra("picurl");

			// Both caches are skipped, so each opening fetches the image again; the placeholder
			// shows until the image loads.
			Glide.with(this)
					.load(picUrl)
					.placeholder(R.mipmap.image_load)
					.fitCenter()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumes finishes the screen.
		finish();
		return true;
	}
}
