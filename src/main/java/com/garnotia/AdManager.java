package com.garnotia;

/**
 * The ads' side of AppStateManager, under the name that MainActivity uses.
 */
public class AdManager {
	public static AppStateManager getInstance() {
		return AppStateManager.getInstance();
	}
}
