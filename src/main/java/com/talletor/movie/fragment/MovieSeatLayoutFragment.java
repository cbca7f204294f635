/*
 * Shows a cinema seat map fetched from a seat-layout API, lets the user pick a fixed number of
 * seats, and posts that choice to a second API. On start, a JSON request taken from the
 * "SeatLayout" argument is posted. The Volley listener stores the response model and calls
 * initView, which resets the selection state and hands the model to parseSeatLayout to build one
 * checkbox per seat. A seat click fills consecutive free seats to the right of the tapped seat and
 * records the choice in shared fields and in the summary object global. The book button sends
 * global only when the selected count equals the requested count, and a successful reply opens
 * MovieSummary in the container whose ID getInstance stored.
 */
package com.talletor.movie.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.customviews.CustomCheckBox;
import com.talletor.customviews.InfoDialog;
import com.talletor.movie.model.ArrayOfMovieArea;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieSeatHolder;
import com.talletor.movie.model.MovieSeatLayoutDataModel;
import com.talletor.movie.model.RowsFieldModel;
import com.talletor.movie.model.SeatIdentifier;
import com.talletor.movie.model.SeatMapAreasFieldModel;
import com.talletor.movie.model.SeatsFieldModel;
import com.talletor.movie.model.SetSelectedSeatDataModel;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the seat layout display and seat availability concept
 */

public class MovieSeatLayoutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached in onActivityCreated; the response handlers and click listeners all reach the host
     * through this reference.
     */
    private TalletorActivity activity;
    private TextView tvSeatType, tvPrice;
    private LinearLayout layout, l;
    private MovieRequestModel movieRequest;
    private MovieSeatLayoutDataModel seatLayoutData;
    /**
     * totalSeatCount is the number of seats the user asked for, from the request model.
     * totalSelectedSeats is how many seats are ticked now, and it must equal totalSeatCount before
     * booking is allowed.
     */
    private int index = 0, totalSeatCount, totalSelectedSeats = 0;
    private Button btnBook;
    /**
     * Static, so the last value passed to getInstance is shared by every instance. It is later
     * used both to create MovieSummary and as the container in which that fragment is loaded.
     */
    static private int reuseLayoutID;
    private ArrayList<ArrayOfMovieArea> areaList;
    /**
     * Zero-based "row|col" indexes of the seats the user tapped since the last full reset. Each
     * entry is the start point of a run of selected seats.
     */
    private ArrayList<String> lastSelectedIndex;
    private StringBuffer buffer;
    /**
     * Used as ordered sets with empty values. map holds "rowName|seat" labels, map1 holds
     * "rowNumber|seat" numbers and keys holds the seats' key fields. Being LinkedHashMaps, all
     * three keep the same click order.
     */
    private HashMap<String, String> map, map1, keys;
    /**
     * Summary of the current selection, rebuilt on every seat click. It is null until the first
     * click, and getRequestObject reads it to build the booking request.
     */
    private SeatIdentifier global;
    private Vector<SeatIdentifier> info;
    private InfoDialog infoDialog;
    private String transactionID;
    private Double booking, total, ticket, food;
    private String cpf;

    /**
     * Records the container ID in the static field before returning a new instance. The ID is not
     * kept per instance, so a later call for another container changes it for this one too.
     */
    public static MovieSeatLayoutFragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new MovieSeatLayoutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is a TalletorActivity. Any other host throws
        // ClassCastException here.
        activity = (TalletorActivity) getActivity();
        activity.showPointOnActionBar(activity.getCustomActionBar());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start. callSeatLayout only fetches when no layout is cached, so returning
        // to this screen after a successful booking, which clears the cache, fetches a fresh
        // layout.
        callSeatLayout();
    }

    private void callSeatLayout() {
        // A non-null seatLayoutData means a layout was already received, so no second request is
        // sent.
        if (seatLayoutData == null) {
            try {
                Bundle bundle = getArguments();
                // A missing argument bundle, a missing "SeatLayout" string or malformed JSON all
                // throw here and land in the catch below.
                JSONObject request = new JSONObject(bundle.getString("SeatLayout"));

                //CALL MOVIE SEAT LAYOUT API
                callGetSeatLayoutAPI(request);
            } catch (Exception e) {
                activity.showAlertDialog(getString(R.string.error_text), "Error");
                // Pops the two most recent back-stack entries, so the user leaves this screen and
                // the one before it after the error alert.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Initializes all views and setting initial data to model during first call
     */
    private void initView() {
        // Seat count, seat type, price card and session come from the shared request model, not
        // from the fragment's arguments.
        movieRequest = MovieConstants.getMovieRequestModel();

        tvSeatType = (TextView) getView().findViewById(R.id.seat_type_text);
        tvPrice = (TextView) getView().findViewById(R.id.total_amount_text);

        btnBook = (Button) getView().findViewById(R.id.bookShowBtn);
        btnBook.setOnClickListener(this);

        layout = (LinearLayout) getView().findViewById(R.id.layout);

        // The price shown is the request model's total amount, prefixed with the currency string
        // resource.
        tvPrice.setText(activity.getStringFromResource(R.string.Rs) + movieRequest.getTotalAmount());
        tvSeatType.setText(movieRequest.getSeatCount() + " " + movieRequest.getSeatType());

        totalSeatCount = movieRequest.getSeatCount();
        // Each call makes fresh selection containers, so a layout parsed again starts with no
        // seats ticked.
        lastSelectedIndex = new ArrayList<>();

        buffer = new StringBuffer();
        map = new LinkedHashMap<>();
        map1 = new LinkedHashMap<>();
        keys = new LinkedHashMap<>();
        info = new Vector<>();

        // initView is only called from onResponse after seatLayoutData is set to non-null data, so
        // this check always passes on that path.
        if (seatLayoutData != null) {
            try {
                parseSeatLayout(seatLayoutData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookShowBtn:

                //GET REQUEST TO CALL SETSELECTEDSEAT API
                getRequestObject();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request model for the set selected seat API and posts it
     */
    private void getRequestObject() {
        // Booking needs exactly the requested count. Fewer selected seats leads to the message in
        // the else branch. For example, with 4 requested and 1 selected, the toast asks for 3 more
        // seats.
        if (totalSelectedSeats == totalSeatCount) {
            try {
                JSONObject object = new JSONObject();
                object.put("SeatCount", totalSelectedSeats);
                // All seat fields come from global, which reflects the last click. The area code,
                // number and description are those of the area that was last tapped.
                object.put("SeatAreaCatCode", global.getAreaCode());
                object.put("SeatAreaNumber", global.getAreaNum());
                // SeatNumbers and Seats are '$'-separated lists made by chopString. An example of
                // SeatNumbers is "2|5$2|6", with 1-based row and seat numbers; Seats uses the row
                // name instead, as in "B|5$B|6".
                object.put("SeatNumbers", global.getSeatByRowId());
                object.put("Seats", global.getSeatByRowName());
                object.put("SeatKeys", global.getSeatKeys());
                object.put("PriceDetails", "");
                object.put("PriceCardCode", movieRequest.getPriceCardCode());
                object.put("SeatClassDesc", global.getAreaDesc());
                object.put("TicketPrice", movieRequest.getTotalAmount());
                object.put("VenueCode", movieRequest.getVenueCode());
                // transactionID is only set when the layout response contained a venue layout.
                object.put("CPF_TransactionID", transactionID);
                object.put("SessionID", movieRequest.getSessionID());
                object.put("ServiceName", movieRequest.getProvider());

                Type typeResend = new TypeToken<CommonJsonObjectModel<SetSelectedSeatDataModel>>() {
                }.getType();
                SetSelectedSeat setSelectedSeat = new SetSelectedSeat();

                //CALL SETSELECTEDSEAT API
                CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_SetSelectedSeat, typeResend, object, setSelectedSeat, getActivity());
            } catch (Exception e1) {
                // Any exception here, including a missing global, becomes a generic error toast
                // and no request is sent.
                activity.showToast(getString(R.string.error_text));
            }
        } else {
            int seat = totalSeatCount - totalSelectedSeats;
            activity.showToast("Please select " + seat + " more seats to proceed");
        }
    }

    /**
     * Implements the GetSeatLayout API to get the layout
     */
    private void callGetSeatLayoutAPI(JSONObject request) {
        // The anonymous TypeToken subclass keeps the generic type
        // CommonJsonObjectModel<MovieSeatLayoutDataModel> available at runtime for Gson.
        Type type = new TypeToken<CommonJsonObjectModel<MovieSeatLayoutDataModel>>() {
        }.getType();
        GetSeatLayoutResponse getSeatLayoutResponse = new GetSeatLayoutResponse();

        CommonAPIRequestHelper.callPostRequest(CommonAPI.Movie_GetSeatLayout, type, request, getSeatLayoutResponse, getActivity());
    }


    /**
     * Response and error handler class for GETSEATLAYOUT API
     */
    public class GetSeatLayoutResponse implements Response.Listener<CommonJsonObjectModel<MovieSeatLayoutDataModel>>, Response.ErrorListener, View.OnClickListener {
        /**
         * Kept so the dialog's own OK button, routed to onClick below, can dismiss it.
         */
        private InfoDialog dialog;

        @Override
        public void onResponse(CommonJsonObjectModel<MovieSeatLayoutDataModel> response) {
            try {
                // A succeeded value of 1 marks success. Any other value shows the server's
                // message, and the dialog's OK leaves the screen.
                if (response.getSucceeded() == 1) {
                    seatLayoutData = response.getData();

                    //PARSE ENTIRE LAYOUT TO SHOW IN THE APP USING A SEPARATE METHOD IN THIS CLASS
                    if (seatLayoutData != null) {
                        // Views are only set up once data arrives, so the seat map is built after
                        // the network round trip.
                        initView();
                    } else {
                        dialog = activity.showInfoDialog(getActivity(), "Seat layout not available", this);
                    }
                } else {
                    String messege = response.getMessage();

                    //SHOW RETURNED ERROR MESSAGE TO THE USER USING A CUSTOM DIALOG
                    dialog = activity.showInfoDialog(getActivity(), messege, this);
                }
            } catch (Exception e) {
                // isAdded stops a dialog from being shown through a fragment that has been
                // detached before the reply arrived.
                if (isAdded()) {
                    dialog = activity.showInfoDialog(activity, "Sorry! Seat layout not available", this);
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isAdded()) {
                dialog = activity.showInfoDialog(activity, "Sorry! Seat layout not available", this);
            }
        }

        @Override
        public void onClick(View v) {
            //CLEARING BACKSTACK
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
            // The back stack is popped before the dialog is dismissed. The dialog reference was
            // set when it was shown.
            dialog.dismiss();
        }
    }

    /**
     * Concept of the seat selection logic is as follows:
     * -> Every seat stores its row index and its position in the row, merged as 'row|position'
     * (both indexed from 0). Example: the sixth seat in the second row is stored as '1|5'.
     * -> When a seat is clicked, the index is split using '|' as delimiter and the following
     * free seats in that row are checked until the requested seat count is reached.
     * -> The selected seats are posted to the next page as '$' separated values.
     */
    public void parseSeatLayout(MovieSeatLayoutDataModel seatLayout) throws JSONException {
        // Counts only seats that are drawn as available (status 1 in an area with a current
        // order). It is compared with the requested count at the end.
        int availableSeatInSelectedType = 0;
        // Reset so a fresh layout starts with no seats counted as selected.
        totalSelectedSeats = 0;

        booking = seatLayout.getBookingFee();
        total = seatLayout.getTotalTicketAmount();
        ticket = seatLayout.getTicketPrice();
        food = seatLayout.getFoodAndOtherAmount();
        cpf = seatLayout.getCPF_TransactionID();

        if (seatLayout.getVenueSeatLayout() != null) {
            // The transaction ID from the layout is stored here and later sent back as
            // CPF_TransactionID in the booking request.
            transactionID = cpf;

            ArrayList<SeatMapAreasFieldModel> SeatMapAreasFieldList = seatLayout.getVenueSeatLayout().getSeatMapAreas();

            HorizontalScrollView seatScroll = new HorizontalScrollView(getActivity());
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollParams.setMargins(15, 5, 15, 5);
            seatScroll.setLayoutParams(scrollParams);
            seatScroll.setHorizontalFadingEdgeEnabled(false);

            // Holds one seat array per area, in the same order as the areas. A seat's stored area
            // index selects its array here on click.
            areaList = new ArrayList<>();

            // Builds, for each area, a bold header, a one-pixel divider and one horizontal row of
            // seat checkboxes per row of the area, all added straight to the main layout.
            for (int i = 0; i < SeatMapAreasFieldList.size(); i++) {
                index = i;
                SeatMapAreasFieldModel seatMapArea = SeatMapAreasFieldList.get(i);

                final String AreaDesc = seatMapArea.getAreaDesc();
                final int AreaNum = seatMapArea.getAreaNum();
                final boolean hasCurrentOrderField = seatMapArea.getHasCurrentOrder();
                final String AreaCode = seatMapArea.getAreaCode();

                TextView t = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 5, 0, 5);
                t.setLayoutParams(params);
                t.setGravity(Gravity.LEFT);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                t.setTypeface(null, Typeface.BOLD);
                t.setPadding(5, 0, 0, 0);
                t.setText(AreaDesc);

                View v = new View(getActivity());
                // Height 1 with full width makes this view a thin divider line under the area
                // title.
                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                viewParam.setMargins(5, 0, 5, 5);
                v.setLayoutParams(viewParam);

                if (i == 0) {
                    t.setTextColor(Color.parseColor("#000000"));
                    v.setBackgroundColor(Color.parseColor("#BDBDBD"));
                } else if (i == 1) {
                    t.setTextColor(Color.parseColor("#000000"));
                    v.setBackgroundColor(Color.parseColor("#BDBDBD"));
                } else if (i == 2) {
                    t.setTextColor(Color.parseColor("#000000"));
                    v.setBackgroundColor(Color.parseColor("#BDBDBD"));
                } else {
                    t.setTextColor(Color.parseColor("#000000"));
                    v.setBackgroundColor(Color.parseColor("#BDBDBD"));
                }

                layout.addView(t);
                layout.addView(v);

                ArrayList<RowsFieldModel> rowsFieldModelArrayList = seatMapArea.getRows();

                LinearLayout seatRow = new LinearLayout(getActivity());
                LinearLayout.LayoutParams seatRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                seatRow.setLayoutParams(seatRowParams);
                seatRow.setOrientation(LinearLayout.VERTICAL);

                // Jagged array: the rows are sized first, and each row gets its own length below,
                // because rows may hold different numbers of seats.
                MovieSeatHolder[][] seatArr = new MovieSeatHolder[rowsFieldModelArrayList.size()][];
                ArrayOfMovieArea areaArray = new ArrayOfMovieArea();

                for (int j = 0; j < rowsFieldModelArrayList.size(); j++) {
                    index++;

                    RowsFieldModel rowsField = rowsFieldModelArrayList.get(j);

                    l = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams seatParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    l.setLayoutParams(seatParams);
                    l.setOrientation(LinearLayout.HORIZONTAL);
                    l.setGravity(Gravity.CENTER_VERTICAL);

                    String phyRowId = rowsField.getPhyRowId();

                    rowsField.getKey();

                    TextView rowName = new TextView(getActivity());
                    // A fixed 30-pixel width keeps the row labels aligned so that the seats start
                    // in the same column in every row.
                    rowName.setLayoutParams(new ViewGroup.LayoutParams(30, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rowName.setPadding(0, 5, 5, 5);
                    rowName.setText(phyRowId);
                    rowName.setGravity(Gravity.LEFT);
                    rowName.setTextColor(Color.parseColor("#9a9a9a"));
                    rowName.setTypeface(null, Typeface.BOLD);

                    l.addView(rowName);

                    ArrayList<SeatsFieldModel> seatsFieldModelArrayList = rowsField.getSeats();

                    seatArr[j] = new MovieSeatHolder[seatsFieldModelArrayList.size()];

                    for (int k = 0; k < seatsFieldModelArrayList.size(); k++) {
                        SeatsFieldModel seatsField = seatsFieldModelArrayList.get(k);

                        int seatStatus = seatsField.getSeatStatus();
                        String keyField = seatsField.getKey();

                        final CustomCheckBox c = new CustomCheckBox(getActivity());
                        LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        checkboxParams.setMargins(3, 3, 3, 3);
                        c.setLayoutParams(checkboxParams);


                        // The zero-based "j|k" index locates the seat in seatArr when it is
                        // clicked.
                        StringBuffer strbuff = new StringBuffer();
                        strbuff.append(j);
                        strbuff.append("|");
                        strbuff.append(k);
                        // this to send back to backend, so index from 1
                        SeatIdentifier s = new SeatIdentifier((j + 1) + "|" + (k + 1),
                                phyRowId + "|" + (k + 1),
                                keyField,
                                AreaDesc, AreaNum, AreaCode,
                                strbuff.toString());

                        // Lets a click find the right area's array in areaList, since j and k
                        // alone repeat across areas.
                        s.setAreaIndex(i);
                        c.setTag(s);

                        final MovieSeatHolder holder = new MovieSeatHolder();
                        holder.setSeat(c);
                        holder.setSeatStatus(seatStatus);

                        // The holder keeps the checkbox, its server status and a selected flag,
                        // which is the state the click logic reads and changes.
                        seatArr[j][k] = holder;

                        c.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The box ticks itself on a tap; its tick follows the seat's
                                // selection, which the code below changes.
                                c.setChecked(holder.isSelected());
                                SeatIdentifier t = (SeatIdentifier) c.getTag();

                                int areaIndex = t.getAreaIndex();
                                String seatIndex = t.getSeatIndex();

                                // Every tapped seat is recorded as a run start, even one that
                                // selects nothing, such as a booked seat.
                                lastSelectedIndex.add(seatIndex);
                                MovieSeatHolder[][] arr = areaList.get(areaIndex).getSeatArray();

                                String[] str = seatIndex.toString().split("\\|");
                                int row = Integer.parseInt(str[0]);
                                int col = Integer.parseInt(str[1]);

                                // When the selection is not yet full, a run is added from the
                                // tapped seat rightward. Example: requesting 3 in a row with
                                // statuses [1,1,2,1], tapping seat 0 ticks seats 0 and 1 and stops
                                // at the booked seat 2; a later tap on seat 3 ticks it, making 3.
                                if (totalSelectedSeats < totalSeatCount) {
                                    for (int l = col; l < arr[row].length; l++) {
                                        if (totalSelectedSeats < totalSeatCount) {
                                            MovieSeatHolder seat = arr[row][l];
                                            // The run stops at the first seat that is not status 1
                                            // or is already selected. Seats are never skipped, so
                                            // a run is always contiguous.
                                            if (seat.getSeatStatus() == 1 && !seat.isSelected()) {
                                                seat.getSeat().setChecked(true);
                                                seat.setSelected(true);
                                                // Object to get all info
                                                SeatIdentifier seatIdent = (SeatIdentifier) seat.getSeat().getTag();
                                                map.put(seatIdent.getSeatByRowName(), "");//With Letters
                                                map1.put(seatIdent.getSeatByRowId(), "");//With Number
                                                keys.put(seatIdent.getSeatKeys(), "");
                                                totalSelectedSeats++;
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    for (int l = 0; l < lastSelectedIndex.size(); l++) {
                                        str = lastSelectedIndex.get(l).split("\\|");
                                        row = Integer.parseInt(str[0]);
                                        col = Integer.parseInt(str[1]);
                                        // Walks right from each recorded start and unticks seats
                                        // until it meets one that is not selected, which marks the
                                        // end of that run.
                                        for (int m = col; m < arr[row].length; m++) {
                                            if (totalSelectedSeats > 0) {
                                                MovieSeatHolder seat = arr[row][m];
                                                if (seat.getSeatStatus() == 1 && seat.isSelected()) {
                                                    seat.getSeat().setChecked(false);
                                                    seat.setSelected(false);
                                                    totalSelectedSeats--;
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // The maps are emptied after the unticking so that only the
                                    // new run's seats are sent. Clearing them earlier would make
                                    // no difference, since the walk above does not read them.
                                    lastSelectedIndex.clear();
                                    map.clear();
                                    map1.clear();
                                    keys.clear();

                                    // The tapped seat becomes the only run start, so the next move
                                    // clears just this run.
                                    lastSelectedIndex.add(seatIndex);
                                    str = seatIndex.split("\\|");
                                    row = Integer.parseInt(str[0]);
                                    col = Integer.parseInt(str[1]);

                                    // Same fill as the non-full case. Example: requesting 2 with
                                    // seats 0|0 and 0|1 ticked, tapping 0|3 unticks both, then
                                    // ticks 0|3 and 0|4 if both are free.
                                    for (int n = col; n < arr[row].length; n++) {
                                        if (totalSelectedSeats < totalSeatCount) {
                                            MovieSeatHolder seat = arr[row][n];
                                            if (seat.getSeatStatus() == 1 && !seat.isSelected()) {
                                                seat.getSeat().setChecked(true);
                                                seat.setSelected(true);

                                                // Object to get all info
                                                SeatIdentifier seatIdent = (SeatIdentifier) seat.getSeat().getTag();
                                                map.put(seatIdent.getSeatByRowName(), "");//With Letters
                                                map1.put(seatIdent.getSeatByRowId(), "");//With Number
                                                keys.put(seatIdent.getSeatKeys(), "");
                                                totalSelectedSeats++;
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Rebuilt after every click. The maps keep insertion order, so the
                                // three '$'-separated lists name the same seats in the same order.
                                global = new SeatIdentifier(chopString(map1.keySet().toString()),
                                        chopString(map.keySet().toString()),
                                        chopString(keys.keySet().toString()),
                                        t.getAreaDesc(), t.getAreaNum(), t.getAreaCode(), t.getSeatIndex());
                            }
                        });

                        // Status 0 draws a gap, status 2 a booked seat, and any other status is
                        // available only when it is 1 in an area with a current order; otherwise
                        // it is shown as blocked.
                        if (seatStatus == 0) {
                            c.setBlankSeat();
                        } else if (seatStatus == 2) {
                            c.setBookedSeat();
                        } else {

                            if (hasCurrentOrderField && seatStatus == 1) {
                                c.setAvailableSeat();
                                // Counts towards the check below, which decides whether the
                                // requested number of seats can be met at all.
                                availableSeatInSelectedType++;
                            } else {
                                c.setBlockedSeat();
                            }
                        }

                        l.addView(c);
                    }

                    layout.addView(l);
                }

                // Stored after all rows are built, and in area order, so areaList.get(i) matches
                // the area index set on each seat.
                areaArray.setSeatArray(seatArr);
                areaList.add(areaArray);
            }

            // Example: 2 available seats against a request of 4 shows the dialog, and its OK
            // returns to the previous screen.
            if (availableSeatInSelectedType < totalSeatCount) {
                infoDialog = activity.showInfoDialog(activity, "Sorry! Seats are not available", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.dismiss();
                        activity.onBackPressed();
                    }
                });
            }
        } else {
            // Shown when the response has data but no venue layout. No seats are drawn in that
            // case.
            activity.showAlertDialog(getString(R.string.seat_layout_not_available), "");
        }
    }

    /**
     * Replaces unwanted chars in string with '$' as delimeter for further processing
     */
    public String chopString(String data) {
        String finalRet;

        if (data != null) {
            // Turns a set's toString form into a '$' list: "[1|1, 1|2]" becomes "1|1$1|2", and an
            // empty set "[]" becomes an empty string. The '$' is escaped because replaceAll treats
            // a bare '$' in the replacement as a group reference.
            finalRet = data.replaceAll(", ", "\\$").replace("[", "").replace("]", "");
        } else {
            finalRet = "";
        }

        return finalRet;
    }

    /**
     * Handles the booking reply. On success it moves to the summary screen, and on failure it
     * shows a toast.
     */
    class SetSelectedSeat implements Response.Listener<CommonJsonObjectModel<SetSelectedSeatDataModel>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // As in the layout handler, a toast is only shown while the fragment is still
            // attached.
            if (isAdded()) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SetSelectedSeatDataModel> setSelectedSeatDataModel) {
            try {
                if (setSelectedSeatDataModel.getSucceeded() == 1) {
                    MovieSummary movieSummary = MovieSummary.getInstance(reuseLayoutID);
                    Bundle bundle = new Bundle();

                    SetSelectedSeatDataModel selectedSeatDataModel = setSelectedSeatDataModel.getData();

                    if (selectedSeatDataModel != null) {

                        // The reply model goes to MovieSummary as a Serializable argument under
                        // "MovieData".
                        bundle.putSerializable("MovieData", selectedSeatDataModel);
                        movieSummary.setArguments(bundle);
                        // Loaded into the container ID saved statically by getInstance.
                        activity.loadFragment(movieSummary, reuseLayoutID);
                        // Clearing the cached layout makes the next onStart fetch a fresh layout
                        // if the user comes back.
                        seatLayoutData = null;
                    } else {
                        activity.showToast(getString(R.string.error));
                    }

                } else {
                    activity.showToast(setSelectedSeatDataModel.getMessage());
                }
            } catch (Exception e) {
                // Errors thrown during the success path are reported with the reply's message
                // rather than a generic error.
                activity.showToast(setSelectedSeatDataModel.getMessage());
            }

        }
    }
}
