/*
 * Holds only string constants: names starting INTENT_ are action strings that all share the
 * "in.ieno.rcs." prefix, and names starting EXTRA_ are extra keys whose values equal their own
 * identifiers. The class has no methods or state. Any sender and receiver of these intents must
 * use the same literal values, so changing a value breaks the pairing even when the constant name
 * stays the same.
 */
package unique.packagename.service;

public class SipServiceCallbacks {
	/**
	 * Call-state action; the extras declared just below carry the new state, the call id, content,
	 * an info body and its type.
	 */
	public static final String INTENT_CALLSTATE_CHANGED = "in.ieno.rcs.CALLSTATE_CHANGED";
	public static final String EXTRA_CALLSTATE = "EXTRA_CALLSTATE";
	public static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
	public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
	public static final String EXTRA_SIP_INFO_BODY = "EXTRA_SIP_INFO_BODY";
	public static final String EXTRA_CONTENT_TYPE = "EXTRA_CONTENT_TYPE";
	
	public static final String EXTRA_AUDIO_MEDIA_STATE = "EXTRA_AUDIO_MEDIA_STATE";
	
		
	/**
	 * The registration, video-mode and audio-media-state actions keep separate literal values, so
	 * receivers can filter each one on its own.
	 */
	public static final String INTENT_REGSTATE_CHANGED = "in.ieno.rcs.REGSTATE_CHANGED";
	public static final String INTENT_VIDEO_MEDIA_STATE_CHANGED = "in.ieno.rcs.VIDEOMODE_CHANGED";
	public static final String INTENT_AUDIO_MEDIA_STATE_CHANGED = "in.ieno.rcs.MEDIASTATE_CHANGED";
	public static final String	INTENT_SIP_PRESENCE = "in.ieno.rcs.SIP_PRESENCE";
	public static final String	INTENT_SIP_PRESENCE_NOTIFY = "in.ieno.rcs.SIP_PRESENCE_NOTIFY";
	public static final String	INTENT_SIP_PRESENCE_SUBSCRIPTION_REQUEST = "in.ieno.rcs.SIP_PRESENCE_SUBSCRIPTION_REQUEST";
	public static final String EXTRA_MESSAGE_BODY = "EXTRA_MESSAGE_BODY";
	public static final String EXTRA_REGSTATE = "EXTRA_REGSTATE";
	public static final String EXTRA_REGSTATE_INFO = "EXTRA_REGSTATE_INFO";
	public static final String EXTRA_STATUS = "EXTRA_STATUS";
	public static final String EXTRA_STATUS_INFO = "EXTRA_STATUS_INFO";
	public static final String EXTRA_URI = "EXTRA_URI";
	public static final String EXTRA_URI_STRING = "EXTRA_URI_STRING";
	
	/**
	 * The offer is paired with the boolean-named extra below, which tells whether video was
	 * requested.
	 */
	public static final String INTENT_REMOTE_VIDEO_OFFER = "in.ieno.rcs.INTENT_REMOTE_VIDEO_OFFER";
	
	public static final String EXTRA_IS_VIDEO_CALL_REQUESTED = "EXTRA_IS_VIDEO_CALL_REQUESTED";
	
	
	public static final String INTENT_SIP_ACCOUNTS_MSG = "in.ieno.rcs.SIP_ACOUNTS_MSG";
	public static final String INTENT_MWI = "in.ieno.rcs.MWI";
	public static final String INTENT_SIP_INFO_MSG = "in.ieno.rcs.SIP_INFO_MSG";
	/**
	 * Two distinct actions, so a first initialisation can be told apart from a repeat one.
	 */
	public static final String INTENT_SERVICE_INITED = "in.ieno.rcs.SERVICE_INITED";
	public static final String INTENT_SERVICE_ALREADY_INITED = "in.ieno.rcs.SERVICE_ALREADY_INITED";
}
