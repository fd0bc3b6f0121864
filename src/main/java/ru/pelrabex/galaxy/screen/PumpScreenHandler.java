/*
 * Slotless pump screen backed by seven integer properties. Indices 0–3 are flags read as nonzero,
 * 4 is the percent, 5 the moved count and 6 the problem code. On a class_3222 player with a
 * PumpBlockEntity at pos, button 0 calls toggle and button 1 calls toggleMode. The accessors only
 * read the property values back.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.block.pump.PumpBlockEntity;

/** Pump screen. Buttons are toggled server-side; the display reads back synced state. */
public class PumpScreenHandler extends class_1703 {
    public static final int BUTTON_POWER = 0;
    public static final int BUTTON_MODE = 1;

    private final class_3913 properties;
    private final class_2338 pos;

    public PumpScreenHandler(int syncId, class_1661 playerInventory) {
        // Seven properties to match indices 0–6 read below, with class_2338.field_10980 as the
        // position.
        this(syncId, playerInventory, new class_3919(7), class_2338.field_10980);
    }

    public PumpScreenHandler(int syncId, class_1661 playerInventory, class_3913 properties, class_2338 pos) {
        super(GalaxyScreenHandlers.PUMP, syncId);
        this.properties = properties;
        this.pos = pos;
        method_17360(properties);
    }

    public boolean running() { return this.properties.method_17390(0) != 0; }
    public boolean pouring() { return this.properties.method_17390(1) != 0; }
    public boolean powered() { return this.properties.method_17390(2) != 0; }
    public boolean reservoirReady() { return this.properties.method_17390(3) != 0; }
    public int percent() { return this.properties.method_17390(4); }
    public int moved() { return this.properties.method_17390(5); }
    public int problem() { return this.properties.method_17390(6); }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Both a missing block entity and one of another type return false before any button is
        // handled.
        if (!(player instanceof class_3222 sp) || sp.method_37908().method_8321(this.pos) == null) return false;
        if (!(sp.method_37908().method_8321(this.pos) instanceof PumpBlockEntity pump)) return false;
        if (id == BUTTON_POWER) { pump.toggle(); return true; }
        if (id == BUTTON_MODE) { pump.toggleMode(); return true; }
        // Unknown ids are rejected.
        return false;
    }

    /**
     * Stays open while method_5707 to pos's method_46558 point is at most 64.
     */
    @Override public boolean method_7597(class_1657 player) { return player.method_5707(this.pos.method_46558()) <= 64; }
    /**
     * No slots are added, so a move request always yields an empty stack.
     */
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
