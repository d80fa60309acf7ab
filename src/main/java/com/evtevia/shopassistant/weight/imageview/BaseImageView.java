/*
 * Draws the image through a shape mask supplied by a subclass. The drawable is painted into an
 * offscreen bitmap, and the mask from getBitmap is combined with DST_IN, so only pixels under
 * opaque mask areas remain. The result is drawn inside a saved layer. The masked bitmap is held
 * weakly and the mask strongly; invalidate drops both, so the next onDraw rebuilds them.
 */
package com.evtevia.shopassistant.weight.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView {
	private static final String TAG = BaseImageView.class.getSimpleName();

	/**
	 * Weak, so the system may reclaim the masked bitmap between frames; onDraw then rebuilds it.
	 */
	private WeakReference<Bitmap> cachedBitmap;

	private Bitmap maskBitmap;

	protected Context context;
	private   Paint  paint;
	private   static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	public BaseImageView (Context context) {
		super(context);
		init(context);
	}

	public BaseImageView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseImageView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * @return 用于裁剪图片形状的遮罩位图
	 */
	public abstract Bitmap getBitmap();

	@Override
	public void invalidate() {
		cachedBitmap = null;
		if (maskBitmap != null) {
			// onDraw treats a recycled mask as missing and asks the subclass for a new one.
			maskBitmap.recycle();
		}
		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			super.onDraw(canvas);
		} else {
			int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			try {
				Bitmap bitmap = (cachedBitmap != null) ? cachedBitmap.get() : null;
				if (bitmap == null || bitmap.isRecycled()) {
					Drawable drawable = getDrawable();
					if (drawable != null) {
						// Sized to the whole view, so before layout a zero width or height makes
						// createBitmap throw, which the catch below absorbs. The drawable is
						// stretched to these bounds rather than placed by the scale type.
						bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(bitmap);
						drawable.setBounds(0, 0, getWidth(), getHeight());
						drawable.draw(c);
						if (maskBitmap == null || maskBitmap.isRecycled()) {
							maskBitmap = getBitmap();
						}
						paint.reset();
						paint.setFilterBitmap(false);
						paint.setXfermode(xfermode);
						c.drawBitmap(maskBitmap, 0, 0, paint);
						cachedBitmap = new WeakReference<Bitmap>(bitmap);
					}
				}
				if (bitmap != null) {
					// A null xfermode restores normal source-over drawing for the finished bitmap.
					paint.setXfermode(null);
					canvas.drawBitmap(bitmap, 0, 0, paint);
				}
			} catch (Exception e) {
				// After logging, this frame is skipped.
				System.gc();// try to fix problem of insufficient memory
				Log.e(TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
			} finally {
				// Restoring in finally balances saveLayer even when drawing fails.
				canvas.restoreToCount(save);
			}
		}
	}

}
