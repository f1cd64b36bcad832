/*
 * Maps each pager position to a fragment, built through newInstance with the name at the same
 * index of MainActivity.getNamesFragments(). The ParameterMobile points flag changes the layout.
 * With the flag true there are 9 pages, and positions 6 to 8 are MGagnante, Bingo and
 * Establishments. Otherwise there are 8 pages, and positions 6 and 7 are Bingo and Establishments.
 * getCount and getItem read the flag separately at each call.
 */
package com.zaldero.moncasino.models.controls;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.AccueilActivity;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.activities.bingo.BingoActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentsActivity;
import com.zaldero.moncasino.activities.evenement.EventsActivity;
import com.zaldero.moncasino.activities.jackpot.JackpotsActivity;
import com.zaldero.moncasino.activities.jackpot.MegapokActivity;
import com.zaldero.moncasino.activities.jackpot.MegapotActivity;
import com.zaldero.moncasino.activities.maingagnante.MGagnanteActivity;
import com.zaldero.moncasino.activities.offer.LesOffresActivity;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;

/**
 ** The Class MyPagerAdapter.
 **
 */
@UseA4S
public class MyPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Instantiates a new my pager adapter.
	 *
	 * @param fm the fm
	 */
	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int pos) {
		Fragment		fragment;
		// Logs every position the pager asks for at verbose level.
		Log.v("MyPagerAdapter",String.valueOf(pos));
		switch (pos) {
		      case 0: fragment = AccueilActivity.newInstance(MainActivity.getNamesFragments().get(pos)); break;
		      case 1: fragment = EventsActivity.newInstance( MainActivity.getNamesFragments().get(pos) );break;
		      case 2: fragment = LesOffresActivity.newInstance( MainActivity.getNamesFragments().get(pos) );break;
		      case 3: fragment = JackpotsActivity.newInstance( MainActivity.getNamesFragments().get(pos)); break;
		      case 4: fragment = MegapotActivity.newInstance(MainActivity.getNamesFragments().get(pos) );break;
		      case 5: fragment = MegapokActivity.newInstance(MainActivity.getNamesFragments().get(pos) );break;
			  // Missing parameters count as the flag being false, so position 6 is Bingo in both
			  // the null and false cases.
			  case 6: fragment = ParameterMobile.getParameters()!=null ?ParameterMobile.getParameters().getAffichePointsPP()?MGagnanteActivity.newInstance( MainActivity.getNamesFragments().get(pos) ):BingoActivity.newInstance( MainActivity.getNamesFragments().get(pos) ):BingoActivity.newInstance( MainActivity.getNamesFragments().get(pos) );break;
			  // With the flag true Bingo moves here, and otherwise this is the last page,
			  // Establishments.
			  case 7: fragment = ParameterMobile.getParameters()!=null ?ParameterMobile.getParameters().getAffichePointsPP()?BingoActivity.newInstance( MainActivity.getNamesFragments().get(pos) ):EstablishmentsActivity.newInstance( MainActivity.getNamesFragments().get(pos)):EstablishmentsActivity.newInstance( MainActivity.getNamesFragments().get(pos));break;
			  // Only reached when the flag gives 9 pages.
			  case 8: fragment = EstablishmentsActivity.newInstance( MainActivity.getNamesFragments().get(pos));break;
		      // Out-of-range positions fall back to the first page and its name at index 0.
		      default:  fragment = AccueilActivity.newInstance( MainActivity.getNamesFragments().get(0));
		    }
		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// one more page when the PP points are shown
		int nbVue ;
		nbVue = 8 ;
		// For example, parameters null gives 8 pages (0–7), and parameters with the flag true
		// gives 9 (0–8).
		if(ParameterMobile.getParameters()!=null)
			if( ParameterMobile.getParameters().getAffichePointsPP()) nbVue++;
		return nbVue;
	}
}
