package unique.packagename.events.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started for pushes of other types, to sync the events; its own work lies outside this code.
 */
public class EventsSyncService extends Service {

	public static void startService(Context context) {
		context.startService(new Intent(context, EventsSyncService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
