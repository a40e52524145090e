package net.dorlevik.etrip.common;

/**
 * The screen that is in front, as UiManager knows it.
 */
public enum ActName {
	/**
	 * Screens set one of these in onResume so that UiManager knows which one is in front.
	 */
	SPLASH, LOGIN, HOMEPAGE, PERSONAL, ORDER, CHANGEMOBILE, CANCELREASON, HISTORYORDER, ABOUT
}
