/*
 * Stand-in for android-wheel (kankan.wheel.widget), which no registry serves.
 * It holds only what this app calls, written from the app's callers.
 */
package kankan.wheel.widget;

/** Told when the current item of a WheelView changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
