package ru.pelrabex.galaxy.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.entity.GalaxyArrowEntity;
import ru.pelrabex.galaxy.mixin.PersistentProjectileAccessorMixin;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionWeapons;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Nail gun with a 10-nail magazine holding iron nails ({@link GalaxyItems#NAILS})
 * and lead nails ({@link GalaxyItems#LEAD_NAILS}). The chosen kind is fired
 * first, the other one is the fallback. Builders hit harder and may pierce.
 */
public class NailGunItem extends class_1792 {

    /** Most extra targets a builder's nail can pierce. */
    private static final int PIERCE_MAX = 2;

    /** Chance of each extra pierce. */
    private static final float PIERCE_CHANCE = 0.5f;

    /** Magazine size. */
    public static final int MAGAZINE = 10;

    /** Cooldown ticks after a shot. */
    private static final int SHOT_COOLDOWN = 10;
    /** Cooldown ticks after a reload. */
    private static final int RELOAD_COOLDOWN = 20;
    /** Nail flight speed. */
    private static final float SPEED = 3.0f;
    /** Builder damage with an iron nail. */
    private static final float BUILDER_DAMAGE = 7.0f;
    /** Damage of anyone else with an iron nail. */
    private static final float OTHER_DAMAGE = 4.0f;
    /** Builder damage with a lead nail. */
    private static final float BUILDER_LEAD_DAMAGE = 9.5f;
    /** Damage of anyone else with a lead nail. */
    private static final float OTHER_LEAD_DAMAGE = 5.0f;

    /**
     * NBT keys in the stack's custom data; nails is the total and lead_nails a part of it.
     */
    private static final String KEY_NAILS = "nails";
    private static final String KEY_LEAD_NAILS = "lead_nails";
    private static final String KEY_AMMO = "ammo";
    private static final String KEY_WARNED = "ammo_warned";

    /** Tint of the fired nail. */
    public static final int NAIL_COLOR = 0x9A9EA6;

    /** Nail kind loaded into the gun. */
    public enum Ammo {
        /** Plain iron nail. */
        IRON("iron", "galaxy.nail_gun.chosen.iron",
                "galaxy.nail_gun.fallback.iron", "galaxy.nail_gun.refill.iron"),
        /** Lead nail - heavier hit. */
        LEAD("lead", "galaxy.nail_gun.chosen.lead",
                "galaxy.nail_gun.fallback.lead", "galaxy.nail_gun.refill.lead");

        private final String id;

        /** Message key when this kind is chosen and loaded. */
        public final String chosenKey;
        /** Message key when this kind is chosen but none is at hand. */
        public final String fallbackKey;
        /** Message key when this kind is chosen, not loaded, but still in the inventory. */
        public final String refillKey;

        Ammo(String id, String chosenKey, String fallbackKey, String refillKey) {
            this.id = id;
            this.chosenKey = chosenKey;
            this.fallbackKey = fallbackKey;
            this.refillKey = refillKey;
        }

        /** Item of this nail kind. */
        public class_1792 item() {
            return this == LEAD ? GalaxyItems.LEAD_NAILS : GalaxyItems.NAILS;
        }

        /** The other nail kind. */
        public Ammo other() {
            return this == LEAD ? IRON : LEAD;
        }
    }

    public NailGunItem(class_1792.class_1793 settings) {
        super(settings);
    }

    private static class_2487 data(class_1799 stack) {
        // Reads return a copy of the stored tag, so changes must be written back with the custom
        // data component.
        return stack.method_57825(class_9334.field_49628,
                class_9279.field_49302).method_57461();
    }

    /** Total nails (both kinds) in the magazine. */
    public static int nails(class_1799 stack) {
        // Stored values are clamped on read, so corrupted data still yields 0..10.
        return Math.clamp(data(stack).method_10550(KEY_NAILS), 0, MAGAZINE);
    }

    /** How many of them are lead. Iron = nails - leadNails. */
    public static int leadNails(class_1799 stack) {
        // Lead can never exceed the total, so iron = nails - lead is never negative.
        return Math.clamp(data(stack).method_10550(KEY_LEAD_NAILS), 0, nails(stack));
    }

    /** Loaded nails of the given kind. */
    public static int loaded(class_1799 stack, Ammo ammo) {
        int lead = leadNails(stack);
        return ammo == Ammo.LEAD ? lead : nails(stack) - lead;
    }

    /** Explicitly chosen kind ({@link Ammo#IRON}/{@link Ammo#LEAD}) or
     * {@code null} when nothing valid is stored under {@link #KEY_AMMO}. */
    public static Ammo chosen(class_1799 stack) {
        String id = data(stack).method_10558(KEY_AMMO);
        for (Ammo ammo : Ammo.values()) if (ammo.id.equals(id)) return ammo;
        return null;
    }

    /** Kind to use first: the chosen one, LEAD when none is chosen. */
    private static Ammo preferred(class_1799 stack) {
        Ammo chosen = chosen(stack);
        return chosen != null ? chosen : Ammo.LEAD;
    }

    private static void setNails(class_1799 stack, int nails, int lead) {
        class_2487 nbt = data(stack);
        nbt.method_10569(KEY_NAILS, nails);
        // Written lead is clamped to the new total, keeping the lead-within-total rule.
        nbt.method_10569(KEY_LEAD_NAILS, Math.clamp(lead, 0, nails));
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /** Whether the player is a builder. */
    public static boolean builder(class_1657 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.BUILDER;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The client only passes; firing and reloading run on the server.
        if (world.method_8608()) return class_1271.method_22427(stack);
        int loaded = nails(stack);

        // Empty magazine, or sneaking with room left: reload instead of firing.
        if (loaded <= 0 || (player.method_5715() && loaded < MAGAZINE)) {
            return reload(world, player, stack, loaded);
        }

        int lead = leadNails(stack);
        // Fire the preferred kind, or the other one if it is used up.
        Ammo first = preferred(stack);
        // Loaded is above zero here, so if the first kind is out the other kind always has a nail.
        Ammo fired = loaded(stack, first) > 0 ? first : first.other();
        boolean leadShot = fired == Ammo.LEAD;
        class_1799 shot = new class_1799(leadShot ? GalaxyItems.LEAD_NAILS : GalaxyItems.NAILS);
        // Fixed tint of the flying nail.
        shot.method_57379(class_9334.field_49651,
                new class_1844(Optional.empty(), Optional.of(NAIL_COLOR), List.of()));

        GalaxyArrowEntity nail = new GalaxyArrowEntity(world, player, shot, stack, GalaxyArrowEntity.Effect.NAIL);
        // Fired along the player's pitch and yaw at speed 3 with 0.5 divergence.
        nail.method_24919(player, player.method_36455(), player.method_36454(), 0f, SPEED, 0.5F);
        // Flies straight, without gravity.
        nail.method_5875(true);
        nail.method_7439(false);
        nail.field_7572 = class_1665.class_1666.field_7592;

        boolean builder = builder(player);
        float damage = leadShot ? (builder ? BUILDER_LEAD_DAMAGE : OTHER_LEAD_DAMAGE)
                : builder ? BUILDER_DAMAGE : OTHER_DAMAGE;

        // Builders may pierce extra targets, each with PIERCE_CHANCE.
        if (builder) {
            int through = 0;
            // Each extra pierce takes another 50% roll, up to 2: 0, 1 and 2 pierces come with
            // chance 0.5, 0.25 and 0.25.
            while (through < PIERCE_MAX && player.method_59922().method_43057() < PIERCE_CHANCE) {
                through++;
            }
            if (through > 0) ((PersistentProjectileAccessorMixin) nail).galaxy$setPierceLevel((byte) through);
        }

        // Projectile damage is multiplied by flight speed on hit, so divide by it here.
        nail.method_7438((damage / SPEED) * Sharpening.shotFactor(stack));

        world.method_8649(nail);
        world.method_8396(null, player.method_24515(), GalaxySounds.NAIL_GUN_SHOT, class_3419.field_15248,
                0.9f, 0.95f + player.method_59922().method_43057() * 0.1f);

        // The lead count drops only for a lead shot; the iron count drops through the lower total.
        setNails(stack, loaded - 1, leadShot ? lead - 1 : lead);
        noteFallback(player, stack, fired);
        // Each shot costs one durability point, charged to whichever hand held the gun.
        stack.method_7970(1, player, hand == class_1268.field_5808
                ? class_1304.field_6173 : class_1304.field_6171);
        player.method_7357().method_7906(this, SHOT_COOLDOWN);
        return class_1271.method_22428(stack);
    }

    /** Fills the magazine from quiver and inventory, preferred kind first. */
    private class_1271<class_1799> reload(class_1937 world, class_1657 player, class_1799 stack, int loaded) {
        // This call's result is unused and has no effect here.
        player.method_31548();
        int need = MAGAZINE - loaded;
        Ammo first = preferred(stack);
        int takenFirst = take(player, first.item(), need);
        // The other kind fills only the room the preferred kind left.
        int takenOther = take(player, first.other().item(), need - takenFirst);
        int taken = takenFirst + takenOther;
        if (taken <= 0) {
            player.method_7353(class_2561.method_43471("galaxy.nail_gun.no_nails"), true);
            return class_1271.method_22431(stack);
        }
        // New lead is added to the loaded lead, whichever pass took it.
        setNails(stack, loaded + taken, leadNails(stack)
                + (first == Ammo.LEAD ? takenFirst : takenOther));
        world.method_8396(null, player.method_24515(), class_3417.field_14626.comp_349(),
                class_3419.field_15248, 0.7f, 1.3f);
        player.method_7357().method_7906(this, RELOAD_COOLDOWN);
        player.method_7353(class_2561.method_43469("galaxy.nail_gun.loaded",
                loaded + taken, MAGAZINE), true);
        return class_1271.method_22428(stack);
    }

    /**
     * Tells the player when shots switch away from the chosen kind. Speaks only
     * when the state changes, so it doesn't repeat on every shot, and keeps the
     * flag up to date.
     */
    private static void noteFallback(class_1657 player, class_1799 stack, Ammo fired) {
        Ammo chosen = chosen(stack);
        if (chosen == null) return;
        boolean fallback = fired != chosen;
        class_2487 nbt = data(stack);
        // No message and no write while the stored warning flag already matches the current state.
        if (nbt.method_10577(KEY_WARNED) == fallback) return;
        if (fallback) {
            // Having the chosen kind outside the gun means a reload would fix it, so a refill hint
            // is shown instead.
            boolean inInventory = countOf(player, chosen.item()) > 0;
            player.method_7353(class_2561.method_43471(inInventory
                    ? chosen.refillKey : chosen.fallbackKey), true);
        }
        nbt.method_10556(KEY_WARNED, fallback);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Switches the held gun to the wanted kind: loads it from quiver and
     * inventory, keeps as many nails of the other kind as still fit and gives
     * the rest back to the player.
     */
    public static void choose(class_3222 player, Ammo want) {
        class_1799 gun = player.method_6047();
        // Only a living, non-spectator player holding a nail gun they are allowed to use can
        // switch.
        if (!(gun.method_7909() instanceof NailGunItem) || !player.method_5805()
                || player.method_7325() || !ProfessionWeapons.allowed(player, gun)) return;

        int have = loaded(gun, want);
        int other = nails(gun) - have;
        int added = take(player, want.item(), MAGAZINE - have);
        int now = have + added;
        // Other-kind nails that no longer fit go back to the player.
        int kept = Math.min(other, MAGAZINE - now);
        if (other > kept) {
            // Returned nails go to the inventory, not to the quiver they may have come from.
            player.method_31548().method_7398(
                    new class_1799(want.other().item(), other - kept));
        }

        // For lead the loaded wanted count is the lead count, otherwise the kept others are the
        // lead.
        setNails(gun, now + kept, want == Ammo.LEAD ? now : kept);
        class_2487 nbt = data(gun);
        nbt.method_10582(KEY_AMMO, want.id);
        // Marked as warned when no wanted nails are loaded, so the first fallback shot is not
        // announced again.
        nbt.method_10556(KEY_WARNED, now <= 0);
        gun.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // The sound and reload cooldown come only when nails actually moved.
        if (added > 0 || other > kept) {
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14626.comp_349(),
                    class_3419.field_15248, 0.7f, 1.3f);
            player.method_7357().method_7906(gun.method_7909(), RELOAD_COOLDOWN);
        }
        class_2561 told;
        if (now > 0) told = class_2561.method_43469(want.chosenKey, now);
        else if (kept > 0 || countOf(player, want.other().item()) > 0)
            told = class_2561.method_43471(want.fallbackKey);
        else told = class_2561.method_43471("galaxy.nail_gun.no_nails");
        player.method_7353(told, true);
    }

    /** Takes up to {@code want} items of {@code ammo} from the inventory; returns how many were taken. */
    private static int take(class_1661 inventory, class_1792 ammo, int want) {
        int taken = 0;
        // Stops once the wanted count is reached; a want of zero or less takes nothing.
        for (int slot = 0; slot < inventory.method_5439() && taken < want; slot++) {
            class_1799 nails = inventory.method_5438(slot);
            if (nails.method_31574(ammo)) {
                int moved = Math.min(nails.method_7947(), want - taken);
                nails.method_7934(moved);
                taken += moved;
            }
        }
        return taken;
    }

    /** Takes ammo from a worn quiver first, then from the inventory. */
    private static int take(class_1657 player, class_1792 ammo, int want) {
        int taken = 0;
        // The quiver is drawn from only while one is worn.
        if (!QuiverItem.worn(player).method_7960()) {
            for (class_1799 nails : ((GalaxyPlayerDataHolder) player).galaxy$getEquipment()
                    .quiver().method_54454()) {
                if (taken >= want) break;
                if (nails.method_31574(ammo)) {
                    int moved = Math.min(nails.method_7947(), want - taken);
                    nails.method_7934(moved);
                    taken += moved;
                }
            }
        }
        // The inventory is asked only for what the quiver could not give.
        return taken + take(player.method_31548(), ammo, want - taken);
    }

    /** How much of this ammo the player has in the inventory and a worn quiver. */
    private static int countOf(class_1657 player, class_1792 ammo) {
        // Quiver contents count only while a quiver is worn, matching what take can reach.
        int inQuiver = QuiverItem.worn(player).method_7960() ? 0
                : ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().quiver().countOf(ammo);
        return player.method_31548().method_18861(ammo) + inQuiver;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43469("galaxy.nail_gun.nails", nails(stack), MAGAZINE)
                .method_27692(class_124.field_1075));
        int lead = leadNails(stack);
        if (lead > 0) {
            tooltip.add(class_2561.method_43469("galaxy.nail_gun.lead_nails", lead)
                    .method_27692(class_124.field_1080));
        }
        Ammo chosen = chosen(stack);
        // Without a valid stored choice the tooltip shows auto, which fires lead first.
        tooltip.add(class_2561.method_43471(chosen == Ammo.IRON ? "galaxy.nail_gun.ammo.iron"
                : chosen == Ammo.LEAD ? "galaxy.nail_gun.ammo.lead"
                : "galaxy.nail_gun.ammo.auto")
                .method_27692(class_124.field_1080));
        super.method_7851(stack, context, tooltip, type);
    }
}
