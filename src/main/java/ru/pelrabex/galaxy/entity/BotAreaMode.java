package ru.pelrabex.galaxy.entity;

/** Когда показывать область бота: никогда, при наведении или всегда. */
public enum BotAreaMode {
    OFF,
    AIMED,
    ALWAYS;

    public BotAreaMode next() {
        BotAreaMode[] all = values();
        // Cycles through the values, wrapping from ALWAYS back to OFF.
        return all[(ordinal() + 1) % all.length];
    }

    public static BotAreaMode byOrdinal(int ordinal) {
        BotAreaMode[] all = values();
        // Clamps out-of-range ordinals, so stored bad values become OFF or ALWAYS instead of
        // throwing.
        return all[Math.max(0, Math.min(all.length - 1, ordinal))];
    }
}
