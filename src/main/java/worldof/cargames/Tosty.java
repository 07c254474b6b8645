/*
 * Wraps Toast so callers show short messages on the context given to the constructor.
 */
package worldof.cargames;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts on one context. */
public class Tosty {
	private final Context context;

	public Tosty(Context context) {
		this.context = context;
	}

	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
