package com.zaldero.moncasino.models.logic.comparator;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;

import java.util.Comparator;

/**
 * Cette classe implement Comparator<EstablishmentListViewItem>.
 * Elle permet de classer les EstablishmentListViewItem selon leur Distance.
 * 
 */
@UseA4S
public class ComparatorCasinoDistance implements Comparator<EstablishmentListViewItem> {

	/**
	 * Implementation de Comparator.compare
	 * @return +1,-1 ou 0
	 */
	@Override
	public int compare(EstablishmentListViewItem eo1, EstablishmentListViewItem eo2) {
		// Double.compare sorts by ascending distance. Unlike subtraction, it puts NaN after every
		// other value and -0.0 before 0.0.
		return Double.compare(eo1.getDistance(), eo2.getDistance());
	}
}
