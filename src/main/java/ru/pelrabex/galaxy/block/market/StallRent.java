package ru.pelrabex.galaxy.block.market;

/**
 * The rent clock of a stall. A fresh tenancy starts with five days; an
 * extension grants five days plus one per deal, at most twenty-one.
 */
public final class StallRent {

    /** Rent a fresh tenancy starts with, and the base of every extension. */
    public static final int START_DAYS = 5;

    /** The most days a single extension can grant. */
    public static final int MAX_DAYS = 21;

    /**
     * 86,400,000 milliseconds. The long suffix keeps the multiplication out of int overflow.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private StallRent() {
    }

    /** What taking the stall buys, in milliseconds. */
    public static long startMillis() {
        return START_DAYS * DAY_MILLIS;
    }

    /**
     * What an extension buys for the given number of deals, capped at
     * {@link #MAX_DAYS} days.
     */
    public static long extendMillis(int deals) {
        // Negative deal counts are treated as zero. For example, 3 deals gives 8 days, and 20
        // deals gives 25, which is capped to 21.
        int days = START_DAYS + Math.max(0, deals);
        return Math.min(MAX_DAYS, days) * DAY_MILLIS;
    }

    /** Whole days left on the rent, rounded up so a last day always shows. */
    public static int daysLeft(long rentUntil) {
        long left = rentUntil - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        // Ceiling division: 1 ms left shows as 1 day, and exactly 2 days left shows as 2.
        return (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /** True once a set rent date has passed. */
    public static boolean expired(long rentUntil) {
        // A rentUntil of 0 or less means no rent is set, and that never expires.
        return rentUntil > 0 && System.currentTimeMillis() > rentUntil;
    }
}
