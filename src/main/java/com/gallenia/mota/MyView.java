/*
 * Htcmob offer activity subclass that mota registers by class name.
 */
package com.gallenia.mota;

import com.htcmoblab.HtcmobOfferActivity;

public class MyView extends HtcmobOfferActivity {

}
