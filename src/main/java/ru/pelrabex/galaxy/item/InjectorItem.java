/*
 * A Medic sword whose stack carries a fill type and a dose count in its custom data. A hit on an
 * enemy goes through postHit, which spends a dose, applies the fill's harmful effects and causes
 * bleeding. An attack on a party mate is intercepted earlier by the attack callback, which spends
 * a dose on healing instead and cancels the attack. fill, doses and takeDose read and write the
 * two keys, and a syringe whose last dose is taken loses both keys.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.party.PartyManager;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * The Medic's syringe. Each hit on a target spends one dose of its fill,
 * applies the fill's effects and causes bleeding. Struck party mates are
 * healed instead ({@code Patch-Up}).
 */
public class InjectorItem extends class_1829 {

    /** Doses in a full syringe. */
    public static final int DOSES = 8;

    /** Health restored to a party mate per dose. */
    private static final float PARTY_HEAL = 4.0F;

    /**
     * A stack with no fill key, or with doses missing or at zero, counts as unfilled.
     */
    private static final String KEY_FILL = "fill";
    private static final String KEY_DOSES = "doses";

    /** What the syringe can be filled with. */
    public enum Fill {
        MUSHROOM("mushroom"),
        POISON("poison"),
        SLIME("slime"),
        PLASMA("plasma"),
        NUTRIENT("nutrient"),
        ADRENALINE("adrenaline");

        /**
         * Stored under KEY_FILL and appended to the galaxy.injector.fill. translation key in
         * tooltips and messages.
         */
        public final String id;

        Fill(String id) {
            this.id = id;
        }

        /**
         * Linear search over the constants; an unknown id gives null, which callers treat as an
         * empty syringe.
         */
        static Fill byId(String id) {
            for (Fill fill : values()) {
                if (fill.id.equals(id)) return fill;
            }
            return null;
        }

        /** Applies the fill's effects to an injected target. */
        void dose(class_1309 target) {
            // Durations are in ticks at 20 per second: 60 is three seconds, 100 five and 20 one;
            // amplifier 0 is level I.
            switch (this) {
                // nausea and blindness for a few seconds
                case MUSHROOM -> {
                    target.method_6092(new class_1293(class_1294.field_5916, 60, 0));
                    target.method_6092(new class_1293(class_1294.field_5919, 60, 0));
                }
                case POISON -> target.method_6092(
                        new class_1293(GalaxyEffects.POISON, 100, 0));
                case SLIME -> target.method_6092(
                        new class_1293(GalaxyEffects.LIVING_SLIME, 60, 1));
                // negative amplifier
                case PLASMA -> target.method_6092(new class_1293(
                        class_1294.field_5913, 100, -5, false, true, true));
                case NUTRIENT -> {
                    target.method_6092(new class_1293(class_1294.field_5903, 100, 0));
                    target.method_6092(new class_1293(class_1294.field_5911, 100, 0));
                }
                // a short stun
                case ADRENALINE -> {
                    target.method_6092(
                            new class_1293(GalaxyEffects.STUN, 20, 0));
                    WeaponEffects.stun(target);
                }
            }
        }

        /** Heals a party mate and adds the fill's support effect. */
        void mend(class_3222 mate) {
            // Every fill restores 4 health (two hearts) first; the switch only adds extras, so
            // POISON and SLIME give the base heal alone.
            mate.method_6025(PARTY_HEAL);
            switch (this) {
                // Removes the first of the two effects a MUSHROOM dose applies.
                case MUSHROOM -> mate.method_6016(class_1294.field_5916);
                // The same effect as the PLASMA dose, but with a positive amplifier of 1 for 200
                // ticks (ten seconds).
                case PLASMA -> mate.method_6092(
                        new class_1293(class_1294.field_5913, 200, 1));
                case NUTRIENT -> mate.method_6092(
                        new class_1293(class_1294.field_5924, 200, 0));
                case ADRENALINE -> mate.method_6092(
                        new class_1293(class_1294.field_5904, 200, 0));
                default -> { /* only the base heal */ }
            }
        }
    }

    public InjectorItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    /**
     * Patch-Up — a Medic striking a party mate with the injector spends a dose
     * to heal them instead of hurting them.
     */
    public static void register() {
        // Runs before normal attack handling: PASS lets the hit proceed, and any other result
        // cancels it. A party mate struck with the injector is therefore never damaged, even when
        // the syringe is empty.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Both sides must be server players, which also confines the handler to the server.
            if (!(player instanceof class_3222 medic)
                    || !(entity instanceof class_3222 mate)) {
                return class_1269.field_5811;
            }
            // Non-Medics and self-hits fall through to a normal attack.
            if (!wielding(medic) || medic == mate) return class_1269.field_5811;
            if (!PartyManager.get(medic.method_5682())
                    .sameParty(medic.method_5667(), mate.method_5667())) {
                return class_1269.field_5811;
            }

            class_1799 stack = medic.method_6047();
            Fill fill = fill(stack);

            // The fill is checked first, so an unfilled syringe spends nothing, yet the attack is
            // still cancelled with FAIL.
            if (fill == null || !takeDose(stack)) {
                medic.method_7353(class_2561.method_43471("galaxy.injector.empty"), true);
                return class_1269.field_5814;
            }

            fill.mend(mate);

            ((class_3218) world).method_14199(
                    class_2398.field_11201,
                    mate.method_23317(), mate.method_23323(0.8), mate.method_23321(), 6, 0.3, 0.3, 0.3, 0.0);
            world.method_8396(null, mate.method_24515(),
                    GalaxySounds.INJECTOR_DOSE, class_3419.field_15248, 0.9f, 1.2f);
            world.method_8396(null, mate.method_24515(),
                    class_3417.field_14709,
                    class_3419.field_15248, 0.3f, 1.8f);
            // doses(stack) is read after takeDose, so the message shows the count left, 0 after
            // the last dose.
            medic.method_7353(class_2561.method_43469("galaxy.injector.healed",
                    mate.method_5477(), doses(stack)), true);
            return class_1269.field_5814;
        });
    }

    /** Whether the attacker is a Medic player holding the injector in the main hand. */
    public static boolean wielding(class_1309 attacker) {
        // Requires a server player, which is why postHit can cast the attacker to a player once
        // this returns true.
        return attacker instanceof class_3222 player && player.method_6047()
                .method_31574(GalaxyItems.INJECTOR) && ((GalaxyPlayerDataHolder) player)
                .galaxy$getState().profession() == Profession.MEDIC;
    }

    public static Fill fill(class_1799 stack) {
        class_2487 nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        // A missing doses key reads as 0, so a fill with no count is treated as empty.
        if (!nbt.method_10545(KEY_FILL) || nbt.method_10550(KEY_DOSES) <= 0) return null;
        return Fill.byId(nbt.method_10558(KEY_FILL));
    }

    public static int doses(class_1799 stack) {
        class_2487 nbt = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        // Clamped to 0..DOSES: a stored 12 reads as 8 and a negative value as 0.
        return Math.clamp(nbt.method_10550(KEY_DOSES), 0, DOSES);
    }

    private static boolean takeDose(class_1799 stack) {
        int left = doses(stack);
        if (left <= 0) return false;

        class_9279 comp = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = comp.method_57461();
        nbt.method_10569(KEY_DOSES, left - 1);
        // On the last dose both keys are removed: with 1 left, 0 is written and then cleared, so
        // fill() returns null and the tooltip shows the syringe as unfilled.
        if (left - 1 <= 0) {
            nbt.method_10551(KEY_FILL);
            nbt.method_10551(KEY_DOSES);
        }
        // The edited tag takes effect only once the custom-data component is set back on the
        // stack.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return true;
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The normal post-hit runs first, and its result is returned unchanged on every path.
        boolean hit = super.method_7873(stack, target, attacker);
        // Client-side hits and non-Medic wielders get a plain sword hit with no dose spent.
        if (target.method_37908().method_8608() || !wielding(attacker)) return hit;

        Fill fill = fill(stack);
        if (fill == null || !takeDose(stack)) return hit;

        // The fill's effects go on before bleeding; the attacker then sees the fill name and the
        // doses left.
        fill.dose(target);
        // the needle itself also causes bleeding
        WeaponEffects.bleed(target);
        target.method_37908().method_8396(null, target.method_24515(),
                GalaxySounds.INJECTOR_DOSE, class_3419.field_15248, 0.9f, 1.0f);
        ((class_1657) attacker).method_7353(class_2561.method_43469("galaxy.injector.dosed",
                class_2561.method_43471("galaxy.injector.fill." + fill.id),
                doses(stack)), true);
        return hit;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 type) {
        // This line is added ahead of the lines from super; a filled syringe shows the fill name,
        // the doses left and DOSES as arguments, such as 5 and 8.
        Fill fill = fill(stack);
        if (fill == null) {
            tooltip.add(class_2561.method_43471("galaxy.injector.unfilled")
                    .method_27692(class_124.field_1080));
        } else {
            tooltip.add(class_2561.method_43469("galaxy.injector.doses",
                    class_2561.method_43471("galaxy.injector.fill." + fill.id),
                    doses(stack), DOSES).method_27692(class_124.field_1075));
        }
        super.method_7851(stack, context, tooltip, type);
    }
}
