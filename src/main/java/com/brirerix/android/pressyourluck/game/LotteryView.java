/*
 * Draws a ring of bonus tiles around the edge of a SurfaceView and moves a highlight around it
 * while the lottery runs. onMeasure sizes the tiles from the width and the grid counts in
 * GameStatus, builds the ring once, and scales the centre logo. The surface callbacks start and
 * stop a render thread that runs update and then drawings each frame under the holder lock.
 * startLottery and stopLottery flip the flag that update reads. The centre shows the logo, the
 * item the lottery stopped on, or the item under the moving highlight, with rows of whammies and
 * active bonuses from GameStatus drawn over it.
 */
package com.brirerix.android.pressyourluck.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedDrawable;
import android.graphics.drawable.AnimatedDrawableThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brirerix.android.pressyourluck.BitmapCache;
import com.brirerix.android.pressyourluck.R;
import com.brirerix.android.pressyourluck.tools.AndroidUnitConverter;
import com.brirerix.android.pressyourluck.tools.DefaultTypeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class LotteryView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private Paint paint = new Paint();

	private final TypedArray colors;
	private final int colorsCount;

	/**
	 * Gap in pixels between neighbouring tiles; it is also added once per row to the measured
	 * height.
	 */
	private final int elementsMargin = 4;

	/**
	 * Nanoseconds gathered since the highlight last moved; update resets it to zero on each step.
	 */
	private long animatingTime;
	private volatile boolean running = false;
	private int elementSize;

	private long lastTime;
	private final List<LotteryElement> elements = new ArrayList<LotteryElement>();
	/**
	 * Number of tiles in the ring, set once by updateElements; volatile because the render thread
	 * reads it to bound its drawing loop.
	 */
	private volatile int elementsCount = 0;
	/**
	 * Index of the highlighted tile, kept in 0..elementsCount-1 by the wrap in update.
	 */
	private volatile int selected = 0;

	private final Random random = new Random(System.currentTimeMillis());

	private final AnimatedDrawable animateDrawable;

	int[] ids = new int[] { R.drawable.beach_chair, R.drawable.box,
			R.drawable.cocktail, R.drawable.geek_zombie, R.drawable.leisure,
			R.drawable.money, R.drawable.money_no_shadow, R.drawable.pumpkin,
			R.drawable.time, R.drawable.present };

	int x = 100;
	int y = 100;
	private volatile boolean lotteryRunning = false;
	private int width;
	private int height;

	float textSize;
	private int colorIndex;
	private Bitmap pressYourLuckLogo;
	private Bitmap currentItem;
	private Bitmap lastItem;
	private String activeBonuesLabel;
	/**
	 * Half the measured label width, so the centre x minus this value centres the text.
	 */
	private final int activeBonuesLabelWidth;

	private final String whammiesLabel;
	private final int whammiesLabelWidth;

	/**
	 * Vertical gap below the top row; the whammy and bonus rows overwrite it with 10 or less, and
	 * the running branch of drawings sets it back to 10 dp.
	 */
	private int margin;

	/**
	 * Before onMeasure has built the ring the list is empty, and get throws
	 * IndexOutOfBoundsException.
	 */
	public LotteryElement getSelectedElement() {
		return elements.get(selected);
	}

	public LotteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LotteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
		colors = context.getResources().obtainTypedArray(R.array.colors);
		colorsCount = colors.length();
		animateDrawable = AnimatedDrawable.createAnimatedDrawable(context,
				10, R.color.orange, R.color.black, R.color.white);
		paint.setTypeface(DefaultTypeface.getTypeFace());
		textSize = context.getResources().getDimension(R.dimen.text_small);
		paint.setTextSize(textSize);
		paint.setColor(context.getResources().getColor(R.color.white));
		activeBonuesLabel = context.getString(R.string.ACTIVE_BONUSES);
		activeBonuesLabelWidth = (int) paint.measureText(activeBonuesLabel, 0,
				activeBonuesLabel.length()) / 2;

		whammiesLabel = context.getString(R.string.WHAMMY_POEM);
		whammiesLabelWidth = (int) paint.measureText(whammiesLabel, 0,
				whammiesLabel.length()) / 2;
		margin = AndroidUnitConverter.convertDpToPixel(10, context);
	}

	public boolean isLotteryRunning() {
		return lotteryRunning;
	}

	public void startLottery() {
		// Locking the holder keeps the flag change from landing between update and drawings in the
		// same frame.
		synchronized (getHolder()) {
			lotteryRunning = true;
			AnimatedDrawable.startAll();
		}
	}

	public void stopLottery() {
		synchronized (getHolder()) {
			lotteryRunning = false;
			// Keeps the item that was under the highlight when the lottery stopped, so drawings
			// goes on showing it in the centre.
			lastItem = currentItem;
			AnimatedDrawable.stopAll();
		}
	}

	public int getColor() {
		// Cycles through the colors array and wraps to the first entry; with five colors, the
		// sixth call returns color 0 again.
		if (colorIndex >= colorsCount) {
			colorIndex = 0;
		}
		int color = colors.getColor(colorIndex, Color.WHITE);
		colorIndex++;
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minw = getPaddingLeft() + getPaddingRight()
				+ getSuggestedMinimumWidth();
		int minh = getPaddingBottom() + getPaddingTop()
				+ getSuggestedMinimumHeight();

		int w = resolveSizeAndState(minw, widthMeasureSpec, 1);
		int h = resolveSizeAndState(minh, heightMeasureSpec, 1);
		if (h != 0 && w != 0) {
			int horizontalCount = GameStatus.gameStatus().getHorizontalCount();
			int verticalCount = GameStatus.gameStatus().getVerticalCount();

			// Fits horizontalCount tiles and the gaps between them into the width; for example, w
			// 500, six columns, no padding gives (500 - 5*4) / 6 = 80.
			elementSize = (w - (horizontalCount - 1) * elementsMargin
					- (getPaddingLeft() + getPaddingRight()))
					/ horizontalCount;

			// The height follows from the tile size rather than from the spec; with five rows that
			// is 80*5 + 4*5 = 420.
			h = elementSize * verticalCount + elementsMargin * verticalCount
					+ (getPaddingTop() + getPaddingBottom());
			int desiredHSpec = MeasureSpec
					.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			int desiredWSpec = MeasureSpec
					.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			super.onMeasure(desiredWSpec, desiredHSpec);
			setMeasuredDimension(desiredWSpec, desiredHSpec);
			getLayoutParams().width = w;
			getLayoutParams().height = h;
			updateElements(horizontalCount, verticalCount);

			animateDrawable.setBounds(getLeft(), getTop(), w, h);
			pressYourLuckLogo = BitmapFactory
					.decodeResource(getResources(), R.drawable.press_your_luck);
			// Scales the logo to the inner area the ring leaves free; with the numbers above, that
			// is 84*4 by 84*3 = 336 by 252.
			pressYourLuckLogo = Bitmap
					.createScaledBitmap(
							pressYourLuckLogo,
							(elementSize + elementsMargin)
									* (horizontalCount - 2),
							(elementSize + elementsMargin)
									* (verticalCount - 2), true);

			// Hands the drawable ids and the tile size to the bitmap cache, which the draw code
			// later queries by image.
			BitmapCache.getInstance().init(getContext(), ids, elementSize,
					elementSize);

		}
	}

	private void updateElements(int horizontalCount, int verticalCount) {
		synchronized (elements) {
			// Builds the ring only once, so later measure passes keep the first positions even if
			// the size has changed.
			if (elements.isEmpty()) {
				// top
				final int borderColor = getContext().getResources().getColor(
						android.R.color.white);
				colorIndex = 0;
				int elementNumber = 0;
				// Tiles are added clockwise: the top row left to right, then the right column
				// downward, the bottom row right to left, and the left column upward, each side
				// stopping one short of the next corner. With six columns and five rows that gives
				// 5+4+5+4 = 18 tiles, and each takes the bonus at its running index.
				float xpos = getX() + getPaddingLeft() + elementsMargin / 2;
				float ypos = getY() + getPaddingTop() + elementsMargin / 2;

				for (int i = 0; i < horizontalCount - 1; i++) {
					elements.add(new LotteryElement(GameStatus.gameStatus()
							.getLotteryBonusAt(elementNumber++), (int) (xpos
							+ elementSize * i + i * elementsMargin),
							(int) ypos, elementSize, elementSize,
							elementsMargin, borderColor, getColor()));
				}
				// right
				for (int i = 0; i < verticalCount - 1; i++) {
					elements.add(new LotteryElement(GameStatus.gameStatus()
							.getLotteryBonusAt(elementNumber++),
							(int) (xpos + elementSize * (horizontalCount - 1)
									+ (horizontalCount - 1) * elementsMargin),
							(int) (ypos + elementSize * i + i * elementsMargin),
							elementSize, elementSize, elementsMargin,
							borderColor, getColor()));
				}
				// bottom
				for (int i = horizontalCount - 1; i >= 1; i--) {
					elements.add(new LotteryElement(GameStatus.gameStatus()
							.getLotteryBonusAt(elementNumber++), (int) (xpos
							+ elementSize * i + i * elementsMargin), (int) (ypos
							+ elementSize * (verticalCount - 1) + (verticalCount - 1)
							* elementsMargin), elementSize,
							elementSize, elementsMargin, borderColor,
							getColor()));
				}
				// left
				for (int i = verticalCount - 1; i > 0; i--) {
					elements.add(new LotteryElement(GameStatus.gameStatus()
							.getLotteryBonusAt(elementNumber++), (int) xpos,
							(int) (ypos + elementSize * i + i * elementsMargin),
							elementSize, elementSize, elementsMargin,
							borderColor, getColor()));
				}
				elementsCount = elementNumber;
				// The highlight starts again at the top-left tile.
				selected = 0;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	@Override
	public void run() {
		while (running) {
			lastTime = System.nanoTime();
			while (running) {
				Canvas c = null;
				try {
					long current = System.nanoTime();
					// lockCanvas can return null; drawings ignores a null canvas, and the finally
					// block posts only a canvas that was locked.
					c = getHolder().lockCanvas(null);
					synchronized (getHolder()) {
						// Passing the nanoseconds since the last frame ties the highlight speed to
						// real time rather than to the frame count.
						update(current - lastTime);
						drawings(c);
					}
					lastTime = current;
				} finally {
					if (c != null) {
						getHolder().unlockCanvasAndPost(c);
					}
				}
				try {
					// About 57 ms between frames, so the 100 ms step in update usually fires every
					// second frame.
					Thread.sleep(57);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void drawings(Canvas canvas) {
		if (canvas != null) {
			animateDrawable.draw(canvas);
			canvas.clipRect(new Rect(getLeft(), getTop(), getWidth(),
					getHeight()));
			if (elements != null) {
				for (int i = 0; i < elementsCount; i++) {
					LotteryElement element = elements.get(i);
					element.draw(canvas, selected == i);
				}
				if (!lotteryRunning) {
					// With no bonus picked yet and nothing collected, the centre shows the logo;
					// otherwise it shows the item the lottery stopped on.
					if (GameStatus.gameStatus().getLastBonus() == null
							&& GameStatus.gameStatus().getBonuses().isEmpty()
							&& GameStatus.gameStatus().getWhammies()
									.isEmpty()) {
						canvas.drawBitmap(
								pressYourLuckLogo,
								getX() + getWidth() / 2
										- pressYourLuckLogo.getWidth() / 2
										- elementsMargin / 2, getY()
										+ elementSize + margin, null);
					} else {
						if (lastItem != null) {
							canvas.drawBitmap(lastItem,
									getX() + getWidth() / 2
											- lastItem.getWidth() / 2
											- elementsMargin / 2, getY()
											+ elementSize + margin, null);

						}
					}
				} else {
					if (currentItem != null) {
						// Sets the gap back to 10 dp, because the whammy and bonus rows leave the
						// shared margin field at 10 pixels or less.
						margin = AndroidUnitConverter.convertDpToPixel(10,
								getContext());
						canvas.drawBitmap(currentItem, getX() + getWidth() / 2
								- currentItem.getWidth() / 2 - elementsMargin
								/ 2, getY() + elementSize + margin, null);
					}
				}

				// draw whammies
				drawWhammiesIfNeeded(canvas);

				// draw active bonuses
				drawBonusIfNeeded(canvas);
			}
		}
	}

	private void drawWhammiesIfNeeded(Canvas canvas) {
		if (!GameStatus.gameStatus().getWhammies().isEmpty()) {
			Bitmap bonuses = BitmapCache.getInstance().getBitmap(
					Bonus.Type.ADDITIONAL_SPIN.getImage());
			Bitmap whammy = BitmapCache.getInstance().getBitmap(
					Bonus.Type.WHAMMY.getImage());

			// Places the label and icons above the bottom of the logo area, leaving room for a
			// bonus row and 15 pixels more.
			float ypos = getY() + elementSize + margin
					+ pressYourLuckLogo.getHeight() - bonuses.getHeight()
					- whammy.getHeight() - 15;

			paint.setTextSize(textSize);
			canvas.drawText(whammiesLabel,
					getX() + getWidth() / 2 - whammiesLabelWidth, ypos, paint);

			int width = pressYourLuckLogo.getWidth();
			int number = GameStatus.gameStatus().getWhammies().size();

			margin = 10;

			// Row width with a 10 pixel gap between icons and none after the last.
			int widthWithMargin = (whammy.getWidth() + margin) * number
					- margin;

			// shrink the spacing so that all whammies fit in the logo width
			if (widthWithMargin > width - 10) {
				// Spreads the overflow over the number-1 gaps; for example, 4 icons 50 wide under
				// a 200 wide logo give 230 > 190, so margin = 10 - 40/3 = -3 and the row becomes
				// 191 wide, with the icons slightly overlapping.
				margin = 10 - (widthWithMargin - width + 10) / (number - 1);
				widthWithMargin = (whammy.getWidth() + margin) * number
						- margin;
			}
			float startpos = getX() + getWidth() / 2 - widthWithMargin / 2;

			// Each whammy advances by the reference whammy width, even when its own bitmap is
			// missing, so the slots stay evenly spaced.
			for (Bonus b : GameStatus.gameStatus().getWhammies()) {
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(
						b.getType().getImage());
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, startpos, ypos, null);
				}
				startpos += whammy.getWidth() + margin;
			}

		}

	}

	private void drawBonusIfNeeded(Canvas canvas) {
		if (!GameStatus.gameStatus().getBonuses().isEmpty()) {

			paint.setTextSize(15);
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(
					Bonus.Type.ADDITIONAL_SPIN.getImage());

			// Uses a 15 pixel text height so that the icon row and the label drawn below it fit
			// above the bottom of the logo area.
			float ypos = getY() + elementSize + margin
					+ pressYourLuckLogo.getHeight() - bitmap.getHeight()
					- paint.getTextSize();

			paint.setTextSize(textSize);
			canvas.drawText(activeBonuesLabel,
					getX() + getWidth() / 2 - activeBonuesLabelWidth, ypos
							+ bitmap.getHeight() + paint.getTextSize(), paint);

			int width = pressYourLuckLogo.getWidth();

			margin = 10;

			int number = GameStatus.gameStatus().getBonuses().size();

			int widthWithMargin = (bitmap.getWidth() + margin) * number
					- margin;

			// shrink the spacing so that all bonuses fit in the logo width
			if (widthWithMargin > width - 10) {
				margin = 10 - (widthWithMargin - width + 10) / (number - 1);
				widthWithMargin = (bitmap.getWidth() + margin) * number
						- margin;
			}

			float startpos = getX() + getWidth() / 2 - widthWithMargin / 2;
			for (Bonus b : GameStatus.gameStatus().getBonuses()) {
				Bitmap bitmap2 = BitmapCache.getInstance().getBitmap(
						b.getType().getImage());
				if (bitmap2 != null) {
					canvas.drawBitmap(bitmap2, startpos, ypos, null);
					// Unlike in the whammy row, a missing bitmap takes no slot here.
					startpos += bitmap2.getWidth() + margin;
				}
			}
		}
	}

	/**
	 * Called with the nanoseconds since the last frame; outside a running lottery the highlight
	 * stays where it is.
	 */
	private void update(long tick) {
		if (lotteryRunning) {
			animatingTime += tick;
			// advance the selection every 100 ms
			if (animatingTime > 100000000) {
				// Resetting to zero drops any overshoot, so each step takes at least 100 ms plus
				// the rest of a frame.
				animatingTime = 0;
				selected++;
				if (selected == elementsCount) {
					selected = 0;
				}

				// The centre image is the selected tile's bonus image scaled by 1.5, built again
				// on every step.
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f);
				Bitmap bitmap = BitmapCache.getInstance().getBitmap(
						elements.get(selected).getBonus().getType().getImage());

				currentItem = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
	}

	public void start() {
		Log.e("startted", "Started");
		animatingTime = 0;
		synchronized (getHolder()) {
			// The running check keeps a repeated surfaceCreated from starting a second render
			// thread.
			if (!running) {
				running = true;
				new Thread(this).start();
				AnimatedDrawableThread.getInstance().startAnimating();
			}
		}

	}

	public void stop() {
		synchronized (getHolder()) {
			if (running) {
				// The render thread sees the cleared flag after its current frame and sleep, then
				// leaves run.
				running = false;
				lastItem = currentItem;
				AnimatedDrawableThread.getInstance().stopAnimating();
			}
		}
	}

}
