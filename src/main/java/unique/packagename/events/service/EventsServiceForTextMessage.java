package unique.packagename.events.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started on every push; its own work lies outside this code.
 */
public class EventsServiceForTextMessage extends Service {

	public static void startService(Context context) {
		context.startService(new Intent(context, EventsServiceForTextMessage.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
