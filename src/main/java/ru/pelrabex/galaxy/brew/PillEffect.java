/*
 * Enumerates the pill effects, each with a string id used for registry paths and lookup, a colour
 * handed to its status effect, and a base duration that PillMechanics.consume applies, doubled for
 * medics. The entry handle is set by PillEffects.register and stays null before that.
 */
package ru.pelrabex.galaxy.brew;

import net.minecraft.class_1291;
import net.minecraft.class_6880;

/** Эффекты пилюль — статус-эффекты, зарегистрированные модом ({@code pill_*}).
 *  Длительность — базовая; медику PillMechanics её удваивает. */
public enum PillEffect {
    /**
     * The third value is the base duration given to the effect instance; for example, SPEED's
     * 12000 becomes 24000 for a medic in PillMechanics.consume.
     */
    SPEED           ("speed",            0x7FDBFF, 12000),
    HEART           ("heart",            0xFF5C8A, 12000),
    REGENERATION    ("regeneration",     0xFF9AA2,   600),
    ATTACK          ("attack",           0xE04B2E,  6000),
    CRIT_CHANCE     ("crit_chance",      0xFFC857,  6000),
    CRIT_POWER      ("crit_power",       0xFF8C00,  6000),
    DODGE           ("dodge",            0xB8F2E6,  6000),
    GUARD           ("guard",            0x9AA5B1,  6000),
    LIGHTNESS       ("lightness",        0xC3F0CA,  6000),
    FALL_RESIST     ("fall_resist",      0xA0C4FF,  6000),
    DIGGING         ("digging",          0xD4A373,  6000),
    SECOND_WIND     ("second_wind",      0xF4D35E,  6000),
    WATER_BREATHING ("water_breathing",  0x3A86FF,  6000),
    FIRE_RESIST     ("fire_resist",      0xFF6B35,  6000),
    BLAST_RESIST    ("blast_resist",     0x8D99AE,  6000),
    ANTIDOTE        ("antidote",         0x80ED99,  6000),
    RAD_PROTECT     ("rad_protect",      0xCCFF33,  6000),
    STUN_RESIST     ("stun_resist",      0xE0BBE4,  6000),
    SLIME_RESIST    ("slime_resist",     0x9BF6FF,  6000),
    LUBRICANT       ("lubricant",        0x6C757D, 12000),
    ORE_VEIN        ("ore_vein",         0xFFD166, 12000),
    KEEN_HEARING    ("keen_hearing",     0x8FBF4A,   600);

    public final String id;
    public final int colour;
    public final int duration;
    /**
     * Package-private so PillEffects.register can assign it; while it is null, PillMechanics.has
     * treats the effect as absent.
     */
    class_6880<class_1291> entry; // заполняется PillEffects.register

    PillEffect(String id, int colour, int duration) {
        this.id = id;
        this.colour = colour;
        this.duration = duration;
    }

    public class_6880<class_1291> entry() { return entry; }

    public String nameKey() { return "effect.galaxy-mod.pill_" + id; }

    /**
     * Linear scan over all constants; an unknown or null id gives null, which BrewFiller.fill
     * treats as a reason to do nothing.
     */
    public static PillEffect byId(String id) {
        for (PillEffect e : values()) if (e.id.equals(id)) return e;
        return null;
    }
}
