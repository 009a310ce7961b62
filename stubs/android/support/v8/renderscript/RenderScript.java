/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
 * registry serves. It holds only what this app calls, written from the app's callers; the blur
 * runs in plain Java, without android.renderscript.
 */
package android.support.v8.renderscript;

import android.content.Context;

/** The context the other classes are made from; it holds no resources here. */
public class RenderScript {

	private RenderScript() {
	}

	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	/**
	 * Does nothing here; the real destroy releases the context.
	 */
	public void destroy() {
	}
}
