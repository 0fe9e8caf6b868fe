// Stand-in for the offer-wall SDK (com.htcmoblab, an ad service), which is not to be had here.
// It keeps a points balance in this process that starts at 0: the stand-in pays nothing for offers,
// and only a test's own call to award() gives it points.
package com.htcmoblab;

import android.content.Context;
import android.content.Intent;

public class Htcmob {

	private static String customActivity;
	private static String customService;
	private static long balance;

	public static void setCustomActivity(String className) {
		customActivity = className;
	}

	public static void setCustomService(String className) {
		customService = className;
	}

	/** Opens the offer wall: starts the custom activity and the custom service named before. */
	public static void showOffers(Context context) {
		context.startService(new Intent().setClassName(context, customService));
		context.startActivity(new Intent().setClassName(context, customActivity));
	}

	public static void getTotalMoney(Context context, GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed("points", balance);
	}

	public static void spendMoney(Context context, int amount, SpendMoneyListener listener) {
		if (amount > balance) {
			listener.spendMoneyFailed("balance " + balance + " is less than " + amount);
			return;
		}
		balance -= amount;
		listener.spendMoneySuccess(amount);
	}

	/** For tests only: points earned on the wall. */
	public static void award(long points) {
		balance += points;
	}
}
