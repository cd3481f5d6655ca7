/*
 * Starts SbesLockService every time the screen goes off. Any other action it receives, such as
 * screen on, does nothing here.
 */
package selcukreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldero.locks5.SbesLockService;

/**
 * Registered by MyService for screen on and off. Turning the screen off shows the lock overlay.
 */
public class lockScreenReeiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			context.startService(new Intent(context, SbesLockService.class));
		}
	}
}
