/*
 * Keeps one barrel's liquid as a kind plus a count of drops, and moves it between the barrel and
 * item stacks in a two-slot inventory. transfer takes the input slot and first tries pour, which
 * empties fillers into the barrel, then drain, which fills containers from it, and finish then
 * syncs and plays a sound on success. transferAll feeds stacks from the player's inventory through
 * the input slot one at a time, reusing transfer. sync keeps the block's FILL state and client
 * data in step with the drop count, and properties exposes the same numbers to the screen handler.
 */
package ru.pelrabex.galaxy.block.barrel;

import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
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
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.HudInfo;
import ru.pelrabex.galaxy.item.CanisterItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.BarrelScreenHandler;

/**
 * A barrel that stores one liquid at a time, counted in drops. Liquid is moved with an input
 * slot (filler or empty container) and an output slot (what comes back).
 */
public class BarrelBlockEntity extends class_2586 implements class_1263, class_3908, HudInfo {
    /**
     * Assigned by register; it must run before any barrel is built, because the constructor passes
     * it to super.
     */
    public static class_2591<BarrelBlockEntity> TYPE;

    public static final int SLOT_IN = 0;
    public static final int SLOT_OUT = 1;

    /**
     * Two slots, indexed by SLOT_IN and SLOT_OUT. Empty slots hold the shared empty stack rather
     * than null.
     */
    private final class_2371<class_1799> slots = class_2371.method_10213(2, class_1799.field_8037);
    /**
     * Null means the barrel is empty. finish resets it to null whenever drops reaches zero, so an
     * emptied barrel will accept a different liquid.
     */
    private BarrelLiquid liquid;
    private int drops;

    /**
     * Read-only view sent to the screen: liquid ordinal (-1 when empty, which
     * BarrelLiquid.byOrdinal turns back into null), drops, capacity, and 1 for iron. Writes are
     * ignored, and the size is 4.
     */
    private final class_3913 properties = new class_3913() {
        @Override public int method_17390(int index) {
            return switch (index) {
                case 0 -> liquid == null ? -1 : liquid.ordinal();
                case 1 -> drops;
                case 2 -> capacity();
                case 3 -> iron() ? 1 : 0;
                default -> 0;
            };
        }
        @Override public void method_17391(int index, int value) {
        }
        @Override public int method_17389() {
            return 4;
        }
    };

    public BarrelBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "barrel"),
                class_2591.class_2592.method_20528(BarrelBlockEntity::new,
                        GalaxyBlocks.WOODEN_BARREL, GalaxyBlocks.IRON_BARREL).method_11034(null));
    }

    public BarrelLiquid liquid() {
        return liquid;
    }

    public int drops() {
        return drops;
    }

    public int capacity() {
        // Read from the block of the current state, so wooden and iron barrels differ. Any other
        // block gives 0, which makes every pour report full.
        return method_11010().method_26204() instanceof BarrelBlock barrel ? barrel.capacityDrops() : 0;
    }

    public boolean iron() {
        return method_11010().method_26204() instanceof BarrelBlock barrel && barrel.iron();
    }

    // --- drop rates ---

    private record Filler(BarrelLiquid liquid, int dropsEach, class_1792 empty) {
    }

    private static Filler fillerOf(class_1799 stack) {
        class_1792 item = stack.method_7909();
        // Container-style fillers cost 8 drops each and return an empty container. A blood drop is
        // worth 1 drop and returns nothing, so its empty is null.
        if (item == class_1802.field_8705) return new Filler(BarrelLiquid.WATER, 8, class_1802.field_8550);
        if (item == GalaxyItems.OIL_BUCKET) return new Filler(BarrelLiquid.OIL, 8, class_1802.field_8550);
        if (item == class_1802.field_8103) return new Filler(BarrelLiquid.MILK, 8, class_1802.field_8550);
        if (item == class_1802.field_8187) return new Filler(BarrelLiquid.LAVA, 8, class_1802.field_8550);
        if (item == GalaxyItems.PLASMA_CONTAINER_FILLED) return new Filler(BarrelLiquid.PLASMA, 8, GalaxyItems.PLASMA_CONTAINER);
        if (item == GalaxyItems.BLOOD_DROP) return new Filler(BarrelLiquid.BLOOD, 1, null);
        return null;
    }

    // --- moving liquid ---

    /** Pours the item in the input slot into the barrel; if it is not a filler, fills it from the barrel. */
    public String transfer(class_1657 player) {
        class_1799 in = slots.get(SLOT_IN);
        if (in.method_7960()) return "galaxy.barrel.nothing";

        // A stack that is neither a filler nor a canister holding water comes back as not_filler.
        // Only then is it treated as a container to fill.
        String result = pour(in);
        if (result != null && "galaxy.barrel.not_filler".equals(result)) {
            result = drain(in);
        }
        return finish(player, result);
    }

    /**
     * Moves liquid for the whole player inventory: if the player carries any filler, fillers
     * are poured; otherwise empty containers are filled.
     */
    public String transferAll(class_1657 player) {
        // Both slots must start empty, so that giveBack hands the player only what this run
        // produced.
        if (!slots.get(SLOT_IN).method_7960() || !slots.get(SLOT_OUT).method_7960()) {
            return "galaxy.barrel.slots_busy";
        }
        // The mode is fixed once: if any filler is carried, the whole run pours, and otherwise it
        // only fills containers.
        boolean pouring = false;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (fillerOf(player.method_31548().method_5438(i)) != null) { pouring = true; break; }
        }
        String problem = null;
        int moved = 0;
        // Caps the loop at 512 passes. Leftovers go back into the inventory, and candidate can
        // find them again on the next pass, e.g. a stack of empty buckets filled one per pass.
        for (int guard = 0; guard < 512; guard++) {
            int slot = candidate(player, pouring);
            if (slot < 0) break;

            // The whole stack is lifted out of the inventory slot, and after transfer both barrel
            // slots are returned.
            slots.set(SLOT_IN, player.method_31548().method_5441(slot));
            problem = transfer(player);
            giveBack(player, SLOT_OUT);
            giveBack(player, SLOT_IN);
            // Stops at the first refusal, and that key is returned even after some moves so the
            // caller can show why it stopped.
            if (problem != null) break;
            moved++;
        }
        if (moved == 0) {
            return problem != null ? problem : (pouring ? "galaxy.barrel.nothing" : "galaxy.barrel.no_empty");
        }
        // Reports how many stacks were processed, sent with the overlay flag set.
        player.method_7353(class_2561.method_43469("galaxy.barrel.moved", moved).method_27692(class_124.field_1080), true);
        return problem;
    }

    private int candidate(class_1657 player, boolean pouring) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            boolean filler = fillerOf(stack) != null;
            // In fill mode a canister that still holds water is skipped, because pour would empty
            // it instead.
            if (pouring ? filler : (!filler && emptyContainer(stack)
                    && !(CanisterItem.isCanister(stack) && CanisterItem.water(stack) > 0))) return i;
        }
        return -1;
    }

    private static boolean emptyContainer(class_1799 stack) {
        return stack.method_31574(class_1802.field_8550) || stack.method_31574(class_1802.field_8469)
                || stack.method_31574(GalaxyItems.PLASMA_CONTAINER) || CanisterItem.isCanister(stack);
    }

    private void giveBack(class_1657 player, int slot) {
        class_1799 stack = slots.get(slot);
        if (stack.method_7960()) return;
        slots.set(slot, class_1799.field_8037);
        // If the inventory cannot take the stack, it is dropped at the player instead of being
        // lost.
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    private String finish(class_1657 player, String result) {
        if (result == null) {
            if (drops <= 0) {
                liquid = null;
                drops = 0;
            }
            sync();
            if (field_11863 != null) {
                // The null player makes the sound play for everyone nearby, including the one who
                // acted.
                field_11863.method_8396(null, field_11867, class_3417.field_14834,
                        class_3419.field_15245, 0.7f, 1.1f);
            }
        }
        return result;
    }

    private String pour(class_1799 in) {
        if (CanisterItem.isCanister(in) && CanisterItem.water(in) > 0) {
            if (liquid != null && liquid != BarrelLiquid.WATER) return "galaxy.barrel.other_liquid";
            // Canister water is counted in bucket units of 8 drops. E.g. capacity 64 and 50 drops
            // leaves 14, so 1 unit fits and the barrel gains 8 drops.
            int space = (capacity() - drops) / 8;
            int moved = CanisterItem.drain(in, Math.min(space, CanisterItem.water(in)));
            if (moved <= 0) return "galaxy.barrel.full";

            liquid = BarrelLiquid.WATER;
            drops += moved * 8;
            // A canister is moved whole to the output. If the output is taken, the liquid has
            // already moved and the canister stays in the input.
            return moveToOut(in, in.method_7972(), in.method_7947());
        }

        Filler filler = fillerOf(in);
        if (filler == null) return "galaxy.barrel.not_filler";
        if (filler.liquid().ironOnly && !iron()) return "galaxy.barrel.wooden_burns";
        if (liquid != null && liquid != filler.liquid()) return "galaxy.barrel.other_liquid";

        int space = capacity() - drops;
        // Only whole fillers are taken. E.g. 14 free drops takes 1 water bucket (14/8) but up to
        // 14 blood drops.
        int count = Math.min(in.method_7947(), space / filler.dropsEach());
        if (count <= 0) return "galaxy.barrel.full";

        class_1799 empty = filler.empty() == null ? class_1799.field_8037 : new class_1799(filler.empty(), count);
        // The output is checked before any state changes, so a refusal here leaves the barrel and
        // the input untouched.
        if (!empty.method_7960() && !fitsOut(empty)) return "galaxy.barrel.out_busy";

        liquid = filler.liquid();
        drops += count * filler.dropsEach();
        in.method_7934(count);
        if (!empty.method_7960()) putOut(empty);
        return null;
    }

    private String drain(class_1799 in) {
        if (liquid == null || drops <= 0) return "galaxy.barrel.empty";

        class_1792 item = in.method_7909();
        class_1799 out;
        int cost;
        if (CanisterItem.isCanister(in)) {
            if (liquid != BarrelLiquid.WATER) return "galaxy.barrel.wrong_container";
            // Fills at most drops/8 units. E.g. 20 drops fills 2 units, removes 16 and leaves 4.
            int moved = CanisterItem.fill(in, drops / 8);
            if (moved <= 0) return "galaxy.barrel.container_full";
            drops -= moved * 8;
            return moveToOut(in, in.method_7972(), in.method_7947());
        } else if (item == class_1802.field_8550) {
            class_1792 bucket = switch (liquid) {
                case WATER -> class_1802.field_8705;
                case OIL -> GalaxyItems.OIL_BUCKET;
                case MILK -> class_1802.field_8103;
                case LAVA -> class_1802.field_8187;
                // Blood and plasma have no bucket form, so a bucket gets wrong_container for them.
                default -> null;
            };
            out = bucket == null ? null : new class_1799(bucket);
            cost = 8;
        } else if (item == GalaxyItems.PLASMA_CONTAINER) {
            out = liquid == BarrelLiquid.PLASMA ? new class_1799(GalaxyItems.PLASMA_CONTAINER_FILLED) : null;
            cost = 8;
        } else if (item == class_1802.field_8469) {
            out = liquid == BarrelLiquid.BLOOD ? new class_1799(GalaxyItems.BLOOD_DROP) : null;
            cost = 1;
        } else {
            return "galaxy.barrel.wrong_container";
        }

        if (out == null) return "galaxy.barrel.wrong_container";
        if (drops < cost) return "galaxy.barrel.empty";

        // Results that stack only to one are made one per call, while others take as many as the
        // input count and drops allow. E.g. 5 glass bottles with 3 blood drops give 3.
        int count = out.method_7909().method_7882() == 1 ? 1 : Math.min(in.method_7947(), drops / cost);
        class_1799 result = new class_1799(out.method_7909(), count);
        if (!fitsOut(result)) return "galaxy.barrel.out_busy";

        drops -= count * cost;
        in.method_7934(count);
        putOut(result);
        return null;
    }

    private boolean fitsOut(class_1799 stack) {
        class_1799 out = slots.get(SLOT_OUT);
        // Merging needs the same item and components, and a combined count within the output
        // stack's limit.
        return out.method_7960() || class_1799.method_31577(out, stack)
                && out.method_7947() + stack.method_7947() <= out.method_7914();
    }

    private void putOut(class_1799 stack) {
        class_1799 out = slots.get(SLOT_OUT);
        if (out.method_7960()) slots.set(SLOT_OUT, stack);
        else out.method_7933(stack.method_7947());
    }

    private String moveToOut(class_1799 in, class_1799 copy, int count) {
        if (!slots.get(SLOT_OUT).method_7960()) return null; // output taken: the container stays in the input slot
        slots.set(SLOT_OUT, copy);
        in.method_7934(count);
        return null;
    }

    private void sync() {
        method_5431();
        if (field_11863 == null) return;
        // Maps drops onto fill levels 1 to 4, rounding up so any liquid shows at least level 1.
        // E.g. 20 of 64 drops gives ceil(1.25) = 2.
        int fill = drops <= 0 || capacity() <= 0 ? 0
                : Math.max(1, Math.min(4, (int) Math.ceil(drops * 4. / capacity())));
        class_2680 state = method_11010();
        if (state.method_28498(BarrelBlock.FILL) && state.method_11654(BarrelBlock.FILL) != fill) {
            // Flag 3 updates neighbours and clients. The state is only set when the level changes.
            field_11863.method_8652(field_11867, state.method_11657(BarrelBlock.FILL, fill), 3);
        }
        if (field_11863 instanceof class_3218 server) {
            // Marks the position for the server to resend this block entity's data to clients.
            server.method_14178().method_14128(field_11867);
        }
    }

    // --- hud ---

    @Override
    public class_2561 hudLine() {
        int per = 8;
        if (liquid == null || drops <= 0) {
            return class_2561.method_43469("galaxy.hud.barrel_empty", capacity() / per);
        }
        // Shows buckets with one decimal digit. E.g. 20 drops gives 2 and a remainder of 4, and
        // 4*10/8 = 5, so "2.5".
        String amount = drops / per + (drops % per == 0 ? "" : "." + (drops % per * 10 / per));
        return class_2561.method_43469("galaxy.hud.barrel",
                class_2561.method_43471("galaxy.barrel.liquid." + liquid.id), amount, capacity() / per);
    }

    // --- container ---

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
        // Splits off up to amount items, and the entity is marked changed only when something was
        // actually taken.
        class_1799 stack = class_1262.method_5430(slots, slot, amount);
        if (!stack.method_7960()) method_5431();
        return stack;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(slots, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        // Leaves the liquid and drops as they are, and only empties the item slots.
        for (int i = 0; i < slots.size(); i++) slots.set(i, class_1799.field_8037);
    }

    // --- screen ---

    @Override
    public class_2561 method_5476() {
        // Uses the block's translation key, so wooden and iron barrels get their own titles.
        return class_2561.method_43471(method_11010().method_26204().method_9539());
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new BarrelScreenHandler(syncId, playerInventory, this, properties, field_11867);
    }

    // --- nbt ---

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Slots are cleared first so that any slot missing from the tag ends up empty instead of
        // keeping an old stack.
        for (int i = 0; i < slots.size(); i++) slots.set(i, class_1799.field_8037);
        class_1262.method_5429(nbt, slots, registries);
        // An empty barrel is saved as an id that no liquid matches, so byId reads it back as null.
        liquid = BarrelLiquid.byId(nbt.method_10558("liquid"));
        drops = nbt.method_10550("drops");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, slots, registries);
        // Slots, liquid and drops are all written here, and method_16887 reuses this data for
        // clients, so the HUD and block see the same values.
        nbt.method_10582("liquid", liquid == null ? "" : liquid.id);
        nbt.method_10569("drops", drops);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    @Override
    public void method_57569(class_2487 nbt) {
        // Removes the "Items" entry from the tag it is given.
        nbt.method_10551("Items");
    }
}
