/*
 * Stores the station name chosen for one boombox; an empty string means it plays nothing. The name
 * is saved to NBT under "station", and setStation marks the block for a client update. The update
 * packet and the initial chunk data both carry the full saved NBT, so clients see the same
 * station().
 */
package ru.pelrabex.galaxy.block.boombox;

import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** Holds the chosen {@link ru.pelrabex.galaxy.radio.RadioStation} by name (empty =
 *  playing nothing). */
public class BoomboxBlockEntity extends class_2586 {

    /**
     * Filled by register(), which must run before any boombox entity is built, since the
     * constructor passes TYPE to the superclass.
     */
    public static class_2591<BoomboxBlockEntity> TYPE;

    private String station = "";

    public BoomboxBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "boombox"),
                class_2591.class_2592.method_20528(BoomboxBlockEntity::new, GalaxyBlocks.BOOMBOX).method_11034(null));
    }

    public String station() {
        return station;
    }

    public void setStation(String name) {
        // Turns null into an empty string, so station() never returns null after this call.
        this.station = name == null ? "" : name;
        // Marks the entity dirty so the next save includes the name. On the server, the chunk
        // manager then schedules the block so the packet from method_38235 reaches watching
        // clients.
        method_5431();
        if (field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_14178().method_14128(field_11867);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        nbt.method_10582("station", station);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // Reads back under the same "station" key that method_11007 writes.
        station = nbt.method_10558("station");
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        // The initial chunk data carries the full saved NBT, so a client loading the chunk gets
        // the current station without waiting for a change.
        return method_38244(registryLookup);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
