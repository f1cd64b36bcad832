package com.zaldero.moncasino.models.logic.comparator;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

import java.util.Comparator;

/**
 * Cette classe implement Comparator<Casino>.
 * Elle permet de classer les casinos selon l'ordre alphabétique de leur nom.
 * 
 */
@UseA4S
public class ComparatorCasinoAlphabet implements Comparator<Casino> {

	/**
	 * Implementation de Comparator.compare
	 * @param p1 variable1
	 * @param p2 variable2
	 * @return valeur negative, zero ou positive
	 */
	@Override
	public int compare(Casino p1, Casino p2) {
		// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones. A
		// null name throws NullPointerException.
		return (p1.getCasinoName().compareTo(p2.getCasinoName()));
	}
}
