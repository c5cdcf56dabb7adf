/*
 * Hosts every screen as a fragment in one container and implements the ActivityActions that
 * fragments call to navigate, show dialogs and reach game services. onCreate sets up storage,
 * typeface and sound, builds one instance of each screen fragment and sets up the GameHelper.
 * onStart connects the helper and, until the menu has been shown, posts the menu two seconds
 * later. Screen changes go through showFragment, which replaces the container content and may push
 * a back-stack entry or first pop the top one. Sign-in events from GameHelper are forwarded to the
 * listeners that fragments register.
 */
package com.brirerix.android.pressyourluck;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brirerix.android.pressyourluck.game.GameDataStorage;
import com.brirerix.android.pressyourluck.game.GameStatus;
import com.brirerix.android.pressyourluck.tools.DefaultTypeface;
import com.brirerix.android.pressyourluck.tools.ViewTypefaceDecorator;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ActivityActions, GameHelper.GameHelperListener {

	final int RC_RESOLVE = 5000;
	/**
	 * Request code passed when launching the leaderboard screen.
	 */
	final int RC_UNUSED = 5001;

	GameHelper gameHelper;
	
	private final BitmapCache cache = new BitmapCache();
	
	private MenuScreenFragment menuScreenFragment;
	
	private AboutScreenFragment aboutScreenFragment;
	private AboutScreenFragment helpScreenFragment;
	private HowToPLayScreenFragment howToPlayScreenFragment;
	private LotteryScreenFragment lotteryScreenFragement;
	private QuizScreenFragment quizScreenFragment;
	private GameOverScreenFragment gameOverScreenFragment;
	
	/**
	 * Set once the delayed menu is shown, so later onStart calls don't post it again; it is a
	 * plain field and starts false in every new activity instance.
	 */
	private boolean hasBeenShown = false;
	private Handler handler;
	
	/**
	 * Receivers of the sign-in callbacks. The list keeps duplicates, so a listener added twice
	 * gets each event twice.
	 */
	private List<GameHelper.GameHelperListener> listeners = new ArrayList<GameHelper.GameHelperListener>();
	 
	private Runnable showMenuDelay = new Runnable() {
		@Override
		public void run() {
			hasBeenShown = true;
			// Guards against fragments not yet created; the menu is shown with a back-stack entry.
			if ( menuScreenFragment != null ) {
				showFragment(menuScreenFragment,true);
			}
		}
	};
	
	
	/**
	 * One fragment per screen; the same instances are reused each time a screen is shown.
	 */
	public void initFragments() {
		menuScreenFragment = new MenuScreenFragment();
		aboutScreenFragment = new AboutScreenFragment();
		
		howToPlayScreenFragment = new HowToPLayScreenFragment();
		quizScreenFragment = new QuizScreenFragment();
		lotteryScreenFragement = new LotteryScreenFragment();
		gameOverScreenFragment = new GameOverScreenFragment();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_main);
	    DefaultTypeface.init(this);
	    
	    View developedBy = findViewById(R.id.developedBy);
	    ViewTypefaceDecorator.decorate(developedBy);
	    
	    handler = new Handler();
	    initModules();
	    
	    initFragments();
	    // The intro sound plays only when savedInstanceState is null.
	    if ( savedInstanceState == null ) {
	    	SoundFx.getInstance().playSound(this, R.raw.pylintro);
	    }
	    // Must run before onStart, which calls gameHelper.onStart.
	    setGameHelper();
	}


	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart(this);
		if ( !hasBeenShown ) {
			// The menu appears two seconds after the first start; onStop removes the pending post,
			// and the next onStart posts it again because hasBeenShown is still false.
			handler.postDelayed(showMenuDelay, 2 * 1000);
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(showMenuDelay);
		gameHelper.onStop();
	}
	
	
	
	@Override
	public void showHighScore() {
		if ( gameHelper.isSignedIn() ) {	
			// The leaderboard id comes from a string resource; when not signed in, only a toast is
			// shown.
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), getString(R.string.leaderboard_score_table) ), RC_UNUSED);	
		} else {
			Toast.makeText(this, getString(R.string.notSigned), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Forwarded so GameHelper receives results of activities it started during sign-in.
		gameHelper.onActivityResult(request, response, data);
	}
	
	
	public void setGameHelper() {
		gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		gameHelper.setup(this);
		// No automatic connection; sign-in starts only when googleServicesSignIn is called.
		gameHelper.setConnectOnStart(false);
		gameHelper.enableDebugLog(true);	
		gameHelper.setShowErrorDialogs(true);
	}
	
	
	/**
	 * Not calling super keeps the framework from saving view and fragment state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Intentionally saves no state.
	}

	
	/**
	 * With history true the transaction goes on the back stack, so back returns to the screen it
	 * replaced.
	 */
	private void showFragment( final AbstractFragment fragment, boolean history) {
		// Insert the fragment by replacing any existing fragment
		final FragmentManager fragmentManager = getSupportFragmentManager();
		
		// Start a new FragmentTransaction and open the transaction
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if ( history ) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.replace(R.id.container, fragment);
		fragmentTransaction.commit();
	}
	
	/**
	 * Same as above, but when replace is true the top back-stack entry is popped first, and that
	 * pop is queued ahead of this commit. The new screen then takes the current one's place in
	 * history instead of stacking on it. Example: a quiz entry is on top and the lottery is shown
	 * with replace; the quiz entry is popped, the lottery entry is pushed, and back from the
	 * lottery goes to the screen before the quiz.
	 */
	private void showFragment( final AbstractFragment fragment, boolean history, boolean replace) {

		// Insert the fragment by replacing any existing fragment
		final FragmentManager fragmentManager = getSupportFragmentManager();
		
		// Start a new FragmentTransaction and open the transaction
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (replace)
			getSupportFragmentManager().popBackStack();
		if ( history ) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.replace(R.id.container, fragment);
		fragmentTransaction.commit();
	}
	
	
	/**
	 * Storage, typeface and sounds must be ready before any fragment uses them.
	 */
	public void initModules() {
		GameDataStorage.gameStorage().init(this);
		DefaultTypeface.init(this);
		SoundFx.getInstance().initSounds(this);
	}

	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    // Switches the window to 32-bit RGBA once it is attached.
	    getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	public void startNewGame() {
		// The game state is reset before the quiz is shown on top of the menu.
		GameStatus.gameStatus().startGame(this);
		showFragment(quizScreenFragment, true);
	}

	@Override
	public void showHowToPlayScreen() {
		showFragment(howToPlayScreenFragment, true);
	}

	@Override
	public void showAboutScreen() {
		showFragment(aboutScreenFragment, true);
	}

	
	@Override
	public void showMoreApps() {
		openLink("https://market.android.com/search?q=pub:SAMPLEPUBLISHER&so=1&c=apps");
	}

	
	private void openLink(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
	
	@Override
	public void closeActivity() {
		finish();
	}
	
	@Override
	public void showLotteryView() {
		GameStatus.gameStatus().changeStage(GameStatus.STAGE.LOTTERY);
		// The stage is set before the lottery replaces the current screen's back-stack entry.
		showFragment(lotteryScreenFragement, true, true);
	}


	@Override
	public void showGameOverScreen() {
		showFragment(gameOverScreenFragment, true,true);
	}


	@Override
	public void showQuizScreen(boolean startGame) {
		// When a game starts, the quiz is stacked on top; otherwise it replaces the current entry,
		// as changePhase does from the lottery.
		showFragment(quizScreenFragment, true, !startGame);
	}
	
	
	public void showDialog( DialogFragment dialog ) {
	      // DialogFragment.show() will take care of adding the fragment
	      // in a transaction.  We also want to remove any currently showing
	      // dialog, so make our own transaction and take care of that here.
	      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	      // Every dialog uses the same tag, so at most one tagged dialog is kept.
	      Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
	      if (prev != null) {
	          ft.remove(prev);
	      }
	      ft.addToBackStack(null);
	      dialog.show(ft,"dialog");
	}

	@Override
	public void showMessageDialog(String title, String message, MessageDialog.DialogListener dialogListener ) {
		MessageDialog dialog = MessageDialog.newInstance();
	    dialog.setTitle(title);
	    dialog.setMessage(message);
	    dialog.setDialogListener(dialogListener);
	    showDialog(dialog);     
	}

	@Override
	public void showWhammyExplosionDialog(WhammyAnimationDialog.DialogListener dialogListener) {
		WhammyAnimationDialog dialog = WhammyAnimationDialog.newInstance();
		dialog.setDialogListener(dialogListener);
		showDialog(dialog);
	}

	@Override
	public void showConfirmationDialog(String title, String message, ConfirmDialog.DialogListener dialogListener ) {
		ConfirmDialog dialog = ConfirmDialog.newInstance();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setDialogListener(dialogListener);
	    showDialog(dialog);     
	}
	
	
	@Override
	public void googleServicesSignIn() {
		if ( isGoogleServiceSignIn() == false ) {
			gameHelper.beginUserInitiatedSignIn();
		}
	}
	
	
	@Override
	public void googleServicesSignOut() {
		if ( isGoogleServiceSignIn() ) {
			gameHelper.signOut();
		}
	}

	@Override
	public boolean publishResult() {
		boolean result = false;
		if (gameHelper.isSignedIn()) {
			// The score from GameStatus is submitted; true means the submit call was made while
			// signed in, not that the server accepted it.
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), getResources().getString(R.string.leaderboard_score_table), GameStatus.gameStatus().getScore());	
			result = true;
		}
		else {
			Toast.makeText(this, getString(R.string.notSigned), Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void nextSpinLotteryView(long delay) {
		// Delegates to the single lottery fragment instance.
		lotteryScreenFragement.nextSpinDelayed(delay);
	}
	
	@Override
	public void backOnFragment() {
		// Calls the framework back handling directly and skips the fragment check in onBackPressed
		// below; fragments use it after a confirm dialog.
		super.onBackPressed();
	}

	
	@Override
	public void addGameServiceListener(GameHelper.GameHelperListener listener) {
		listeners.add(listener);
	}

	
	@Override
	public void removeGameServiceListener(GameHelper.GameHelperListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isGoogleServiceSignIn() {
		return gameHelper.isSignedIn();
	}

	
	@Override
	public void onBackPressed() {
		// The fragment in the container handles back first; if there is none or it returns false,
		// default handling pops the back stack or finishes. The cast expects every container
		// fragment to be an AbstractFragment.
		AbstractFragment fragment = (AbstractFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if ( fragment == null || fragment.onBackPressed() == false ) {
			super.onBackPressed();
		}
	}
	

	@Override
	public void onSignInFailed() {
		// Each event goes to every registered listener in list order.
		for ( GameHelper.GameHelperListener listener: listeners) {
			listener.onSignInFailed();
		}
	}

	
	@Override
	public void onSignInSucceeded() {
		for ( GameHelper.GameHelperListener listener: listeners) {
			listener.onSignInSucceeded();
		}
	}

	
	@Override
	public void onSignOut() {
		for ( GameHelper.GameHelperListener listener: listeners) {
			listener.onSignOut();
		}
	}
}
