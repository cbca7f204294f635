package com.talletor.util;

/**
 * Constants shared across the application.
 */
public class CommonConstants {

    /**
     * Log levels for {@link Util#addLog(Integer, String, String)}, same values as android.util.Log.
     */
    public static final Integer VERBOSE = 2;
    public static final Integer DEBUG = 3;
    public static final Integer INFO = 4;
    public static final Integer WARN = 5;
    public static final Integer ERROR = 6;
    public static final Integer ASSERT = 7;

    /**
     * Rupee value of one point. Replaced by the member's rate once the balance is fetched; the
     * default (4 points to the rupee) keeps divisions valid before that.
     */
    public static double pointRate = 0.25;

    /**
     * BookingType sent by the mPoint module's payment request.
     */
    public static final String BOOKING_TYPE_MPOINT = "MPointBooking";
}
