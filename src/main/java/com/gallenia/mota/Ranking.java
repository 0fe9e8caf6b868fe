/*
 * Shows the leaderboard. On creation it checks connectivity, shows a progress dialog, reads the
 * device ID and starts a background request. The worker first uploads the player's force, tower
 * and nickname, taken from the launching intent. It then fetches the rankings and fills linban
 * with the top list followed by the nearby list, recording the top list's size in topLength.
 * Finally it signals the main-thread handler, which dismisses the dialog and either attaches a
 * LinBanAdapter or shows a network-error toast. linban and topLength are written on the worker and
 * read only after that message arrives.
 */
package com.gallenia.mota;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ranking extends Activity {

	private ListView listView;
	private LinBanAdapter adapter;
	private List<LinBan_Info> linban;
	private ProgressDialog dialogShow;

	String ID;
	// 大于0时为附近排行的分界线，默认状态为0
	private int topLength = 0;
	private Button back;
	private  String result;
	/**
	 * Created with the activity on the main thread, so its messages run there. Message 0 means the
	 * list is ready; any other value means the request or the parsing failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for success and failure alike.
			if (dialogShow != null) {
				dialogShow.dismiss();
			}
			switch (msg.what) {
			case 0:
				adapter = new LinBanAdapter(Ranking.this, linban, topLength,ID);
				listView.setAdapter(adapter);
				break;
			default:
				Toast.makeText(Ranking.this, "网络错误...", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);

		back = findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ranking.this.finish();
			}
		});

		// 判断是否联网
		if (!IsConnected.Connected(Ranking.this)) {
			// When IsConnected.Connected returns false, listView, the dialog and ID stay unset and
			// no request is made.
			Toast.makeText(Ranking.this, "网络未连接,请链接网络！", Toast.LENGTH_LONG).show();
		} else {
			// 获取Listview控件
			listView = findViewById(R.id.listView1);
			 // 获取进度条
			dialogShow=new ProgressDialog(Ranking.this);
			dialogShow.setCancelable(true);
			dialogShow.setTitle("排行榜");
			dialogShow.setMessage("正在请求...");
			dialogShow.show();
			
			 // 获取唯一标识
			TelephonyManager t = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			 // ID must be set before request(), since the worker sends it to the server and the
			 // adapter compares rows against it.
			 ID = t.getDeviceId();
			request();
		}
	}

	// 请求数据
	private void request() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only the first call does any work. After a run, even a failed one, linban is
				// non-null and later calls return at once.
				if (linban == null) {
					linban = new ArrayList<LinBan_Info>();
					try {
						// 开始请求，此请求会更新本地玩家战力排名
						RPGGameAPI.update_rank(ID,
								getIntent().getIntExtra("force", 0),
								getIntent().getIntExtra("tower", 0), getIntent()
										.getStringExtra("nickName"), "1");
						
						result = RPGGameAPI
								.get_rank(ID);
						// 解析开始
						JSONObject resultObject=new JSONObject(result);
						JSONArray topRanks = resultObject.getJSONArray("top_ranks");
						JSONArray nearRanks = resultObject.getJSONArray("near_ranks");

							for (int i = 0; i < topRanks.length(); i++) {
								JSONObject jsonObject = topRanks.getJSONObject(i);
								// 获取服务器上nick_name字段
								String nickName = jsonObject.isNull("nick_name") ? null : jsonObject
										.getString("nick_name");
								// 如果null，则为未有昵称
								if (nickName == null) {
									nickName = "无昵称";
								}
								String force = jsonObject
										.getString("force_power");
								String rank = jsonObject.getString("rank");
								String tower = jsonObject
										.getString("tower_level");
								// This local ID shadows the field, so the adapter still receives
								// the device ID read in onCreate.
								String ID = jsonObject.getString("device_id");
								LinBan_Info info = new LinBan_Info();
								info.setRank(rank);
								info.setNikeName(nickName);
								info.setForce(force);
								info.setTower(tower);
								info.setID(ID);
								linban.add(info);
							}
							// Set after the top loop, so it equals the row where the nearby
							// section begins; with 10 top entries, the nearby header sits at
							// position 10.
							topLength = topRanks.length();
							// near_ranks is read back to front, so its last element is listed
							// first; with three entries the order is index 2, 1, 0.
							for (int i = nearRanks.length() - 1; i >= 0; i--) {
								JSONObject jsonObject = nearRanks.getJSONObject(i);
								// 获取near_ranks里面的对象
								String nickName = jsonObject.isNull("nick_name") ? null : jsonObject
										.getString("nick_name");
								// 如果null，则为未有昵称
								if (nickName == null) {
									nickName = "无昵称";
								}
								String force = jsonObject
										.getString("force_power");
								String rank = jsonObject.getString("rank");
								String tower = jsonObject
										.getString("tower_level");
								String ID = jsonObject.getString("device_id");

								LinBan_Info info = new LinBan_Info();
								info.setRank(rank);
								info.setNikeName(nickName);
								info.setForce(force);
								info.setTower(tower);
								info.setID(ID);
								linban.add(info);
							}
						

						handler.sendEmptyMessage(0);
					} catch (Exception e) {

						System.out.println("erro="+e);
						// A failure part way through leaves the rows parsed so far in linban, but
						// the handler only shows the error toast.
						handler.sendEmptyMessage(1);
					}
				}
			}
		}).start();
	}
}
