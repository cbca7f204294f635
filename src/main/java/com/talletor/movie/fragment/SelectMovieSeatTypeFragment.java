/*
 * Shows the price areas of one movie show as up to four selectable rows and a seat-count radio
 * group, keeps a running total in points and currency, and on proceed hands a seat-layout request
 * to the next screen. onActivityCreated reads the shared MovieRequestModel and the area list from
 * the arguments, then initView binds the views, fills the rows and the header and computes the
 * first total. Row clicks and radio changes update selectedType or numOfSeats and call setAmount.
 * The proceed button calls getRequest, which also writes the chosen class, seat count and total
 * into the shared model before the JSON is built. The container id used for every transition lives
 * in a static field set by getInstance.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.movie.model.Area;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.util.CommonConstants;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONObject;

public class SelectMovieSeatTypeFragment extends TalletorMainFragment implements View.OnClickListener {

    private LinearLayout l1,l2,l3,l4;
    private Button btnProceed;
    private TextView t1,t2,t3,t4;
    private TextView price1,price2,price3,price4;
    private TextView point1,point2,point3,point4;
    private TextView tvMovieName, tvVenueName, tvShowTime, tvShowDate;
    private NetworkImageView img;
    /**
     * Total price for the current selection (seat count times area price); reset by setAmount and
     * copied into the model as a string by getRequest.
     */
    private Double amount = 0.0;
    private TalletorActivity activity;
    private MovieRequestModel movieRequestModel;
    private ArrayList<Area> areaList;
    private ImageLoader imageLoader;
    /**
     * 1-based highlight index (1 to 4 for rows l1 to l4) that onResume uses to redraw the
     * highlight; it is set only by the on*Click methods.
     */
    private int selectedSeatType = 1;
    /**
     * 0-based index into areaList used for pricing and for the request; it is set only in onClick,
     * so the on*Click methods alone never change it.
     */
    private int selectedType = 0;
    /**
     * Defaults to 2 until the radio group reports a change, so the first total is for two seats.
     */
    private int numOfSeats=2;
    /**
     * Static, so it is shared by all instances and holds whatever id was passed to the most recent
     * getInstance call.
     */
    private static int resuseLayoutID;
    private TextView tvAmount;
    private String amountText;
    /**
     * Points per currency unit, i.e. 1.0 / CommonConstants.pointRate; setAmount uses its own local
     * copy instead of this field.
     */
    private double pointVal;

    /**
     * Stores the container id statically rather than in arguments; openNextFragment passes the
     * same id on to the seat layout and sign-in fragments.
     */
    public static SelectMovieSeatTypeFragment getInstance(int layoutID){
        resuseLayoutID = layoutID;
        return new SelectMovieSeatTypeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the layout's root layout parameters are not taken from the
        // container.
        return inflater.inflate(R.layout.fragment_select_movie_seat_type,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request model comes from a shared holder, not the arguments, and this screen mutates
        // it in getRequest.
        movieRequestModel = MovieConstants.getMovieRequestModel();
        // Requires arguments holding an ArrayList of Area under "MovieData"; without arguments
        // getArguments() is null and this line throws.
        areaList = (ArrayList< Area >) getArguments().getSerializable("MovieData");
        initView();
    }

    /**
     * Runs from onActivityCreated, after onCreateView, so getView() is non-null here. The order
     * matters: price and point views must be found before populateViews writes to them, activity
     * must be set before setMovieDetails calls setPageTitle, and setAmount runs last because it
     * needs tvAmount and the area list.
     */
    private void initView() {
        tvMovieName = (TextView) getView().findViewById(R.id.text_movie_name);
        tvVenueName = (TextView) getView().findViewById(R.id.text_venue_name);
        tvShowTime = (TextView) getView().findViewById(R.id.txtMovieShowTime);
        tvShowDate = (TextView) getView().findViewById(R.id.txtMovieDate);
        tvAmount = (TextView) getView().findViewById(R.id.amount_points);
        btnProceed = (Button) getView().findViewById(R.id.button_proceed);
        price1 = (TextView) getView().findViewById(R.id.price1);
        price2 = (TextView) getView().findViewById(R.id.price2);
        price3 = (TextView) getView().findViewById(R.id.price3);
        price4 = (TextView) getView().findViewById(R.id.price4);
        point1 = (TextView) getView().findViewById(R.id.points1);
        point2 = (TextView) getView().findViewById(R.id.points2);
        point3 = (TextView) getView().findViewById(R.id.points3);
        point4 = (TextView) getView().findViewById(R.id.points4);
        img = (NetworkImageView) getView().findViewById(R.id.image_movie_banner);
        imageLoader = CommonApplication.getInstance().getImageLoader();
        activity = (TalletorActivity)getActivity();
        btnProceed.setOnClickListener(this);
        initSeatCountRadioGroup();
        // Passes the area count, which decides how many of the four rows are shown.
        populateViews(areaList.size());
        setMovieDetails();
        setAmount(getResources().getString(R.string.Rs));
    }

    // Refresh the amount and the selected seat type highlight
    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the total before redrawing the highlight; with the default selectedSeatType
        // of 1 the first row is highlighted on first display.
        setAmount(getResources().getString(R.string.Rs));
        switch (selectedSeatType){
            case 1 : onGoldClick();
                break;

            case 2 : onSilverClick();
                break;

            case 3 : onBronzClick();
                break;

            case 4 : onPlatClick();
                break;
        }
    }

    private void setMovieDetails() {
        // Builds "name language | rating | type"; everything after the movie name is shrunk by the
        // span below.
        String stringMovieTitle = movieRequestModel.getMovieName()+" "+
                movieRequestModel.getLanguage()+" | "+
                movieRequestModel.getMovieCensorRating()+
                " | "+movieRequestModel.getMovieType();

        tvMovieName.setText(stringMovieTitle);
        activity.setPageTitle("Movie");
        Spannable spn = new SpannableString(tvMovieName.getText().toString());
        // The span runs from the end of the name to the end of the title. For example, with a name
        // of length 3 and a full title of length 18, characters 3 to 17 are drawn at 0.7 of the
        // normal size.
        spn.setSpan ( new RelativeSizeSpan(0.7f), movieRequestModel.getMovieName().length(), stringMovieTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        tvMovieName.setText(spn);
        String strShowTime = movieRequestModel.getShowTime();
        // Passes the pattern and the raw show time to Util.getDate; the same helper is used for
        // the date below with a day-month-year pattern.
        String showTime = Util.getDate("HH:mm", strShowTime);
        tvShowTime.setText(showTime);
        tvVenueName.setText(movieRequestModel.getVenueName());
        tvShowDate.setText(Util.getDate("dd-MM-yyyy", movieRequestModel.getShowDate()));
        // Volley's NetworkImageView loads the banner through the shared application ImageLoader.
        img.setImageUrl(movieRequestModel.getMovieImageURL(),imageLoader);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each row sets the highlight, then the matching 0-based area index, then recomputes
            // the total; the index has to change before setAmount runs, or the total would use the
            // old area.
            case R.id.l1:onGoldClick();selectedType = 0;setAmount(getResources().getString(R.string.Rs));
                break;
            case R.id.l2:onSilverClick();selectedType = 1;setAmount(getResources().getString(R.string.Rs));
                break;
            case R.id.l3:onBronzClick();selectedType = 2;setAmount(getResources().getString(R.string.Rs));
                break;
            case R.id.l4:onPlatClick();selectedType = 3;setAmount(getResources().getString(R.string.Rs));
                break;
            // Proceeding uses whatever selectedType and numOfSeats currently hold, with defaults
            // of the first area and two seats.
            case R.id.button_proceed:openNextFragment();
                break;
        }
    }

    // Generate seat layout Request with all params
    private JSONObject getRequest(){
        JSONObject object = null;

        // Joins code, price and description with "|"; for example, code "G1", price 250 and
        // description "Gold" become "G1|250|Gold" (a double price would print as 250.0). This
        // reads areaList.get(selectedType) outside the try, so an index past the list throws here.
        String selectedClass = areaList.get(selectedType).getPriceCode()+"|"+areaList.get(selectedType).getPrice()+"|"+areaList.get(selectedType).getDescription();
        // Writes the chosen class, seat count, seat type and total into the shared model before
        // the request is built, so later screens can read them from the model.
        movieRequestModel.setPriceCardCode(selectedClass);
        movieRequestModel.setSeatCount(numOfSeats);
        movieRequestModel.setSeatType(areaList.get(selectedType).getDescription());
        // Stored as the string form of the double, e.g. 500.0 becomes "500.0".
        movieRequestModel.setTotalAmount(amount + "");

        try{
            object = new JSONObject();
            object.put("SessionId",movieRequestModel.getSessionID());
            // PriceCardCode and PriceDetail are sent empty; the chosen class travels in
            // SelectedClass instead.
            object.put("PriceCardCode","");
            object.put("LayoutType","true");
            object.put("PriceDetail","");
            object.put("ShowTime",movieRequestModel.getShowTime());
            object.put("EventTitle",movieRequestModel.getMovieName());
            object.put("EventCode",movieRequestModel.getMovieCode());
            object.put("ServiceName",movieRequestModel.getProvider());
            object.put("RegionName",movieRequestModel.getRegionName());
            object.put("RegionCode",movieRequestModel.getRegionCode());
            object.put("VenueCode",movieRequestModel.getVenueCode());
            object.put("VenueName",movieRequestModel.getVenueName());
            object.put("SelectedClass",selectedClass);
            object.put("SelectedSeatNo",numOfSeats);
        }catch (Exception e){activity.showToast(getString(R.string.error_text));}
        return object;
    }

    private void openNextFragment() {
        // Login state comes from the stored application data in SessionManager.
        ApplicationDataModel model = SessionManager.getInstance(getActivity()).getApplicationData();
        final JSONObject requestData = getRequest();
        Bundle bundle = new Bundle();
        // The next fragment receives the request as a JSON string under "SeatLayout".
        bundle.putString("SeatLayout",requestData.toString());
        MovieSeatLayoutFragment movieSeatLayoutFragment = MovieSeatLayoutFragment.getInstance(resuseLayoutID);
        movieSeatLayoutFragment.setArguments(bundle);
        // When logged in, the seat layout loads directly; otherwise SignInFragment is given the
        // prepared seat layout fragment and the same container id.
        if (model.isLogedin()){
            activity.loadFragment(movieSeatLayoutFragment, resuseLayoutID);
        }else {
            Fragment fragment = SignInFragment.getInstance(movieSeatLayoutFragment, resuseLayoutID);
            activity.loadFragment(fragment,resuseLayoutID);
        }
    }

    /**
     * Replaces whatever is in the given container with custom enter and exit animations; the
     * transaction is not added to the back stack.
     */
    public void loadFragment(Fragment fragment, int fragmentLayoutID) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.replace(fragmentLayoutID, fragment);
        fragmentTransaction.commit();
    }

    // Set Listeners for RadioGroup
    private void initSeatCountRadioGroup() {
        RadioGroup groupOfSeats = (RadioGroup) getView().findViewById(R.id.numOfSeats);
        groupOfSeats.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio1 to radio10 onto 1 to 10 seats; an unmatched id leaves numOfSeats
                // unchanged, but the total below is still recomputed.
                switch (checkedId){
                    case R.id.radio1:numOfSeats = 1;break;
                    case R.id.radio2:numOfSeats = 2;break;
                    case R.id.radio3:numOfSeats = 3;break;
                    case R.id.radio4:numOfSeats = 4;break;
                    case R.id.radio5:numOfSeats = 5;break;
                    case R.id.radio6:numOfSeats = 6;break;
                    case R.id.radio7:numOfSeats = 7;break;
                    case R.id.radio8:numOfSeats = 8;break;
                    case R.id.radio9:numOfSeats = 9;break;
                    case R.id.radio10:numOfSeats = 10;break;
                }
                setAmount(getResources().getString(R.string.Rs));
            }
        });
    }

    /**
     * Only lengths 1 to 4 are handled: row n shows area n-1 and rows beyond the count are hidden.
     * For 0 or more than 4 areas no case matches, the rows keep their layout visibility and texts
     * are not filled.
     */
    private void populateViews(int length) {
        l1 = (LinearLayout) getView().findViewById(R.id.l1);
        l1.setOnClickListener(this);
        t1 = (TextView) getView().findViewById(R.id.t1);
        l2 = (LinearLayout) getView().findViewById(R.id.l2);
        l2.setOnClickListener(this);
        t2 = (TextView) getView().findViewById(R.id.t2);
        l3 = (LinearLayout) getView().findViewById(R.id.l3);
        l3.setOnClickListener(this);
        t3 = (TextView) getView().findViewById(R.id.t3);
        l4 = (LinearLayout) getView().findViewById(R.id.l4);
        l4.setOnClickListener(this);
        t4 = (TextView) getView().findViewById(R.id.t4);
        // Floating division, so a pointRate of 0 gives Infinity rather than an exception. For
        // example, a pointRate of 4 gives 0.25 points per unit, so a price of 200 shows "50 Pts.".
        pointVal = 1.0 / CommonConstants.pointRate;

        switch (length){
            case 1: l1.setVisibility(View.VISIBLE);
                t1.setText(areaList.get(0).getDescription());
                price1.setText(getResources().getString(R.string.Rs)+areaList.get(0).getPrice());
                // amt is declared in the first case and reused by the later cases, since all cases
                // share one switch scope.
                double amt = 0.0;
                amt = areaList.get(0).getPrice()*pointVal;
                // The "#.##" pattern passed to Util.formatDecimal is the one setAmount also uses.
                point1.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l2.setVisibility(View.GONE);
                l3.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
                break;

            case 2: l1.setVisibility(View.VISIBLE);
                t1.setText(areaList.get(0).getDescription());
                price1.setText(getResources().getString(R.string.Rs)+areaList.get(0).getPrice());
                amt = 0.0;
                amt = areaList.get(0).getPrice()*pointVal;
                point1.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l2.setVisibility(View.VISIBLE);
                t2.setText(areaList.get(1).getDescription());
                price2.setText(getResources().getString(R.string.Rs)+areaList.get(1).getPrice());
                amt = 0.0;
                amt = areaList.get(1).getPrice()*pointVal;
                point2.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l3.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
                break;

            case 3: l1.setVisibility(View.VISIBLE);
                t1.setText(areaList.get(0).getDescription());
                price1.setText(getResources().getString(R.string.Rs)+areaList.get(0).getPrice());
                amt = 0.0;
                amt = areaList.get(0).getPrice()*pointVal;
                point1.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l2.setVisibility(View.VISIBLE);
                t2.setText(areaList.get(1).getDescription());
                price2.setText(getResources().getString(R.string.Rs)+areaList.get(1).getPrice());
                amt = 0.0;
                amt = areaList.get(1).getPrice()*pointVal;
                point2.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l3.setVisibility(View.VISIBLE);
                t3.setText(areaList.get(2).getDescription());
                price3.setText(getResources().getString(R.string.Rs)+areaList.get(2).getPrice());
                amt = 0.0;
                amt = areaList.get(2).getPrice()*pointVal;
                point3.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l4.setVisibility(View.GONE);
                break;

            case 4: l1.setVisibility(View.VISIBLE);
                t1.setText(areaList.get(0).getDescription());
                price1.setText(getResources().getString(R.string.Rs)+areaList.get(0).getPrice());
                amt = 0.0;
                amt = areaList.get(0).getPrice()*pointVal;
                point1.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l2.setVisibility(View.VISIBLE);
                t2.setText(areaList.get(1).getDescription());
                price2.setText(getResources().getString(R.string.Rs)+areaList.get(1).getPrice());
                amt = 0.0;
                amt = areaList.get(1).getPrice()*pointVal;
                point2.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l3.setVisibility(View.VISIBLE);
                t3.setText(areaList.get(2).getDescription());
                price3.setText(getResources().getString(R.string.Rs)+areaList.get(2).getPrice());
                amt = 0.0;
                amt = areaList.get(2).getPrice()*pointVal;
                point3.setText(Util.formatDecimal(amt,"#.##") +" Pts.");

                l4.setVisibility(View.VISIBLE);
                t4.setText(areaList.get(3).getDescription());
                price4.setText(getResources().getString(R.string.Rs)+areaList.get(3).getPrice());
                amt = 0.0;
                amt = areaList.get(3).getPrice()*pointVal;
                point4.setText(Util.formatDecimal(amt,"#.##") +" Pts.");
                break;
        }
    }

    // UI and Seat Type Change Methods
    public void onPlatClick() {
        // Highlights row four: its name, price and points turn white, the other rows' prices turn
        // gray and their names and points app_color. Only selectedSeatType changes, not
        // selectedType.
        setChecked(l4);
        setUnChecked(l1,l2,l3);
        selectedSeatType=4;
        price1.setTextColor(getResources().getColor(R.color.gray));
        price2.setTextColor(getResources().getColor(R.color.gray));
        price3.setTextColor(getResources().getColor(R.color.gray));
        price4.setTextColor(getResources().getColor(R.color.white));
        point1.setTextColor(getResources().getColor(R.color.app_color));
        point2.setTextColor(getResources().getColor(R.color.app_color));
        point3.setTextColor(getResources().getColor(R.color.app_color));
        point4.setTextColor(getResources().getColor(R.color.white));
        t1.setTextColor(getResources().getColor(R.color.app_color));
        t2.setTextColor(getResources().getColor(R.color.app_color));
        t3.setTextColor(getResources().getColor(R.color.app_color));
        t4.setTextColor(getResources().getColor(R.color.white));
    }

    public void onBronzClick() {
        // Same scheme with row three highlighted; sets selectedSeatType to 3.
        setChecked(l3);
        setUnChecked(l1,l2,l4);
        selectedSeatType=3;
        price1.setTextColor(getResources().getColor(R.color.gray));
        price2.setTextColor(getResources().getColor(R.color.gray));
        price3.setTextColor(getResources().getColor(R.color.white));
        price4.setTextColor(getResources().getColor(R.color.gray));
        point1.setTextColor(getResources().getColor(R.color.app_color));
        point2.setTextColor(getResources().getColor(R.color.app_color));
        point3.setTextColor(getResources().getColor(R.color.white));
        point4.setTextColor(getResources().getColor(R.color.app_color));
        t1.setTextColor(getResources().getColor(R.color.app_color));
        t2.setTextColor(getResources().getColor(R.color.app_color));
        t3.setTextColor(getResources().getColor(R.color.white));
        t4.setTextColor(getResources().getColor(R.color.app_color));
    }

    public void onSilverClick() {
        // Same scheme with row two highlighted; sets selectedSeatType to 2.
        setChecked(l2);
        setUnChecked(l1,l3,l4);
        selectedSeatType=2;
        price1.setTextColor(getResources().getColor(R.color.gray));
        price2.setTextColor(getResources().getColor(R.color.white));
        price3.setTextColor(getResources().getColor(R.color.gray));
        price4.setTextColor(getResources().getColor(R.color.gray));
        point1.setTextColor(getResources().getColor(R.color.app_color));
        point2.setTextColor(getResources().getColor(R.color.white));
        point3.setTextColor(getResources().getColor(R.color.app_color));
        point4.setTextColor(getResources().getColor(R.color.app_color));
        t1.setTextColor(getResources().getColor(R.color.app_color));
        t2.setTextColor(getResources().getColor(R.color.white));
        t3.setTextColor(getResources().getColor(R.color.app_color));
        t4.setTextColor(getResources().getColor(R.color.app_color));
    }

    public void onGoldClick() {
        // Same scheme with row one highlighted; sets selectedSeatType to 1, which is also the
        // default.
        setChecked(l1);
        setUnChecked(l2,l3,l4);
        selectedSeatType=1;
        price1.setTextColor(getResources().getColor(R.color.white));
        price2.setTextColor(getResources().getColor(R.color.gray));
        price3.setTextColor(getResources().getColor(R.color.gray));
        price4.setTextColor(getResources().getColor(R.color.gray));
        point1.setTextColor(getResources().getColor(R.color.white));
        point2.setTextColor(getResources().getColor(R.color.app_color));
        point3.setTextColor(getResources().getColor(R.color.app_color));
        point4.setTextColor(getResources().getColor(R.color.app_color));
        t1.setTextColor(getResources().getColor(R.color.white));
        t2.setTextColor(getResources().getColor(R.color.app_color));
        t3.setTextColor(getResources().getColor(R.color.app_color));
        t4.setTextColor(getResources().getColor(R.color.app_color));
    }

    private void setChecked(LinearLayout layout) {
        layout.setBackgroundResource(R.drawable.movie_seat_type_selected);
    }

    /**
     * Callers always pass the three rows that are not highlighted, so exactly one row keeps the
     * selected background.
     */
    private void setUnChecked(LinearLayout layout1, LinearLayout layout2, LinearLayout layout3) {
        layout1.setBackgroundResource(R.drawable.movie_seat_type_unselected);
        layout2.setBackgroundResource(R.drawable.movie_seat_type_unselected);
        layout3.setBackgroundResource(R.drawable.movie_seat_type_unselected);
    }

    public void setAmount(String rupeeSymbol) {
        try {
            // Local value that shadows the pointVal field; it is computed again on each call.
            double pointVal = 1.0 / CommonConstants.pointRate;
            // Reset first so that if the next line throws, the total left behind is 0.0 rather
            // than a stale value.
            amount = 0.0;
            // Total is seats times the price of the area at selectedType. For example, 2 seats at
            // 150 gives 300; with a pointRate of 4 the text becomes "75 Pts.(" plus the currency
            // string plus "300)".
            amount = numOfSeats* Double.valueOf(areaList.get(selectedType).getPrice());
            amountText = Util.formatDecimal(amount*pointVal,"#.##") +" Pts.("+
                    rupeeSymbol +Util.formatDecimal(amount,"#.##") +")";
        }catch (Exception e){
            // Any failure, such as selectedType past the end of areaList, shows "0.0" without
            // points or currency.
            amountText = "0.0";
        }
        tvAmount.setText(amountText);
    }
}
