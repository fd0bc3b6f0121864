package ru.pelrabex.galaxy.casino.game;

/**
 * Оценка покерных комбинаций.
 *
 * <p>Результат — {@code long}, упакованный так, что лучшая рука всегда больше
 * слабой: сравнение двух рук — обычное {@code >}. Биты 20.. — категория
 * (0..9, см. константы), дальше до 5 «ранговых» полей по 4 бита
 * (от старшинства вниз: сначала ранг тройки/пары, потом кикеры).
 *
 * <p>Туз играет и старшим (A-K-Q-J-10), и младшим
 * (5-4-3-2-A, «колесо») в стрейтах; фулл выбирает «лучшую тройку»
 * и «лучшую пару» (на холдеме 7 карт могут дать сразу две тройки:
 * старшая идёт тройкой, младшая — парой).
 */
public final class HandRank {

    public static final int HIGH_CARD = 0;
    public static final int PAIR = 1;
    public static final int TWO_PAIR = 2;
    public static final int TRIPS = 3;
    public static final int STRAIGHT = 4;
    public static final int FLUSH = 5;
    public static final int FULL_HOUSE = 6;
    public static final int QUADS = 7;
    public static final int STRAIGHT_FLUSH = 8;
    public static final int ROYAL_FLUSH = 9;

    private static final String[] NAMES = {
            "high_card", "pair", "two_pair", "trips", "straight",
            "flush", "full_house", "quads", "straight_flush", "royal_flush"
    };

    private HandRank() {
    }

    /** Категория упакованной оценки (0..9). */
    public static int category(long score) {
        return (int) (score >>> 20);
    }

    /** Код категории → имя. */
    public static String name(int category) {
        return NAMES[category];
    }

    /**
     * Ранг пары (0..12) — или -1 для любой руки, кроме пары.
     */
    public static int pairRank(long score) {
        // The pair rank sits in the first rank field, bits 16..19.
        return category(score) == PAIR ? (int) (score >>> 16 & 0xF) : -1;
    }

    /**
     * Оценка лучшей 5-карточной руки из переданных карт: лучшая среди всех
     * сочетаний по пять.
     */
    public static long best(int[] cards) {
        // Exactly five cards are scored directly; fewer than five give 0 from the loops below.
        if (cards.length == 5) {
            return score5(cards);
        }
        long best = 0;
        int[] five = new int[5];
        int n = cards.length;
        // Перебор C(n,5).
        for (int a = 0; a < n - 4; a++) {
            for (int b = a + 1; b < n - 3; b++) {
                for (int c = b + 1; c < n - 2; c++) {
                    for (int d = c + 1; d < n - 1; d++) {
                        for (int e = d + 1; e < n; e++) {
                            five[0] = cards[a];
                            five[1] = cards[b];
                            five[2] = cards[c];
                            five[3] = cards[d];
                            five[4] = cards[e];
                            long v = score5(five);
                            if (v > best) {
                                best = v;
                            }
                        }
                    }
                }
            }
        }
        return best;
    }

    /** Оценка ровно пяти карт. */
    static long score5(int[] c) {
        int[] ranks = new int[13];
        boolean flush = true;
        int suit0 = Cards.suit(c[0]);
        for (int card : c) {
            ranks[Cards.rank(card)]++;
            if (Cards.suit(card) != suit0) {
                flush = false;
            }
        }

        // Стрейт: старшая карта самого высокого окна из 5 рангов подряд; туз — ещё
        // и младший (колесо 5-4-3-2-A).
        int straightTop = -1;
        int run = 0;
        // Ranks 0..12 run from two to ace; the window with the highest top wins because later runs
        // overwrite straightTop.
        for (int r = 0; r < 13; r++) {
            if (ranks[r] > 0) {
                run++;
                if (run >= 5) {
                    straightTop = r;
                }
            } else {
                run = 0;
            }
        }
        if (straightTop < 0 && ranks[12] > 0 && ranks[0] > 0 && ranks[1] > 0
                && ranks[2] > 0 && ranks[3] > 0) {
            // A wheel counts as five-high (rank 3), so it ranks below 6-high.
            straightTop = 3; // 5-4-3-2-A
        }

        if (flush && straightTop >= 0) {
            return pack(straightTop == 12 ? ROYAL_FLUSH : STRAIGHT_FLUSH, straightTop);
        }

        int four = -1;
        int three = -1;
        int pairA = -1;
        int pairB = -1;
        // Scanning from the top down makes the first trips and pairs found the highest ones, which
        // the full house and two pair need.
        for (int r = 12; r >= 0; r--) {
            switch (ranks[r]) {
                case 4 -> four = r;
                case 3 -> {
                    if (three < 0) {
                        three = r;
                    } else if (pairA < 0) {
                        // On seven cards the lower of two trips counts as the pair of the full
                        // house.
                        pairA = r; // вторая тройка идёт как пара
                    }
                }
                case 2 -> {
                    if (pairA < 0) {
                        pairA = r;
                    } else if (pairB < 0) {
                        pairB = r;
                    }
                }
                default -> {
                }
            }
        }

        if (four >= 0) {
            return pack(QUADS, four, kicker(ranks, four, -1));
        }
        if (three >= 0 && pairA >= 0) {
            return pack(FULL_HOUSE, three, pairA);
        }
        if (flush) {
            return packHigh(FLUSH, ranks);
        }
        if (straightTop >= 0) {
            return pack(STRAIGHT, straightTop);
        }
        if (three >= 0) {
            // With five cards the trips leave exactly two kickers; kicker2 takes the next one
            // below the first.
            return pack(TRIPS, three, kicker(ranks, three, -1), kicker2(ranks, three, -1));
        }
        if (pairA >= 0 && pairB >= 0) {
            return pack(TWO_PAIR, pairA, pairB, kicker(ranks, pairA, pairB));
        }
        if (pairA >= 0) {
            int k1 = kicker(ranks, pairA, -1);
            int k2 = nextBelow(ranks, k1, pairA);
            int k3 = nextBelow(ranks, k2, pairA);
            return pack(PAIR, pairA, k1, k2, k3);
        }
        return packHigh(HIGH_CARD, ranks);
    }

    private static int kicker(int[] ranks, int skipA, int skipB) {
        for (int r = 12; r >= 0; r--) {
            if (ranks[r] > 0 && r != skipA && r != skipB) {
                return r;
            }
        }
        // 0 stands in when no kicker exists; it only matters when fewer distinct ranks are
        // present.
        return 0;
    }

    private static int kicker2(int[] ranks, int skipA, int skipB) {
        int first = kicker(ranks, skipA, skipB);
        return nextBelow(ranks, first, skipA);
    }

    /** Старший присутствующий ранг ниже {@code below}, кроме {@code skip}; 0, если нет. */
    private static int nextBelow(int[] ranks, int below, int skip) {
        for (int r = below - 1; r >= 0; r--) {
            if (ranks[r] > 0 && r != skip) {
                return r;
            }
        }
        return 0;
    }

    /** Пакует до пяти старших карт по убыванию ранга. */
    private static long packHigh(int category, int[] ranks) {
        long s = (long) category << 20;
        int shift = 16;
        for (int r = 12; r >= 0 && shift >= 0; r--) {
            // A rank held more than once takes several fields; the loop stops after five fields,
            // at shift 0.
            for (int i = 0; i < ranks[r] && shift >= 0; i++, shift -= 4) {
                s |= (long) r << shift;
            }
        }
        return s;
    }

    private static long pack(int category, int... fields) {
        // Fields go in from bit 16 down in steps of 4, so earlier fields carry more weight; at
        // most five fit above bit 0.
        long s = (long) category << 20;
        int shift = 16;
        for (int f : fields) {
            s |= (long) f << shift;
            shift -= 4;
        }
        return s;
    }
}
