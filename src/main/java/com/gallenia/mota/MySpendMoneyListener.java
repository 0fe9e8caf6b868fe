/*
 * Htcmob spend-money callback: success is handled in native code, and failure is ignored.
 */
package com.gallenia.mota;

import com.htcmoblab.SpendMoneyListener;

public class MySpendMoneyListener implements SpendMoneyListener
{
	@Override
	public native void spendMoneySuccess(long spendMoney);

	@Override
	public void spendMoneyFailed(String error) {

	}
}
