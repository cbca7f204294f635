/*
 * Lists the events at one venue, each row showing title, language, banner image and a grid of show
 * times. Every row's grid gets a fresh MovieTimimgGridAdapter and is resized to hold all of its
 * times. Tapping a time copies that show's and event's details into the shared MovieRequestModel
 * from MovieConstants, then opens the seat-type fragment with that show's area list. The model is
 * taken once in the constructor and written on every tap, so it holds the values of the most
 * recent tap.
 */
package com.talletor.movie.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.movie.fragment.SelectMovieSeatTypeFragment;
import com.talletor.movie.fragment.ShowVenueEventListFragment;
import com.talletor.movie.model.Area;
import com.talletor.movie.model.Events;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.ShowTiming;
import com.talletor.movie.utility.MovieConstants;

import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonApplication;

public class ShowVenueEventListAdapter extends ArrayAdapter<Events> {

	 private Activity activity;
	    private LayoutInflater inflater;
	    private ArrayList<Events> eventList;
	    /**
	     * Taken once at construction; each time tap writes into this object.
	     */
	    private MovieRequestModel  movieRequestModel;
	    /**
	     * Volley image loader from the shared application object, handed to each NetworkImageView
	     * to fetch banners.
	     */
	    private ImageLoader imageLoader;

	    class ViewHolder {
	        NetworkImageView movieImg;
	        TextView movieTitle,CastAndCrew, movieDuration,movieLang;
	        GridView showTimeGV;
	    }

	    public ShowVenueEventListAdapter(Activity activity, ArrayList<Events> rssItems) {
	        super(activity, R.layout.theatre_show_list_row, rssItems);
	        this.eventList = rssItems;
	        this.activity = activity;
	        inflater = LayoutInflater.from(activity);
	        movieRequestModel = MovieConstants.getMovieRequestModel();
	        imageLoader = CommonApplication.getInstance().getImageLoader();
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        final ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.theatre_show_list_row, null);
	            holder.movieImg = (NetworkImageView) convertView.findViewById(R.id.th_movie_banner);
	            holder.movieTitle = (TextView) convertView.findViewById(R.id.th_movie_title);
	            holder.movieLang = (TextView) convertView.findViewById(R.id.th_movie_lang);
	           
	            holder.showTimeGV = (GridView) convertView.findViewById(R.id.th_show_time_list);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        holder.movieTitle.setText(eventList.get(position).getEventTitle());
	        // A null or empty language clears the language text.
	        if(eventList.get(position).getLanguage()!=null && !"".equals(eventList.get(position).getLanguage()))
	        	holder.movieLang.setText(eventList.get(position).getLanguage());
	        else
	        	holder.movieLang.setText("");

	        // The banner is loaded from the event's URL through the shared image loader.
	        holder.movieImg.setImageUrl(eventList.get(position).getImageURL(), imageLoader);


	        // A new grid adapter is built on every getView call, recycled rows included, so the
	        // grid always shows this position's timings and not those of the row the view last
	        // held.
	        holder.showTimeGV.setAdapter(new MovieTimimgGridAdapter(activity, eventList.get(position).getShowTiming()));
	        // Must run after setAdapter, because the height is computed from the new adapter's
	        // count.
	        getItemHeightofListView(holder.showTimeGV);
	        // The listener captures the final row position and receives the tapped cell index pos,
	        // so the chosen timing is eventList[position].showTiming[pos].
	        holder.showTimeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

	                    ArrayList<Area> areaList = eventList.get(position).getShowTiming().get(pos).getArea();
	                    movieRequestModel.setShowDate(eventList.get(position).getShowTiming().get(pos).getShowTime());
	                    movieRequestModel.setShowTime(eventList.get(position).getShowTiming().get(pos).getShowTime());
	                    movieRequestModel.setSessionID(eventList.get(position).getShowTiming().get(pos).getSessionID());
	                    movieRequestModel.setMovieName(eventList.get(position).getEventTitle());
	                    movieRequestModel.setMovieCode(eventList.get(position).getEventCode());
	                    movieRequestModel.setMovieImageURL(eventList.get(position).getImageURL());
	                    movieRequestModel.setLanguage(eventList.get(position).getLanguage());
	                    movieRequestModel.setMovieCensorRating(eventList.get(position).getCensorRating());
	                    movieRequestModel.setMovieType(eventList.get(position).getCategory());
	                    // The provider of the chosen show timing is stored with the rest of the
	                    // selection.
	                    String serviceName = eventList.get(position).getShowTiming().get(pos).getProvider();
	                    movieRequestModel.setProvider(serviceName);
	                    // Runs last, after every field of the shared model has been set for this
	                    // show.
	                    openSelectSeatTypeFragment(areaList);

	            }
	        });

	      
	        return convertView;
	    }

	    /**
	     * Builds the seat-type fragment with the layout id from ShowVenueEventListFragment, passes
	     * the areas under the "MovieData" key and asks the host to load it; the activity must be a
	     * BaseActivity or the cast throws ClassCastException.
	     */
	    private void openSelectSeatTypeFragment(ArrayList<Area> areaList) {

	        Fragment fragment = SelectMovieSeatTypeFragment.getInstance(ShowVenueEventListFragment.resuseLayoutID);
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("MovieData", areaList);

	        fragment.setArguments(bundle);
	        ((BaseActivity) activity).loadFragment(fragment, ShowVenueEventListFragment.resuseLayoutID);
	    }

	    // sizes the grid to fit all its rows (5 items per row, 40dp per row plus 10dp)
	    public void getItemHeightofListView(GridView listView) {

	        ListAdapter mAdapter = listView.getAdapter();


	        int array_length = mAdapter.getCount();
	        // Rows are the count divided by 5, rounded up: 12 times give 2 full rows plus a
	        // remainder, so 3 rows and 3 * 40 + 10 = 130 dp.
	        int num = array_length/5;
	        if((array_length%5)!=0)
	            num = num+1;
	        int dpvalue = (num * 40) + 10;


	        // Converts dp to pixels by screen density, rounding with +0.5: at density 2.0, 130 dp
	        // becomes (int) 260.5 = 260 px.
	        final float scale = activity.getResources().getDisplayMetrics().density;
	        int pixels = (int) (dpvalue * scale + 0.5f);

	        // The existing layout params are changed in place and set back, so the grid lays
	        // itself out again at the new height.
	        ViewGroup.LayoutParams params = listView.getLayoutParams();

	        params.height = pixels;
	        listView.setLayoutParams(params);

	    }
	}
