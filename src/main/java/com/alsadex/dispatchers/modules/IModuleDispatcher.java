package com.alsadex.dispatchers.modules;

/**
 * Implementations start any activity themselves; callers only learn whether data was handled.
 */
public interface IModuleDispatcher<A> {
	/**
	 * Dispatch a datas obtained from a push
	 * @param data
	 * @return true if data could be handle by the dispatcher, false otherwise
	 */
	public boolean dispatch(A data);
}
