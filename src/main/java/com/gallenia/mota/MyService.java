/*
 * Htcmob offer service subclass, registered by class name in mota's handler.
 */
package com.gallenia.mota;

import com.htcmoblab.HtcmobOfferHelpService;

public class MyService extends HtcmobOfferHelpService {

}
