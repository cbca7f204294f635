/*
 * Callback contract for receiving the parsed reply of an event show-list request.
 */
package com.talletor.movie.fragment;

import com.talletor.movie.model.GetMovieShowListModel;
import com.talletor.networking.CommonJsonObjectModel;

public interface IFEventTimeList {

    public void onEventResponse(CommonJsonObjectModel<GetMovieShowListModel> getMovieShowListModelCommonJsonObjectModel);
}
