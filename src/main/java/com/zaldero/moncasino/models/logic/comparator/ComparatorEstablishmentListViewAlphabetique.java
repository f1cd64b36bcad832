/*
 * Orders establishment list items by name, ignoring case, so "alpha" sorts before "Beta", whereas
 * plain compareTo would put "Beta" first because 'B' (66) is below 'a' (97).
 */
package com.zaldero.moncasino.models.logic.comparator;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;

import java.util.Comparator;

@UseA4S
public class ComparatorEstablishmentListViewAlphabetique implements Comparator<EstablishmentListViewItem> {

	@Override
	public int compare(EstablishmentListViewItem p1, EstablishmentListViewItem p2) {
		return (p1.getName().compareToIgnoreCase(p2.getName()));
	}
}
