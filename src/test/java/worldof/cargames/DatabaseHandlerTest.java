/*
 * Checks DatabaseHandler's Youtube table on Robolectric's application context: counting rows by
 * youtube_id, reading every row back in the order added, and deleting by youtube_id alone.
 */
package worldof.cargames;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void countsAndDeletesByYoutubeIdAndListsOldestFirst() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getYoutubeContain("a"));
		db.addYoutube(new Youtube(1, "First", "00:00:01", "http://i/1", "a"));
		db.addYoutube(new Youtube(1, "Second", "00:00:02", "http://i/2", "b"));
		db.addYoutube(new Youtube(1, "Third", "00:00:03", "http://i/3", "a"));
		// This row holds "a" in its title, duration and image but "c" as youtube_id, so the count
		// of 2 below shows that only the youtube_id column is counted.
		db.addYoutube(new Youtube(1, "a", "a", "a", "c"));
		assertEquals(2, db.getYoutubeContain("a"));
		assertEquals(1, db.getYoutubeContain("b"));

		// Each assert reads a different getter, so every stored column is read back once.
		List<Youtube> all = db.getAllYoutube();
		assertEquals(4, all.size());
		assertEquals("First", all.get(0).getTitle());
		assertEquals("00:00:02", all.get(1).getDuration());
		assertEquals("http://i/3", all.get(2).getImage());
		assertEquals("c", all.get(3).getYoutube_id());

		// Only youtube_id matters: the other fields may differ, and other columns holding "a" stay.
		db.deleteyoutube(new Youtube(9, "other", "", "", "a"));
		// Both rows with id "a" go, from 2 to 0, and the two left keep their order.
		assertEquals(0, db.getYoutubeContain("a"));
		all = db.getAllYoutube();
		assertEquals(2, all.size());
		assertEquals("Second", all.get(0).getTitle());
		assertEquals("c", all.get(1).getYoutube_id());
	}
}
