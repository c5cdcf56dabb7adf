/*
 * Runs the spin screen of the game. Each spin starts the lottery view, takes one spin from the
 * shared GameStatus and starts the background animation. A press of the red button stops the
 * lottery, stores the selected element's bonus and advances the game. The outcome is then picked
 * in order: a post-update action from GameStatus, a game over after two seconds, a poem dialog
 * that leads to the quiz screen, or else another spin after two seconds. Delayed steps all go
 * through one Handler, whose queue is cleared when the view is destroyed.
 */
package com.brirerix.android.pressyourluck;

import android.graphics.drawable.AnimatedDrawable;
import android.graphics.drawable.AnimatedDrawableThread;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.game.GameStatus;
import com.brirerix.android.pressyourluck.game.LotteryElement;
import com.brirerix.android.pressyourluck.game.LotteryView;
import com.brirerix.android.pressyourluck.tools.AdMobHelper;
import com.brirerix.android.pressyourluck.tools.BackgroundSetHelper;
import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;

public class LotteryScreenFragment extends AbstractFragment implements View.OnClickListener, ConfirmDialog.DialogListener {

	private TextView scoreTextView;
	private TextView spinsTextView;
	private TextView playerTextView;
	
	private Button redButton;
	private LotteryView lotteryView;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment, and that is the activity's
	 * onCreate; onDestroyView can cancel every delayed spin and game-over step with one call.
	 */
	private Handler handler = new Handler();
	
	private Runnable nextSpinAction = new Runnable() {
		@Override
		public void run() {
			nextSpin();
		}
	};
	
	private Runnable gameOverAction = new Runnable() {
		@Override
		public void run() {
			activityActions.showGameOverScreen();
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		updateView();
		// Posted rather than called directly, so the stop runs on the view's queue after this
		// start-up step has finished.
		getView().post(new Runnable() {
			public void run() {
				AnimatedDrawableThread.getInstance().stopAnimating();
			}
		});
		// If the lottery is still running when the screen returns, only the spin sound restarts;
		// otherwise a new spin is scheduled 2 * 1000 = 2000 ms later.
		if (lotteryView.isLotteryRunning()) {
			SoundFx.getInstance().playSound(getActivity(), R.raw.press);
		} else {
			handler.postDelayed(nextSpinAction, 2 * 1000);
		}
	}
	
	@Override
	public void onStop() {
		AnimatedDrawableThread.getInstance().stopAnimating();
		SoundFx.getInstance().stopAllSounds();
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// A null token removes every pending callback and message, both nextSpinAction and
		// gameOverAction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lottery_screen, container, false);

		ViewGroup adView = (ViewGroup)rootView.findViewById(R.id.adView);
		adView.addView(AdMobHelper.createAdMob(getActivity()));
		
		View bottom_left = rootView.findViewById(R.id.bottom_left);
		BackgroundSetHelper.setBackground(bottom_left, AnimatedDrawable.createAnimatedDrawable(getActivity(),10, R.color.orange, R.color.red, R.color.white));
		
		View score = rootView.findViewById(R.id.scoreLayout);
		BackgroundSetHelper.setBackground(score, AnimatedDrawable.createAnimatedDrawable(getActivity(),10, R.color.orange, R.color.black, R.color.white));
		
		LinearLayout bottom_center = (LinearLayout)rootView.findViewById(R.id.bottom_center);
		BackgroundSetHelper.setBackground(bottom_center, AnimatedDrawable.createAnimatedDrawable(getActivity(),10, R.color.orange, R.color.red, R.color.white));
		
		View bottom_right = rootView.findViewById(R.id.bottom_right);
		BackgroundSetHelper.setBackground(bottom_right, AnimatedDrawable.createAnimatedDrawable(getActivity(),10, R.color.orange, R.color.red, R.color.white));


		lotteryView = (LotteryView) rootView.findViewById(R.id.lotteryView);
		
		redButton = (Button) rootView.findViewById(R.id.red_button);
		redButton.setOnClickListener(this);
		
		ViewTypefaceDecorator.decorate(rootView);

		scoreTextView = (TextView) rootView.findViewById(R.id.score);
		spinsTextView = (TextView) rootView.findViewById(R.id.spins);
		playerTextView = (TextView) rootView.findViewById(R.id.player);
		
		return rootView;
	}

	/**
	 * Reads score, spins and player name from the GameStatus singleton; the empty-string
	 * concatenation turns the values into text. It needs the views from onCreateView, so it must
	 * not run before them.
	 */
	public void updateView() {
		scoreTextView.setText("" + GameStatus.gameStatus().getScore());
		spinsTextView.setText("" + GameStatus.gameStatus().getSpins());
		playerTextView.setText("" +  GameStatus.gameStatus().getPlayerName());
	}

	@Override
	public void onClick(View view) {
		switch ( view.getId() ) {
		case R.id.red_button:
			handleRedButton();
			break;
		}
	}

	public void handleRedButton() {
		if ( lotteryView.isLotteryRunning() ) {
			// Disabled so a second press cannot stop the lottery again; nextSpin enables it once
			// more.
			redButton.setEnabled(false);
			lotteryView.stopLottery();
			
			SoundFx.getInstance().stopAllSounds();
			AnimatedDrawableThread.getInstance().stopAnimating();
			
			LotteryElement element = lotteryView.getSelectedElement();
			// The bonus is recorded before nextStep is called, and the view is refreshed only
			// after both.
			GameStatus.gameStatus().setLastBonus(element.getBonus());
			GameStatus.gameStatus().nextStep();
			
			updateView();
			// A true result means GameStatus handled the outcome itself, so none of the branches
			// below run and no spin is scheduled here.
			if ( GameStatus.gameStatus().executePostUpdateAction(getView(), activityActions) == false ) {
				if (GameStatus.gameStatus().isGameOver()) {
					handler.postDelayed(gameOverAction, 2 * 1000);
				} else if ( GameStatus.gameStatus().isScreenChangeNeeded()) {
						// The poem dialog holds the game until OK is pressed, which calls
						// changePhase and moves to the quiz screen.
						activityActions.showMessageDialog(GameStatus.gameStatus().getPoemDialogTitle(),
								GameStatus.gameStatus().nextPoem(), new MessageDialog.DialogListener() {
									@Override
									public void onMessageDialogOkButtonPressed() {
										changePhase();
									}
								});
				} else {
					nextSpinDelayed(2 * 1000);
				}
			}
		}
	}
	
	/**
	 * Public so the activity can resume spinning through nextSpinLotteryView.
	 */
	public void nextSpinDelayed(long delay) {
		handler.postDelayed(nextSpinAction, delay);
	}
	
	public void nextSpin() {
		lotteryView.startLottery();
		SoundFx.getInstance().playSound(getActivity(), R.raw.press);

		// Each spin costs one spin, and it is taken before updateView so the shown count already
		// includes it.
		GameStatus.gameStatus().updateSpins(-1);
		AnimatedDrawableThread.getInstance().startAnimating();

		updateView();
		redButton.setEnabled(true);
	}
	

	public void gameOver() {
		activityActions.showGameOverScreen();
	}

	public void changePhase() {
		activityActions.showQuizScreen(false);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true marks the back press as consumed; the real back navigation only happens
		// in onOkButtonPressed.
		activityActions.showConfirmationDialog(getString(R.string.EXIT_GAME), getString(R.string.EXIT_GAME_QUESTION), this);
		return true;
	}

	@Override
	public void onOkButtonPressed() {
		activityActions.backOnFragment();
	}

	/**
	 * Cancel leaves the game exactly as it was.
	 */
	@Override
	public void onCancelButtonPressed() {
	}
}
