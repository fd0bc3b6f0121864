package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_747;
import net.minecraft.class_9279;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.prof.GloveModulesInventory;
import ru.pelrabex.galaxy.screen.GloveScreenHandler;

/**
 * A gravity glove: a worn item with {@value #SLOTS} module slots and two
 * modes, along a line or over an area. Its right-click opens the glove menu,
 * where the modules are socketed and the settings chosen.
 */
public class GravityGloveItem extends class_1792 {

    /** The number of module slots in the glove. */
    public static final int SLOTS = 3;

    /** Line mode. */
    public static final int MODE_LINE = 0;

    /** Area mode. */
    public static final int MODE_AREA = 1;

    /**
     * Keys in the glove's custom-data tag; a missing key falls back to the defaults read below.
     */
    private static final String KEY_MODE = "glove_mode";
    /**
     * Only ever removed, by configure, so a glove written with it loses it on its next configure.
     */
    private static final String KEY_OLD_TYPE = "glove_type";
    private static final String KEY_COUNT = "glove_count";
    private static final String KEY_OFF = "glove_off";

    /** Blocks paid for by one unit of charge. */
    public static final int BLOCKS_PER_CHARGE = 10;
    /** The same under the Pylon Field effect. */
    public static final int BLOCKS_PER_CHARGE_IN_FIELD = 20;

    /**
     * Blocks already paid for by a drained charge unit; pay counts it down by one per block.
     */
    private static final String KEY_CREDIT = "glove_credit";

    public GravityGloveItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) return class_1271.method_29237(stack, true);

        // The modules inventory is built from this stack and the opening player, so edits in the
        // menu reach the glove held in that hand.
        user.method_17355(new class_747((syncId, inventory, opener) -> new GloveScreenHandler(syncId, inventory,
                new GloveModulesInventory(stack, opener)), class_2561.method_43471("galaxy.glove.title")));
        return class_1271.method_29237(stack, false);
    }

    /** The glove a player wears in the glove slot, or EMPTY. */
    public static class_1799 worn(class_1657 player) {
        // The equipment slot may hold any stack; anything that is not a glove counts as no glove.
        class_1799 offered = ((GalaxyPlayerDataHolder) player)
                .galaxy$getEquipment().get(EquipSlot.GLOVE);
        return offered.method_7909() instanceof GravityGloveItem ? offered : class_1799.field_8037;
    }

    // ---- Mode -------------------------------------------------------------

    public static int mode(class_1799 glove) {
        // A missing tag reads as empty, so an unconfigured glove is in line mode; stored values
        // outside 0..1 are clamped, not rejected.
        class_2487 tag = glove.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        return tag.method_10545(KEY_MODE)
                ? Math.clamp(tag.method_10550(KEY_MODE), MODE_LINE, MODE_AREA)
                : MODE_LINE;
    }

    /** The glove's count setting, 3 if none was set. */
    public static int count(class_1799 glove) {
        // Zero maps to 1 and a negative count to its absolute value, e.g. -4 reads as 4.
        class_2487 tag = glove.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        return tag.method_10545(KEY_COUNT) ? Math.max(1, Math.abs(tag.method_10550(KEY_COUNT))) : 3;
    }

    /**
     * Writes the glove settings and powers the glove on again.
     */
    public static void configure(class_1799 glove, int mode, int count) {
        // The tag is read, changed and written back as a new component; changes to the read tag
        // alone would not be stored.
        class_9279 comp = glove.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = comp.method_57461();
        // The same clamping as mode and count, so values read back always match those written.
        nbt.method_10569(KEY_MODE, Math.clamp(mode, MODE_LINE, MODE_AREA));
        nbt.method_10569(KEY_COUNT, Math.max(1, Math.abs(count)));
        nbt.method_10551(KEY_OLD_TYPE); // legacy key
        nbt.method_10551(KEY_OFF); // configuring powers up again
        glove.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    // ---- Power ---------------------------------------------------------------

    /** Whether the glove is powered. */
    public static boolean enabled(class_1799 glove) {
        // A missing flag reads as false, so a new glove is powered.
        return !glove.method_57825(class_9334.field_49628, class_9279.field_49302)
                .method_57461().method_10577(KEY_OFF);
    }

    /**
     * Stays off until configure removes the flag.
     */
    public static void switchOff(class_1799 glove) {
        class_9279 comp = glove.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = comp.method_57461();
        nbt.method_10556(KEY_OFF, true);
        glove.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    // ---- Modules -----------------------------------------------------------

    /** Copies of the socketed modules of the glove, EMPTY slots skipped. */
    public static List<class_1799> modules(class_1799 glove) {
        // Copies, so changing an entry leaves the glove alone until it is passed to store.
        List<class_1799> cells = new ArrayList<>();
        class_9288 container = glove.method_57824(class_9334.field_49622);
        if (container != null) {
            container.method_57489().forEach(stack -> cells.add(stack.method_7972()));
        }
        return cells;
    }

    /** Writes the modules back into the glove's container component. */
    public static void store(class_1799 glove, List<class_1799> modules) {
        // Empty stacks are dropped before writing, so the stored list only holds modules and slots
        // shift down.
        List<class_1799> filled = new ArrayList<>(modules);
        filled.removeIf(class_1799::method_7960);
        glove.method_57379(class_9334.field_49622, class_9288.method_57493(filled));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        // Capacity decides the tooltip: a glove with no accumulator shows the empty line, not a
        // charge of 0.
        int capacity = 0;
        for (class_1799 module : modules(stack)) {
            if (AccumulatorItem.isAccumulator(module)) {
                capacity += AccumulatorItem.capacity(module);
            }
        }
        tooltip.add(capacity > 0
                ? class_2561.method_43469("galaxy.glove.tooltip_charge", charge(stack), capacity)
                    .method_27692(class_124.field_1075)
                : class_2561.method_43471("galaxy.glove.tooltip_empty").method_27692(class_124.field_1080));
    }

    /** Whether a magnet module is socketed. */
    public static boolean hasMagnet(class_1799 glove) {
        for (class_1799 module : modules(glove)) {
            if (module.method_31574(GalaxyItems.MAGNET)) return true;
        }
        return false;
    }

    // ---- Charge ----------------------------------------------------------

    /** The total charge of the socketed accumulators. */
    public static int charge(class_1799 glove) {
        int total = 0;
        for (class_1799 module : modules(glove)) {
            if (AccumulatorItem.isAccumulator(module)) total += AccumulatorItem.charge(module);
        }
        return total;
    }

    /**
     * How many blocks one unit of charge pays for this player:
     * {@value #BLOCKS_PER_CHARGE}, or {@value #BLOCKS_PER_CHARGE_IN_FIELD}
     * under the Pylon Field effect.
     */
    public static int blocksPerCharge(class_1657 player) {
        // The effect may be unregistered, in which case the plain rate applies.
        return GalaxyEffects.PYLON_FIELD != null
                && player.method_6059(GalaxyEffects.PYLON_FIELD)
                ? BLOCKS_PER_CHARGE_IN_FIELD : BLOCKS_PER_CHARGE;
    }

    /** The blocks the glove has already paid for, never negative. */
    private static int credit(class_1799 glove) {
        // A missing key reads as 0, and a negative stored value counts as no credit.
        return Math.max(0, glove.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461()
                .method_10550(KEY_CREDIT));
    }

    /** Whether one more block can be paid for (by credit or charge). */
    public static boolean canPay(class_1799 glove) {
        return credit(glove) > 0 || charge(glove) > 0;
    }

    /** The blocks the credit and the remaining charge still pay for. */
    public static int affordable(class_1657 player, class_1799 glove) {
        // E.g. 3 credit and 2 charge at 10 blocks per charge gives 3 + 2 * 10 = 23 blocks.
        return credit(glove) + charge(glove) * blocksPerCharge(player);
    }

    /** Pays for one block — spends the credit, or drains one charge for fresh credit. */
    public static void pay(class_1657 player, class_1799 glove) {
        // Credit is spent before charge, so a charge unit is drained only once the blocks of the
        // last one are used up.
        int credit = credit(glove);
        if (credit <= 0) {
            // With no charge left nothing is written and the block goes unpaid; callers check
            // canPay first.
            if (drain(glove, 1) <= 0) return; // no charge left
            // One drained unit gives a full rate of credit, one block of which is spent at once:
            // at 10 per charge, 9 stays stored.
            credit = blocksPerCharge(player);
        }
        class_9279 comp = glove.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = comp.method_57461();
        nbt.method_10569(KEY_CREDIT, credit - 1);
        glove.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Drains up to {@code amount} charge from the glove's accumulators and
     * returns how much was taken.
     */
    public static int drain(class_1799 glove, int amount) {
        // Works on copies and writes them back, so drained charge only sticks through store.
        List<class_1799> modules = modules(glove);
        int taken = 0;
        for (class_1799 module : modules) {
            // Accumulators are drained in slot order until the amount is met; a later one is
            // touched only if earlier ones ran dry.
            if (taken >= amount) break;
            if (AccumulatorItem.isAccumulator(module)) {
                taken += AccumulatorItem.drain(module, amount - taken);
            }
        }
        // Skipping the write when nothing was taken leaves the stack unchanged.
        if (taken > 0) store(glove, modules);
        return taken;
    }
}
