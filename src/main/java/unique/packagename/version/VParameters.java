package unique.packagename.version;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * After changing a value, rebuild every class that uses it, not just this file.
 */
public class VParameters {
    public static final String  VIPPIE_WEB_SERVER = "https://web.host.example";
    public static final String  VIPPIE_AUTHORISATION = "YOUR_USER:YOUR_PASSWORD";
    public static final String  WEB_PORTAL = "https://portal.host.example/VUP";
    public static final String  ONLINE_SHOP_URL = "https://portal.host.example/onlineshop/";
    public static final String  ACCOUNT_BONUS_GET_MORE = WEB_PORTAL+"";
    public static final String  LOGIN_FORGOT_PASSWORD_LINK = WEB_PORTAL+"/forgot-password/";
    public static final String  RECHARGE_URL = WEB_PORTAL+"/topup?l=login&ct=currency";
    public static final boolean MOBILE_TOP_UP_ENABLED = false;
    public static final boolean WEB_INTRO = true;

    public static final String  PROVISIONING_PROVIDER = "p1";
    public static final String  PROVISIONING_SERVER = ""; //put the real server here
    public static final String  QR_LOGIN_SERVER = ""; //put the real server here

    public static final String  SUPPORT_EMAIL = "support@mail.example";
    public static final boolean FAVORITES_ENABLED = true; //user can move conversations to favorites section
    public static final boolean TELL_FRIENDS_ENABLED = true;
    public static final String  FACEBOOK_APP_ID = "";
    public static final String  GROUP_CHAT_ENABLED = "";
    public static final boolean GOOGLE_IAP_ENABLED = true; // for Google in App Purchase
    public static final boolean WEB_PAYMENTS_ENABLED = true; // for Web Payments
    //google analytics
    public static final boolean GOOGLE_ANALYTICS_ENABLED = true; // Google analytics enabled

    public static final boolean CRASHLYTICS_ENABLED = true; // CRASHLYTICS enabled
    public static final boolean ADMOB_ENABLED = false; // google Ads
    public static final boolean BONUS_ENABLED = false;
    public static final String FACEBOOK_LINK_TO_APP = "";
    public static final String FACEBOOK_LINK_TO_ICON = "";
    public static final String  PUSH_C2DM_GOOGLE_ACCOUNT = "YOUR_C2DM_SENDER_ID"; // replace this with your C2DM google account here
    public static final boolean PLANS_ENABLED = false;
    public static final String  PLAN_TERMS_URI = "https://www.brand.example";
    public static final String  PLAN_INFO_TERMS_URI = "https://www.brand.example";

    //dialer information
    public static final String  DIALER_WEBISTE = "https://www.brand.example";
    public static final String  DIALER_PRIVACY = "http://www.brand.example/app-privacy";
    public static final String  DIALER_EULA = "http://brand.example/app.eula";
    public static final String  DIALER_GET_VIPPIE = "https://www.brand.example";
    public static final String  RESELLER_DIALER_NAME = "vippie";

    //intro
    public static final boolean INTRO_ENABLED = false;
    public static final String  INTRO_PAGE1 = "https://www.brand.example";
    public static final String  INTRO_PAGE2 = "https://www.brand.example";
    public static final String  INTRO_PAGE3 = "https://www.brand.example";
    public static final String  INTRO_OFFER_LINK = "https://www.brand.example";
    public static final String  INTRO_RATES_LINK = "https://www.brand.example";

    // feedback message
    public static final boolean SHOW_FEEDBACK_MSG = false;
    public static final int     SHOW_FEEDBACK_MSG_ON_LAUNCH_NR = 5;
    public static final int     SHOW_FEEDBACK_MSG_ON_DAY = 2;
    public static final String	HELP_LINK_FAQ = "http://brand.example/app.faq";
    public static final String HELP_LINK_FACEBOOK = "https://www.facebook.com/examplebrand/";
    public static final String HELP_LINK_TWITTER = "";

    public static final String REFER_URL = "";
    public static final String TRANSFER_URL = "";
    public static final boolean DIDS_ENABLED = false;

    // 0 for old login, 1 for qr code, 2 for username/pwd 3 for mobile number
    public static final int REGISTRATION_TYPE = 3;
    public static final boolean CALL_THROUGH_ENABLE = false;

    //LOCAL_NUMBER_MODE_DIALPAD: if set to true, the number you dial has to be
    //in E164 format.
    public static final boolean LOCAL_NUMBER_MODE_DIALPAD = false;
    /**
     * 5060 is the standard port for unencrypted SIP.
     */
    public static final int SIP_PORT = 5060;
    public static final int TURN_PORT = 3490;
    public static final boolean TRANSFER_ENABLED = false;

    public static final String PREFIX_ONNET = ""; // if not empty local phone numbers in dialpad will be appended
    public static final String PREFIX_OFFNET = "int"; // international offnet phone numbers in dialpad
    public static final boolean CHECK_NUMBER_FOR_VIPPIE = false; // indicates to ask vippie servers for each phone number in dialpad
    public static final boolean DISABLE_FREE_CALLS = false;
    public static final boolean DISABLE_FREE_MSG = false;
    public static final String CALL_THROUGH_ACCESS_NUMS_URL = "http://access.carrier.example/access_ani.xml";

    public static final boolean LOGIN_ONLY = false;
    public static final boolean IS_CUSTOM_TOPUP_LOGIN = false;
}
