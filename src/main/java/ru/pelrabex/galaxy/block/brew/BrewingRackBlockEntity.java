/*
 * Holds the rack's four slots and its brewing timer. brew() checks the player and the ingredients,
 * takes one item from each ingredient slot and starts a countdown. The server-side tick then
 * counts down with particles and places the pill in the output once there is room. Progress and
 * effect reach the screen through a two-value property delegate and reach the HUD through
 * hudLine(). Every inventory change calls sync(), which marks the entity dirty and pushes the
 * block's NBT to clients.
 */
package ru.pelrabex.galaxy.block.brew;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.HudInfo;
import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillIngredients;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.item.PillItem;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.BrewingRackScreenHandler;
import ru.pelrabex.galaxy.sound.GalaxySounds;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * The rack: three ingredient slots, one output and the timer. {@link #brew} consumes the
 * ingredients and the server tick delivers the pill. Progress and effect are synced to the
 * screen through the property delegate.
 */
public class BrewingRackBlockEntity extends class_2586 implements class_1263,
        class_3908,
        HudInfo {

    /**
     * Filled by register(), which must run before any rack entity is built, since the constructor
     * passes TYPE to the superclass.
     */
    public static class_2591<BrewingRackBlockEntity> TYPE;

    public static final int INGREDIENTS = 3;
    /**
     * Slots 0..2 hold ingredients and slot 3 is the output, so SLOT_OUT equals INGREDIENTS.
     */
    public static final int SLOT_OUT = 3;

    /** One minute of brewing. */
    public static final int BREW_TICKS = 20 * 60;

    // Property indices for the screen.
    public static final int PROPERTY_TICKS = 0;
    /**
     * The effect is sent as ordinal + 1, so 0 can mean nothing is brewing.
     */
    public static final int PROPERTY_EFFECT = 1;

    /**
     * The size is fixed at four, matching INGREDIENTS + 1; the slot indices used throughout depend
     * on it.
     */
    private final class_2371<class_1799> slots =
            class_2371.method_10213(4, class_1799.field_8037);
    /**
     * Stays non-null from brew() until the pill is delivered, including while a finished batch
     * waits for room in the output.
     */
    private PillEffect brewing;
    /**
     * Counts down from BREW_TICKS (1200 ticks) to 0; delivery is attempted only once it reaches 0.
     */
    private int brewTicks;

    public BrewingRackBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "brewing_rack"),
                class_2591.class_2592
                        .method_20528(BrewingRackBlockEntity::new, GalaxyBlocks.BREWING_RACK)
                        .method_11034(null));
    }

    /**
     * The values are read live from brewTicks and brewing on each call, so nothing has to update
     * the delegate when they change.
     */
    private final class_3913 properties = new class_3919(2) {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case PROPERTY_TICKS -> brewTicks;
                // An effect with ordinal 2 is sent as 3; the screen subtracts nothing here, so any
                // decoding happens on its side.
                case PROPERTY_EFFECT -> brewing == null ? 0 : brewing.ordinal() + 1;
                default -> 0;
            };
        }
    };

    public class_3913 properties() {
        return properties;
    }

    /**
     * Still true after the timer ends if the pill has not yet been delivered.
     */
    public boolean brewingNow() {
        return brewing != null;
    }

    /** The non-empty stacks in the ingredient slots 0..2. */
    public List<class_1799> ingredients() {
        List<class_1799> found = new ArrayList<>();
        // Returns the slot stacks themselves rather than copies, in slot order.
        for (int i = 0; i < 3; i++) {
            if (!slots.get(i).method_7960()) found.add(slots.get(i));
        }
        return found;
    }

    /** Start brewing if the medic supplied something sensible; returns a failure phrase key,
     *  or {@code null} on success. */
    public String brew(class_1657 player) {
        // The checks run in a fixed order, so the player gets the first failure: not a medic, then
        // busy, then too few ingredients, then no matching effect, then a full output.
        if (PlayerStateAccess.of(player).profession()
                != Profession.MEDIC) {
            return "galaxy.brew.medic_only";
        }
        if (brewing != null) return "galaxy.brew.busy";
        List<class_1799> in = ingredients();
        // All three ingredient slots must be filled.
        if (in.size() < 3) return "galaxy.brew.need_two";
        PillEffect effect = PillIngredients.match(in);
        if (effect == null) return "galaxy.brew.no_common";
        // Output room is checked before anything is consumed, so a full output never costs the
        // ingredients.
        if (!fits(effect)) return "galaxy.brew.out_full";

        // Takes one item from each slot; a slot holding 5 drops to 4, and a slot holding 1 becomes
        // empty.
        for (int i = 0; i < 3; i++) slots.get(i).method_7934(1);
        brewing = effect;
        brewTicks = BREW_TICKS;
        PlayerStats.onPill(player);
        // Changes only the LIT state, which the block's replacement check treats as the same
        // block, so no items drop.
        setLit(true);
        if (field_11863 != null) {
            field_11863.method_8396(null, field_11867, GalaxySounds.BREW_START,
                    class_3419.field_15245, 0.9f, 1f);
        }
        sync();
        return null;
    }

    /** Can one more pill of this effect still fit in the output? */
    private boolean fits(PillEffect effect) {
        // An empty output always fits.
        class_1799 out = slots.get(SLOT_OUT);
        if (out.method_7960()) return true;
        class_1799 pill = PillItem.of(List.of(effect), 1);
        // Compares against a fresh one-pill stack so the item and components must match exactly;
        // an output of 16 where the maximum is 16 fails because 17 > 16.
        return class_1799.method_31577(out, pill)
                && out.method_7947() + 1 <= out.method_7914();
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state,
                            BrewingRackBlockEntity rack) {
        // Idle racks leave at once, so the rest runs only for an active batch.
        if (rack.brewing == null) return;
        // Only a server world can spawn the particles below.
        if (!(world instanceof class_3218 server)) return;

        // Coloured vapour while the batch is brewing.
        if (rack.brewTicks > 0) {
            rack.brewTicks--;
            // Spawns particles only on world ticks divisible by 6, about three times per second.
            if (world.method_8510() % 6 == 0) {
                // The colour is packed as 0xRRGGBB; for example 0x33AAFF gives red 51/255 = 0.2,
                // green 170/255 ≈ 0.67 and blue 1.0.
                int c = rack.brewing.colour;
                class_2390 vapour = new class_2390(
                        new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f,
                                (c & 0xFF) / 255f), 0.8f);
                server.method_14199(vapour, pos.method_10263() + 0.5, pos.method_10264() + 0.45, pos.method_10260() + 0.5,
                        2, 0.12, 0.15, 0.12, 0);
                server.method_14199(class_2398.field_17430,
                        pos.method_10263() + 0.5, pos.method_10264() + 0.95, pos.method_10260() + 0.5,
                        1, 0.03, 0.02, 0.03, 0.004);
            }
            // The check runs after the decrement, so syncs happen at 1100, 1000, … and at 0, once
            // every 5 seconds.
            if (rack.brewTicks % 100 == 0) rack.sync(); // keep the progress bar breathing
            // Returns even on the tick the timer reaches 0, so delivery happens on a later tick.
            return;
        }

        if (!rack.fits(rack.brewing)) return; // wait until the output slot has room
        class_1799 out = rack.slots.get(SLOT_OUT);
        if (out.method_7960()) {
            // An empty output gets a new one-pill stack. Otherwise the existing stack grows by
            // one, which fits() has just confirmed matches and has room.
            rack.slots.set(SLOT_OUT, PillItem.of(List.of(rack.brewing), 1));
        } else {
            out.method_7933(1);
        }
        // Clearing brewing frees the rack for the next brew() and stops further ticks from doing
        // work.
        rack.brewing = null;
        rack.setLit(false);
        world.method_8396(null, pos, class_3417.field_14978,
                class_3419.field_15245, 0.8f, 1.2f);
        rack.sync();
    }

    /** LIT flag: set when a batch starts brewing, cleared when it is done. */
    private void setLit(boolean lit) {
        if (field_11863 == null) return;
        class_2680 state = method_11010();
        // Skips a state without LIT, and skips any write that would not change the value.
        if (state.method_28498(BrewingRackBlock.LIT)
                && state.method_11654(BrewingRackBlock.LIT) != lit) {
            // Flag 3 notifies neighbours and sends the new state to clients.
            field_11863.method_8652(field_11867, state.method_11657(BrewingRackBlock.LIT, lit), 3);
        }
    }

    private void sync() {
        method_5431();
        if (field_11863 instanceof class_3218 server) {
            // Schedules the block so the packet from method_38235 reaches watching clients.
            server.method_14178().method_14128(field_11867);
        }
    }

    // ---- HUD readout ----

    @Override
    public class_2561 hudLine() {
        if (brewing != null) {
            return class_2561.method_43469("galaxy.hud.brewing",
                    class_2561.method_43471(brewing.nameKey()), (brewTicks + 19) / 20);
        }
        class_1799 out = slots.get(SLOT_OUT);
        if (!out.method_7960()) {
            return class_2561.method_43469("galaxy.hud.brew_ready", out.method_7964(), out.method_7947());
        }
        // The idle line shows how many ingredient slots are filled out of INGREDIENTS.
        return class_2561.method_43469("galaxy.hud.brew_idle", ingredients().size(), INGREDIENTS);
    }

    // ---- Inventory ----

    @Override
    public int method_5439() {
        return slots.size();
    }

    @Override
    public boolean method_5442() {
        return slots.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Syncs only when something was actually taken.
        class_1799 taken = class_1262.method_5430(slots, slot, amount);
        if (!taken.method_7960()) sync();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 taken = class_1262.method_5428(slots, slot);
        sync();
        return taken;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
        sync();
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Insertion into the output slot is always refused, and ingredient slots accept only
        // stacks that PillIngredients recognises.
        return slot < 3 && PillIngredients.isIngredient(stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Uses the shared inventory distance check against this block entity.
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        // Clears by replacing each slot with the empty stack, without syncing.
        for (int i = 0; i < slots.size(); i++) slots.set(i, class_1799.field_8037);
    }

    // ---- NamedScreenHandlerFactory ----

    @Override
    public class_2561 method_5476() {
        // Uses the block's translation key, so the screen title follows the block's name.
        return class_2561.method_43471(method_11010().method_26204().method_9539());
    }

    @Override
    public class_1703 createMenu(
            int syncId, class_1661 playerInventory,
            class_1657 player) {
        // The handler gets this inventory, the live property delegate and the position, so its
        // slots act directly on these stacks.
        return new BrewingRackScreenHandler(
                syncId, playerInventory, this, properties, field_11867);
    }

    // ---- persistence ----

    @Override
    protected void method_11014(class_2487 nbt,
                                class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Clears first because reading the inventory fills only the slots saved in the NBT;
        // without this, a slot saved as empty would keep its old stack.
        method_5448();
        class_1262.method_5429(nbt, slots, registries);
        // Restores the effect through PillEffect.byId from the id that method_11007 writes.
        brewing = PillEffect.byId(nbt.method_10558("brewing"));
        brewTicks = nbt.method_10550("brewTicks");
    }

    @Override
    protected void method_11007(class_2487 nbt,
                                class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, slots, registries);
        // Saves the effect's id, or an empty string when nothing is brewing.
        nbt.method_10582("brewing", brewing == null ? "" : brewing.id);
        nbt.method_10569("brewTicks", brewTicks);
    }

    @Override
    public class_2487 method_16887(
            class_7225.class_7874 registryLookup) {
        // The initial chunk data carries the full saved NBT, including all four slots and the
        // timer.
        return method_38244(registryLookup);
    }

    @Override
    public class_2596<class_2602>
    method_38235() {
        return class_2622.method_38585(this);
    }
}
