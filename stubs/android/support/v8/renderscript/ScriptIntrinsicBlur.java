/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
 * registry serves. It holds only what this app calls, written from the app's callers; the blur
 * runs in plain Java, without android.renderscript.
 */
package android.support.v8.renderscript;

/** A blur of each ARGB channel: a box blur of the set radius, along rows and then columns. */
public class ScriptIntrinsicBlur {

	private float mRadius;
	private Allocation mInput;

	private ScriptIntrinsicBlur() {
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		// e is not checked; the real create accepts only U8 or U8_4 elements.
		return new ScriptIntrinsicBlur();
	}

	/** The radius in pixels, rounded to a whole pixel. */
	public void setRadius(float radius) {
		// No range check here; the real setRadius throws for radii outside 0 < r ≤ 25.
		mRadius = radius;
	}

	public void setInput(Allocation in) {
		mInput = in;
	}

	/** Blurs the input into out, which must have the input's size. */
	public void forEach(Allocation out) {
		int w = mInput.width, h = mInput.height, r = Math.round(mRadius);
		int[] rows = new int[w * h];
		blur(mInput.pixels, rows, h, w, w, 1, r);
		blur(rows, out.pixels, w, h, 1, w, r);
	}

	/**
	 * Box-blurs lines of len pixels: line l starts at l * lineStep and its pixels are step apart.
	 * Pixels past either end repeat the edge pixel.
	 */
	private static void blur(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
		int n = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
				int add = in[base + Math.min(i + r + 1, len - 1) * step];
				int sub = in[base + Math.max(i - r, 0) * step];
				a += (add >>> 24) - (sub >>> 24);
				red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}
}
