/*
 * Endpoint paths grouped by service area: common lookups, member account and sign-up, merchandise
 * and cart, movie booking, recharge, mPoint and payment. Each value is a two-segment path with no
 * host part, and its first segment matches its group heading. Being static final strings, they are
 * compile-time constants copied into the classes that use them, so a changed path takes effect
 * only where those classes are rebuilt.
 */
package com.talletor.util;

/**
 * Paths of the application's web API. Each path starts with a slash because it is
 * appended directly to {@link com.talletor.networking.CommonController#APP_URL}.
 */
public class CommonAPI {

    // Common
    public static final String CHECK_APP_VERSION = "/Common/CheckAppVersion";
    public static final String COMMON_GET_API_CONTENT = "/Common/GetAPIContent";
    public static final String COMMON_GET_Country_LIST = "/Common/GetCountryList";
    public static final String COMMON_GET_STATE_CITY_LIST = "/Common/GetStateCityList";
    public static final String COMMON_GetSubCategory = "/Common/GetSubCategory";
    /**
     * Each entry of its list maps to SecurityQuestionsModel, whose toString gives the text to
     * show.
     */
    public static final String GET_SECURITY_QUESTION = "/Common/GetSecurityQuestion";

    // Member
    public static final String SIGN_IN_API = "/Member/SignIn";
    public static final String SIGN_OUT_API = "/Member/SignOut";
    public static final String SEND_OTP = "/Member/SendOTP";
    public static final String VALIDATE_OTP = "/Member/ValidateOTP";
    /**
     * Its reply is read into ValidateMemberModal, whose profile and masked-contact lists feed the
     * OTP destination picker.
     */
    public static final String VALIDATE_FOR_ACTIVATION = "/Member/ValidateForActivation";
    public static final String ACTIVATE_MEMBER = "/Member/ActivateMember";
    public static final String CHECK_USER_ID = "/Member/CheckUserID";
    public static final String CHANGE_USER_ID = "/Member/ChangeUserID";
    public static final String VALIDATE_FORGOT_PASSWORD = "/Member/ValidateForgotPassword";
    public static final String VALIDATE_FORGOT_USER_ID = "/Member/ValidateForgotUserID";
    public static final String RESET_PASSWORD = "/Member/ResetPassword";
    public static final String MEMBER_CHANGE_PASSWORD = "/Member/ChangePassword";
    public static final String GET_MEMBER_DETAILS_BY_MEMBER_ID = "/Member/GetMemberDetailsByMemberID";
    /**
     * Separate from RECHARGE_GetMemberAvailablePoints, which has the same action name under
     * /Recharge.
     */
    public static final String GET_AVAILABLE_POINT = "/Member/GetMemberAvailablePoints";
    public static final String MEMBER_GET_PROFILE_DETAILS = "/Member/GetProfileDetails";
    public static final String MEMBER_SAVE_PROFILE_DETAILS = "/Member/SaveProfileDetails";
    /**
     * The constant name and the path spell the action differently; the path text is what goes out.
     */
    public static final String MEMBER_GET_MEMBER_ACCURAL_HISTORY = "/Member/GetMemberAccrualHistory";
    public static final String MEMBER_GET_MEMBER_BOOKING_HISTORY = "/Member/GetMemberBookingHistory";
    public static final String MEMBER_GET_BOOKING_RECEIPT = "/Member/GetBookingReceipt";
    public static final String MEMBER_GET_POINT_EXPIRY_SCHEDULE = "/Member/GetPointExpirySchedule";
    public static final String MISSING_QUEUE = "/Member/MissingQueue";
    public static final String Member_Feedback = "/Member/Feedback";
    public static final String Member_NewMemberRequest = "/Member/NewMemberRequest";

    // Merchandise
    public static final String GET_MERCHANDISE_TREE = "/Merchandise/GetMerchandiseTree";
    public static final String GET_PRODUCT_LIST = "/Merchandise/GetProductList";
    /**
     * The name and the path are spelled differently here too, and callers use the name as written.
     */
    public static final String GET_FILTERED_PROUDUCT = "/Merchandise/GetFilteredProduct";
    public static final String MERCHANDISE_GET_FEATURED_PRODUCT = "/Merchandise/GetFeaturedProduct";
    public static final String ADD_TO_CART = "/Merchandise/AddToCart";
    public static final String UPDATE_CART = "/Merchandise/UpdateCart";
    public static final String DELETE_FROM__CART = "/Merchandise/DeleteFromCart";
    public static final String GET_CART_COUNT = "/Merchandise/GetCartCount";
    public static final String GET_CART_DETAILS = "/Merchandise/GetCartDetails";
    public static final String SAVEPRODUCTORDERDETAIL = "/Merchandise/SaveProductOrderDetail";

    // Movie
    public static final String Movie_GetEventVenueList = "/Movie/GetEventVenueList";
    public static final String Movie_GetVenueList = "/Movie/GetVenueList";
    public static final String Movie_GetEventShows = "/Movie/GetEventShows";
    public static final String Movie_GetVenueShows = "/Movie/GetVenueShows";
    public static final String Movie_GetSeatLayout = "/Movie/GetSeatLayout";
    public static final String Movie_SetSelectedSeat = "/Movie/SetSelectedSeat";
    public static final String Movie_SaveMovieBookingData = "/Movie/SaveMovieBookingData";
    public static final String Movie_GetRegionList = "/Movie/GetRegionList";

    // Recharge
    public static final String RECHARGE_GetMemberAvailablePoints = "/Recharge/GetMemberAvailablePoints";
    public static final String RECHARGE_GetRechargePlans = "/Recharge/GetRechargePlans";
    public static final String RECHARGE_ProceedToRecharge = "/Recharge/ProceedToRecharge";
    public static final String RECHARGE_SaveRechargeDetails = "/Recharge/SaveRechargeDetails";

    // MPoint
    public static final String MPOINT_GET_MPOINT_DETAILS = "/MPoint/GetMPointDetails";

    // Payment
    public static final String PAYMENT_ConfirmPayment = "/Payment/ConfirmPayment";
    public static final String PAYMENT_DoBooking = "/Payment/DoBooking";
    public static final String PAYMENT_GetPaymentStatus = "/Payment/GetPaymentStatus";
    public static final String PAYMENT_GetPaymentReceipt = "/Payment/GetPaymentReceipt";
}
