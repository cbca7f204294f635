/*
 * Defines the analytics event names and a set of static session values. It merges those values
 * into a caller's attribute map and sends the map to UsageTracker.trackEvent under a main event
 * category. The static fields are shared across the whole process and read on every call, so
 * whatever sets them must do so before events are sent. getHashMap builds the full attribute set
 * used for payment and sign-out events. getHashMapSignup builds a smaller set for sign-up events.
 * Each add*Event method picks the map builder and the main event name.
 */
package mpoint.com.mpointintegration.common;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;

public class EventHelper {

    public static final String mPoint_Initiated ="mPoint_Initiated";
    public static final String mPoint_Generated ="mPoint_generated";
    /*****************
     * ECOMMERCE
     ***********************/
    public static final String Click_Category = "Click_Category";
    public static final String Click_Product = "Click_DTH";
    public static final String Click_AddtoCart = "Click_AddtoCart";
    public static final String Click_ViewCart = "Click_ViewCart";
    public static final String Click_Checkout = "Click_Checkout";
    public static final String Add_Shipping_Address = "Add_Shipping_Address";
    public static final String Edit_Shipping_Address = "Edit_Shipping_Address";
    public static final String Exit_Geofence = "Exit_Geofence Cart";
    public static final String Enter_Geofence = "Enter_Geofence";
    public static final String Abandon_Cart = "Abandon Cart";
    public static final String Event_Removefrom_Cart = "Event_Removefrom_Cart";
    public static final String OTP_Continue_Click = "OTP_Continue_Click";
    public static final String OTP_Continue_Status = "OTP_Continue_Status";


    /*****************
     * MOVIE
     *******************/
    public static final String Click_MovieSearch = "Click_MovieSearch";
    public static final String Select_Movie = "Select_Movie";
    public static final String Movie_Region_Select = "Movie_Region_Select";
    public static final String Click_Movie_ChangeDate = "Click_Movie_ChangeDate";
    public static final String Click_Change_Show = "Click_Change_Show";

    /********************
     * PAYMENT
     ***************/
    public static final String Booking_Status = "Booking_Status";

    /*****************
     * Recharge
     *******************/
    public static final String Recharge_Region_Select = "Recharge_Region_Select";
    public static final String Recharge_Payment_Card = "Recharge_Payment_Card Wallet";
    public static final String Recharge_Reward_Wallet = "Recharge_Reward Wallet";
    public static final String Recharge_Save_Card = "Recharge_Save_Card";
    public static final String Recharge_Voucher_Redemption = "Recharge_Voucher_Redemption";
    public static final String Recharge_PartialPoint_Payment = "Recharge_PartialPoint_Payment";
    public static final String Click_Select_Operator = "Click_Select_Operator";
    public static final String Click_Recharge_Amount = "Click_Recharge_Amount";
    public static final String Click_Proceed_Recharge = "Click_Proceed_Recharge";

    public static final String PaymentStatus = "Pay_Now_Status";
    public static final String PayByCard = "PayByCard";
    public static final String OtherCard_Click = "OtherCard_Click";
    public static final String SaveCard_Click = "SaveCard_Click";
    public static final String MaestroCard_Click = "MaestroCard_Click";
    public static final String OTP_Submit_Click = "OTP_Submit_Click";
    public static final String OTP_Resend_Click = "OTP_Resend_Click";
    public static final String Track_Search_Keywords = "Track_Search_Keywords";

    public static final String Recharge_Initiated = "Recharge_Initiated";
    public static final String CardType_Click = "CardType_Click";
    public static final String Username_Continue_Click = "Username_Continue_Click";
    public static final String Username_Continue_Status = "Username_Continue_Status";
    public static final String ForgotPassword_Initiated = "ForgotPassword_Initiated";
    public static final String back_User_ID_selection_screen = "back_User_ID_selection_screen";
    public static final String SIGNUP_SUCCESS = "Signup_Successful";
    public static final String Login_initiated = "Login_initiated";
    public static final String Booking_initiated = "Booking_initiated";
    public static final String Signup_initiated = "Signup_initiated";
    public static final String SignIn_Successful = "SignIn_Successful";
    public static final String PasswordChange_Successful = "PasswordChange_Successful";
    public static final String receipt_Generated = "receipt_Generated";
    public static final String EditPoints_Click = "EditPoints_Click";
    public static final String PointCheckBox_Click = "PointCheckBox_Click";
    public static final String EnterAmount_Click = "EnterAmount_Click";
    /**
     * Differs from Signup_initiated only in letter case, so the two are separate event names.
     */
    public static final String Signup_Initiated = "Signup_Initiated";
    public static final String SignIn_Initiated = "SignIn_Initiated";
    public static final String Movie_Initiated = "Movie_Initiated";
    public static final String Recharge_Select_Plans = "Recharge_Select_Plans";
    public static final String Missing_Queue_ok_click = "Missing_Queue_ok_click";
    public static final String Missing_queue_ok_status = "Missing_queue_ok_status";
    public static final String Merchandise_Initiated = "Merchandise_Initiated";

    public static final String PageLoad_Payment = "PageLoad_Payment";
    public static final String PayNow_Click = "Pay_Now_Click";
    public static final String PGStatus = "PG_Status";

    public static final String Password_OTP_Correct = "Password_OTP_Correct";

    public static final String Error_Invalid_Number = "Error_Invalid_Number";
    public static final String Error_Invalid_DTHNumber = "Error_Invalid_DTHNumber";

    public static final String Security_Continue_Click = "Security_Continue_Click";
    public static final String Security_Continue_Status = "Security_Continue_Status";
    public static final String OTP_Resend = "OTP_Resend";
    public static final String Set_Password_Continue_Click = "Set_Password_Continue_Click";
    public static final String Set_Password_Continue_Status = "Set_Password_Continue_Status";
    public static final String Verify_continue_click = "Verify_continue_click";
    public static final String Verify_continue_status = "Verify_continue_status";
    public static final String OTP_Correct = "OTP_Correct";
    public static final String OTP_Incorrect = "OTP_Incorrect";
    public static final String Card_detail_continue_click = "Card_detail_continue_click";
    public static final String Card_detail_continue_status = "Card_detail_continue_status";
    public static final String Signout_Click = "Signout_Click";
    public static final String Signout_Status = "Signout_Status";
    public static final String Click_DTH = "Click_DTH";
    public static final String Click_MOBILE = "Click_MOBILE";

    public static final String back_App_launch_screen = "back_App_launch_screen";
    public static final String back_Customer_Details_Page = "back_Customer_Details_Page";
    public static final String back_OTP_Screen = "back_OTP_Screen";

    public static final String back_Security_Question = "back_Security_Question";
    public static final String back_Set_Password = "back_Set_Password";
    public static final String back_Verify_Your_Account_Page = "back_Verify_Your_Account_Page";
    public static final String back_fav_Category = "back_fav_Category";

    /**
     * These start empty and are filled in at runtime by other code. MOBILE, LATINUM and AAID are
     * null-checked before use. PROFILEMOBILE and MEMBERID are read with length() directly, so they
     * must never be set to null.
     */
    public static String UUID = "";
    public static String MEMBERID = "";
    public static String MOBILE = "";
    public static String LATINUM = "";
    public static String LONGNUM = "";
    public static String AAID = "";
    public static String PROFILEEMAIL = "";
    public static String PROFILEMOBILE = "";
    public static String PROGRAMID = "";

    /**
     * Fills in and returns the same map that was passed in. Keys the caller already set under
     * these names are overwritten. UUID and DateTime are always added; every other key is added
     * only when its source value is non-empty. For example, with MEMBERID "42" and PROGRAMID "7",
     * "MemberID" is "42" and "Unique ID" is "7|42". The context argument is not read.
     */
    public static HashMap<String, Object> getHashMap(HashMap<String, Object> hashMap, Context context) {
        Calendar cal = Calendar.getInstance();
        hashMap.put("UUID", UUID);
        if (MOBILE != null && MOBILE.length() > 0)
            hashMap.put("Mobile", MOBILE);

        // Only the latitude is tested here, so when it is set, Longitude is added whatever LONGNUM
        // holds.
        if (LATINUM != null && LATINUM.length() > 0) {
            hashMap.put("Latitude", LATINUM);
            hashMap.put("Longitude", LONGNUM);
        }
        // ProfileEmail depends on the mobile test, so an email with an empty profile mobile is
        // left out.
        if (PROFILEMOBILE.length() > 0) {
            hashMap.put("ProfileMobile", PROFILEMOBILE);
            hashMap.put("ProfileEmail", PROFILEEMAIL);
        }
        // Stores a java.util.Date for the current moment, not a formatted string.
        hashMap.put("DateTime", cal.getTime());
        if (MEMBERID.length() > 0) {
            hashMap.put("MemberID", MEMBERID);
            hashMap.put("Unique ID", PROGRAMID + "|" + MEMBERID);
        }
        if (AAID != null && AAID.length() > 0)

            hashMap.put("AAID", AAID);

        return hashMap;
    }

    /**
     * Sends the same UUID, profile, DateTime and AAID entries as getHashMap but no Mobile or
     * MemberID. Latitude and longitude are joined into one "Lat_Long" value, for example
     * "12.9|77.6".
     */
    public static HashMap<String, Object> getHashMapSignup(HashMap<String, Object> hashMap, Context context) {
        Calendar cal = Calendar.getInstance();
        hashMap.put("UUID", UUID);

        if (LATINUM != null && LATINUM.length() > 0)
            hashMap.put("Lat_Long", LATINUM + "|" + LONGNUM);
        if (PROFILEMOBILE.length() > 0) {
            hashMap.put("ProfileMobile", PROFILEMOBILE);
            hashMap.put("ProfileEmail", PROFILEEMAIL);
        }
        hashMap.put("DateTime", cal.getTime());
        if (AAID != null && AAID.length() > 0)
            hashMap.put("AAID", AAID);

        return hashMap;
    }

    /**
     * With null data, or with no "BookingType" entry, the main event is "null".
     */
    public static void addPaymentEvent(Context context, String eventname, HashMap<String, Object> hashMapData) {
        // Event_Name is put after the map is built, so it replaces any Event_Name the caller
        // supplied.
        HashMap hashMap;
        if (hashMapData != null)
            hashMap = getHashMap(hashMapData, context);
        else
            hashMap = getHashMap(new HashMap<String, Object>(), context);
        hashMap.put("Event_Name", eventname);
        String mainEvent;
        // String.valueOf turns a missing or non-string BookingType into text. Any value containing
        // "MPointBooking" maps to the "mPoint" category; for example, "MPointBookingDTH" gives
        // "mPoint", while "Movie" gives "Movie".
        String bookingType = String.valueOf(hashMap.get("BookingType"));
        if (bookingType.contains("MPointBooking"))
            mainEvent = "mPoint";
        else mainEvent = bookingType;
        UsageTracker.trackEvent(context, mainEvent, hashMap);
    }

    /**
     * Uses the smaller sign-up attribute set and always reports under the fixed "Sign Up"
     * category.
     */
    public static void addSignUpEvent(Context context, String eventname, HashMap<String, Object> hashMapData) {
        HashMap hashMap;
        if (hashMapData != null)
            hashMap = getHashMapSignup(hashMapData, context);
        else
            hashMap = getHashMapSignup(new HashMap<String, Object>(), context);
        hashMap.put("Event_Name", eventname);
        String mainEvent = "Sign Up";
        UsageTracker.trackEvent(context, mainEvent, hashMap);
    }

    /**
     * Uses the full attribute set but always reports under the fixed "Slide Menu" category, not
     * one derived from the data.
     */
    public static void addSignOutEvent(Context context, String eventname, HashMap<String, Object> hashMapData) {
        HashMap hashMap;
        if (hashMapData != null)
            hashMap = getHashMap(hashMapData, context);
        else
            hashMap = getHashMap(new HashMap<String, Object>(), context);
        hashMap.put("Event_Name", eventname);
        String mainEvent = "Slide Menu";
        UsageTracker.trackEvent(context, mainEvent, hashMap);
    }
}
