package com.gallenia.mota;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.htcmoblab.Htcmob;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Main game activity built on Cocos2d-x. It loads the native motagame library, keeps a static
 * reference to itself and routes offer-wall events. callBackChannel, a static entry point, posts
 * the channel number to the handler that initChannel saves during onCreate. Channel 2 opens the
 * Htcmob offer wall and marks the activity, so each later onResume asks Htcmob for the total
 * money, and that result goes to native code. The activity also launches the Ranking screen with
 * the player's stats and opens the store page for rating.
 */
public class mota extends Cocos2dxActivity{
	static {
		// Runs when the class initializes, before any of the native methods below can be called.
		System.loadLibrary("motagame");
	}

	public static Activity actInstance;

	private static Handler mHandler;
	private static Context mContext;

	private static int RESUME_STATUS_AD_WAPS = 0x01;
	private static int RESUME_STATUS_AD_DIANJOY = 0x02;

	/**
	 * Set only by the handler, and nothing here resets it, so after channel 2 every later onResume
	 * queries the money total.
	 */
	private int resumeStatus = -1; //-1用于标记没有广告接口，用于区别RESUME_STATUS_AD_WAPS和RESUME_STATUS_AD_DIANJOY

	public static native void initDianle(Context activity);
	public static native void getChannelScore(int channelID);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actInstance = this;
		// The handler field is initialized when the activity is constructed, so it is already
		// non-null here. callBackChannel depends on this call having run.
		initChannel(mota.this, handler);//在程序启动时初始化！！！！
	}

	private static void initChannel(Context context, Handler mHandler_){
		mContext = context;
		mHandler = mHandler_;

		initDianle(mContext);//典乐积分墙
	}


	public static Object rtnActivity(){
		return actInstance;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Channel 1 only records the status: no offer wall opens and onResume does not
				// query money.
				resumeStatus = RESUME_STATUS_AD_WAPS;
				break;
			case 2: //点击典乐接口
				resumeStatus = RESUME_STATUS_AD_DIANJOY;
				// Htcmob receives the class names of MyView and MyService, so these strings must
				// match those classes in this package.
				Htcmob.setCustomActivity("com.gallenia.mota.MyView");
				Htcmob.setCustomService("com.gallenia.mota.MyService");
				Htcmob.showOffers(mContext);
				break;
			default:
				// Message 0 and any other unhandled value end here with a hint toast.
				Toast.makeText(mContext, "=点击相应任务=", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void startRanking(int force, int tower, String nickName) {
		//开始排行榜
		Intent intent = new Intent();
		// These keys must match what Ranking reads: force and tower as ints, nickName as a string.
		intent.putExtra("force", force);
		intent.putExtra("tower", tower);
		intent.putExtra("nickName", nickName);
		intent.setClass(mota.this, com.gallenia.mota.Ranking.class);
		startActivity(intent);
	}

	public void goodComment(){
		//跳转去评价
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: URI opens the store page of this app's own package. If no app can handle
			// it, ActivityNotFoundException is caught and a toast is shown.
			intent.setData(Uri.parse("market://details?id="+ mContext.getPackageName()));
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "您并没有安装应用商店", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(resumeStatus == RESUME_STATUS_AD_DIANJOY) {
			Htcmob.getTotalMoney(mContext, new MyGetTotalMoneyListener());
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Forwards 0, 1 or 2 to the handler as the message's what value and drops any other value.
	 * mHandler is null until onCreate has called initChannel. Because the handler was created on
	 * the main thread, the work runs there even when this is called from another thread.
	 */
	public static void callBackChannel(int channelServer){

		switch(channelServer){
		case 0:{
			Message msgOne = new Message();
			msgOne.what = 0;
			mHandler.sendMessage(msgOne);
			break;
		}
		case 1:{
			Message msgTwo = new Message();
			msgTwo.what = 1;
			mHandler.sendMessage(msgTwo);
			break;
		}
		case 2:{//典乐
			Message msgThree = new Message();
			msgThree.what = 2;
			mHandler.sendMessage(msgThree);
			break;
		}
		default:{
			break;
		}

		}
	}

	private void spendDianleMoney(int spendMoney){
		// The spend result reaches native code through MySpendMoneyListener, and failures are
		// ignored.
		Htcmob.spendMoney(mContext, spendMoney, new MySpendMoneyListener());
	}


}
