/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
 * registry serves. It holds only what this app calls, written from the app's callers; the blur
 * runs in plain Java, without android.renderscript.
 */
package android.support.v8.renderscript;

/** A pixel format; only 8-bit ARGB exists here. */
public class Element {

	private Element() {
	}

	public static Element U8_4(RenderScript rs) {
		// A fresh object each call; the real one is cached per context.
		return new Element();
	}
}
