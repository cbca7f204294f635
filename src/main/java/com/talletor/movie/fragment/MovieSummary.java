/*
 * Shows a booking summary for the chosen movie seats and, when the user confirms, saves the
 * booking on the server and then opens payment. Show details come from the static holder
 * MovieConstants.getMovieRequestModel(), and the seat selection comes from the "MovieData"
 * argument. Contact details come from the ShippingDetailsModel singleton while its edit flag is
 * set, and from the session's application data otherwise. The edit flag is cleared on detach and
 * after a successful save. The confirm button runs validate, then callSaveBooking posts JSON built
 * from both models and the displayed contact fields. On success, SaveMovieBookingData passes the
 * booking id and required points to Utils.gotoPayment.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.ShippingDetailsModel;
import com.talletor.merchandise.fragment.AddressDetailFragment;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.SaveBookingDataModel;
import com.talletor.movie.model.SetSelectedSeatDataModel;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieSummary extends TalletorMainFragment implements View.OnClickListener {
    private ImageLoader imageLoader;
    MovieRequestModel movieRequestModel;
    SetSelectedSeatDataModel setSelectedSeatDataModel;
    CommonPreference commonPreference;
    TextView nameMovie,venue,details,total,email,mobile,bookingCharges;
    ApplicationDataModel applicationDataModel;
    TextView locDate,time, tvTotalPoints;
    Button redeem;
    private NetworkImageView img;
    private boolean loggedIn, isSaveCard;
    TextView telephone;
    private TalletorActivity activity;
    Bundle bookinData;
    Bundle bundle;
    ImageView ivEdit;
    private static int reuseLayoutID;
    private boolean isSaveBookingData;
    ArrayList<String> emailList = new ArrayList();
    TextView txt_tnc;

    /**
     * The layout ID goes into a static field, so every instance shares the value from the latest
     * call. It is the container used for the edit-details screen and for payment.
     */
    public static MovieSummary getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new MovieSummary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Its views are looked up later in initialise
        // through getView().
        return inflater.inflate(R.layout.fragment_movie_summary, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialise is called here because it needs both getView() and getActivity(), and both
        // are available once the view and activity exist.
        initialise();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the edit flag means the next summary shows the session's contact details unless
        // the user edits them again.
        ShippingDetailsModel.getInstance().setEdit(false);
    }

    /**
     * The arguments must hold a SetSelectedSeatDataModel under "MovieData". If getArguments()
     * returns null, bundle.getSerializable throws a NullPointerException.
     */
    public void initialise() {
        SessionManager sessionManager = SessionManager.getInstance(getContext());
        applicationDataModel = sessionManager.getApplicationData();
        imageLoader = CommonApplication.getInstance().getImageLoader();
        activity = (TalletorActivity) getActivity();
        bundle = getArguments();
        img=(NetworkImageView)getView().findViewById(R.id.imgMovieLogo);
        tvTotalPoints=(TextView)getView().findViewById(R.id.text_total_points);
        nameMovie=(TextView)getView().findViewById(R.id.txtMovieName);
        venue=(TextView)getView().findViewById(R.id.txtMovieVenue);
        details=(TextView)getView().findViewById(R.id.movie_detials);
        total=(TextView)getView().findViewById(R.id.text_total_amount);
        email=(TextView)getView().findViewById(R.id.text_email);
        mobile=(TextView)getView().findViewById(R.id.text_mobile);
        bookingCharges=(TextView)getView().findViewById(R.id.booking_charges);
        txt_tnc = (TextView) getView().findViewById(R.id.txtTerms);

        String tnc_txt = getString(R.string.cart_terms_condition);
        SpannableString ss = new SpannableString(tnc_txt);
        // When tapped, the span checks connectivity first and shows a toast when offline.
        // Otherwise it opens TnCFragment as a dialog, giving it a file name built from two string
        // resources.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!Util.isNetworkConnected(MovieSummary.this.getActivity())) {

                    Util.showToast(MovieSummary.this.getString(R.string.no_internet_connection), MovieSummary.this.getActivity());
                } else {

                    TnCFragment tnc = new TnCFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("htmlFileName", MovieSummary.this.getString(R.string.tnc_url_prefix) + MovieSummary.this.getString(R.string.movie_tnc_url));
                    tnc.setArguments(b1);
                    FragmentManager fragmentManager = MovieSummary.this.getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // DialogFragment.show(ft, tag) commits this transaction, and the back-stack
                    // entry lets Back remove the dialog.
                    ft.addToBackStack(null);
                    tnc.show(ft, "point_filter");
                }
            }

        };

        // The last 20 characters of the text form the terms link
        ss.setSpan(clickableSpan, tnc_txt.length()-20, tnc_txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_tnc.setText(ss);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the link text
        // would not respond.
        txt_tnc.setMovementMethod(LinkMovementMethod.getInstance());
        loggedIn=applicationDataModel.isLogedin();


        movieRequestModel = MovieConstants.getMovieRequestModel();
        // Seat data comes from the arguments, while the show data is read from the static
        // MovieConstants holder and not from the bundle.
        setSelectedSeatDataModel = (SetSelectedSeatDataModel)bundle.getSerializable("MovieData");
        redeem=(Button)getView().findViewById(R.id.btn_confirm);
        ivEdit = (ImageView) getView().findViewById(R.id.edit_details);
        redeem.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        setMovieDetails();
    }

    private void setMovieDetails() {

        ShippingDetailsModel data = ShippingDetailsModel.getInstance();

        // The edit flag picks where the contact details come from. Both paths normalise the mobile
        // number through Util.getMobileTenDigit and prefix it with "+91".
        if(data.isEdit())
        {
            String mobileValue = Util.getMobileTenDigit(data.getMobile());
            mobile.setText("+91"+mobileValue);

            email.setText(data.getEmailID());
        }
        else
        {
            String mobileValue = Util.getMobileTenDigit(applicationDataModel.getMobile());
            mobile.setText("+91"+mobileValue);

            email.setText(applicationDataModel.getEmailID());
        }

        String nameString=movieRequestModel.getMovieName()+" "+movieRequestModel.getLanguage()+" | "+movieRequestModel.getMovieCensorRating()+" | "+movieRequestModel.getMovieType();
        nameMovie.setText(nameString);
        venue.setText(movieRequestModel.getVenueName());
        String imgURL = movieRequestModel.getMovieImageURL();
        // A null URL or the literal text "null" falls back to an empty URL, so the
        // NetworkImageView gets no real image request.
        if(imgURL!=null && !imgURL.equalsIgnoreCase("null")) {
            img.setImageUrl(imgURL,imageLoader);
        }else {
            img.setImageUrl("",imageLoader);
        }
        try {
            // Characters 11 to 15 are the HH:mm part of a date-time laid out as yyyy-MM-ddTHH:mm,
            // for example "18:30" from "…T18:30:00". A shorter string throws, and the catch below
            // then leaves the remaining fields unset.
            String time = Util.getTimeIn_12Hours(movieRequestModel.getShowTime().substring(11, 16));
            details.setText(setSelectedSeatDataModel.getSeatCount() + " " + setSelectedSeatDataModel.getSeatClassDesc() + " | " + time);

            total.setText(getString(R.string.Rs) + " " + setSelectedSeatDataModel.getTotalAmount());


            double d = setSelectedSeatDataModel.getBookingFee() + setSelectedSeatDataModel.getConvienenceCharge();

            // The fee shown is the total minus the ticket total. For example, a total of 450 and a
            // ticket total of 400 display "Convenience Fees: Rs 50.0", with the currency text
            // taken from R.string.Rs.
            double amountCharged = Double.valueOf(setSelectedSeatDataModel.getTotalAmount()) - Double.valueOf(setSelectedSeatDataModel.getTotalTicketAmount());
            bookingCharges.setText("Convenience Fees: " + getString(R.string.Rs) + " " + amountCharged);



            // Points are the total divided by CommonConstants.pointRate, formatted with the
            // pattern "#.##". For example, a total of 450 with a rate of 2 gives 225.
            double totalPoints = setSelectedSeatDataModel.getTotalAmount() / CommonConstants.pointRate;

            tvTotalPoints.setText(Util.formatDecimal(totalPoints,"#.##") + " Pts.");


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Turns null into "". With org.json, putting a null value removes the key, so this keeps the
     * field present in the request as an empty string.
     */
    private String getVal(String val) {
        if(val == null)
            val = "";
        return val;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void callSaveBooking() {
        // Nothing is sent unless validate passes. validate shows its own toast for the first
        // problem it finds.
        if (validate()) {
            JSONObject params = new JSONObject();
            try {
                params.put("BookingFee", setSelectedSeatDataModel.getBookingFee());
                params.put("ConvienenceCharge", setSelectedSeatDataModel.getConvienenceCharge());
                params.put("EventCode", movieRequestModel.getMovieCode());
                params.put("EventTitle", movieRequestModel.getMovieName());
                params.put("FoodAmount", setSelectedSeatDataModel.getFoodAmount());
                params.put("IsInServer", setSelectedSeatDataModel.getIsInServer());
                params.put("RegionName", movieRequestModel.getRegionName());
                params.put("ScreenName", getVal(setSelectedSeatDataModel.getScreenName()));
                params.put("SeatCount", setSelectedSeatDataModel.getSeatCount());
                // The seat class description and the seat list are joined with a single hyphen.
                String selectedSeatNumber = setSelectedSeatDataModel.getSeatClassDesc() + "-" + setSelectedSeatDataModel.getSeats();
                params.put("SelectedSeatNumber", selectedSeatNumber);
                params.put("ServiceName", getVal(movieRequestModel.getProvider()));
                // A non-numeric session ID throws NumberFormatException. The catch below handles
                // only JSONException, so that exception leaves this method.
                params.put("SessionID", Integer.parseInt(movieRequestModel.getSessionID()));
                // ShowDate takes the first ten characters, the date part. ShowTime uses the same
                // HH:mm slice as the summary display.
                params.put("ShowDate", movieRequestModel.getShowDate().substring(0, 10));
                params.put("ShowTime", movieRequestModel.getShowTime().substring(11, 16));
                params.put("TicketPrice", setSelectedSeatDataModel.getTicketPrice());
                params.put("TotalTicketAmount", setSelectedSeatDataModel.getTotalTicketAmount());
                params.put("TotalAmount", setSelectedSeatDataModel.getTotalAmount());
                params.put("VendorCode", getVal(setSelectedSeatDataModel.getVendorCode()));
                params.put("CPF_TransactionID", getVal(setSelectedSeatDataModel.getCPF_TransactionID()));
                params.put("VenueCode", movieRequestModel.getVenueCode());
                params.put("VenueName", movieRequestModel.getVenueName());
                JSONObject contactObject = new JSONObject();
                // Contact values are read from the displayed TextViews, so the mobile number
                // includes the "+91" prefix added in setMovieDetails.
                contactObject.put("Mobile", mobile.getText().toString().trim());
                contactObject.put("Email", email.getText().toString().trim());
                contactObject.put("Firstname", "");
                contactObject.put("LastName", "");
                params.put("ContactDetails", contactObject);

                bookinData = new Bundle();

                // The TypeToken keeps the generic type, so the response is parsed as
                // CommonJsonObjectModel<SaveBookingDataModel>.
                Type typeResend =
                        new TypeToken<CommonJsonObjectModel<SaveBookingDataModel>>() {
                        }.getType();

                SaveMovieBookingData saveMovieBookingData = new SaveMovieBookingData();
                // The same listener object handles both the success and the error callback.
                CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_SaveMovieBookingData, typeResend, params, saveMovieBookingData, getActivity());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * This is an inner class, so it reads the fragment's seat model, activity and reuseLayoutID
     * when the response arrives.
     */
    class SaveMovieBookingData implements Response.Listener<CommonJsonObjectModel<SaveBookingDataModel>>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel<SaveBookingDataModel> saveMovieBookingDataModel) {
            try {
                // Success requires Succeeded equal to 1 and a non-null data object. Any other
                // response shows the server's message.
                if (saveMovieBookingDataModel.getSucceeded() == 1 && saveMovieBookingDataModel.getData() != null) {
                    Bundle bundle = new Bundle();

                    bundle.putInt("BookingId", saveMovieBookingDataModel.getData().getBookingId());
                    bundle.putString("BookingType", "MOVIE");
                    // Required points come from Utils.getPointForAmount and are rounded to two
                    // decimals. The same value goes into the bundle as "RequiredPoint" and is also
                    // the first argument of gotoPayment.
                    double totalPoints = Utils.getPointForAmount(setSelectedSeatDataModel.getTotalAmount(),activity);
                    final double TotalPoints = Utils.RoundTo2Decimals(totalPoints);

                    bundle.putDouble("RequiredPoint", TotalPoints);

                    // The flag is cleared before leaving, so a later summary falls back to the
                    // session's contact details.
                    ShippingDetailsModel.getInstance().setEdit(false);
                    Utils.gotoPayment(TotalPoints, activity, bundle, reuseLayoutID,null);
                } else {
                    activity.showToast(saveMovieBookingDataModel.getMessage());
                }
            } catch (Exception e) {
                // Any exception while handling the response shows the generic error text instead
                // of propagating.
                activity.showToast(""+getString(R.string.error_text));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.showToast(activity.getString(R.string.error_text));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit icon and the confirm button are handled; other ids are ignored.
        switch (v.getId())
        {
            case R.id.edit_details:
                openEditContactDetailsFragment();
                break;
            case R.id.btn_confirm:
                callSaveBooking();
                break;
        }
    }

    private void openEditContactDetailsFragment() {
        AddressDetailFragment fragment = new AddressDetailFragment();
        Bundle bundle = new Bundle();
        // The contact editor gets BookingType 2 and is loaded into the shared reuseLayoutID
        // container. On return, setMovieDetails shows ShippingDetailsModel's values if the edit
        // flag is set.
        bundle.putInt("BookingType", 2);
        fragment.setArguments(bundle);
        activity.loadFragment(fragment, reuseLayoutID);
    }

    /**
     * Checks run in a fixed order: email blank, mobile blank, mobile format, email format. The
     * first failure shows one toast and returns false. For example, if both fields are empty, only
     * "Email cannot be blank" is shown.
     */
    public boolean validate() {
        boolean z;
        String mob = "";
        if (mobile.getText() != null) {
            mob = mobile.getText().toString();
        }
        // The displayed text carries "+91", so it goes back through Util.getMobileTenDigit before
        // the blank and format checks.
        mob = Util.getMobileTenDigit(mob);
        if (!Util.isNotblank(email.getText().toString())) {
            activity.showToast("Email cannot be blank");
        } else if (Util.isNotblank(mob)) {
            if (!Util.validateIsMobile(mob)) {
                activity.showToast("Enter valid Mobile number");

            } else if (!Util.validateIsEmail(email.getText().toString())) {
                activity.showToast("Enter valid email");

            } else {
                 z = true;
                return z;
            }
        } else {
            activity.showToast("Mobile number cannot be blank");

        }
        z = false;
        return z;
    }
}
