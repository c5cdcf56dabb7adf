/*
 * Tests the game rules on GameStatus directly, with no activity: before each test the storage is
 * set up with the application context and then a new game is started. The tests cover the two quiz
 * rounds, the bonus board, how each kind of spin changes score and spins, the poem index, and
 * image scaling. Spins are played by setting the last bonus and calling nextStep, so the board is
 * not needed.
 */
package com.brirerix.android.pressyourluck.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirerix.android.pressyourluck.R;
import com.brirerix.android.pressyourluck.tools.ImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GameStatus game = GameStatus.gameStatus();

    @Before
    public void startGame() {
        // Storage is set up first, before the game starts, which is the order the tests rely on.
        GameDataStorage.gameStorage().init(context);
        game.startGame(context);
    }

    private void answerRound(Set<String> asked, int right) {
        for (int i = 0; i < GameStatus.QUIZ_QUESTION_PER_TURN; i++) {
            // No screen change is due until every question of the round has been answered.
            assertFalse(game.isScreenChangeNeeded());
            asked.add(game.getQuestion().getQuestion());
            int proper = game.getQuestion().getProperAnswer();
            // A wrong answer is the next one round the three, so it never equals the proper one.
            game.checkAnswer(i < right ? proper : proper % 3 + 1);
            game.nextQuestion();
        }
        assertTrue(game.isScreenChangeNeeded());
    }

    @Test
    public void twoQuizRoundsOfFourDistinctQuestionsThenGameOver() {
        Set<String> asked = new HashSet<String>();
        answerRound(asked, 1);
        assertFalse(game.isGameOver());

        game.changeStage(GameStatus.STAGE.LOTTERY);
        // Using up the 3 spins from one right answer makes a screen change due without ending the
        // game.
        game.updateSpins(-3);
        assertTrue(game.isScreenChangeNeeded());
        assertFalse(game.isGameOver());

        game.changeStage(GameStatus.STAGE.QUIZ);
        answerRound(asked, 0);
        // The game ends after the second quiz round.
        assertTrue(game.isGameOver());
        // The set drops repeats, so 8 means the two rounds asked no question twice.
        assertEquals(8, asked.size());

        game.startGame(context);
        assertEquals(0, game.getScore());
        // A new game resets the score and leaves one quiz round after the first.
        assertEquals(1, game.getRemainedQuizSessions());
        assertEquals(context.getResources().getStringArray(R.array.question).length, game.getAllQuestions());
    }

    @Test
    public void createBonusesFillsTheBoardWithEveryType() {
        Bonus[] board = Bonus.createBonuses(18);
        Set<Bonus.Type> types = EnumSet.noneOf(Bonus.Type.class);
        for (Bonus bonus : board) {
            // Every one of the 18 places is filled.
            assertNotNull(bonus);
            types.add(bonus.getType());
        }
        assertEquals(EnumSet.allOf(Bonus.Type.class), types);
    }

    private void spin(Bonus.Type type, int value) {
        game.setLastBonus(new Bonus(type, "", value));
        game.nextStep();
    }

    @Test
    public void multiplyWaitsForTheNextMoneyOnlyAndWhammiesEndTheLottery() {
        game.changeStage(GameStatus.STAGE.LOTTERY);
        // Multiply by 3 is held as a pending bonus.
        spin(Bonus.Type.MULTIPLY, 3);
        spin(Bonus.Type.ADDITIONAL_SPIN, 2);
        // The extra spin adds its value, 2, to the spins.
        assertEquals(2, game.getSpins());
        assertEquals(1, game.getBonuses().size());
        spin(Bonus.Type.MONEY, 100);
        spin(Bonus.Type.MONEY, 100);
        // The first money is multiplied, 100 × 3 = 300; the second is added as it is, giving 400.
        assertEquals(400, game.getScore());
        assertTrue(game.getBonuses().isEmpty());

        for (int i = 0; i < 4; i++) {
            assertFalse(game.isGameOver());
            // Whammy and whammy-next alternate, and the game only ends after the fourth.
            spin(i % 2 == 0 ? Bonus.Type.WHAMMY : Bonus.Type.WHAMMY_NEXT, 0);
        }
        assertEquals(0, game.getScore());
        // The whole 400 is moved into the lost score.
        assertEquals(400, game.getLostScore());
        assertTrue(game.isGameOver());
    }

    @Test
    public void poemIndexStartsAtZeroAndWrapsAround() {
        GameDataStorage storage = GameDataStorage.gameStorage();
        assertEquals(0, storage.getLastWhammyPoem());
        String[] poems = context.getResources().getStringArray(R.array.poem_list);
        // Storing the second-last index makes the next poem the last one, and the one after wraps
        // to index 0.
        storage.saveLastWhammyPoem(poems.length - 2);
        assertEquals(poems[poems.length - 1], game.nextPoem());
        assertEquals(poems[0], game.nextPoem());
        // The wrapped index is saved back as 0.
        assertEquals(0, storage.getLastWhammyPoem());
    }

    @Test
    public void imagesScaleDownToTheSideThatIsTooLargeAndKeepTheirRatio() {
        Bitmap wide = ImageHelper.scaleAndKeepRatio(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 200, 25);
        // Only the height is too large: 50 into 25 halves both sides, so 100 × 50 becomes 50 × 25.
        assertEquals("50x25", wide.getWidth() + "x" + wide.getHeight());
        Bitmap tall = ImageHelper.scaleAndKeepRatio(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888), 25, 200);
        // Only the width is too large: 50 into 25 halves both sides, so 50 × 100 becomes 25 × 50.
        assertEquals("25x50", tall.getWidth() + "x" + tall.getHeight());
        Bitmap large = ImageHelper.scaleAndKeepRatio(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 50, 50);
        // The width limit governs: 100 into 50 halves both sides, so the height becomes 25, within
        // 50.
        assertEquals("50x25", large.getWidth() + "x" + large.getHeight());
    }
}
