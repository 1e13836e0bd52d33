package unique.packagename.service.cloud;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	/**
	 * Sends the refreshed token as a registration. No listener is notified of the result.
	 */
	@Override
	public void onTokenRefresh() {
		// Send the refreshed token to the API server.
		CloudMessagingUtil.sendCloudTokenToAPIServer(true, FirebaseInstanceId.getInstance().getToken(), null);
	}
}
