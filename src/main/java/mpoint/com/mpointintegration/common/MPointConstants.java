/*
 * Shared keys, preference names, log levels and payment amounts. The fields not marked final can
 * be reassigned at runtime and are visible process-wide.
 */
package mpoint.com.mpointintegration.common;

public class MPointConstants {

    public static final String REQUEST_TYPE = "application/json";
    public static String APPLICATION_DATA = "ApplicationData";
    public static final String CHANNEL_NAME = "Channel";
    public static final String PROGRAM_ID = "ProgramID";
    /**
     * prefrences
     */
    public static String PREF_NAME = "MPoint";
    public static final String PREFS_KEY_UUID = "UDID";
    public static final String PREFS_KEY_AUTH_KEY = "authkey";
    /**
     * response callback identifier
     */
    public static final Integer SUCCEEDED = 1;
    /**
     * logs identifier
     */
    public static final Integer VERBOSE = 1, DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5, ASSERT = 6;

    /**
     * These start at 0.0 and, being non-final, can be replaced at runtime.
     */
    public static Double MEMBER_POINT_SERVICE_CHARGE = 0.0;
    public static Double MEMBER_CASH_SERVICE_CHARGE = 0.0;
    public static final Double POINT_RATIO = 0.25;
    /**
     * These stay null until something assigns them, so unboxing either one to a double before then
     * throws a NullPointerException.
     */
    public static Double MIN_AMOUNT = null;
    public static Double MAX_AMOUNT = null;

    public static String DESCRIPTION = "";
    public static String FEE_MESSAGE = "";

    public static final String POINTS_TO_BE_REDEEMED = "PointsToBeRedeemed";
    public static final String POINTS_AVAILABLE_IN_ACCOUNT = "AvailableAmount";
}
