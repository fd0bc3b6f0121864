package ru.pelrabex.galaxy.prof;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Прибавки характеристик за профессию.
 * Один модификатор на характеристику у каждого игрока; профессия переводит его на нужное число.
 * Незанятые статы стоят на нуле.
 *
 * <p>Таблица одна — PROFILES, {@link #put(Profession, ProfileEdit)} заполняет её строками.
 */
public final class ProfessionAttributes {

    private ProfessionAttributes() {}

    /**
     * Each managed stat pairs an attribute handle, an operation and a fixed id; the id is what
     * lets apply() replace or remove the same modifier on every call instead of stacking new ones.
     */
    private record Managed(class_6880<class_1320> attribute,
                           class_1322.class_1323 op,
                           class_2960 id) {}

    private static class_2960 id(String path) {
        // Every id shares the "galaxy-mod" namespace and a "prof_" prefix, so two stats only
        // collide if their path strings are equal.
        return class_2960.method_60655("galaxy-mod", "prof_" + path);
    }

    private static final Managed MAX_HEALTH =
            new Managed(class_5134.field_23716, class_1322.class_1323.field_6328, id("max_health"));
    private static final Managed BREAK_SPEED =
            new Managed(class_5134.field_49076, class_1322.class_1323.field_6331, id("break_speed"));
    private static final Managed BLOCK_RANGE =
            new Managed(class_5134.field_47758, class_1322.class_1323.field_6328, id("block_range"));
    private static final Managed SPEED =
            new Managed(class_5134.field_23719, class_1322.class_1323.field_6331, id("speed"));

    /** Все четыре характеристики, которыми владеет профессия. Ноль значит «модификатор снят». */
    private static final Managed[] ALL = {MAX_HEALTH, BREAK_SPEED, BLOCK_RANGE, SPEED};

    /** Отличия профилей от базы: всё, что не названо здесь, — ноль. */
    private static final class Profile {
        double maxHealth;
        double breakSpeed;
        double blockRange;
        double speed;
    }

    private interface ProfileEdit {
        void edit(Profile p);
    }

    /**
     * Filled once in the static block; a profession missing from the map falls back to an all-zero
     * Profile in apply(), which removes every managed modifier.
     */
    private static final Map<Profession, Profile> PROFILES = new EnumMap<>(Profession.class);
    static {
        put(Profession.LABORER,    p -> {});
        // Values follow each stat's operation: 4 goes through the MAX_HEALTH operation, while 0.20
        // goes through the BREAK_SPEED operation, which differs from it.
        put(Profession.MINER,      p -> { p.maxHealth = 4; p.breakSpeed = 0.20; });
        put(Profession.HUNTER,     p -> { p.speed = 0.10; });
        put(Profession.BLACKSMITH, p -> { p.maxHealth = 4; });
        put(Profession.ENGINEER,   p -> {});
        put(Profession.BUILDER,    p -> { p.blockRange = 1.0; });
        put(Profession.MEDIC,      p -> {});
    }

    /**
     * A fresh Profile per call, so an edit lambda only sees zeros and cannot carry values over
     * from another profession.
     */
    private static void put(Profession prof, ProfileEdit edit) {
        Profile p = new Profile();
        edit.edit(p);
        PROFILES.put(prof, p);
    }

    /**
     * Записывает характеристики, которыми владеет профессия, на свои места. Прочие атрибуты не трогает.
     */
    public static void apply(class_1657 player, Profession profession) {
        // All four stats are written on every call, so switching profession also clears the
        // previous profession's bonuses.
        Profile p = PROFILES.getOrDefault(profession, new Profile());
        applyOne(player, MAX_HEALTH, p.maxHealth);
        applyOne(player, BREAK_SPEED, p.breakSpeed);
        applyOne(player, BLOCK_RANGE, p.blockRange);
        applyOne(player, SPEED, p.speed);
    }

    /** Нулевая прибавка убирает свой модификатор, а не оставляет нулевой. */
    private static void applyOne(class_1657 player, Managed m, double value) {
        class_1324 instance = player.method_5996(m.attribute());
        // Entities without this attribute are skipped quietly rather than failing.
        if (instance == null) return;
        if (value == 0.0) {
            instance.method_6200(m.id());
            return;
        }
        // Keyed by the fixed id, so reapplying the same profession replaces the modifier rather
        // than adding a second one.
        instance.method_61163(new class_1322(m.id(), value, m.op()));
    }
}
