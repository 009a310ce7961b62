/*
 * Stand-in for android-wheel (kankan.wheel.widget), which no registry serves.
 * It holds only what this app calls, written from the app's callers.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** Wheel items taken from an array. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] mItems;

	/**
	 * The context is ignored here; the library's adapter keeps it to build the item text views.
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}
}
