/*
 * Stand-in for android-wheel (kankan.wheel.widget), which no registry serves.
 * It holds only what this app calls, written from the app's callers: a plain View that keeps the
 * adapter and the current item, with nothing drawn.
 */
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A wheel picker's state: its adapter, current item and change listeners. */
public class WheelView extends View {

	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private WheelViewAdapter mAdapter;
	private int mCurrentItem, mVisibleItems;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	/** Sets the items and goes back to the first one. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to index, if the adapter has it, and tells the listeners. */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mListeners) {
			listener.onChanged(this, old, index);
		}
	}
}
