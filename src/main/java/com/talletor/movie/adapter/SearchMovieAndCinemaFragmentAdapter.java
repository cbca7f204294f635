/*
 * Feeds a pager with fragments taken in order from the list given at construction, using each
 * fragment's own title as its page label. The page count is the list size.
 */
package com.talletor.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talletor.common.fragment.TalletorMainFragment;

import java.util.List;

public class SearchMovieAndCinemaFragmentAdapter extends FragmentPagerAdapter {


	List<TalletorMainFragment> searchMovieAndCinemaFragments;

    public SearchMovieAndCinemaFragmentAdapter(FragmentManager fm, List<TalletorMainFragment> searchMovieAndCinemaFragmentsList) 
	{
		super(fm);
		
		this.searchMovieAndCinemaFragments = searchMovieAndCinemaFragmentsList;
	}

	@Override
	public Fragment getItem(int pos) 
	{
		// Valid positions run from 0 to size - 1; with two fragments, pos 2 throws with the
		// position in the message.
		if (this.searchMovieAndCinemaFragments.size() > pos)
			return this.searchMovieAndCinemaFragments.get(pos);
		else throw new IndexOutOfBoundsException ("Fragment " + pos + " do not exist");
		
	}
	@Override
	public CharSequence getPageTitle(int position)
	{
		return this.searchMovieAndCinemaFragments.get(position).getTitle();
	}
	@Override
	public int getCount() 
	{
		return this.searchMovieAndCinemaFragments.size();
	}
		
	}
