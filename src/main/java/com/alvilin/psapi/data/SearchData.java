package com.alvilin.psapi.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Takes a query result and paging information to create
 * a page of search results.
 */
public class SearchData implements Serializable {

	private final int totalPages;
	private final int maxItemsOnPage;
	private final List results;
	private final int activePageIndex;

	/**
	 * Create a search data set with paging information.  It should be noted
	 * that the page index is one-based -- the first page has index 1.
	 * The first search result has index 0.
	 * 
	 * @param queryResultWithCount the result of the search, with the total count.
	 * @param maxItemsOnPage the number of results allowed on each page of
	 *        the results returned.
	 * @param indexOfFirstResultToRetrieve the index of the first result that
	 *        will show up on this page of results
	 *        (so, indexOfFirstResultToRetrieve = 0 means that the first page 
	 *        of results starts with the first result from the search results).
	 */
	public SearchData(
		QueryResult queryResultWithCount, 
		int maxItemsOnPage,
		int indexOfFirstResultToRetrieve
	) {
		this.maxItemsOnPage = maxItemsOnPage;
		// The list is kept as given, not copied, so getResults and getRow read the query result's
		// own list.
		this.results = queryResultWithCount.getResults();
		// Rounds up so that a partial last page still counts: 25 results at 10 per page gives 3
		// pages, and a count of 0 gives 0 pages.
		this.totalPages = (int) 
			Math.ceil(
				((double) queryResultWithCount.getCount()) / maxItemsOnPage
			);
		// Integer division maps any index within a page to that page: indexes 10 to 19 at 10 per
		// page give page 2. A maxItemsOnPage of 0 makes this throw ArithmeticException.
		this.activePageIndex = 
			indexOfFirstResultToRetrieve / maxItemsOnPage + 1;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getActivePageIndex() {
		return activePageIndex;
	}

	public int getMaxItemsOnPage() {
		return maxItemsOnPage;
	}

	public List getResults() {
		return results;
	}

	public Map getRow(int rowNumber) {
		// Each element must be a Map, or this throws ClassCastException; rowNumber is a zero-based
		// index into the results list.
		return (Map) results.get(rowNumber);
	}
}
