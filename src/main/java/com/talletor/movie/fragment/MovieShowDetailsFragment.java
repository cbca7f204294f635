/*
 * Shows one movie's details taken from the "MovieData" argument and starts the booking flow from
 * its button. onCreateView binds the views and fills the text fields and two trailer images from
 * the MovieShowDetail. It also wires the trailer area to watchYoutubeVideo and the book button to
 * getEventShows. getEventShows writes location and region into the shared request model in
 * MovieConstants and builds a JSON body. It then hands that body, the movie detail and the layout
 * id stored by getInstance to MovieCommonRequest, so getInstance must create the fragment before a
 * booking can carry that id.
 */
package com.talletor.movie.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.movie.model.MovieShowDetail;
import com.talletor.movie.model.Regions;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.util.GPSTracker;

import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieShowDetailsFragment extends TalletorMainFragment {
    private TextView textRating, textLanguageValue, textCast, textMusic, textDirector, textDuraion, textDescription;
    private NetworkImageView imageForTrailer, imageForTrailer2;
    private WebView webViewTrailer;
    private MovieShowDetail movieShowDetail;
    private ImageLoader imageLoader;
    private RelativeLayout relativeLayout;
    private Button buttonBookMovie;
    private TalletorActivity activity;

    /**
     * Stores the layout id in a static field shared by every instance, so the last call wins;
     * getEventShows later passes it on to MovieCommonRequest.
     */
    public static MovieShowDetailsFragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new MovieShowDetailsFragment();
    }

    private static int reuseLayoutID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_movie_show_detail, container, false);
        textCast = (TextView) view.findViewById(R.id.textCastValue);
        textDirector = (TextView) view.findViewById(R.id.textDirectorValue);
        textDuraion = (TextView) view.findViewById(R.id.textDurationValue);
        textMusic = (TextView) view.findViewById(R.id.textMusicValue);
        textRating = (TextView) view.findViewById(R.id.textRatingValue);
        textDescription = (TextView) view.findViewById(R.id.textDescriptionValue);
        textLanguageValue = (TextView) view.findViewById(R.id.textLanguageValue);
        imageLoader = CommonApplication.getInstance().getImageLoader();
        imageForTrailer = (NetworkImageView) view.findViewById(R.id.imageForTrailer);
        imageForTrailer2 = (NetworkImageView) view.findViewById(R.id.imageForTrailer2);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.layoutForTrailer);
        buttonBookMovie = (Button) view.findViewById(R.id.buttonBookMovie);

        buttonBookMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getEventShows();
            }
        });

        // movieShowDetail is set only here, so getEventShows relies on the fragment having been
        // given a "MovieData" argument.
        Bundle bundle = getArguments();
        if (bundle != null) {
            movieShowDetail = (MovieShowDetail) bundle.get("MovieData");
            // Captured as final so the trailer click listener below can use it.
            final String urlTrailer = movieShowDetail.getEventTrailerURL();

            imageForTrailer.setImageUrl(movieShowDetail.getEventImageURL(), imageLoader);
            // The second image uses the same URL with the path segment rewritten, e.g.
            // ".../image/a.jpg" becomes ".../image/rubicon/a.jpg"; String.replace rewrites every
            // occurrence.
            imageForTrailer2.setImageUrl(movieShowDetail.getEventImageURL().replace("/image/","/image/rubicon/"), imageLoader);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    watchYoutubeVideo(urlTrailer);

                }
            });
            textMusic.setText(movieShowDetail.getEventMusic());
            // Prefixing an empty string turns the duration into text before it is passed to
            // setText.
            textDuraion.setText("" + movieShowDetail.getEventDuration());
            textCast.setText(movieShowDetail.getEventStarCast());
            textDirector.setText(movieShowDetail.getEventDirector());
            textRating.setText(movieShowDetail.getEventCensorRating());
            textDescription.setText(movieShowDetail.getEventSynopsis());
            textLanguageValue.setText(movieShowDetail.getEventLanguage());
        }

        // Kept for the error toast in getEventShows; button clicks can only arrive once the
        // returned view is shown, after this assignment.
        activity = (TalletorActivity) getActivity();
        return view;
    }

    /**
     * Tries the value as a URI first; if no activity handles that view intent, it falls back to a
     * YouTube watch URL built by appending the same value as the v parameter.
     */
    public void watchYoutubeVideo(String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This method will get the proper corrdinnates through gps service
     * and than will make get call for event list
     */
    private void getEventShows() {

        // Both coordinates default to 0 and stay 0 when the tracker reports that location is
        // unavailable.
        double lon = 0, lat = 0;
        GPSTracker latestInfo = new GPSTracker(getActivity());
        if (latestInfo.canGetLocation()) {
            lat = latestInfo.getLatitude();
            lon = latestInfo.getLongitude();
        }

        JSONObject params = new JSONObject();
        try {

            // The shared request model in MovieConstants is updated as a side effect, so later
            // screens that read it, such as the show time list's tracking, see this location and
            // region.
            Regions regions = MovieConstants.regions;
            MovieConstants.getMovieRequestModel().setVenueLongitude(lon);
            MovieConstants.getMovieRequestModel().setVenuLatitude(lat);
            MovieConstants.getMovieRequestModel().setRegionName(regions.getName());
            MovieConstants.getMovieRequestModel().setRegionCode(regions.getCode());
            params.put("RegionCode", regions.getCode());
            params.put("EventCode", movieShowDetail.getEventCode());
            params.put("Latitude", lat);
            params.put("Longitude", lon);

        } catch (JSONException e) {
            activity.showToast(getString(R.string.error_text));
            e.printStackTrace();
        }

        // The request gets the movie detail and the static layout id as well as the JSON body.
        MovieCommonRequest movieCommonRequest = new MovieCommonRequest(getContext(), movieShowDetail, reuseLayoutID );
        movieCommonRequest.getEventList(params);

    }
}
