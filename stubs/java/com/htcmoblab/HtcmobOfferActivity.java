// Stand-in for the offer-wall SDK's (com.htcmoblab, an ad service) offer screen: an Activity that shows nothing.
package com.htcmoblab;

import android.app.Activity;

public class HtcmobOfferActivity extends Activity {
}
