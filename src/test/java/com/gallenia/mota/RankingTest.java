/*
 * Tests the Ranking activity against a GameServer started on loopback before each test and stopped
 * after it. The port comes from the mota.server_url system property, the same address the client
 * is expected to use. The device id is set to "dev-me", and players are filled in through
 * RPGGameAPI. Tests then open the activity with the extras startRanking uses and wait until the
 * list has an adapter or a toast appears. The offline and stopped-server cases check the two error
 * toasts; the last test calls the log and licence requests directly.
 */
package com.gallenia.mota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.mota.server.GameServer;

import java.net.URI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer(URI.create(System.getProperty("mota.server_url")).getPort());
		Context app = RuntimeEnvironment.getApplication();
		// The server keys players by device_id, so this id is what places "me" among the dev-N
		// players.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-me");
	}

	@After
	public void stopServer() {
		// The unreachable-server test stops and clears the server itself; the null check keeps it
		// from being stopped twice.
		if (server != null) {
			server.stop();
		}
	}

	/** Opens the ranking as mota.startRanking does, and waits for its answer. */
	private static Ranking open(int force, int tower, String nickName) throws InterruptedException {
		Intent intent = new Intent().putExtra("force", force).putExtra("tower", tower).putExtra("nickName", nickName);
		Ranking ranking = Robolectric.buildActivity(Ranking.class, intent).setup().get();
		ListView list = ranking.findViewById(R.id.listView1);
		// Polls for up to 10 seconds, idling the main looper and then sleeping 10 ms each round,
		// so results posted back to the UI get a chance to arrive. It exits early once an adapter
		// or a toast appears.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& list.getAdapter() == null && ShadowToast.getLatestToast() == null; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On timeout the activity is returned unchanged, and the test's own assertions fail
		// instead.
		return ranking;
	}

	private static TextView cell(View row, int id) {
		return row.findViewById(id);
	}

	@Test
	public void rankingListsTheTopThenThePlayersNearby() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// the best and the last player have no nick name
			RPGGameAPI.update_rank("dev-" + i, 100 * i, i, i == 1 || i == 12 ? null : "p" + i, "1");
		}
		// Force 150 sits below the ten players from 300 to 1200 and below dev-2's 200, so the
		// device is 12th and dev-1 is 13th. The server's NEAR of 2 takes indices 9 to 13, clipped
		// at 12, giving four nearby rows.
		Ranking ranking = open(150, 3, "me");
		ListView list = ranking.findViewById(R.id.listView1);
		// top 10 (force 1200 down to 300), then ranks 10 to 13 around this device's 12th place
		assertEquals(14, list.getAdapter().getCount());
		String[] ranks = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "10", "11", "12", "13"};
		for (int i = 0; i < ranks.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(ranks[i], cell(row, R.id.textView2).getText().toString());
			// Index 12 holds rank 12, the device's own row, the only one expected in red.
			boolean own = i == 12;
			assertEquals(own ? Color.RED : Color.BLACK, cell(row, R.id.textView3).getCurrentTextColor());
			// The section header shows only on the first row of each part: index 0 for the top
			// list, index 10 for the nearby list.
			assertEquals(i == 0 || i == 10 ? View.VISIBLE : View.GONE, cell(row, R.id.textView1).getVisibility());
		}
		// Row 0 is dev-12 with force 1200; its null nick name, like dev-1's at row 13, is shown as
		// 无昵称.
		assertEquals("1200", cell(list.getAdapter().getView(0, null, list), R.id.textView4).getText().toString());
		assertEquals("无昵称", cell(list.getAdapter().getView(0, null, list), R.id.textView3).getText().toString());
		assertEquals("无昵称", cell(list.getAdapter().getView(13, null, list), R.id.textView3).getText().toString());
		View near = list.getAdapter().getView(10, null, list);
		assertEquals("附近排行", cell(near, R.id.textView1).getText().toString());
		View mine = list.getAdapter().getView(12, null, list);
		assertEquals("me", cell(mine, R.id.textView3).getText().toString());
		assertEquals("150", cell(mine, R.id.textView4).getText().toString());
		assertEquals("3", cell(mine, R.id.textView5).getText().toString());
		assertNull(ShadowToast.getLatestToast());

		ranking.findViewById(R.id.button1).performClick();
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void offlineSaysSo() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes IsConnected.Connected return false before any request is
		// sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(150, 3, "me");
		assertEquals("网络未连接,请链接网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerSaysNetworkError() throws Exception {
		// Clearing the field lets stopServer skip it, and the refused connection should give the
		// network-error toast.
		server.stop();
		server = null;
		open(150, 3, "me");
		assertEquals("网络错误...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userLogIsKeptAndLegalCheckIsRefused() throws Exception {
		JSONObject log = RPGGameAPI.user_log("dev-me", "login", "hello");
		assertEquals("ok", log.getString("result"));
		assertEquals("hello", log.getJSONObject("log").getString("message"));
		// log_id is the server's log size, and each test starts a new server with an empty log, so
		// the first entry is 1.
		assertEquals(1, log.getInt("log_id"));
		assertEquals("refused", RPGGameAPI.legal_check("dev-me", "com.gallenia.mota").getString("result"));
	}
}
