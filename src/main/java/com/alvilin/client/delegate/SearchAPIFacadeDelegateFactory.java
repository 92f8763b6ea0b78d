/*
 * A single shared factory instance is created eagerly when the class loads. Each newInstance call
 * asks the Registry for whichever SearchAPIFacadeDelegate it has registered.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class SearchAPIFacadeDelegateFactory implements
		AbstractDelegateFactory<SearchAPIFacadeDelegate>
{
	private static final SearchAPIFacadeDelegateFactory instance = new SearchAPIFacadeDelegateFactory();
	
	public static SearchAPIFacadeDelegateFactory getInstance()
	{
		return instance;
	}

	public SearchAPIFacadeDelegate newInstance()
	{
		return Registry.getInstance().getDelegate(SearchAPIFacadeDelegate.class);
	}
}
