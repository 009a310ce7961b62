/*
 * Stand-in for android-wheel (kankan.wheel.widget), which no registry serves.
 * It holds only what this app calls, written from the app's callers.
 */
package kankan.wheel.widget.adapters;

/** The items of a WheelView. */
public interface WheelViewAdapter {
	int getItemsCount();
}
