/*
 * A span that swaps the paint's typeface for one that is loaded once from assets when the span is
 * built, both while text is measured and while it is drawn.
 */
package com.app.mahashanisangrah;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font loaded from the app's assets, e.g. "APARAJB.TTF".
 */
public class TypefaceSpan1 extends MetricAffectingSpan {

	private final Typeface mTypeface;

	public TypefaceSpan1(Context context, String fontAssetName) {
		mTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
	}

	/**
	 * Setting the font in the measuring pass as well means widths are computed with the same font
	 * that draws the text.
	 */
	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
	}
}
