/*
 * Forwards each candidate point that the ZXing decoder reports to the viewfinder view, so the view
 * can draw it while scanning; the only state it keeps is that view.
 */
package com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Callback which passes possible result points on to the finder view.
 */
public final class ZxingViewfinderResultPointCallback implements ResultPointCallback {

	private final ZxingViewfinderView zxingViewfinderView;

	public ZxingViewfinderResultPointCallback(ZxingViewfinderView zxingViewfinderView) {
		this.zxingViewfinderView = zxingViewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// This is called once for each point the decoder reports, and each call is passed straight
		// through.
		zxingViewfinderView.addPossibleResultPoint(point);
	}

}
