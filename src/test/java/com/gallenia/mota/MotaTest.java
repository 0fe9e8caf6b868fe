/*
 * Tests the mota activity under Robolectric, on a fresh activity that launch sets up before each
 * test. Tests drive it through the static callBackChannel entry, the private spendDianleMoney
 * reached by reflection, or its public methods. They then check toasts, started intents, the
 * resumeStatus field, or text written to System.err, which gameLines captures. total forces a
 * pause and resume and parses the points balance from the printed line. The offer-wall test
 * compares totals before and after an award rather than an absolute value.
 */
package com.gallenia.mota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.htcmoblab.Htcmob;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MotaTest {

	private ActivityController<mota> controller;
	private ShadowApplication app;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so every test begins on a resumed activity.
		controller = Robolectric.buildActivity(mota.class).setup();
		// The shadow application records started activities and services, which
		// getNextStartedActivity and getNextStartedService hand out in order.
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	/** What the game's native library (the stand-in) prints while the job runs. */
	private static String gameLines(Runnable job) {
		PrintStream err = System.err;
		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		// Autoflush is on, so each print lands in the buffer before the stream is swapped back.
		System.setErr(new PrintStream(lines, true));
		try {
			job.run();
		} finally {
			// Restoring in finally keeps a failing job from leaving System.err redirected for
			// later tests.
			System.setErr(err);
		}
		return lines.toString();
	}

	private static void channel(int n) {
		mota.callBackChannel(n);
		// Runs whatever is queued on the main looper, so the channel's effects exist before the
		// assertions look.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void spend(int points) {
		// ClassParameter with int.class selects the method taking a primitive int, not Integer.
		ReflectionHelpers.callInstanceMethod(controller.get(), "spendDianleMoney",
				ReflectionHelpers.ClassParameter.from(int.class, points));
	}

	private long total() {
		String line = gameLines(() -> controller.pause().resume());
		// For a printed line such as "getTotalMoneySuccessed points 25", the group yields 25.
		Matcher m = Pattern.compile("getTotalMoneySuccessed \\S+ (\\d+)").matcher(line);
		// The captured text is the failure message, so a miss shows what was actually printed.
		assertTrue(line, m.find());
		return Long.parseLong(m.group(1));
	}

	@Test
	public void launchHandsTheActivityToTheGame() {
		ActivityController<mota> second = Robolectric.buildActivity(mota.class);
		// setup runs inside gameLines so the line printed during creation is captured.
		String lines = gameLines(() -> second.setup());
		assertSame(second.get(), mota.rtnActivity());
		assertTrue(lines, lines.contains("initDianle com.gallenia.mota.mota"));
		second.pause().stop().destroy();
	}

	@Test
	public void channelZeroShowsTheTaskToast() {
		channel(0);
		assertEquals("=点击相应任务=", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelOneMarksTheWapsWall() {
		channel(1);
		assertEquals(1, (int) ReflectionHelpers.getField(controller.get(), "resumeStatus"));
		// With resumeStatus at 1, the test expects a resume to print no balance line.
		assertFalse(gameLines(() -> controller.pause().resume()).contains("getTotalMoney"));
	}

	@Test
	public void unknownChannelDoesNothing() {
		channel(7);
		assertNull(ShadowToast.getLatestToast());
		assertNull(app.getNextStartedActivity());
		// The field stays at -1 when a channel number has no case.
		assertEquals(-1, (int) ReflectionHelpers.getField(controller.get(), "resumeStatus"));
	}

	@Test
	public void channelTwoOpensTheOfferWall() {
		channel(2);
		assertEquals(MyView.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		// Htcmob.showOffers starts the service and the activity whose class names were set on it
		// beforehand.
		assertEquals(MyService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void resumeAfterTheOfferWallHandsTheTotalToTheGame() {
		channel(2);
		long before = total();
		// award raises the static Htcmob balance directly, so the next total should be exactly 25
		// higher.
		Htcmob.award(25);
		assertEquals(before + 25, total());
	}

	@Test
	public void spendingReachesTheGameOnlyWhenThePointsSuffice() {
		Htcmob.award(20);
		assertTrue(gameLines(() -> spend(20)).contains("spendMoneySuccess 20"));
		// Integer.MAX_VALUE exceeds the balance awarded here, so spendMoney takes its failure
		// branch and nothing is expected on System.err.
		assertEquals("", gameLines(() -> spend(Integer.MAX_VALUE)));
	}

	@Test
	public void startRankingPassesTheScore() {
		controller.get().startRanking(300, 12, "me");
		Intent intent = app.getNextStartedActivity();
		assertEquals(Ranking.class.getName(), intent.getComponent().getClassName());
		assertEquals(300, intent.getIntExtra("force", 0));
		assertEquals(12, intent.getIntExtra("tower", 0));
		assertEquals("me", intent.getStringExtra("nickName"));
	}

	@Test
	public void goodCommentOpensTheStorePage() {
		controller.get().goodComment();
		Intent intent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.gallenia.mota", intent.getDataString());
	}

	@Test
	public void goodCommentWithoutAStoreSaysSo() {
		// With activity checking on, starting an intent that no activity resolves fails, which
		// should produce the no-store toast.
		app.checkActivities(true);
		controller.get().goodComment();
		assertEquals("您并没有安装应用商店", ShadowToast.getTextOfLatestToast());
	}
}
