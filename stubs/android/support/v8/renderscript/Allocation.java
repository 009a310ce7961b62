/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
 * registry serves. It holds only what this app calls, written from the app's callers; the blur
 * runs in plain Java, without android.renderscript.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** A copy of a bitmap's ARGB pixels that scripts read and write. */
public class Allocation {

	final int width, height;
	final int[] pixels;

	private Allocation(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		// The rs argument is ignored; the real method creates the allocation within that context.
		return new Allocation(bitmap);
	}

	/** Writes the pixels into bitmap, which must be mutable and of the same size. */
	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
