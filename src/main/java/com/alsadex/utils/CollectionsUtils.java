package com.alsadex.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Sortedness checks. Both methods test for non-decreasing order, so equal neighbours still count
 * as sorted.
 */
public class CollectionsUtils {

	/**
	 * Returns true if and only if the specified iterable is sorted. The elements
	 * of the iterable must be {@link Comparable}.
	 * 
	 * @param iterable
	 *            an iterable
	 * @return true if the iterable is sorted, false otherwise
	 */
	public static <T extends Comparable<? super T>> boolean isSorted(Iterable<T> iterable) {
		boolean result = true;
		Iterator<T> iter = iterable.iterator();
		// An empty sequence or a single element returns true.
		if (iter.hasNext()) {
			T t = iter.next();
			while (iter.hasNext()) {
				T t_new = iter.next();
				// Checking stops at the first adjacent pair that is out of order.
				if (t.compareTo(t_new) > 0) {
					result = false;
					break;
				}
				t = t_new;
			}
		}
		return result;
	}

	/**
	 * Returns true if and only if the specified iterable is sorted.
	 * 
	 * @param iterable
	 *            an iterable
	 * @param comparator
	 *            a comparator
	 * @return true if the iterable is sorted, false otherwise
	 */
	public static <T> boolean isSorted(List<T> iterable, Comparator<T> comparator) {
		boolean result = true;
		Iterator<T> iter = iterable.iterator();
		if (iter.hasNext()) {
			T t = iter.next();
			while (iter.hasNext()) {
				T t_new = iter.next();
				// The comparator defines the order. The same empty and single-element rules apply.
				if (comparator.compare(t, t_new) > 0) {
					result = false;
					break;
				}
				t = t_new;
			}
		}
		return result;
	}

}
