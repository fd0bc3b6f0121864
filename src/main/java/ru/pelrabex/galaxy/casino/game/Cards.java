package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/**
 * Карты колоды числами {@code 0..51}: масть — {@code card / 13}, ранг — {@code card % 13}
 * (0 — двойка, 12 — туз). Масти по порядку: пики, червы, бубны, трефы.
 */
public final class Cards {

    private static final String[] RANKS = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};
    private static final String[] SUITS = {"♠", "♥", "♦", "♣"};

    private Cards() {}

    public static int rank(int card) {
        // For example, card 38 is suit 38 / 13 = 2 (diamonds) and rank 38 % 13 = 12 (ace). Values
        // outside 0..51 make rankName and suitName index outside their arrays.
        return card % 13;
    }

    public static int suit(int card) {
        return card / 13;
    }

    /** Червы и бубны. */
    public static boolean red(int card) {
        int suit = suit(card);
        return suit == 1 || suit == 2;
    }

    public static String rankName(int card) {
        return RANKS[rank(card)];
    }

    public static String suitName(int card) {
        return SUITS[suit(card)];
    }

    /** Перетасованная колода из 52 карт; draw снимает верхнюю. */
    public static final class Deck {
        private final int[] cards = new int[52];
        private int next;

        public Deck(Random rng) {
            for (int i = 0; i < 52; i++) cards[i] = i;
            // Фишер — Йетс
            for (int i = 51; i > 0; i--) {
                // j can equal i, so a card may stay where it is; that is required for every order
                // to be equally likely.
                int j = rng.nextInt(i + 1);
                int t = cards[i];
                cards[i] = cards[j];
                cards[j] = t;
            }
        }

        /** Следующая карта; кончившаяся колода (больше 52 раздач) — исключение. */
        public int draw() {
            // next runs 0..51; the 53rd call throws ArrayIndexOutOfBoundsException.
            return cards[next++];
        }
    }
}
