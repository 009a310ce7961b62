/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves.
 * It holds only what this app calls: the type of an unused field in BaseFragment.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

/** The library's activity helper; the app only names the type. */
public class SlidingActivityHelper {
}
