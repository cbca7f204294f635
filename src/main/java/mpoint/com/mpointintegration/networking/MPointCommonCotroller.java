/*
 * Static settings read by the point request code; APP_API_URL must be assigned before any request,
 * because MPointAPIRequestHelper prefixes every relative path with it.
 */
package mpoint.com.mpointintegration.networking;

public class MPointCommonCotroller {
    public static boolean enableLog = true;

    public static Integer PROGRAM_ID;
    public static String CBOI_PROGRAM_ID = "CBOI_ProgramID";

    public static String CHANNEL_NAME = "Android";
    public static String APP_API_URL;

}
