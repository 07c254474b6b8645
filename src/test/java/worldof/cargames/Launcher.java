/*
 * Runs the start test through JUnitCore from main, so that Robolectric builds the activity in its
 * sandbox at the configured phone size. The test brings up the feed server, sets up and idles the
 * launcher activity, then walks the window's view tree to print visible texts and draws the same
 * tree into a PNG. The feed server is stopped in finally, even when drawing or writing fails.
 */
package worldof.cargames;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.slidingmenu.FragmentSlider_Activity;

import feedstub.FeedServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does: the feed stand-in, then the manifest's launcher activity at phone
 * size. Prints the texts that the screen shows and writes target/start.png. Run by
 * `mvn test-compile exec:exec@start`; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		// The exit code is 0 only when the run succeeded, and each failure's trace goes to stderr
		// first.
		Result result = new JUnitCore().run(Launcher.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		FeedServer feed = FeedServer.start(new File("stubs/feed"));
		try {
			FragmentSlider_Activity activity = Robolectric.setupActivity(FragmentSlider_Activity.class);
			// Runs what setup posted on the main looper, so the printed texts and the image show
			// the screen after those posts.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			System.out.println("Screen of " + activity.getTitle() + ":");
			printTexts(screen);
			// The bitmap takes the decor view's laid-out size, which follows the class's @Config
			// qualifiers.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			feed.stop();
		}
	}

	/**
	 * Depth first: a view that is not VISIBLE is skipped with its whole subtree, so the menu,
	 * which SlidingMenu keeps INVISIBLE while closed, prints nothing, and empty TextViews are left
	 * out.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
