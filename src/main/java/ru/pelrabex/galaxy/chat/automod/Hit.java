package ru.pelrabex.galaxy.chat.automod;

/**
 * Одно попадание в статью правил. {@code start}/{@code end} - диапазон в исходной строке.
 *
 * @param article код статьи
 * @param conf    HIGH - может вести к действию, MEDIUM - только сигнал
 * @param rule    что именно сработало - уходит в журнал
 * @param start   начало в исходной строке или отрицательное, если места нет
 * @param end     конец, тот же счёт
 */
public record Hit(String article, Conf conf, String rule, int start, int end) {

    /** Уверенность срабатывания. */
    public enum Conf {
        /** Только сигнал администрации. */
        MEDIUM,
        /** Уверенное срабатывание. */
        HIGH
    }

    /**
     * Only HIGH hits can lead to an action; MEDIUM hits only raise a signal.
     */
    public boolean high() {
        return conf == Conf.HIGH;
    }

    @Override
    public String toString() {
        // Leaves out start and end, so two hits in different places print the same.
        return article + " " + conf + " " + rule;
    }
}
