package com.game.sdk.util;

import android.content.Context;

/**
 * Converts between dp, sp and pixels using a density rounded up to a fixed bucket rather than the
 * device's exact value. Every result adds 0.5 before truncating, which rounds positive values to
 * the nearest integer.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dpValue){
		return (int) (dpValue * clampDensity(context.getResources().getDisplayMetrics().density) + 0.5F);
	}

	public static int pxToDp(Context context, float pxValue){
		return (int) (pxValue / clampDensity(context.getResources().getDisplayMetrics().density) + 0.5F);
	}

	public static int pxToSp(Context context, float pxValue){
		return (int) (pxValue / getScaledDensity(context) + 0.5F);
	}

	public static int spToPx(Context context, float spValue){
		return (int) (spValue * getScaledDensity(context) + 0.5F);
	}

	private static float getScaledDensity(Context context){
		return clampDensity(context.getResources().getDisplayMetrics().scaledDensity);
	}
	
	/**
	 * Rounds up to 1, 1.5, 2 or 3; for example, 2.625 becomes 3, so dpToPx of 10 dp gives 30.
	 * Densities above 3 are returned unchanged.
	 */
	private static float clampDensity(float density){
		float scale = density;
		if(density <= 1.0f)			 
			scale = 1.0f;
		else if(density <= 1.5)		 
			scale = 1.5f;
		else if(density <= 2.0f) 
			scale = 2.0f;
		else if(density <= 3.0f)
			scale = 3.0f;
		return scale;
	}
}
