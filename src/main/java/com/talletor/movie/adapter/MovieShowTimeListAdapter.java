/*
 * Binds each cinema venue to a row showing its name, an optional location line, its distance and a
 * grid of show timings. Tapping the distance row opens a map at the venue. Tapping a timing copies
 * that show's details into the shared movie request model from MovieConstants, logs a usage event
 * and loads the seat-type fragment into the container id from MovieShowTimeListFragment. The grid
 * sits inside a list row, so its height is set explicitly from the number of timings.
 */
package com.talletor.movie.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.movie.fragment.MovieShowTimeListFragment;
import com.talletor.movie.fragment.SelectMovieSeatTypeFragment;
import com.talletor.movie.model.Area;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.ShowVenueLocation;
import com.talletor.movie.model.ShowVenues;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class MovieShowTimeListAdapter extends ArrayAdapter<ShowVenues> {
	private Activity activity;
	private ArrayList<ShowVenues> venuesList;
	/**
	 * Kept as a field and reassigned on every getView call; the listeners below capture position,
	 * not this holder.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;
	boolean isAdapterChange = true;
	private LinearLayout linearLayoutForDistance;
	private MovieRequestModel movieRequestModel;
	boolean isChangeShow;

	public MovieShowTimeListAdapter(Activity act,
                                    ArrayList<ShowVenues> venuesList2) {

		super(act, R.layout.row_movie_show_time, venuesList2);
		this.activity = act;
		this.venuesList = venuesList2;
		inflater = LayoutInflater.from(activity);
		// The same shared request model that MovieConstants hands out, so values set on a timing
		// click are visible to later screens.
		movieRequestModel = MovieConstants.getMovieRequestModel();
	}
	@Override
	public int getCount() {
		return venuesList.size();
	}

	@Override
	public ShowVenues getItem(int arg0) {
		return venuesList.get(arg0);
	}

	@Override
	public View getView(final int position, View convertView,
                        final ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_movie_show_time, null);

			holder.theatreName = (TextView) convertView.findViewById(R.id.venue_title);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.venue_location);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.theatre_distance);
			holder.imgLocation = (ImageView) convertView.findViewById(R.id.theatre_location);
			holder.linearLayoutForDistance = (LinearLayout) convertView
					.findViewById(R.id.location_row);
			// Both fields look up the same view id, so they point to one layout.
			holder.showLocatioOnMap= (LinearLayout) convertView
					.findViewById(R.id.location_row);
			holder.showTimeGV = (GridView) convertView.findViewById(R.id.show_time_grid);
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();


        // A timing click disables the grid; re-enabling it here on every bind keeps a recycled row
        // from staying unclickable.
        holder.showTimeGV.setEnabled(true);
        // A name like "PVR: Phoenix Mall" splits into title "PVR" and location " Phoenix Mall",
        // keeping the leading space. Any text after a second colon is not shown.
        if(venuesList.get(position).getVenueName().contains(":")) {
			String str[] = venuesList.get(position).getVenueName().split(":");
			holder.theatreName.setText(str[0]);
			holder.tvLocation.setText(str[1]);
		}else {
			holder.theatreName.setText(venuesList.get(position).getVenueName());
			holder.tvLocation.setText("");
		}

		// The distance and its icon are shown only for a positive distance, and hidden on a
		// recycled row otherwise.
		if (venuesList.get(position).getDistance() > 0) {
			holder.imgLocation.setVisibility(View.VISIBLE);
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setText(Util.formatDecimal(venuesList.get(position).getDistance(),"#.##") + " Km.");
		} else {
			holder.imgLocation.setVisibility(View.GONE);
			holder.tvDistance.setVisibility(View.GONE);
		}

		// Builds a geo: URI with latitude,longitude and a query of the same point labelled with
		// the venue name in parentheses, then lets any map app handle the ACTION_VIEW intent.
		holder.linearLayoutForDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShowVenues showVenues = (ShowVenues) venuesList.get(position);
				ShowVenueLocation showVenueLocation =showVenues.getVenueLocation();

				MovieConstants.getMovieRequestModel();

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:"+showVenueLocation.getLatitude()+
								","+showVenueLocation.getLongitude()+"?q="+
								showVenueLocation.getLatitude()+
								","+showVenueLocation.getLongitude()
								+"("+showVenues.getVenueName()+")"));

				activity.startActivity(intent);

			}
		});


		// A new grid adapter is built on every bind, because a recycled row may belong to another
		// venue.
		holder.showTimeGV.setAdapter(new MovieTimimgGridAdapter(activity , venuesList.get(position).getShowTiming()));
		getItemHeightofListView(holder.showTimeGV);

		holder.showTimeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// Disabled before doing any work so that repeat taps do not open the seat-type
				// screen twice.
				adapterView.setEnabled(false); //To avoid multiple click on show time
				// The chosen show's areas are stored globally here and also passed to the next
				// fragment as "MovieData".
				MovieConstants.setMovieArea(venuesList.get(position).getShowTiming().get(i).getArea());
				ArrayList<Area> areas = venuesList.get(position).getShowTiming().get(i).getArea();
				movieRequestModel.setShowDate(venuesList.get(position).getShowTiming().get(i).getShowTime());
				movieRequestModel.setShowTime(venuesList.get(position).getShowTiming().get(i).getShowTime());
				movieRequestModel.setSessionID(venuesList.get(position).getShowTiming().get(i).getSessionID());
				movieRequestModel.setVenueCode(venuesList.get(position).getVenueCode());
				movieRequestModel.setVenueName(venuesList.get(position).getVenueName());

				final String providerName = venuesList.get(position).getProvider();
                movieRequestModel.setProvider(providerName);
				// The event map is built with an anonymous HashMap subclass whose initializer
				// reads values already written to the request model above.
				UsageTracker.trackEvent(activity, "Click_Change_Show", EventHelper.getHashMap(new HashMap<String, Object>() {
					{
						put("date", movieRequestModel.getShowDate());
						put("time",movieRequestModel.getShowTime());
						put("MovieID", movieRequestModel.getMovieCode());
						put("RegionID", movieRequestModel.getRegionCode());
					}

				}, activity));
				openSelectSeatTypeFragment(areas);
			}
		});

		return convertView;

	}

	private void openSelectSeatTypeFragment(ArrayList<Area> areas) {

		// The fragment replaces the content of the reusable container whose id
		// MovieShowTimeListFragment publishes; the activity must be a BaseActivity for the cast
		// below.
		Fragment movieShowDetailsFragment = SelectMovieSeatTypeFragment.getInstance(MovieShowTimeListFragment.resuseLayoutID);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MovieData", areas);
		movieShowDetailsFragment.setArguments(bundle);
		((BaseActivity)activity).loadFragment(movieShowDetailsFragment,MovieShowTimeListFragment.resuseLayoutID);

	}

	/**
	 * Clears the seen flag on every venue, then sets it only on the given position, so at most one
	 * venue is marked.
	 */
	protected void onListItemClick(int position) {
		for (int i = 0; i < venuesList.size(); i++) {
			venuesList.get(i).setSeen(false);
		}
		venuesList.get(position).setSeen(true);
		isAdapterChange = true;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public NetworkImageView theatreLogo;
		public TextView theatreName;
		TextView tvLocation;
		LinearLayout showLocatioOnMap;
		ImageView imgLocation;
		LinearLayout linearLayoutForDistance;
		TextView  tvDistance;
		GridView showTimeGV;
	}

	/**
	 * Sizes the grid to fit every timing at five per row, 40 dp per row plus 10 dp padding.
	 */
	public  void  getItemHeightofListView(GridView listView) {

		ListAdapter mAdapter = listView.getAdapter();

		int rows = mAdapter.getCount();

		int span = 5;
		// Ceiling division: 12 timings give 12 / 5 = 2 with remainder 2, so 3 rows and a height of
		// 3 * 40 + 10 = 130 dp.
		int spanRows = rows / span;
		if (rows % span != 0) {
			spanRows = spanRows + 1;
		}

		int totalHeight = spanRows * 40 + 10/*Padding*/;

		final float factor = activity.getResources().getDisplayMetrics().density;

		// Converts dp to pixels and rounds: at density 2.0, 130 dp becomes 260.5, truncated to 260
		// px.
		totalHeight = (int) ((totalHeight * factor) + 0.5f);

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

}
