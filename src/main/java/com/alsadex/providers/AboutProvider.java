package com.alsadex.providers;

/**
 * A provider for ABOUT page
 * 
 */
public class AboutProvider extends BasicProvider {

	private static AboutProvider instance = null;

	/**
	 * Checked again under the class lock so that two threads passing the first check together
	 * build only one instance.
	 */
	public static AboutProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (AboutProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new AboutProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructeur par defaut, accès restreint pour le SINGLETON.
	 */
	protected AboutProvider() {
		super();
	}

	public static void resetSingleton() {
		instance = null;
	}

}
