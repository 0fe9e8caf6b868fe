/*
 * Htcmob total-money callback: success goes to native code, and failure is ignored.
 */
package com.gallenia.mota;

import com.htcmoblab.GetTotalMoneyListener;

public class MyGetTotalMoneyListener implements GetTotalMoneyListener {
	
	@Override
	public native void getTotalMoneySuccessed(String s, long totalmoney);

	@Override
	public void getTotalMoneyFailed(String error) {

	}

}
