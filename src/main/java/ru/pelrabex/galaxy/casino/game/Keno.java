package ru.pelrabex.galaxy.casino.game;

import java.util.Arrays;
import java.util.Random;

/**
 * Кено: на поле 40 чисел выбирают от одного до восьми, с поля выпадает
 * десять, за совпадения платят умноженную ставку по таблице {@link #PAYS}.
 */
public final class Keno {

    public static final int NUMBERS = 40;
    public static final int COLUMNS = 8;
    public static final int DRAWN = 10;
    public static final int MAX_PICKS = 8;

    /** Результат розыгрыша: что выпало, сколько попало и сколько заплатить. */
    public record Draw(int[] numbers, int hits, int pays) {}

    /** Множители в процентах ставки по числу попаданий: {@code PAYS[picks][hits]}. */
    public static final int[][] PAYS = {
            {0},
            {0, 380},
            {0, 0, 1650},
            {0, 0, 460, 2700},
            {0, 0, 240, 700, 7000},
            {0, 0, 0, 640, 3000, 40000},
            {0, 0, 0, 390, 1100, 7000, 100_000},
            {0, 0, 0, 295, 500, 2200, 20_000, 150_000},
            {0, 0, 0, 0, 750, 1800, 10_000, 60_000, 200_000},
    };

    private Keno() {}

    /** Десять различных чисел из сорока, по возрастанию. */
    public static int[] draw(Random rng) {
        int[] pool = new int[NUMBERS];
        for (int i = 0; i < NUMBERS; i++) pool[i] = i;
        // Тасуем только десять, остальные нам ни к чему.
        for (int i = 0; i < DRAWN; i++) {
            // Partial Fisher–Yates: each of the first ten positions takes a uniformly random
            // element from the part not yet drawn, giving ten distinct numbers.
            int j = i + rng.nextInt(NUMBERS - i);
            int swap = pool[i];
            pool[i] = pool[j];
            pool[j] = swap;
        }
        int[] out = new int[DRAWN];
        System.arraycopy(pool, 0, out, 0, DRAWN);
        Arrays.sort(out);
        return out;
    }

    /**
     * Крутит розыгрыш и считает выплату.
     *
     * @param picked выбранные игроком поля
     * @param picks  сколько из них выбрано, для таблицы выплат
     */
    public static Draw play(Random rng, boolean[] picked, int picks) {
        int[] numbers = draw(rng);
        int hits = 0;
        for (int number : numbers) {
            // The picked array must have at least NUMBERS entries, because drawn values range over
            // 0..39.
            if (picked[number]) hits++;
        }
        // picks is taken as given and is not recounted from picked, so the payout depends on the
        // caller keeping the two consistent.
        return new Draw(numbers, hits, pays(picks, hits));
    }

    /** Множитель в процентах ставки либо ноль. */
    public static int pays(int picks, int hits) {
        // Out-of-range counts pay nothing rather than throwing, including hits greater than picks.
        if (picks < 1 || picks > MAX_PICKS || hits < 0 || hits > picks) return 0;
        return PAYS[picks][hits];
    }

    /**
     * Вероятность угадать {@code hits} чисел из {@code picks}:
     * {@code C(picks,hits) * C(40-picks, 10-hits) / C(40,10)}.
     */
    public static double chance(int picks, int hits) {
        // Probabilities are computed in double, so C(40,10) (about 8.5e8) does not overflow.
        return choose(picks, hits)
                * choose(NUMBERS - picks, DRAWN - hits)
                / choose(NUMBERS, DRAWN);
    }

    /** Ожидаемая отдача в долях ставки для набора из {@code picks} чисел. */
    public static double rtp(int picks) {
        double total = 0;
        for (int hits = 0; hits <= picks; hits++) {
            total += chance(picks, hits) * pays(picks, hits);
        }
        // PAYS is in percent, so dividing by 100 gives a fraction of the stake; 1.0 means the full
        // stake is returned on average.
        return total / 100;
    }

    private static double choose(int n, int k) {
        if (k < 0 || k > n) return 0;
        double value = 1;
        // The product is divided step by step, so each intermediate value is itself a binomial
        // coefficient C(n, i+1) and stays exact in double for these sizes.
        for (int i = 0; i < k; i++) value = value * (n - i) / (i + 1);
        return value;
    }
}
