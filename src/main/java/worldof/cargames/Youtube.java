/*
 * Holds one favourite's row values. DatabaseHandler builds it from a cursor and reads the title,
 * duration, image and youtube_id back through the getters.
 */
package worldof.cargames;

/** One favourite video as the favourites table stores it. */
public class Youtube {
	private int id;
	private String title;
	private String duration;
	private String image;
	private String youtube_id;

	/**
	 * The id mirrors the table's autoincrement key. addYoutube does not store it.
	 */
	public Youtube(int id, String title, String duration, String image, String youtube_id) {
		this.id = id;
		this.title = title;
		this.duration = duration;
		this.image = image;
		this.youtube_id = youtube_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDuration() {
		return duration;
	}

	public String getImage() {
		return image;
	}

	public String getYoutube_id() {
		return youtube_id;
	}
}
