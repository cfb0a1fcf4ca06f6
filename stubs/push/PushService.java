package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service: issues one token for this install and keeps it.
 */
public class PushService {

	public static synchronized String getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		if (!prefs.contains("token")) {
			prefs.edit().putString("token", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("token", null);
	}
}
