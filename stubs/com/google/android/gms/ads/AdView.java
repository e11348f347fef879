/*
 * Stand-in for the ad service's banner view. The ad service is not rebuilt here: this view only
 * shows a plain grey banner-sized box (320 x 50 dp), so that the screens can add, place and remove
 * the banner as they would the real one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF808080);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(320 * density), Math.round(50 * density));
	}
}
