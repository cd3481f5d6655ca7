// Stand-in for an IDE's log relay (no IDE here): start does nothing.
package unnamed;

import android.content.Context;

public final class LogCatBroadcaster {

	public static void start(Context context) {
	}
}
