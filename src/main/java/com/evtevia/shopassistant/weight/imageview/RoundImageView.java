/*
 * Rounds the corners of an image by giving BaseImageView a mask: a filled rounded rectangle the
 * size of the view. The radius comes from the borderRadius attribute in pixels and defaults to the
 * comm_card_corner dimension.
 */
package com.evtevia.shopassistant.weight.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evtevia.shopassistant.R;

public class RoundImageView extends BaseImageView {

	private int borderRadius;

	public RoundImageView (Context context) {
		this(context, null);
	}

	public RoundImageView (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// 获取自定义属性
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, context.getResources().getDimensionPixelSize(R.dimen.comm_card_corner));
		a.recycle();
	}

	public Bitmap createRoundMask(int width, int height) {
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Under DST_IN only the mask's alpha counts, so any opaque color works.
		paint.setColor(Color.BLACK);

		RectF rect = new RectF(0, 0, width, height);
		maskCanvas.drawRoundRect(rect, borderRadius, borderRadius, paint);

		return mask;
	}

	@Override
	public Bitmap getBitmap() {
		// Builds a new mask on each call; the base class keeps it until invalidate.
		return createRoundMask(getWidth(), getHeight());
	}

	public void setBorderRadius(int value) {
		borderRadius = value;
		// The overridden invalidate discards the cached mask and image, so the new radius shows on
		// the next draw.
		invalidate();
	}
}
