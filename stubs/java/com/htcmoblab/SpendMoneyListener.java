// Stand-in for the offer-wall SDK's (com.htcmoblab, an ad service) listener of a spending.
package com.htcmoblab;

public interface SpendMoneyListener {
	void spendMoneySuccess(long spendMoney);

	void spendMoneyFailed(String error);
}
