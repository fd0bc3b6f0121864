/*
 * Lists the player races, each with a string id and a radiation resistance value, and resolves ids
 * back to races.
 */
package ru.pelrabex.galaxy.race;

/** Расы игроков. */
public enum Race {
    HUMAN("human", 0),
    ELF("elf", 0),
    T800("t800", 70),
    VAMPIRE("vampire", 100),
    AMPHIBIAN("amphibian", 0),
    ORC("orc", 0),
    GNOME("gnome", 0);

    private final String id;
    private final int radiationResistance;

    Race(String id, int radiationResistance) {
        this.id = id;
        this.radiationResistance = radiationResistance;
    }

    public String id() {
        return id;
    }

    public int radiationResistance() {
        return radiationResistance;
    }

    /** Раса по идентификатору; для неизвестного - человек. */
    public static Race byId(String id) {
        for (Race r : values()) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        // Any unmatched id falls back to HUMAN, including null (equals(null) is false) and a
        // differently cased id such as "Elf".
        return HUMAN;
    }
}
