/*
 * Builds the lists of fragments that the app's screens display, choosing them by a numeric
 * redemption type or by a fixed set of tabs. getRechargeAppList reads and then resets the shared
 * TalletorActivity.doRechargeFragRefresh flag, and getSearchMovieAppList passes an optional Bundle
 * to the movie and cinema search fragments.
 */
package com.talletor.common.helper;

import android.os.Bundle;

import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.merchandise.fragment.MerchandiseFragment;
import com.talletor.merchandise.fragment.ShoppingCartFragment;
import com.talletor.movie.fragment.CinemaSearch;
import com.talletor.movie.fragment.MovieMainFragment;
import com.talletor.movie.fragment.MovieSearch;
import com.talletor.recharge.fragment.DthRecharge;
import com.talletor.recharge.fragment.MobileRecharge;
import com.talletor.recharge.fragment.RechargeMainFragment;

import java.util.ArrayList;
import java.util.List;

public class Provider {

	/**
	 * Types 1, 2, 3 and 7 each give a one-element list; any other value gives an empty list. A
	 * null redemptionType throws when it is unboxed for the first comparison, and layoutID is used
	 * only for type 2.
	 */
	public static List<TalletorMainFragment> getTalletorAppList(Integer redemptionType, int layoutID){


		List<TalletorMainFragment> talletorMainFragmentlist = new ArrayList<TalletorMainFragment>();
		if ( redemptionType == 1){

			talletorMainFragmentlist.add(RechargeMainFragment.getInstance());

		}else if ( redemptionType == 2){
			talletorMainFragmentlist.add( MovieMainFragment.getInstance(layoutID));

		}else if ( redemptionType == 3){

			talletorMainFragmentlist.add( MerchandiseFragment.getInstance());
		}else if ( redemptionType == 7){
			talletorMainFragmentlist.add( ShoppingCartFragment.getInstance());

	}

		return talletorMainFragmentlist;
	}

	public static List<TalletorMainFragment> getRechargeAppList(){

		List<TalletorMainFragment> talletorMainFragmentlist = new ArrayList<TalletorMainFragment>();

		// Both fragments receive the same flag value, and it is then reset, so only the first call
		// after the flag is set passes true.
		talletorMainFragmentlist.add(MobileRecharge.getInstance(TalletorActivity.doRechargeFragRefresh));
		talletorMainFragmentlist.add( DthRecharge.getInstance(TalletorActivity.doRechargeFragRefresh));

		TalletorActivity.doRechargeFragRefresh = false;
		return talletorMainFragmentlist;
	}

	public static List<TalletorMainFragment> getSearchMovieAppList(Bundle bundle, int reuseLayoutID){

		List<TalletorMainFragment> talletorMainFragmentlist = new ArrayList<TalletorMainFragment>();

		MovieSearch movieSearch = MovieSearch.getInstance(reuseLayoutID);

		// Arguments are set only when a bundle is given and the fragment is not yet added; an
		// already-added fragment keeps the arguments it had.
		if (bundle != null &&  !movieSearch.isAdded()){
			movieSearch.setArguments(bundle);
		}

		// Movie search is added before cinema search, so its position in the list comes first.
		talletorMainFragmentlist.add(movieSearch);

		CinemaSearch cinemaSearch = CinemaSearch.getInstance(reuseLayoutID);
		if (bundle != null &&  !cinemaSearch.isAdded()){
			cinemaSearch.setArguments(bundle);
		}
		talletorMainFragmentlist.add(cinemaSearch);

		return talletorMainFragmentlist;
	}

}
