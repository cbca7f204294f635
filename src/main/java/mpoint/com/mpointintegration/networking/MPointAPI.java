/*
 * Relative endpoint paths for saving bookings and fetching details and configuration; passed as
 * type, they are appended to MPointCommonCotroller.APP_API_URL by the request helper.
 */
package mpoint.com.mpointintegration.networking;

public class MPointAPI {

    public static final String MPOINT_SAVE_BOOKING_MPOINT = "/MPoint/SaveMPointBookingData";
    public static final String MPOINT_GET_MPOINT_DETAILS = "/MPoint/GetMPointDetails";
    public static final String MPOINT_GET_MPOINT_CONFIG = "/MPoint/GetMPointConfig";
}
