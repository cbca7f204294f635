/*
 * Lists movies with a poster, an upper-case title and a "language | rating | type" line. Tapping
 * the content area copies the movie's details into the shared request model from MovieConstants,
 * opens the show-details fragment in the container id given to the constructor and logs a usage
 * event. The time-list button instead reads the device location and current region, fills the
 * request model and has MovieCommonRequest fetch that movie's event shows. The container id is
 * kept in a static field, so the last adapter constructed sets it for every instance.
 */
package com.talletor.movie.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.movie.fragment.MovieCommonRequest;
import com.talletor.movie.fragment.MovieShowDetailsFragment;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.model.Regions;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.util.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieShowsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MovieShowDetail> mDatasource;
    private LayoutInflater mInflater;
    /**
     * Static, so constructing another adapter changes the container id used by every instance's
     * click handlers.
     */
    private static int reuseLayoutID;



    /**
     * Shared by getView and both click handlers. It ends up pointing at whichever row was bound
     * last, which is why each handler re-reads its row from mDatasource by position before using
     * it.
     */
    private MovieShowDetail movieShowDetail;
    private LinearLayout linearLayoutForContent;
    private ImageLoader imageLoader;
    TalletorActivity activity;

    public MovieShowsAdapter(Context context, ArrayList<MovieShowDetail> items, int layoutID) {
        reuseLayoutID = layoutID;
        mDatasource = items;
        mContext = context;
        imageLoader = CommonApplication.getInstance().getImageLoader();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDatasource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatasource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is discarded when a recycled view already
        // carries one in its tag.
        ViewHolder viewHolder = new ViewHolder();
        // mContext must be a TalletorActivity, or this cast throws.
        activity = (TalletorActivity) mContext;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_movie_shows_adapter, parent, false);
            viewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.iconMovieShow);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.eventLanguage = (TextView) convertView.findViewById(R.id.movie_language);
            viewHolder.imgForTrailer = (ImageView) convertView.findViewById(R.id.imgForTrailer);
            viewHolder.buttonForTimeList = (Button) convertView.findViewById(R.id.buttonForTimeList);
            viewHolder.linearLayoutForContent = (LinearLayout) convertView.findViewById(R.id.linearLayoutForContent);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        movieShowDetail = (MovieShowDetail) getItem(position);

        TextView titleView = viewHolder.title;
        NetworkImageView image = viewHolder.icon;
        TextView language = viewHolder.eventLanguage;
        LinearLayout linearLayout = viewHolder.linearLayoutForContent;
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Re-read by the captured position, because the shared field may by now hold a
                // different row's movie.
                movieShowDetail = (MovieShowDetail) mDatasource.get(position);

                MovieRequestModel movieRequestModel = MovieConstants.getMovieRequestModel();
                movieRequestModel.setMovieImageURL(movieShowDetail.getEventImageURL());
                movieRequestModel.setLanguage(movieShowDetail.getEventLanguage());
                movieRequestModel.setMovieCensorRating(movieShowDetail.getEventCensorRating());
                movieRequestModel.setMovieType(movieShowDetail.getEventType());
                movieRequestModel.setMovieName(movieShowDetail.getEventTitle());

                MovieShowDetailsFragment movieShowDetailsFragment = MovieShowDetailsFragment.getInstance(reuseLayoutID);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MovieData", movieShowDetail);
                movieShowDetailsFragment.setArguments(bundle);
                activity.loadFragment(movieShowDetailsFragment, reuseLayoutID);

                UsageTracker.trackEvent(activity, "Select_Movie", EventHelper.getHashMap(new HashMap<String, Object>() {
                    {
                        put("MovieID", movieRequestModel.getMovieCode());
                        put("RegionID",movieRequestModel.getRegionCode());

                    }
                }, activity));

            }
        });

        viewHolder.buttonForTimeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movieShowDetail = (MovieShowDetail) mDatasource.get(position);
                getEventShows(mDatasource.get(position));
            }
        });

        titleView.setText(movieShowDetail.getEventTitle().toUpperCase());
        language.setText(movieShowDetail.getEventLanguage() + " | " + movieShowDetail.getEventCensorRating() + " | " + movieShowDetail.getEventType());
        String imageURL = "";
        // Only a non-empty URL is rewritten: ".../image/abc.jpg" becomes
        // ".../image/rubicon/abc.jpg". A null or empty URL leaves imageURL as "".
        if (movieShowDetail.getEventImageURL() != null && !"".equals(movieShowDetail.getEventImageURL()))
            imageURL = movieShowDetail.getEventImageURL().replace("/image/", "/image/rubicon/");
        image.setImageUrl(imageURL, imageLoader);
        return convertView;
    }

    private void getEventShows(MovieShowDetail movieShowDetail) {
        JSONObject jsonForGetEventShow = new JSONObject();
        // Latitude and longitude stay 0.0 when the tracker cannot get a location, and those zeros
        // are still sent.
        double lat = 0.00d;
        double lon = 0.00d;
        GPSTracker objGPSTracker = new GPSTracker(activity);

        if (objGPSTracker.canGetLocation()) {
            lat = objGPSTracker.getLatitude();
            lon = objGPSTracker.getLongitude();
        }
        try {
            // MovieConstants.regions must already be set to the chosen region; if it is null, the
            // getName call throws a NullPointerException, which this JSONException handler does
            // not catch.
            Regions regions = MovieConstants.regions;
            MovieConstants.getMovieRequestModel().setVenueLongitude(lon);
            MovieConstants.getMovieRequestModel().setVenuLatitude(lat);
            MovieConstants.getMovieRequestModel().setRegionName(regions.getName());
            MovieConstants.getMovieRequestModel().setRegionCode(regions.getCode());
            jsonForGetEventShow.put("RegionCode", regions.getCode());
            jsonForGetEventShow.put("EventCode", movieShowDetail.getEventCode());
            jsonForGetEventShow.put("Latitude",lat);
            jsonForGetEventShow.put("Longitude", lon);
        } catch (JSONException e) {
            activity.showToast(mContext.getString(R.string.error_text));
            e.printStackTrace();
        }
        // The request is given the context, movie and container id; its own callbacks decide what
        // happens when the shows arrive.
        MovieCommonRequest movieCommonRequest = new MovieCommonRequest(mContext, movieShowDetail, reuseLayoutID);
        movieCommonRequest.getEventList(jsonForGetEventShow);
    }

    /**
     * Caches the row's child views in the convertView tag so that recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        public NetworkImageView icon;
        public TextView title;
        public ImageView imgForTrailer;
        public TextView eventLanguage;
        private Button buttonForTimeList;
        private LinearLayout linearLayoutForContent;
    }
}
