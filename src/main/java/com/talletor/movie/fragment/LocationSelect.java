/*
 * Shows the movie location screen by inflating its layout against the container without attaching
 * it; the fragment has no other behaviour.
 */
package com.talletor.movie.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletor.R;
import com.talletor.util.BaseFragment;

public class LocationSelect extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_location, container, false);
        return view;
    }
}
