/*
 * Draws one lottery board cell for a Bonus: a rounded outer rectangle in borderColor, an inset
 * rounded content rectangle, the bonus type's cached bitmap centred at the top, and the bonus text
 * in white near the bottom. The constructor and resize compute the two rectangles and the text
 * size, and draw only reads them.
 */
package com.brirerix.android.pressyourluck.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.brirerix.android.pressyourluck.BitmapCache;
import com.brirerix.android.pressyourluck.tools.CalculateHelper;
import com.brirerix.android.pressyourluck.tools.DefaultTypeface;

public class LotteryElement {

	int round = 5;
	int borderWidth;
	RectF border;
	RectF content;
	int borderColor = Color.BLACK;
	int contentColor = Color.BLACK;
	int textSize;
	Paint paint = new Paint();
	private final Bonus bonus;

	public LotteryElement(Bonus bonus, int x, int y, int width, int height, int borderWidth, int borderColor,
			int contentColor) {
		this.bonus = bonus;
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
		this.contentColor = contentColor;

		border = new RectF(x, y, x + width, y + height);
		// The content is inset by half the border width on the left and top but by the full width
		// on the right and bottom; with x=0, width=100 and borderWidth=10, content runs from 5 to
		// 90.
		content = new RectF(x + (borderWidth >> 1), y + (borderWidth >> 1), x + width - borderWidth, y + height
				- borderWidth);
		textSize = CalculateHelper.calculateTextSize(bonus.getText(), width, 30, Typeface.MONOSPACE);
	}

	public Bonus getBonus() {
		return bonus;
	}

	public void resize(int width, int height) {
		// Resizing keeps the top-left corner of the border fixed and rebuilds the content inset
		// the same way as the constructor.
		border.set(border.left, border.top, border.left + width, border.top + height);
		content.set(border.left + (borderWidth >> 1), border.top + (borderWidth >> 1), border.left + width
				- borderWidth, border.top + height - borderWidth);
		textSize = CalculateHelper.calculateTextSize(bonus.getText(), width, 30, Typeface.MONOSPACE);
	}

	/**
	 * Draw element in lottery
	 * 
	 * @param canvas
	 */
	void draw(Canvas canvas, boolean selected) {
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setColor(borderColor);
		canvas.drawRoundRect(border, round, round, paint);
		if (selected) {
			// A selected cell fills its content black instead of contentColor, while the outer
			// border keeps its own color.
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(contentColor);
		}
		canvas.drawRoundRect(content, round, round, paint);
		paint.setDither(false);
		paint.setShader(null);
		Bitmap bmp = BitmapCache.getInstance().getBitmap(bonus.getType().getImage());
		if (bmp != null) {
			// Centres the bitmap horizontally: content centre minus half the bitmap width, with
			// its top aligned to the content top.
			canvas.drawBitmap(bmp, content.left + content.width() / 2f - bmp.getWidth() / 2, content.top, paint);
		}
		Rect rect = new Rect();
		paint.getTextBounds(bonus.getText(), 0, bonus.getText().length(), rect);
		paint.setTypeface(DefaultTypeface.getTypeFace());
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		if (bonus.getText() != null) {
			canvas.drawText(bonus.getText(), content.left + content.width() / 2f - rect.width() / 2, content.bottom - 2,
					paint);
		}
	}
}
