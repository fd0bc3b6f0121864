/*
 * Holds a nine-slot inventory plus a statue and material derived from it. The server recomputes
 * them whenever the change hook runs, and the remove and set methods call that hook. A changed
 * result is pushed to clients as an update packet carrying the full saved data. A two-value
 * property view exposes the result to the menu's screen handler.
 */
package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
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
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.screen.StatueScreenHandler;

/**
 * Nine-slot pedestal. Whenever its contents change on the server it matches them
 * against the statue recipes and syncs a changed result to clients.
 */
public class PedestalBlockEntity extends class_2586 implements class_1263, class_3908 {
    public static final int SLOTS = 9;

    /**
     * Set by register. That call must run before any pedestal is constructed, because the
     * constructor passes this value to the superclass.
     */
    public static class_2591<PedestalBlockEntity> TYPE;

    private final class_2371<class_1799> slots = class_2371.method_10213(SLOTS, class_1799.field_8037);

    private Statue statue;
    private StatueMaterial material = StatueMaterial.STONE;

    // Shared with the screen handler: index 0 is the statue (0 for none), index 1 the material.
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            // The statue is shifted by one so that 0 can mean none: a statue with ordinal 2 reads
            // as 3. Any index other than 0 returns the material ordinal.
            return index == 0
                ? (statue == null ? 0 : statue.ordinal() + 1)
                : material.ordinal();
        }

        @Override
        public void method_17391(int index, int value) {
        }

        @Override
        public int method_17389() {
            return 2;
        }
    };

    public PedestalBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        // Binds the type to the four pedestal blocks, which must already exist when this runs.
        TYPE = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655("galaxy-mod", "pedestal"),
            class_2591.class_2592.method_20528(
                PedestalBlockEntity::new,
                BuilderBlocks.PEDESTAL_STONE, BuilderBlocks.PEDESTAL_WOOD,
                BuilderBlocks.PEDESTAL_GLASS, BuilderBlocks.PEDESTAL_CLOTH
            ).method_11034(null)
        );
    }

    public Statue statue() {
        return statue;
    }

    public StatueMaterial material() {
        return material;
    }

    /** Facing of the owning pedestal block, used to face the statue the same way. */
    public class_2350 facing() {
        // Falls back to north when the current state has no facing property.
        return method_11010().method_28498(PedestalBlock.field_11177)
            ? method_11010().method_11654(PedestalBlock.field_11177)
            : class_2350.field_11043;
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // Clients and entities without a world skip matching. Statue and material therefore change
        // only on the server and reach clients through the sync below.
        if (field_11863 == null || field_11863.method_8608()) {
            return;
        }
        Statue.Match match = Statue.match(slots);
        Statue before = statue;
        StatueMaterial beforeMaterial = material;
        statue = match == null ? null : match.statue();
        material = match == null ? StatueMaterial.STONE : match.material();
        // Only sync when the result changed.
        if (before != statue || beforeMaterial != material) {
            // Passing the unchanged state as both old and new re-sends this block to clients, and
            // the update packet carries the new statue and material.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    public int method_5439() {
        return SLOTS;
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
        class_1799 removed = class_1262.method_5430(slots, slot, amount);
        method_5431();
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 removed = class_1262.method_5428(slots, slot);
        method_5431();
        return removed;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this entity is still the one at its position and the player is within
        // 8 blocks of the block centre (squared distance 64).
        return field_11863 != null
            && field_11863.method_8321(field_11867) == this
            && player.method_5707(field_11867.method_46558()) <= 64.0;
    }

    @Override
    public void method_5448() {
        // Unlike the other slot edits, this does not call the change hook, so statue and material
        // keep their last values.
        slots.clear();
    }

    public class_2371<class_1799> contents() {
        // Returns the backing list itself, so edits made through it skip the change hook.
        return slots;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("galaxy.statue.title");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new StatueScreenHandler(syncId, playerInventory, this, properties);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Cleared first because loading fills only the slots saved in the tag; without this, stale
        // stacks would remain.
        slots.clear();
        class_1262.method_5429(nbt, slots, registryLookup);
        statue = nbt.method_10545("statue") ? Statue.byId(nbt.method_10558("statue")) : null;
        material = StatueMaterial.STONE;
        // There is no break, so the last matching id wins, and stone stays when none matches.
        for (StatueMaterial candidate : StatueMaterial.values()) {
            if (candidate.id().equals(nbt.method_10558("material"))) {
                material = candidate;
            }
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, slots, registryLookup);
        // With no statue the key is left out, which loads back as null.
        if (statue != null) {
            nbt.method_10582("statue", statue.id());
        }
        nbt.method_10582("material", material.id());
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // Initial chunk data is the full saved tag, slots included, so clients see the contents as
        // well as the result.
        return method_38244(registryLookup);
    }
}
