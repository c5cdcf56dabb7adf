/*
 * Plays whole games through the screens, starting each test from the menu, and checks the shared
 * game state, texts, sounds, dialogs and which screen follows. Answers are picked with answerQuiz
 * and spins are forced with spinAndStopOn, so outcomes do not depend on chance. Each correct
 * answer earns 3 spins, and the waits follow the game's posted delays: 2000 ms after an answer or
 * before a spin, and 3000 ms for a whammy. The game field is fetched once, so its values only
 * match the screens because the activity plays on that same singleton.
 */
package com.brirerix.android.pressyourluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedDrawable;
import android.graphics.drawable.AnimatedDrawableThread;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirerix.android.pressyourluck.game.Bonus;
import com.brirerix.android.pressyourluck.game.GameDataStorage;
import com.brirerix.android.pressyourluck.game.GameStatus;
import com.brirerix.android.pressyourluck.game.LotteryView;
import com.brirerix.android.pressyourluck.game.Question;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;

public class GameJobsTest extends AbstractJobTest {
    /**
     * Reading fields from this instance is how the tests check score, spins and bonuses without
     * parsing texts.
     */
    private final GameStatus game = GameStatus.gameStatus();

    @Test
    public void quizMarksAnswersAndShowsTheLotteryAfterFourQuestions() {
        start();
        click(R.id.menu_new_game);
        Question first = game.getQuestion();
        assertEquals(first.getQuestion(), text(R.id.question));
        assertEquals(first.getAnswer()[2], text(R.id.answar3));
        // No spins are earned before the first answer.
        assertEquals("0", text(R.id.spins));

        click(ANSWERS[first.getProperAnswer() - 1]);
        TextView question = (TextView) activity.findViewById(R.id.question);
        assertEquals(activity.getString(R.string.CORRECT_ANSWER), question.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.green), question.getCurrentTextColor());
        // A correct answer is expected to add 3 spins at once, before the feedback ends.
        assertEquals(3, game.getSpins());

        idle(2000);
        Question second = game.getQuestion();
        assertEquals(second.getQuestion(), text(R.id.question));
        assertEquals("3", text(R.id.spins));
        // proper % 3 is the index of the next answer round the three, so this is always wrong; for
        // example proper 3 gives index 0, answer 1.
        click(ANSWERS[second.getProperAnswer() % 3]);
        assertEquals(activity.getString(R.string.WRONG_ANSWER), question.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), question.getCurrentTextColor());

        idle(2000);
        // Any answer counts here; the round only ends after the fourth one.
        click(R.id.answar1);
        idle(2000);
        // After three answers the quiz is still shown.
        assertTrue(screen() instanceof QuizScreenFragment);
        click(R.id.answar1);
        idle(2000);
        assertTrue(screen() instanceof LotteryScreenFragment);
    }

    @Test
    public void lotterySpinsByItselfAndAppliesTheSelectedBonus() {
        start();
        click(R.id.menu_new_game);
        // Four right answers give 4 × 3 = 12 spins.
        answerQuiz(4);
        assertEquals("JohnDoe", text(R.id.player));
        LotteryView board = (LotteryView) activity.findViewById(R.id.lotteryView);
        assertEquals("0,0", board.getLeft() + "," + board.getTop());
        // The board only starts spinning after a 2000 ms pause.
        assertFalse(board.isLotteryRunning());
        idle(2000);
        assertTrue(board.isLotteryRunning());
        // Starting the first spin uses one of the 12 spins, leaving 11.
        assertEquals("11", text(R.id.spins));

        // a frame of the drawing thread, which does not run here
        ReflectionHelpers.callInstanceMethod(board, "update", ClassParameter.from(long.class, 200000000L));
        // Taken after that frame; stopping the board is expected to keep this bitmap as lastItem.
        Bitmap item = ReflectionHelpers.getField(board, "currentItem");
        Bonus multiply = spinAndStopOn("MULTIPLY");
        assertFalse(board.isLotteryRunning());
        assertSame(item, ReflectionHelpers.getField(board, "lastItem"));
        // The multiply bonus is held until a later spin uses it.
        assertEquals(1, game.getBonuses().size());
        // The image cache is the private field "cache" of the BitmapCache singleton.
        LruCache<Integer, Bitmap> images = ReflectionHelpers.getField(BitmapCache.getInstance(), "cache");
        images.remove(R.drawable.present); // the multiply bonus's image
        // Draws one frame on an off-screen 480 × 480 bitmap while the held bonus's image is
        // missing from the cache; the test fails if drawing throws.
        ReflectionHelpers.callInstanceMethod(board, "drawings",
                ClassParameter.from(Canvas.class, new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888))));
        Bonus money = spinAndStopOn("MONEY");
        // Money is multiplied by the held value, for example 500 × 2 gives 1000, and using it
        // clears the held bonus.
        assertEquals(money.getValue() * multiply.getValue(), game.getScore());
        assertTrue(game.getBonuses().isEmpty());
        Bonus huge = spinAndStopOn("HUDGE_MONEY");
        // The huge money bonus is added as it is, with no multiplier.
        assertEquals(money.getValue() * multiply.getValue() + huge.getValue(), game.getScore());
        assertEquals("" + game.getScore(), text(R.id.score));
        Bonus extra = spinAndStopOn("ADDITIONAL_SPIN");
        // Four spins have been used out of 12, leaving 8, and the extra bonus adds its value to
        // that.
        assertEquals(8 + extra.getValue(), game.getSpins());
    }

    @Test
    public void whammyTakesTheScoreThenTheNextSpinOrTheNextRound() {
        start();
        click(R.id.menu_new_game);
        // One right answer gives 3 spins.
        answerQuiz(1);
        Bonus money = spinAndStopOn("MONEY");
        spinAndStopOn("WHAMMY");
        assertEquals(0, game.getScore());
        // The whammy moves the whole score into the lost score.
        assertEquals(money.getValue(), game.getLostScore());
        SoundPool soundPool = ReflectionHelpers.getField(SoundFx.getInstance(), "soundPool");
        // The sound is checked on the SoundPool held privately by the SoundFx singleton.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.whammy));
        assertTrue(dialog() instanceof WhammyAnimationDialog);

        idle(3000);
        // The whammy dialog closes by itself after 3000 ms.
        assertNull(dialog());
        idle(1000);
        assertTrue(((LotteryView) activity.findViewById(R.id.lotteryView)).isLotteryRunning());
        // The money, whammy and now third spin have used all 3 spins.
        assertEquals(0, game.getSpins());

        spinAndStopOn("WHAMMY_NEXT");
        idle(3000);
        // A whammy on the last spin ends the lottery and the quiz follows.
        assertTrue(screen() instanceof QuizScreenFragment);
    }

    @Test
    public void whammyDialogWaitsWhileTheGameIsInTheBackground() {
        start();
        click(R.id.menu_new_game);
        answerQuiz(1);
        spinAndStopOn("WHAMMY");
        // Pausing and stopping the activity holds the dialog: 3000 ms pass and it is still shown.
        controller.pause().stop();
        idle(3000);
        assertTrue(dialog() instanceof WhammyAnimationDialog);
        controller.restart().start().resume();
        idle(3000);
        // Once resumed, the dialog closes after its 3000 ms.
        assertNull(dialog());
    }

    @Test
    public void boardLightsTickWhileNewOnesAreMadeAndLetOldOnesGo() {
        start();
        click(R.id.menu_new_game);
        // The thread that ticks the board's lights, read from the private field of the
        // AnimatedDrawableThread singleton.
        Thread ticking = ReflectionHelpers.getField(AnimatedDrawableThread.getInstance(), "currentThread");
        // a dialog button's lights, on no view
        StateListDrawable unattached = AnimatedDrawable.createtStateDrawableForDialogs(activity);
        // Only a weak reference is kept, so the light can be collected once the test drops its
        // last strong reference.
        WeakReference<Drawable> light = new WeakReference<Drawable>(unattached.getStateDrawable(0));
        // Ticking once while the light exists makes the test expect the ticker not to keep it
        // reachable afterwards.
        AnimatedDrawable.tickAll(1000000000L);
        unattached = null;

        // lights made while the quiz's lights tick
        long end = System.currentTimeMillis() + 1000;
        // Runs for one second of real time, so new lights are created while the ticking thread is
        // running.
        while (System.currentTimeMillis() < end) {
            AnimatedDrawable.createtStateDrawableForDialogs(activity);
        }
        // The ticking thread must survive the lights being made under it.
        assertTrue(ticking.isAlive());
        // System.gc is only a request, so it is repeated up to 10 times until the light is gone.
        for (int i = 0; i < 10 && light.get() != null; i++) {
            System.gc();
        }
        assertNull(light.get());
    }

    @Test
    public void fourWhammiesEndTheGameWithNothingToPublish() {
        start();
        click(R.id.menu_new_game);
        // Two right answers give 6 spins.
        answerQuiz(2);
        for (int i = 0; i < 4; i++) {
            spinAndStopOn("WHAMMY");
            idle(3000);
        }
        assertTrue(screen() instanceof GameOverScreenFragment);
        // Four whammies used 4 of the 6 spins, leaving 2, and the game still ends.
        assertEquals(2, game.getSpins());
        // With a score of 0 there is nothing to publish, so the publish button is disabled.
        assertFalse(activity.findViewById(R.id.okButton).isEnabled());

        back();
        // Back does nothing on the game-over screen; only its buttons leave it.
        assertTrue(screen() instanceof GameOverScreenFragment);
        click(R.id.cancelButton);
        assertTrue(screen() instanceof MenuScreenFragment);
    }

    /**
     * One right answer gives 3 spins, and three money spins use them all.
     */
    private void playFirstRound() {
        start();
        click(R.id.menu_new_game);
        answerQuiz(1);
        for (int i = 0; i < 3; i++) {
            spinAndStopOn("MONEY");
        }
    }

    @Test
    public void endOfSpinsShowsTheNextPoemThenTheSecondRoundThenGameOver() {
        playFirstRound();
        MessageDialog poem = (MessageDialog) dialog();
        assertEquals(activity.getString(R.string.WHAMMY_POEM), poem.title);
        // The stored poem index starts at 0, so the next poem shown is the one at index 1, and
        // that index is saved.
        assertEquals(activity.getResources().getStringArray(R.array.poem_list)[1], poem.message);
        assertEquals(1, GameDataStorage.gameStorage().getLastWhammyPoem());

        clickInDialog(R.id.okButton);
        assertTrue(screen() instanceof QuizScreenFragment);
        assertEquals(game.getQuestion().getQuestion(), text(R.id.question));
        answerQuiz(1);
        for (int i = 0; i < 3; i++) {
            spinAndStopOn("MONEY");
        }
        // After the second round no poem is shown, and game over follows after 2000 ms.
        assertNull(dialog());
        idle(2000);
        assertTrue(screen() instanceof GameOverScreenFragment);
    }

    @Test
    public void gameOverShowsTheResultAndPublishesItAfterSignIn() {
        // The map is static, and submitScore only replaces a higher score, so an entry left from
        // an earlier test could hide this one.
        Games.Leaderboards.bestScores.clear();
        playFirstRound();
        clickInDialog(R.id.okButton);
        // With no right answer there are no spins, so the game ends straight after the quiz.
        answerQuiz(0);
        assertTrue(screen() instanceof GameOverScreenFragment);
        int score = game.getScore();
        assertEquals("" + score, text(R.id.finalScore));
        assertEquals("1/12", text(R.id.questionAnswered));
        assertEquals("" + score, text(R.id.gainedScore));
        // No whammy happened, so the whole score was kept.
        assertEquals("0", text(R.id.lostScore));

        // The test expects this click to sign in and submit the score; GameHelper connects and
        // reports success at once, so no wait is needed.
        click(R.id.okButton);
        assertEquals(Long.valueOf(score), Games.Leaderboards.bestScores.get(activity.getString(R.string.leaderboard_score_table)));
        assertEquals(activity.getString(R.string.RESULT_PUBLISH_SUCCESSFUL), ShadowToast.getTextOfLatestToast());
        // Moving to the menu is posted, so it needs the looper to run.
        idle(1);
        assertTrue(screen() instanceof MenuScreenFragment);
    }

    @Test
    public void quizAndLotteryScreensHoldTheAdBanner() {
        start();
        click(R.id.menu_new_game);
        // The banner is expected as the first child of the ad container on both screens.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        answerQuiz(1);
        assertTrue(screen() instanceof LotteryScreenFragment);
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }
}
