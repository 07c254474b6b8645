package worldof.cargames;

/**
 * The site's addresses. The real site's addresses are not known here, so every category is a path
 * under one placeholder base.
 */
public class Global {
	/**
	 * Must end in a slash: each path below is appended without one, so NEWS_URL ends in "/news".
	 */
	public static final String BASE_URL = "http://www.example.com/";
	/**
	 * The base itself, trailing slash included.
	 */
	public static final String HOME_URL = BASE_URL;
	public static final String NEWS_URL = BASE_URL + "news";
	public static final String FREE_URL = BASE_URL + "free";
	public static final String CARD_URL = BASE_URL + "card";
	public static final String PLATFORM_URL = BASE_URL + "platform";
	public static final String KARTING_URL = BASE_URL + "karting";
	public static final String OFFROAD_URL = BASE_URL + "offroad";
	public static final String DRAG_URL = BASE_URL + "drag";
	public static final String RALLY_URL = BASE_URL + "rally";
	public static final String ARCDADE_URL = BASE_URL + "arcade";
	public static final String GAMES_URL = BASE_URL + "games";
	public static final String HIDDEN_URL = BASE_URL + "hidden";
	public static final String KIDS_URL = BASE_URL + "kids";
	public static final String REVIEW_URL = BASE_URL + "reviews";
	/** The search text is appended to this prefix. */
	public static final String SEARCH_URL = BASE_URL + "search?q=";
}
