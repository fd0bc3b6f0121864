/*
 * Registers the mod's sound events under the galaxy-mod namespace when the class is first
 * initialized, and exposes them as static constants and arrays for other code to play. Every field
 * initializer and static block calls the private register(String) helper, and Java runs them in
 * textual order. So the single sounds register first, and the numbered idle and intro arrays are
 * filled by static blocks that follow their declarations. Calling the empty public register()
 * starts that initialization at a chosen point if it has not already run.
 */
package ru.pelrabex.galaxy.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * The mod's event sounds.
 */
public final class GalaxySounds {
    /**
     * Each constant is registered while its initializer runs, under namespace galaxy-mod with the
     * quoted name as path, and holds the value the registration returns.
     */
    public static final class_3414 YANA_FLOWER = register("yana_flower");
    public static final class_3414 YANA_LAUGH = register("yana_laugh");
    public static final class_3414 YANA_STAFF = register("yana_staff");
    public static final class_3414 YANA_GIGGLE = register("yana_giggle");
    public static final class_3414 NAIL_GUN_SHOT = register("nail_gun_shot");
    public static final class_3414 INJECTOR_DOSE = register("injector_dose");
    public static final class_3414 BREW_START = register("brew_start");
    public static final class_3414 PILL_TAKE = register("pill_take");
    public static final class_3414 MERMAID_SONG = register("mermaid_song");
    public static final class_3414 MERMAID_HURT = register("mermaid_hurt");
    public static final class_3414 MERMAID_DEATH = register("mermaid_death");
    public static final class_3414 EAGLE_CRY = register("eagle_cry");
    public static final class_3414 WARDROBE_OPEN = register("wardrobe_open");
    public static final class_3414 WARDROBE_CLOSE = register("wardrobe_close");
    public static final class_3414 PORTAL_GIVE = register("portal_give");
    public static final class_3414 PORTAL_LATER = register("portal_later");
    public static final class_3414 PORTAL_HELLO = register("portal_hello");
    public static final class_3414 CASINO_CHIP = register("casino_chip");
    public static final class_3414 CASINO_CARD = register("casino_card");
    public static final class_3414 CASINO_WHEEL = register("casino_wheel");
    public static final class_3414 CASINO_REEL = register("casino_reel");
    public static final class_3414 CASINO_WIN = register("casino_win");
    public static final class_3414 CASINO_LOSE = register("casino_lose");
    public static final class_3414 CASINO_JACKPOT = register("casino_jackpot");
    public static final class_3414 CASINO_LAUNCH = register("casino_launch");
    public static final class_3414 CASINO_CRASH = register("casino_crash");

    /** The portal merchant's idle voice lines. */
    public static final class_3414[] PORTAL_IDLE = new class_3414[8];

    static {
        // Runs after the array above is allocated, and the loop bound is its length, so this
        // registers portal_idle_0 through portal_idle_7; resizing the array changes how many ids
        // are registered.
        for (int i = 0; i < PORTAL_IDLE.length; i++) {
            PORTAL_IDLE[i] = register("portal_idle_" + i);
        }
    }

    /** Yana's idle voice lines. */
    public static final class_3414[] YANA_IDLE = new class_3414[50];
    /** The casino doorman's idle greetings. */
    public static final class_3414[] CASINO_DOORMAN_IDLE = new class_3414[17];
    /**
     * These four register before the yana, doorman-idle and helsing arrays are filled, because
     * those loops sit in static blocks further down and initialization follows source order.
     */
    public static final class_3414 CASINO_DOORMAN_OK = register("casino_doorman_ok");
    public static final class_3414 CASINO_DOORMAN_FIRST = register("casino_doorman_first");
    public static final class_3414 CASINO_DOORMAN_POOR = register("casino_doorman_poor");
    public static final class_3414 CASINO_DOORMAN_TIP = register("casino_doorman_tip");

    /** Helsing's voice lines. */
    public static final class_3414[] HELSING_IDLE = new class_3414[12];
    /**
     * HELSING_IDLE and HELSING_INTRO hold only nulls until their static blocks below run, so any
     * read during this class's own initialization before then sees null entries.
     */
    public static final class_3414[] HELSING_INTRO = new class_3414[3];
    /**
     * Built inline, unlike the other arrays, so helsing_shop_0 and helsing_shop_1 register here,
     * before HELSING_BOUGHT.
     */
    public static final class_3414[] HELSING_SHOP = {register("helsing_shop_0"), register("helsing_shop_1")};
    public static final class_3414 HELSING_BOUGHT = register("helsing_bought");
    public static final class_3414 HELSING_QUEST = register("helsing_quest");

    /**
     * Only static members; no instance is ever made.
     */
    private GalaxySounds() {
    }

    /**
     * Builds the id from the fixed namespace and the given name. It then registers a new sound
     * event for that id in the registry held by class_7923.field_41172 and returns the registered
     * value.
     */
    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("galaxy-mod", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    static {
        // Registers yana_idle_0 through yana_idle_49 into the array allocated earlier.
        for (int i = 0; i < YANA_IDLE.length; i++) {
            YANA_IDLE[i] = register("yana_idle_" + i);
        }
    }

    static {
        // Registers casino_doorman_idle_0 through casino_doorman_idle_16, after the four named
        // doorman sounds above.
        for (int i = 0; i < CASINO_DOORMAN_IDLE.length; i++) {
            CASINO_DOORMAN_IDLE[i] = register("casino_doorman_idle_" + i);
        }
    }

    static {
        // Registers helsing_idle_0 through helsing_idle_11.
        for (int i = 0; i < HELSING_IDLE.length; i++) {
            HELSING_IDLE[i] = register("helsing_idle_" + i);
        }
    }

    static {
        // Registers helsing_intro_0 through helsing_intro_2, the last sounds in this class to
        // register.
        for (int i = 0; i < HELSING_INTRO.length; i++) {
            HELSING_INTRO[i] = register("helsing_intro_" + i);
        }
    }

    /** No-op, referencing the class registers every sound in it. */
    public static void register() {
    }
}
