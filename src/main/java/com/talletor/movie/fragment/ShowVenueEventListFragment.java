/*
 * Shows one venue's screenings grouped by day, using the venue data passed in the fragment
 * arguments as a list of days, each holding its events. onActivityCreated loads that list and the
 * shared request model, then initView attaches a header to the list. setDetails loads the first
 * event's image and the venue name, then builds a row of date radio buttons. The row pads the real
 * show dates with disabled days before and after, and each real button's id is its list position
 * plus the leading padding count. Checking a date, including the first selection made in code,
 * reaches onCheckedChanged, which restyles the button and swaps in an adapter for that day's
 * events.
 */
package com.talletor.movie.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talletor.movie.adapter.ShowVenueEventListAdapter;
import com.talletor.movie.model.EventData;
import com.talletor.movie.model.Events;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieVenueData;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import mpoint.com.mpointintegration.networking.CommonApplication;

/**
 * The fragment is the check listener of every date button it creates, so all date taps go through
 * onCheckedChanged.
 */
public class ShowVenueEventListFragment extends TalletorMainFragment implements CompoundButton.OnCheckedChangeListener {

	private ListView lvShowEvents;
	private TextView tvVenueTitle, tvVenueLocation;
	private TextView tvEventDate,tvDistance;
	private RadioGroup rgDates;
	private ImageView ivVenueBanner;
	private ImageView iv_Home;
	private TalletorActivity activity;
	private LayoutInflater inflater;
	private ArrayList<EventData> eventList;
	public static int resuseLayoutID;
	private MovieVenueData eventData;
	private LinearLayout locationRow;

	/**
	 * Shape of the date row: one button per server day, plus disabled padding days before (none
	 * here) and after (seven). TOTAL_DATE_COUNT is filled in by setupDateSlider.
	 */
	private int SERVER_DATE_COUNT = 0;
	private int DISABLED_DATE_BEFORE_COUNT = 0;
	private int DISABLED_DATE_AFTER_COUNT = 7;
	private int TOTAL_DATE_COUNT = 0;
	private LinearLayout llTheatreBanner;
	/**
	 * Indexed by month number minus one and by Calendar.DAY_OF_WEEK minus one, so Sunday is at
	 * index 0; every entry is three letters long, which the span offsets in getSpannableStringText
	 * rely on.
	 */
	private final String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private final String[] weekdays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private MovieShowTimeListAdapter adapterShowTime;
	private ImageLoader imageLoader;
	private NetworkImageView iconMovieShow;
	private MovieRequestModel movieRequestModel;
	private ShowVenueEventListAdapter venueEventListAdapter;

	/**
	 * Stores the layout id in a static field shared by all instances. The returned fragment
	 * carries no arguments, yet onActivityCreated reads "MovieData" from them, so the caller must
	 * set arguments before the fragment is attached.
	 */
	public static Fragment getInstance(int layoutID) {
		resuseLayoutID = layoutID;
		return new ShowVenueEventListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because initView inflates the list header after the view exists.
		this.inflater = inflater;
		return inflater.inflate(R.layout.show_venue_event_list, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (TalletorActivity) getActivity();
		activity.cancelSearch();
		// The bundle must hold a MovieVenueData under "MovieData"; its list of days drives both
		// the date row and the event adapters.
		eventData = (MovieVenueData) getArguments().getSerializable("MovieData");
		eventList = eventData.getData();
		movieRequestModel = MovieConstants.getMovieRequestModel();
		// Must run after eventList and movieRequestModel are set, because setDetails reads both.
		initView();
	}

	private void initView() {
		ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.show_venue_list_header, null);
		rgDates = (RadioGroup) getView().findViewById(R.id.rgDates);
		lvShowEvents = (ListView) getView().findViewById(R.id.show_event_list);
		tvVenueTitle = (TextView) headerView.findViewById(R.id.venue_title);
		tvVenueLocation = (TextView) headerView.findViewById(R.id.venue_location);
		locationRow = (LinearLayout) headerView.findViewById(R.id.location_row);
		tvDistance = (TextView) headerView.findViewById(R.id.location_distance_text);
		// The header is added here, before showTheatreTiming ever calls setAdapter, and it stays
		// in place when later adapters replace the list contents.
		lvShowEvents.addHeaderView(headerView);
		iconMovieShow = (NetworkImageView) getView().findViewById(R.id.iconMovieShow);
		setDetails();
	}

	public void showTheatreTiming(int index) {
		// The index is a position in eventList, from 0 to size minus one, so each date switch
		// builds a fresh adapter over that day's events.
		venueEventListAdapter = new ShowVenueEventListAdapter(getActivity(), eventList.get(index).getEvents());
		lvShowEvents.setAdapter(venueEventListAdapter);
	}

	private void setDetails() {
		// Needs at least one day whose event list is not empty. Otherwise no image, title or date
		// row is set up, and no adapter is ever attached.
		if (eventList.size()>0 && eventList.get(0)!=null && eventList.get(0).getEvents().size()>0) {
			String URL = ((Events) eventList.get(0).getEvents().get(0)).getImageURL();
			imageLoader = CommonApplication.getInstance().getImageLoader();
			iconMovieShow.setImageUrl(URL, imageLoader);
			tvVenueTitle.setText(movieRequestModel.getVenueName());
			// The only caller of setupDateSlider, so the date row exists only when the guard above
			// passes.
			setupDateSlider();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		removeAllChecked(rgDates);
		// Calling setChecked with the state a button already has does not fire the listener again,
		// so restyling here cannot loop. A false callback, as when the group unchecks the
		// previously selected button, restores the enabled look.
		if (isChecked) {
			setSelectedDate((RadioButton) buttonView);
			// The id-to-index mapping: with no leading padding, the third real date has id 2 and
			// shows eventList.get(2).
			showTheatreTiming(buttonView.getId() - DISABLED_DATE_BEFORE_COUNT);
		} else {
			setEnabledDate((RadioButton) buttonView);
		}
	}

	private void setupDateSlider() {
		if(eventList!=null && eventList.size()>0){
			SERVER_DATE_COUNT = eventList.size();
			// With five server days the row holds 5 + 7 + 0 = 12 buttons.
			TOTAL_DATE_COUNT = SERVER_DATE_COUNT + DISABLED_DATE_AFTER_COUNT + DISABLED_DATE_BEFORE_COUNT;
			// Padding dates are counted back from the first show day and forward from the last, so
			// the list is assumed to be in date order.
			String[] beforeDateArray = getDisabledBeforeDate(eventList.get(0).getShowDate());
			String[] afterDateArray = getDisabledAfterDate(eventList.get(eventList.size() - 1).getShowDate());
			for (int i = 0; i < DISABLED_DATE_BEFORE_COUNT; i++) {
				String formattedDate = beforeDateArray[i];
				RadioButton rbDate = new RadioButton(getActivity());
				rbDate.setPadding(20, 15, 20, 15);
				rbDate.setButtonDrawable(new StateListDrawable());
				rbDate.setGravity(Gravity.CENTER);
				rbDate.setText(getSpannableStringText(
						getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate),
						0, 3));
				rbDate.setTextSize(16);
				setDisabledDate(rbDate);
				rbDate.setOnCheckedChangeListener(this);
				rgDates.addView(rbDate);
			}
			for (int i = 0; i < SERVER_DATE_COUNT; i++) {
				String formattedDate = Util.getDate("dd/MM/yyyy", eventList.get(i).getShowDate());
				RadioButton rbDate = new RadioButton(getActivity());
				// Only real dates get an id. onCheckedChanged subtracts the leading padding count
				// from that id to recover the eventList index.
				rbDate.setId(DISABLED_DATE_BEFORE_COUNT + i);
				rbDate.setPadding(20, 15, 20, 15);
				rbDate.setButtonDrawable(new StateListDrawable());
				rbDate.setGravity(Gravity.CENTER);
				rbDate.setText(getSpannableStringText(
						getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate),
						0, 3));
				rbDate.setTextSize(16);
				setEnabledDate(rbDate);
				rbDate.setOnCheckedChangeListener(this);
				rgDates.addView(rbDate);
			}
			for (int i = 0; i < DISABLED_DATE_AFTER_COUNT; i++) {
				String formattedDate = afterDateArray[i];
				RadioButton rbDate = new RadioButton(getActivity());
				rbDate.setPadding(20, 15, 20, 15);
				rbDate.setButtonDrawable(new StateListDrawable());
				rbDate.setGravity(Gravity.CENTER);
				rbDate.setText(getSpannableStringText(
						getDayOfWeek(formattedDate) + "\n" + getDate(formattedDate) + " " + getMonthName(formattedDate),
						0, 3));
				setDisabledDate(rbDate);
				rbDate.setTextSize(16);
				rbDate.setOnCheckedChangeListener(this);
				rgDates.addView(rbDate);
			}

			// Checking the first real date fires onCheckedChanged, which shows day 0 through
			// showTheatreTiming; this is how the list gets its first adapter.
			setSelectedDate((RadioButton) rgDates.getChildAt(DISABLED_DATE_BEFORE_COUNT));
		}

	}

	/**
	 * Returns one dd/MM/yyyy string per leading padding day, earliest first; with a count of zero
	 * the array is empty.
	 */
	private String[] getDisabledBeforeDate(String select_date) throws ParseException {
		String[] disabledDate = new String[DISABLED_DATE_BEFORE_COUNT];
		try {

			for (int i = 0; i < DISABLED_DATE_BEFORE_COUNT; i++) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				GregorianCalendar gc = new GregorianCalendar();
				Date d = sdf.parse(Util.getDate("dd/MM/yyyy", select_date));
				gc.setTime(d);
				int dayBefore = gc.get(Calendar.DAY_OF_YEAR);
				// For i = 0 with a count of 3, the calendar rolls back three days; roll changes
				// only DAY_OF_YEAR, so the year has to be fixed separately.
				gc.roll(Calendar.DAY_OF_YEAR, -(DISABLED_DATE_BEFORE_COUNT - i)); // minus
																				// number
																				// would
																				// decrement
																				// the
																				// day
				int dayAfter = gc.get(Calendar.DAY_OF_YEAR);
				// Rolling one day back from day-of-year 1 gives the last day of the same year, a
				// larger number, which signals the wrap.
				if (dayAfter > dayBefore) // this indicates the decrement
											// skipped the year
					gc.roll(Calendar.YEAR, -1); // step back one year
				gc.get(Calendar.DAY_OF_MONTH);
				Date yesterday = gc.getTime();
				disabledDate[i] = sdf.format(yesterday);
			}
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return disabledDate;
	}

	/**
	 * Unchecks the button and uses the enable text colour; all three styles share one background
	 * and differ only in text colour, checked state and enabled flag.
	 */
	private void setEnabledDate(RadioButton rbDate) {
		rbDate.setChecked(false);
		rbDate.setTextColor(activity.getColorFromResource(R.color.movie_date_text_enable));
		rbDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_date_enabled_bg));
	}

	private void setDisabledDate(RadioButton rbDate) {
		// Disabled buttons cannot be tapped, so padding days never reach onCheckedChanged from the
		// user.
		rbDate.setEnabled(false);
		rbDate.setChecked(false);
		rbDate.setTextColor(activity.getColorFromResource(R.color.movie_date_text_disable));
		rbDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_date_enabled_bg));
	}

	private void setSelectedDate(RadioButton rbDate) {
		// Checking the button fires the listener when its state changes, as the initial selection
		// in setupDateSlider relies on.
		rbDate.setChecked(true);
		rbDate.setTextColor(activity.getColorFromResource(R.color.white));
		rbDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_date_enabled_bg));
	}

	private void removeAllChecked(RadioGroup rgDates) {
		for (int i = 0; i > DISABLED_DATE_BEFORE_COUNT
				&& i < TOTAL_DATE_COUNT - DISABLED_DATE_AFTER_COUNT; i++) {
			RadioButton rbDate = (RadioButton) rgDates.getChildAt(i);
			setEnabledDate(rbDate);
		}
	}

	/**
	 * Builds the trailing padding dates one to seven days after the last show day, nearest first,
	 * each rolled from a freshly parsed copy of that date.
	 */
	private String[] getDisabledAfterDate(String select_date) throws ParseException {
		String[] disabledDate = new String[DISABLED_DATE_AFTER_COUNT];
		try {

			for (int i = 0; i < DISABLED_DATE_AFTER_COUNT; i++) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				GregorianCalendar gc = new GregorianCalendar();
				Date d = sdf.parse(Util.getDate("dd/MM/yyyy", select_date));
				gc.setTime(d);
				int dayBefore = gc.get(Calendar.DAY_OF_YEAR);
				gc.roll(Calendar.DAY_OF_YEAR, i + 1); // plus number would
														// increment the day
				int dayAfter = gc.get(Calendar.DAY_OF_YEAR);
				// Rolling forward two days from day-of-year 364 lands on day 1 of the same year;
				// the smaller value triggers the year roll.
				if (dayAfter < dayBefore) // this indicates the increment
											// skipped the year
					gc.roll(Calendar.YEAR, 1); // step forward one year
				gc.get(Calendar.DAY_OF_MONTH);
				Date yesterday = gc.getTime();
				disabledDate[i] = sdf.format(yesterday);
			}
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return disabledDate;
	}

	/**
	 * Expects a slash-separated day/month/year string. The Calendar constant runs from 1 (Sunday)
	 * to 7, so subtracting one indexes weekdays; a Sunday gives 0, which is "Sun".
	 */
	private String getDayOfWeek(String date) {
		String[] parts = date.split("/");
		String d = parts[0];
		String m = parts[1];
		String y = parts[2];

		Calendar cal = Calendar.getInstance(Locale.getDefault());

		cal.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));
		int day = cal.get(GregorianCalendar.DAY_OF_WEEK) - 1;

		String dayWeek = weekdays[day];
		return dayWeek;
	}

	private String getMonthName(String date) {
		String[] parts = date.split("/");
		String d = parts[0];
		String m = parts[1];
		String y = parts[2];

		Calendar cal = Calendar.getInstance(Locale.getDefault());

		cal.set(Integer.parseInt(y), Integer.parseInt(m) - 1, Integer.parseInt(d));

		// The month field is used directly: a value of 03 parses to 3 and maps to index 2, "Mar".
		return months[Integer.parseInt(m) - 1];
	}

	/**
	 * Returns the day field exactly as written, so 05 stays 05 and 5 stays 5.
	 */
	private String getDate(String date) {
		String[] parts = date.split("/");
		String d = parts[0];
		if (d.length() != 0) {
			if (d.length() < 1)
				d = "0" + d;

		}
		return d;
	}

	/**
	 * For text such as "Mon\n05 Mar", characters 0 to 3 are the weekday, index 3 is the line
	 * break, and everything from index 4 on is the day and month.
	 */
	private SpannableStringBuilder getSpannableStringText(String text, int start, int end) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Shrinks the day and month to 0.7 times, while the next span enlarges the bold weekday to
		// 1.1 times; these offsets are fixed regardless of the start and end arguments.
		spannable.setSpan(new RelativeSizeSpan((float) 0.7), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new RelativeSizeSpan((float) 1.1), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
