// Stand-in for the offer-wall SDK's (com.htcmoblab, an ad service) helper service: a Service that does nothing.
package com.htcmoblab;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HtcmobOfferHelpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
