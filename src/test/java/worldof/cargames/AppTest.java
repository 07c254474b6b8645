package worldof.cargames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fennotro.slidingmenu.FragmentSlider_Activity;

import feedstub.FeedServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's screens against the feed stand-in, with helpers to drive them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static FeedServer feed;
	/**
	 * The AsyncTasks' thread: a wait lets their work end before it runs the main looper, so that no
	 * layout pass lands in the middle of a list's load.
	 */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();

	@Before
	public void runTasksOnBackgroundThread() {
		// Done before every test, so each test's AsyncTasks run on the one background thread that
		// await, holdBackgroundWork and finishBackgroundWork control.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@BeforeClass
	public static void startFeed() throws Exception {
		// The path is taken from the working directory, so the tests must run from the project
		// root.
		feed = FeedServer.start(new File("stubs/feed"));
	}

	@AfterClass
	public static void stopFeed() {
		feed.stop();
	}

	/** Starts the launcher activity as a phone does. */
	protected static ActivityController<FragmentSlider_Activity> start() {
		ActivityController<FragmentSlider_Activity> controller =
				Robolectric.buildActivity(FragmentSlider_Activity.class).setup();
		idle();
		return controller;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view, then runs what the tap posted. */
	protected static void tap(View view) {
		view.performClick();
		idle();
	}

	/** Runs the main looper until the condition holds, for work on background threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Gives up after 20 s of real time, and checks the condition after every step of 20 ms of
		// the app's clock.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			finishBackgroundWork();
			// Lets the app's clock run too, so that layout passes and animations go on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
		}
		// Reached only when the condition never held before the limit.
		fail("timed out");
	}

	/** Keeps the AsyncTasks' thread busy until the returned latch opens, so that a task started now waits. */
	protected static CountDownLatch holdBackgroundWork() {
		CountDownLatch hold = new CountDownLatch(1);
		// The executor has one thread, so every task submitted after this one queues behind it. If
		// the latch never opens, finishBackgroundWork and await block.
		background.submit(() -> { hold.await(); return null; });
		return hold;
	}

	/** Ends the AsyncTasks' work in hand, without running the main looper. */
	protected static void finishBackgroundWork() throws Exception {
		// Tasks run in the order they were submitted, so this empty task ends only after all
		// earlier ones. While a hold is closed, this call waits.
		background.submit(() -> { }).get();
	}

	/** A list screen's tabs Reviews, News and Games each open their page; open shows the list first. */
	protected static void assertPageTabs(FragmentSlider_Activity activity, Callable<?> open) throws Exception {
		int[] tabs = { R.id.tv_review, R.id.tv_news, R.id.tv_games };
		String[] urls = { Global.REVIEW_URL, Global.NEWS_URL, Global.GAMES_URL };
		// tabs and urls are matched by index: tab i must open urls[i].
		for (int i = 0; i < tabs.length; i++) {
			// Each tab is tapped from the list screen, not from the page that the previous tab
			// opened.
			open.call();
			tap(activity.findViewById(tabs[i]));
			assertEquals(urls[i], shownUrl(activity));
		}
	}

	/** The address last loaded by the page that the main container shows. */
	protected static String shownUrl(FragmentSlider_Activity activity) {
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		return shadowOf(webView).getLastLoadedUrl();
	}
}
