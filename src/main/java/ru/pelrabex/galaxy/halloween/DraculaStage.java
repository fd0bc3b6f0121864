package ru.pelrabex.galaxy.halloween;

/** Фаза ивента Дракулы: где он и что с ним. */
public enum DraculaStage {
    /** Ещё не вышел или время не пришло - искать нечего. */
    WAITING,
    /** Объявлен - можно идти искать. */
    ANNOUNCED,
    /** Минибосс призван сейчас, окно открыто. */
    ACTIVE,
    /** Убит - с этим призывом всё. */
    KILLED,
    /** Сбежал по времени - с этим призывом всё. */
    FLED;

    /**
     * Unknown names and null both map to WAITING, so a stored stage that no longer exists reads as
     * not started.
     */
    public static DraculaStage byName(String name) {
        for (DraculaStage stage : values()) {
            if (stage.name().equals(name)) {
                return stage;
            }
        }
        return WAITING;
    }
}
