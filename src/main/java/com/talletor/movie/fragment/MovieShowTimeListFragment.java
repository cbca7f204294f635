/*
 * Shows one movie's show times by date: a header with title, language, rating, type and image, a
 * strip of date buttons, and a list of venues for the chosen date. onActivityCreated reads the
 * GetMovieShowListModel from the "MovieData" argument and the shared request model from
 * MovieConstants. It then runs initView, setMovieDetails and setupDateSlider in that order. The
 * strip holds disabled padding dates before and after the server's dates, and each server date's
 * button id is its list index plus the before count. Checking an enabled date restyles the
 * buttons, logs a usage event and loads that date's venues into a new MovieShowTimeListAdapter.
 */
package com.talletor.movie.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.movie.adapter.MovieShowTimeListAdapter;
import com.talletor.movie.model.GetMovieShowListModel;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieShows;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.networking.CommonApplication;

/**
 * Class to display the movie show time list
 */

public class MovieShowTimeListFragment extends TalletorMainFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set by getInstance and shared by all instances.
     */
    public static int resuseLayoutID;
    private TalletorActivity activity;
    private ArrayList<MovieShows> movieDataList;
    private GetMovieShowListModel movieShows;
    private RadioGroup rgDates;
    private ListView lvMovieShowTime;
    private MovieShowTimeListAdapter adapterShowTime;
    private TextView tvmovie_OtherInfo, tvMovieTitle;
    private NetworkImageView iconMovieShow;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * Counts that lay out the date strip: children from 0 up to the before count are padding
     * before, the next SERVER_DATE_COUNT are server dates, and the last DISABLED_DATE_AFTER_COUNT
     * are padding after; setupDateSlider sets TOTAL_DATE_COUNT to their sum.
     */
    private int SERVER_DATE_COUNT = 0;
    private int DISABLED_DATE_BEFORE_COUNT = 0;
    private int DISABLED_DATE_AFTER_COUNT = 7;
    private int TOTAL_DATE_COUNT = 0;

    /**
     * Indexed by the zero-based Calendar month and by DAY_OF_WEEK minus 1, so Sunday (1) maps to
     * index 0.
     */
    private final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private final String[] weekdays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private MovieRequestModel movieRequestModel;

    public static MovieShowTimeListFragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new MovieShowTimeListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initView can inflate the list header later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_movie_show_time_list, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (TalletorActivity) getActivity();
        activity.cancelSearch();

        // Arguments must contain "MovieData" as a GetMovieShowListModel; its list supplies one
        // entry per show date.
        movieShows = (GetMovieShowListModel) getArguments()
                .getSerializable("MovieData");
        movieDataList = movieShows.getList();

        // Header text and tracking ids come from this shared model.
        movieRequestModel = MovieConstants.getMovieRequestModel();

        initView();
    }

    private void initView() {
        rgDates = (RadioGroup) getView().findViewById(R.id.rgDates);
        lvMovieShowTime = (ListView) getView().findViewById(R.id.list_show_time);
        imageLoader = CommonApplication.getInstance().getImageLoader();

        // The header scrolls with the list; it is added before showTheatreTiming sets any adapter,
        // an order that older ListView versions require.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.movie_show_time_list_header, null);
        tvMovieTitle = (TextView) headerView.findViewById(R.id.movie_title);
        tvmovie_OtherInfo = (TextView) headerView.findViewById(R.id.movie_OtherInfo);
        // The icon is looked up in the fragment view, not in the header.
        iconMovieShow = (NetworkImageView) getView().findViewById(R.id.iconMovieShow);

        lvMovieShowTime.addHeaderView(headerView);

        setMovieDetails();
    }

    /**
     * set movie details like name, category etc
     */
    private void setMovieDetails() {
        tvMovieTitle.setText(movieRequestModel.getMovieName());
        tvmovie_OtherInfo.setText(movieRequestModel.getLanguage()
                + " | " + movieRequestModel.getMovieCensorRating()
                + " | " + movieRequestModel.getMovieType());
        String URL = "";
        // A null image URL becomes an empty string before it reaches NetworkImageView.
        if (movieRequestModel.getMovieImageURL() != null && !"".equals(movieRequestModel.getMovieImageURL())) {
            URL = movieRequestModel.getMovieImageURL();
        }
        iconMovieShow.setImageUrl(URL, imageLoader);

        setupDateSlider();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        removeAllChecked(rgDates);
        // When the RadioGroup unchecks the previous date, this listener fires with false for it,
        // so setEnabledDate restores that button's colours; the newly checked button gets the
        // selected style.
        if (isChecked) {
            setSelectedDate((RadioButton) buttonView);
            // Subtracting the before count turns the button id back into a list index; e.g. with a
            // before count of 0, the third server date has id 2 and shows movieDataList.get(2).
            showTheatreTiming(buttonView.getId() - DISABLED_DATE_BEFORE_COUNT);
        } else
            setEnabledDate((RadioButton) buttonView);
    }

    public void showTheatreTiming(int index) {
        // A new adapter is built from that date's venues each time and replaces the previous one.
        adapterShowTime = new MovieShowTimeListAdapter(activity, movieDataList.get(index).getVenues());
        lvMovieShowTime.setAdapter(adapterShowTime);
    }

    /**
     * This method will prepare complete dateslider with server date and
     * disabled dates
     */
    private void setupDateSlider() {
        // With a null or empty list, no buttons are added and nothing is selected.
        if (movieDataList != null && movieDataList.size() > 0) {
            SERVER_DATE_COUNT = movieDataList.size();
            // E.g. 3 server dates with 0 before and 7 after gives 10 buttons.
            TOTAL_DATE_COUNT = SERVER_DATE_COUNT + DISABLED_DATE_AFTER_COUNT
                    + DISABLED_DATE_BEFORE_COUNT;
            // Padding dates count back from the first show date and forward from the last one.
            String[] beforeDateArray = getDisabledBeforeDate(movieDataList.get(0).getShowDate());
            String[] afterDateArray = getDisabledAfterDate(movieDataList.get(movieDataList.size() - 1).getShowDate());

            for (int i = 0; i < DISABLED_DATE_BEFORE_COUNT; i++) {
                String formattedDate = beforeDateArray[i];
                RadioButton rbDate = new RadioButton(getActivity());
                rbDate.setPadding(20, 15, 20, 15);
                rbDate.setButtonDrawable(new StateListDrawable());
                rbDate.setGravity(Gravity.CENTER);
                rbDate.setText(getSpannableStringText(
                        getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate), 0, 3));
                rbDate.setTextSize(16);
                setDisabledDate(rbDate);
                rbDate.setOnCheckedChangeListener(this);
                rgDates.addView(rbDate);
            }

            for (int i = 0; i < SERVER_DATE_COUNT; i++) {
                // Server dates are converted by Util.getDate to the dd/MM/yyyy form that the label
                // helpers split on.
                String formattedDate = Util
                        .getDate("dd/MM/yyyy", movieDataList.get(i).getShowDate());
                RadioButton rbDate = new RadioButton(getActivity());
                // This id is what onCheckedChanged maps back to a list index.
                rbDate.setId(DISABLED_DATE_BEFORE_COUNT + i);
                rbDate.setPadding(20, 15, 20, 15);
                rbDate.setButtonDrawable(new StateListDrawable());
                rbDate.setGravity(Gravity.CENTER);
                rbDate.setText(getSpannableStringText(
                        getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate), 0, 3));
                rbDate.setTextSize(16);
                setEnabledDate(rbDate);
                rbDate.setOnCheckedChangeListener(this);
                rgDates.addView(rbDate);
            }

            // Disabled padding after the last show date, seven at the current count.
            for (int i = 0; i < DISABLED_DATE_AFTER_COUNT; i++) {
                String formattedDate = afterDateArray[i];
                RadioButton rbDate = new RadioButton(getActivity());
                rbDate.setPadding(20, 15, 20, 15);
                rbDate.setButtonDrawable(new StateListDrawable());
                rbDate.setGravity(Gravity.CENTER);
                rbDate.setText(getSpannableStringText(
                        getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate), 0, 3));
                setDisabledDate(rbDate);
                rbDate.setTextSize(16);
                rbDate.setOnCheckedChangeListener(this);
                rgDates.addView(rbDate);
            }

            // Checking the first server date fires onCheckedChanged, which loads that date's
            // venues; each listener is already attached at this point.
            setSelectedDate((RadioButton) rgDates
                    .getChildAt(DISABLED_DATE_BEFORE_COUNT));
        }
    }

    /**
     * This method will return the disabled dates shown before the given date
     *
     * @param date date before which the disabled dates are computed
     * @return String[]
     * @throws ParseException
     */
    private String[] getDisabledBeforeDate(String date) throws ParseException {
        // Each entry comes from a fresh parse of the date, so offsets don't accumulate; entry i
        // lies (before count minus i) days earlier, so the array runs from earliest to latest.
        String[] disabledDate = new String[DISABLED_DATE_BEFORE_COUNT];
        try {
            for (int i = 0; i < DISABLED_DATE_BEFORE_COUNT; i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                GregorianCalendar gc = new GregorianCalendar();
                Date d = sdf.parse(Util.getDate("dd/MM/yyyy", date));
                gc.setTime(d);

                int dayBefore = gc.get(Calendar.DAY_OF_YEAR);
                // roll changes the day of year without touching the year, so going back past day 1
                // wraps to the end of the same year: day 2 rolled by -3 gives 364 in a 365-day
                // year, and since 364 > 2 the year is then rolled back by one.
                gc.roll(Calendar.DAY_OF_YEAR, -(DISABLED_DATE_BEFORE_COUNT - i));
                int dayAfter = gc.get(Calendar.DAY_OF_YEAR);
                if(dayAfter > dayBefore){
                    // the day roll wrapped into the previous year
                    gc.roll(Calendar.YEAR, -1);
                }
                gc.get(Calendar.DATE);

                Date yesterday = gc.getTime();
                disabledDate[i] = sdf.format(yesterday);
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return disabledDate;
    }

    /**
     * Used for unselected enabled dates: it unchecks the button and applies the enabled text
     * colour.
     */
    private void setEnabledDate(RadioButton rbDate) {
        rbDate.setChecked(false);
        rbDate.setTextColor(activity.getColorFromResource(R.color.movie_date_text_enable));
        rbDate.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.movie_date_enabled_bg));
    }

    /**
     * Padding dates share the background and differ only by text colour; setEnabled(false) keeps
     * them from being checked by touch.
     */
    private void setDisabledDate(RadioButton rbDate) {
        rbDate.setEnabled(false);
        rbDate.setChecked(false);
        rbDate.setTextColor(activity.getColorFromResource(R.color.movie_date_text_disable));
        rbDate.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.movie_date_enabled_bg));
    }

    /**
     * Checking fires onCheckedChanged only when the button was not already checked; the tracking
     * event records the button's label, the movie code and the region code.
     */
    private void setSelectedDate(final RadioButton rbDate) {
        rbDate.setChecked(true);
        rbDate.setTextColor(activity.getColorFromResource(R.color.white));
        rbDate.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.movie_date_enabled_bg));
        UsageTracker.trackEvent(activity, "Click_Movie_ChangeDate",
                EventHelper.getHashMap(new HashMap<String, Object>(){{
                    put("date", rbDate.getText().toString());
                    put("MovieID", movieRequestModel.getMovieCode());
                    put("RegionID", movieRequestModel.getRegionCode());
                }}, activity));
    }

    private void removeAllChecked(RadioGroup rgDates) {
        for (int i = 0; i > DISABLED_DATE_BEFORE_COUNT && i < TOTAL_DATE_COUNT
                - DISABLED_DATE_AFTER_COUNT; i++) {
            RadioButton rbDate = (RadioButton) rgDates.getChildAt(i);
            setEnabledDate(rbDate);
        }
    }

    /**
     * This method will return the 7 disabled dates after the given date
     *
     * @param date date from which it will return 7 date after
     * @return String[]
     * @throws ParseException
     */
    private String[] getDisabledAfterDate(String date) throws ParseException {
        // Entry i lies i + 1 days after the given date, each computed from a fresh parse.
        String[] disabledDate = new String[DISABLED_DATE_AFTER_COUNT];
        try {
            for (int i = 0; i < DISABLED_DATE_AFTER_COUNT; i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                GregorianCalendar gc = new GregorianCalendar();
                Date d = sdf.parse(Util.getDate("dd/MM/yyyy", date));
                gc.setTime(d);

                int dayBefore = gc.get(Calendar.DAY_OF_YEAR);
                // A forward roll past the last day wraps to the start of the same year: day 364
                // plus 3 gives 2 in a 365-day year, and since 2 < 364 the year is then rolled
                // forward by one.
                gc.roll(Calendar.DAY_OF_YEAR, i + 1);
                int dayAfter = gc.get(Calendar.DAY_OF_YEAR);
                if(dayAfter < dayBefore){
                    // the day roll wrapped into the next year
                    gc.roll(Calendar.YEAR, 1);
                }
                gc.get(Calendar.DATE);

                Date yesterday = gc.getTime();
                disabledDate[i] = sdf.format(yesterday);
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return disabledDate;
    }

    /**
     * This method will compute the day from date
     *
     * @param date date in dd/mm/yyyy formate
     * @return String
     */
    private String getDayOfWeek(String date) {
        // Expects dd/MM/yyyy; fewer than three parts makes the index access throw.
        String[] str = date.split("/");
        String d = str[0];
        String m = str[1];
        String y = str[2];

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Calendar months are zero-based, hence the minus 1.
        cal.set(Integer.parseInt(y), Integer.parseInt(m) - 1,
                Integer.parseInt(d));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekdays,
        // e.g. a Sunday gives "Sun".
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        String dayWeek = weekdays[day];
        return dayWeek;
    }

    /**
     * This method will compute the month name from date
     *
     * @param date date in dd/mm/yyyy formate
     * @return String
     */
    private String getMonthName(String date) {
        String[] str = date.split("/");
        String d = str[0];
        String m = str[1];
        String y = str[2];

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Integer.parseInt(y), Integer.parseInt(m) - 1,
                Integer.parseInt(d));

        // Month text "03" parses to 3 and picks months[2], "Mar".
        return months[Integer.parseInt(m) - 1];
    }

    /**
     * This method will fetch the day date from the date in dd/mm/yyyy format
     *
     * @param date date in dd/mm/yyyy
     * @return String
     */
    private String getDate(String date) {
        // Returns the text before the first slash, e.g. "07" from a date starting "07/".
        String d = date.split("/")[0];
        if (d.length() != 0 && d.length() < 1) {
            d = "0" + d;
        }
        return d;
    }

    /**
     * Set the spanable text to change the text size and style for date
     * representation
     */
    private SpannableStringBuilder getSpannableStringText(String text, int start, int end) {
        // Callers pass labels like "Sun\n07 Mar": the weekday at indexes 0 to 2 is bolded (start
        // to end) and enlarged by 1.1, index 3 is the line break, and from index 4 on the day and
        // month shrink to 0.7, so the text needs at least 4 characters.
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        str.setSpan(new StyleSpan(Typeface.BOLD), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.7f), 4, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(1.1f), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
