/*
 * Handles incoming push data messages. It first starts the events and notification services, then
 * routes on the "key" field. "ic" registers the app from the push and opens the call screen as an
 * incoming call, "mc" opens the open-call screen with an end-call flag, and every other value,
 * including none, starts event sync. Both call paths build the caller's SipUri from the "cl"
 * login, the "cdn" display name and the SIP server taken from local settings. New tokens are
 * forwarded to the API server as a registration.
 */
package unique.packagename.service.cloud;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.voipswitch.sip.SipUri;

import java.util.Map;

import unique.packagename.VippieApplication;
import unique.packagename.calling.CallActivity;
import unique.packagename.events.service.EventsService;
import unique.packagename.events.service.EventsServiceForTextMessage;
import unique.packagename.events.sync.EventsSyncService;
import unique.packagename.notification.NotificationService;
import unique.packagename.util.SipNumberConverter;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "CloudMessagingService";

    /**
     * Keys looked up in the push data map; the values found under "key" and "ct" are compared with
     * the tags in CallInfoPushNotification.
     */
    private static final String PUSH_NOTIFICATION_TYPE_KEY = "key";
    private static final String PUSH_NOTIFICATION_EXTRA_PLATFORM_KEY = "os";

    private static final String PUSH_NOTIFICATION_EXTRA_MESSAGE_KEY = "message";
    private static final String PUSH_NOTIFICATION_EXTRA_MESSAGE_ID_KEY = "id";

    private static final String PUSH_NOTIFICATION_EXTRA_VOICEMAIL_TYPE_KEY = "type";
    private static final String PUSH_NOTIFICATION_EXTRA_INCOMING_CALLER_CALL_TYPE_KEY = "ct";

    private static final String PUSH_NOTIFICATION_EXTRA_INCOMING_CALLER_REPLACE_KEY = "ci";

    private static final String PUSH_NOTIFICATION_EXTRA_GC_ID = "gid";
    private static final String PUSH_NOTIFICATION_EXTRA_GC_TYPE = "m";

    private static final String PUSH_NOTIFICATION_CALLER_KEY = "caller";
    private static final String PUSH_NOTIFICATION_CALLER_LOGIN_KEY = "cl";
    private static final String PUSH_NOTIFICATION_CALLER_DISP_NAME_KEY = "cdn";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The priorities are only logged and do not change how the message is handled.
        int priority = message.getPriority();
        int originalPriority = message.getOriginalPriority();
        Log.i("devuser", "Message received | from=" + message.getFrom() + " | priority=" + priority + " | originalPriority=" + originalPriority);

        // Only the data payload is processed; any notification part of the message is ignored.
        handlePushMessage(message.getData());
    }

    private void handlePushMessage(Map<String, String> data) {
        printMapToLogs(data);
        handlePushEvent(data);
    }

    private void printMapToLogs(Map<String, String> data) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> entry : data.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append("|");
        }
        new StringBuilder("print incoming push |").append(sb.toString());
    }

    public void handlePushEvent(Map<String, String> dataPayloadMap) {
        // These three services start on every push, before the type is checked, so even a
        // sync-only push brings them up.
        EventsService.startService(this);
        EventsServiceForTextMessage.startService(getApplicationContext());
        NotificationService.startService(getApplicationContext());
        String messageType = dataPayloadMap.get(PUSH_NOTIFICATION_TYPE_KEY);

        // A missing "key" gives null, which both checks reject, so the message falls through to
        // event sync.
        if(CallInfoPushNotification.isIncomingCallInfo(messageType)){
            // Registration is triggered before the call screen is launched, so it is already under
            // way when the activity starts.
            VippieApplication.registerFromPushNotification();
            handleIncomingCallPushMessage(dataPayloadMap);
        }else if(CallInfoPushNotification.isMissedCallInfo(messageType)){
            handleMissedCallPushMessage(dataPayloadMap);
        }else {
            EventsSyncService.startService(getApplicationContext());
        }

    }

    private void handleIncomingCallPushMessage(Map<String, String> dataPayloadMap) {
        // The "ci" value is passed through unchanged as "calling.push.header" and is null when the
        // push omits it.
        String incomingCallAssociatedReplaceHeader = dataPayloadMap.get(PUSH_NOTIFICATION_EXTRA_INCOMING_CALLER_REPLACE_KEY);
        SipUri uri = prepareSipUriFromPushIntent(dataPayloadMap);
        String callingType = dataPayloadMap.get(PUSH_NOTIFICATION_EXTRA_INCOMING_CALLER_CALL_TYPE_KEY);

        boolean isVideoCall = CallInfoPushNotification.isVideoCallType(callingType);

        Intent notificationIntent = new Intent(getApplicationContext(), CallActivity.getClassInstance());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service rather
        // than an activity context; CLEAR_TOP reuses an existing instance of the screen in the
        // task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("EXTRA_CALL_HOST", uri.getHost());
        notificationIntent.putExtra("EXTRA_CALL_EXTERNAL", uri.isExternal());
        notificationIntent.putExtra("EXTRA_CALL_DISPLAYNAME", uri.getDisplayName());
        notificationIntent.putExtra("EXTRA_CALL_NORMALIZEDNUMBER", uri.getNormalizedNumber());
        notificationIntent.putExtra("EXTRA_CALL_USER", uri.getUser());
        notificationIntent.putExtra("EXTRA_CALL_TYPE", 2);
        notificationIntent.putExtra("calling.push.header", incomingCallAssociatedReplaceHeader);
        // True only when "ct" is exactly "v"; a missing or different value starts an audio call.
        notificationIntent.putExtra("EXTRA_CALL_VIDEO", isVideoCall);

        startActivity(notificationIntent);
    }

    private void handleMissedCallPushMessage(Map<String, String> dataPayloadMap) {
        // Does nothing when CallActivity.getOpenCallScreenClass() returns null.
        if(CallActivity.getOpenCallScreenClass() != null) {
            Intent notificationIntent = new Intent(getApplicationContext(), CallActivity.getOpenCallScreenClass());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            SipUri uri = prepareSipUriFromPushIntent(dataPayloadMap);
            notificationIntent.putExtra("EXTRA_CALL_HOST", uri.getHost());
            notificationIntent.putExtra("EXTRA_CALL_EXTERNAL", uri.isExternal());
            notificationIntent.putExtra("EXTRA_CALL_DISPLAYNAME", uri.getDisplayName());
            notificationIntent.putExtra("EXTRA_CALL_NORMALIZEDNUMBER", uri.getNormalizedNumber());
            notificationIntent.putExtra("EXTRA_CALL_USER", uri.getUser());
            // Unlike the incoming path, no call type, replace header or video extra is set, so
            // this flag is the only thing that marks the intent as ending a pushed call.
            notificationIntent.putExtra("EXTRA_END_PUSH_CALL", true);

            startActivity(notificationIntent);
        }

    }

    private SipUri prepareSipUriFromPushIntent(Map<String, String> dataPayloadMap) {

        String callerLogin = dataPayloadMap.get(PUSH_NOTIFICATION_CALLER_LOGIN_KEY);
        String callerDisplayName = dataPayloadMap.get(PUSH_NOTIFICATION_CALLER_DISP_NAME_KEY);

        // For example, a display name "4912345" that SipNumberConverter reports as external
        // becomes "+4912345", while "+4912345" is left as it is.
        if (SipNumberConverter.isExternal(callerDisplayName) && !callerDisplayName.startsWith("+")) {
            callerDisplayName = "+" + callerDisplayName;
        }

        // The host comes from local settings, not from the push, so every caller URI points at the
        // configured SIP server.
        String host = VippieApplication.getSettings().getSipServer();

        SipUri uri = new SipUri(callerLogin, host, callerDisplayName, "");

        return uri;

    }

    static class CallInfoPushNotification{
        private static final String CALL_TYPE_VIDEO_TAG = "v";
        private static final String INCOMING_CALL_TAG = "ic";
        private static final String MISSED_CALL_TAG = "mc";
        private static final String TAG_SPLITTER = "~~";
        private static final String NOTIFICATION_TAGS = MISSED_CALL_TAG + TAG_SPLITTER + INCOMING_CALL_TAG;
        private static final int ID = 10;

        private CallInfoPushNotification() {
        }

        /**
         * Returns true only for "ic". Both the "mc" branch and the fallback return false, and
         * because the constant is the receiver of equals, a null type yields false without
         * throwing.
         */
        private static boolean isIncomingCallInfo(String messageType){
            if (INCOMING_CALL_TAG.equals(messageType)) {
                return true;
            } else if (MISSED_CALL_TAG.equals(messageType)) {
                return false;
            }
            return false;
        }

        /**
         * The mirror of isIncomingCallInfo: true only for "mc", and false for null or any other
         * value.
         */
        private static boolean isMissedCallInfo(String messageType){
            if (MISSED_CALL_TAG.equals(messageType)) {
                return true;
            } else if (INCOMING_CALL_TAG.equals(messageType)) {
                return false;
            }
            return false;
        }

        /**
         * Exact match on "v"; null or any other value means audio.
         */
        public static boolean isVideoCallType(String callingType) {
            if (CallInfoPushNotification.CALL_TYPE_VIDEO_TAG.equals(callingType)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is sent as a registration with no listener, so the outcome is only logged and
        // the empty provider type never reaches a callback.
        CloudMessagingUtil.sendCloudTokenToAPIServer(true, token, "");
    }
}
