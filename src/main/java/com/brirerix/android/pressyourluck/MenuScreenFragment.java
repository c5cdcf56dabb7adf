/*
 * Main menu screen: its buttons forward to activity actions, a sound checkbox toggles SoundFx, a
 * game-services checkbox starts sign-in or sign-out, and a text field stores the player name when
 * editing finishes. In onStart it registers as a game-services listener and syncs the checkboxes.
 * Sign-in callbacks and onStart both go through setGooglePlayServices, which posts the checkbox
 * and high-score updates to a handler so they run on the thread that made the handler. Back opens
 * a confirmation whose OK closes the activity.
 */
package com.brirerix.android.pressyourluck;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.game.GameDataStorage;
import com.google.example.games.basegameutils.GameHelper;

public class MenuScreenFragment extends AbstractFragment implements android.view.View.OnClickListener, GameHelper.GameHelperListener {

	private Button about;
	private Button howToPlay;
	private Button highScore;
	private CheckBox gameservicesCheck;
	private CheckBox soundFxCheck;
	private EditText playerNameEdit;
	
	private boolean googlePlayServicesSign = false;
	private Handler handler = new Handler();
	
	/**
	 * Views are null before onCreateView, so each is checked; the one flag drives both the
	 * checkbox and whether high scores can be opened.
	 */
	public void setGooglePlayServices(final boolean sign) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if ( gameservicesCheck != null ) {
					gameservicesCheck.setChecked(sign);
				}
				if ( highScore != null ) {
					highScore.setEnabled(sign);
				}
			}
		});
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.menu_screen, container, false);

		about = (Button) rootView.findViewById(R.id.menu_about);
		about.setOnClickListener(this);
		
		howToPlay = (Button) rootView.findViewById(R.id.menu_how_to_play);
		howToPlay.setOnClickListener(this);
		
		highScore = (Button) rootView.findViewById(R.id.menu_high_score);
		highScore.setOnClickListener(this);
		// Stays disabled until a signed-in state arrives through setGooglePlayServices.
		highScore.setEnabled(false);
		
		Button moreButton = (Button) rootView.findViewById(R.id.menu_more);
		moreButton.setOnClickListener(this);
		
		Button newButton = (Button) rootView.findViewById(R.id.menu_new_game);
		newButton.setOnClickListener(this);
		
		soundFxCheck = (CheckBox) rootView.findViewById(R.id.sound);
		soundFxCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the box's new checked state to SoundFx.
				SoundFx.getInstance().changeSound(soundFxCheck.isChecked());
			}
		});
		
		gameservicesCheck	= (CheckBox) rootView.findViewById(R.id.gameservices);
		gameservicesCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The check state follows the sign-in callbacks, not the click itself
				gameservicesCheck.setChecked(false);
				// Sign-in or sign-out is chosen from the activity's current sign-in state, not
				// from the box.
				if ( activityActions.isGoogleServiceSignIn() ) {
					activityActions.googleServicesSignOut();
				} else {
					activityActions.googleServicesSignIn();
				}
			}
		});
		
		playerNameEdit	= (EditText) rootView.findViewById(R.id.playerName);
		// init returns the storage, whose saved name fills the field.
		playerNameEdit.setText(GameDataStorage.gameStorage().init(getActivity()).getPlayerName());
		
		playerNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				 // Saves on the Done action or on an Enter key-down; event is null for plain
				 // editor actions, so it is checked first.
				 if (actionId == EditorInfo.IME_ACTION_DONE
		                 || (event!=null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					 String playerName = textView.getText().toString();
					 if ( playerName != null ) {
						 GameDataStorage.gameStorage().savePlayerName(playerName);
					 }
		         }
				 // Returning false leaves the event unconsumed, so the default editor handling
				 // still runs.
				 return false;
			}
		});
		return rootView;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start.
		activityActions.addGameServiceListener(this);
		setGooglePlayServices(activityActions.isGoogleServiceSignIn());
		// The sound box is restored from storage on each start.
		soundFxCheck.setChecked(GameDataStorage.gameStorage().getSoundFx());
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.menu_new_game:
				activityActions.startNewGame();
				break;
			case R.id.menu_high_score:
				activityActions.showHighScore();
				break;
			case R.id.menu_how_to_play:
				activityActions.showHowToPlayScreen();
				break;
			case R.id.menu_about:
				activityActions.showAboutScreen();
				break;
			case R.id.menu_more:
				activityActions.showMoreApps();
				break;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// OK closes the activity, cancel does nothing, and returning true consumes the back press.
		activityActions.showConfirmationDialog(getString(R.string.EXIT), getString(R.string.EXIT_QUESTION), new ConfirmDialog.DialogListener() {
			@Override
			public void onOkButtonPressed() {
				activityActions.closeActivity();
			}
			@Override
			public void onCancelButtonPressed() {}
		});
		return true;
	}

	
	/**
	 * Each sign-in callback updates the checkbox and the high-score button through the handler.
	 */
	@Override
	public void onSignInFailed() {
		setGooglePlayServices(false);
	}

	
	@Override
	public void onSignInSucceeded() {
		setGooglePlayServices(true);
	}

	@Override
	public void onSignOut() {
		setGooglePlayServices(false);
	}
}
