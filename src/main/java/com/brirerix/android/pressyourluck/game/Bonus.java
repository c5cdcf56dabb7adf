/*
 * Models the prizes on the lottery board: each Bonus pairs a Type with a display text and a value.
 * createBonuses fills a board of a given size in Type order, giving each type its percentage share
 * plus one slot, fills any leftover slots with money and then shuffles the board. When a prize is
 * hit, updateGameStatus applies the type's effect to GameStatus, and executePostUpdateAction lets
 * the type run follow-up UI, which only the two whammy types do. All randomness comes from one
 * static Random seeded with the clock.
 */
package com.brirerix.android.pressyourluck.game;

import android.view.View;

import com.brirerix.android.pressyourluck.ActivityActions;
import com.brirerix.android.pressyourluck.R;
import com.brirerix.android.pressyourluck.SoundFx;
import com.brirerix.android.pressyourluck.WhammyAnimationDialog;

import java.util.Random;

public class Bonus {

    private final Type type;
    private final String text;
    /**
     * Not final, because a multiplier changes the value of the last money bonus in place.
     */
    private int value;

    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Copies type, text and value, so changing the copy's value leaves the source bonus unchanged.
     */
    public Bonus(Bonus bonus) {
        this(bonus.type, bonus.text, bonus.value);
    }

    public Bonus(Type type, String text, int value) {
        this.type = type;
        this.text = text;
        this.value = value;
    }

    public boolean executePostUpdateAction(View view, ActivityActions acitivityActions) {
        // A null type counts as having no follow-up action.
        return type == null ? false : type.postUpdateAction(view, acitivityActions);
    }

    public boolean updateGameStatus(GameStatus gameStatus) {
        // Delegates to the type's rule with this bonus's value. For MULTIPLY, false means nothing
        // was applied.
        return type.updateGameStatus(gameStatus, value);
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static Bonus createRandomBonus(Type type) {
        int value = type.getRandomValue();

        // The text is built from the same value; for example, MONEY with 300 gives the text
        // "300$".
        Bonus bonus = new Bonus(type, type.getText(value), value);

        return bonus;
    }

    public static Bonus[] createBonuses(int number) {
        Bonus[] bonuses = new Bonus[number];

        int count = 0;

        // Each type gets its percentage share of the slots, plus one
        for (Type type : Type.values()) {
            // Integer division rounds the share down before the extra slot is added. With number
            // 10, MULTIPLY gets 20*10/100+1 = 3, MONEY gets 4 and HUDGE_MONEY gets 2, so count
            // reaches 9. The first ADDITIONAL_SPIN then fills slot 10 and the method returns,
            // leaving both whammy types with no slots.
            int typeCount = type.getPercent() * number / 100 + 1;

            for (int i = 0; i < typeCount; i++) {
                bonuses[count++] = createRandomBonus(type);

                // Returns as soon as the array is full, so on small boards the later types in enum
                // order can be left out.
                if (count >= number) {
                    mixBonusArray(bonuses);
                    return bonuses;
                }
            }
        }

        // Remaining slots are filled with money
        if (count < number) {
            // The percentages add up to 95 and each share is rounded down, so large boards leave a
            // gap. For 1000 slots the types take 201+301+101+151+101+101 = 956, and the remaining
            // 44 become MONEY.
            int remaining = number - count;
            for (int i = 0; i < remaining; i++) {
                bonuses[count++] = createRandomBonus(Type.MONEY);
            }
        }

        mixBonusArray(bonuses);

        return bonuses;
    }

    public static void mixBonusArray(Bonus[] bonuses) {
        if (bonuses != null) {
            int lenght = bonuses.length;

            // Swaps each slot in turn with another slot picked by the shared random generator,
            // mixing the order in place.
            for (int i = 0; i < lenght; i++) {
                int index = random.nextInt(lenght - 1);
                Bonus bonus = bonuses[i];
                bonuses[i] = bonuses[index];
                bonuses[index] = bonus;
            }
        }
    }

    /**
     * Each constant carries an image resource and its own rules for the random value, the label,
     * the effect on GameStatus, its share of the board and any follow-up UI.
     */
    enum Type {

        MULTIPLY(R.drawable.present) {

            private final int[] values = new int[]{1, 2, 3, 5};

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {

                // Acts on the previously hit bonus rather than on the score. A MONEY bonus of 200
                // followed by a 3x becomes 600. If the last bonus isn't money, nothing changes and
                // false is returned.
                Bonus bonus = gameStatus.getLastBonus();
                if (bonus.getType().equals(MONEY)) {
                    bonus.setValue(bonus.getValue() * value);

                    return true;
                }

                return false;
            }

            @Override
            int getRandomValue() {
                return values[random.nextInt(values.length)];
            }

            @Override
            String getText(int value) {
                return value + "x";
            }

            @Override
            public boolean postUpdateAction(View view, ActivityActions activity) {

                return false;
            }

            @Override
            int getPercent() {
                return 20;
            }
        },
        MONEY(R.drawable.money) {

            private final int[] values = new int[]{100, 200, 300, 500, 600, 700};

            @Override
            protected int getRandomValue() {
                return values[random.nextInt(values.length)];
            }

            @Override
            public String getText(int value) {
                return value + "$";
            }

            @Override
            public boolean postUpdateAction(View view, ActivityActions activity) {

                return false;
            }

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {
                // Adds the value straight to the score.
                gameStatus.updateScore(value);
                return true;
            }

            @Override
            int getPercent() {
                return 30;
            }
        },
        HUDGE_MONEY(R.drawable.money_no_shadow) {

            private final int[] values = new int[]{1000, 2000, 3000, 5000, 6000, 7000};

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {
                gameStatus.updateScore(value);
                return true;
            }

            @Override
            int getRandomValue() {
                return values[random.nextInt(values.length)];
            }

            @Override
            String getText(int value) {
                return value + "$";
            }

            @Override
            public boolean postUpdateAction(View view, ActivityActions activity) {

                return false;
            }

            @Override
            int getPercent() {
                return 10;
            }
        },
        ADDITIONAL_SPIN(R.drawable.time) {

            private final int[] values = new int[]{1, 2, 3};

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {

                gameStatus.updateSpins(value);
                return true;
            }

            @Override
            int getRandomValue() {
                return values[random.nextInt(values.length)];
            }

            @Override
            String getText(int value) {
                return value + " spins";
            }

            @Override
            public boolean postUpdateAction(View view, ActivityActions activity) {

                return false;
            }

            @Override
            int getPercent() {
                return 15;
            }
        },
        WHAMMY(R.drawable.pumpkin) {

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {

                // Ignores value; the score loss comes from GameStatus.looseScore.
                gameStatus.looseScore();

                return true;
            }

            @Override
            protected int getRandomValue() {
                return 0;
            }

            @Override
            String getText(int value) {
                return "";
            }

            @Override
            public boolean postUpdateAction(View view, final ActivityActions activity) {
                SoundFx.getInstance().playSound(activity.getContext(),
                        R.raw.whammy);
                activity.showWhammyExplosionDialog(new WhammyAnimationDialog.DialogListener() {

                    @Override
                    public void onMessageDialogOkButtonPressed() {
                        // Runs when the dialog closes. The game is over if whammies ended it, or
                        // if no spins and no quiz sessions remain. With no spins but quiz sessions
                        // left, it returns to the quiz; otherwise the next spin starts after 1000
                        // ms.
                        if (GameStatus.gameStatus().isGameOverByWhammies() ||
                                (GameStatus.gameStatus().getSpins() == 0 &&
                                        GameStatus.gameStatus().getRemainedQuizSessions() <= 0)) {
                            activity.showGameOverScreen();
                        } else {
                            if (GameStatus.gameStatus().getSpins() == 0 &&
                                    GameStatus.gameStatus().getRemainedQuizSessions() > 0) {

                                activity.showQuizScreen(false);
                            } else {
                                activity.nextSpinLotteryView(1000L);
                            }
                        }
                    }
                });

                // Returns true, unlike every other type except WHAMMY_NEXT, which delegates here.
                return true;
            }

            @Override
            int getPercent() {
                return 10;
            }
        },
        /**
         * Differs from WHAMMY only in its image; every rule, including the 10 percent share, is
         * delegated to WHAMMY.
         */
        WHAMMY_NEXT(R.drawable.geek_zombie) {

            @Override
            public boolean updateGameStatus(GameStatus gameStatus, int value) {
                return WHAMMY.updateGameStatus(gameStatus, value);
            }

            @Override
            protected int getRandomValue() {
                return WHAMMY.getRandomValue();
            }

            @Override
            String getText(int value) {
                return WHAMMY.getText(value);
            }

            @Override
            public boolean postUpdateAction(View view, ActivityActions activity) {
                return WHAMMY.postUpdateAction(view, activity);
            }

            @Override
            int getPercent() {
                return WHAMMY.getPercent();
            }
        };

        /**
         * Drawable resource id shown for bonuses of this type.
         */
        private final int image;

        Type(int image) {
            this.image = image;
        }

        public int getImage() {

            return image;
        }

        abstract boolean updateGameStatus(GameStatus gameStatus, int value);

        abstract String getText(int value);

        public abstract boolean postUpdateAction(View view,
                                                 ActivityActions gameActivity);

        abstract int getRandomValue();

        abstract int getPercent();
    }
}
