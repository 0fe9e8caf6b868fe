// Stand-in for the offer-wall SDK's (com.htcmoblab, an ad service) listener of the points balance.
package com.htcmoblab;

public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String s, long totalmoney);

	void getTotalMoneyFailed(String error);
}
