package ru.pelrabex.galaxy.block.mech;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Holds a code lock's password and the player who placed it. When triggered,
 * the block's POWERED property is set for a short pulse and the neighbours
 * are updated so redstone around it reacts.
 */
public class CodeLockBlockEntity extends class_2586 implements Keypad {

    /** How long the pulse lasts, in ticks. */
    public static final int SIGNAL_TICKS = 80;

    /**
     * Set by register, which has to run before any lock entity is built, since the constructor
     * passes TYPE.
     */
    public static class_2591<CodeLockBlockEntity> TYPE;

    /**
     * Starts empty until a code is set through the keypad.
     */
    private String password = "";
    /** Who placed the block. */
    private UUID placer;

    public void setPlacer(UUID placer) {
        this.placer = placer;
        method_5431();
    }

    public UUID placer() {
        return placer;
    }

    public CodeLockBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "code_lock"),
                class_2591.class_2592.method_20528(CodeLockBlockEntity::new,
                        GalaxyBlocks.CODE_LOCK).method_11034(null));
    }

    @Override
    public String password() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
        method_5431();
    }

    /** Powers for {@link #SIGNAL_TICKS} ticks; plays a click. */
    public void trigger(class_1937 world) {
        class_2680 state = method_11010();
        // A trigger during a pulse neither lengthens it nor schedules a second tick.
        if (state.method_11654(CodeLockBlock.POWERED)) {
            return; // already on - let it be
        }
        // Uses flags 3, the same as the unpowering step in CodeLockBlock.
        world.method_8652(field_11867, state.method_11657(CodeLockBlock.POWERED, true), 3);
        CodeLockBlock.wakeNeighbours(world, field_11867);
        // The block's scheduled tick turns the power off after SIGNAL_TICKS, 80 ticks, which is 4
        // seconds at 20 ticks per second.
        world.method_39279(field_11867, state.method_26204(), SIGNAL_TICKS);
        world.method_8396(null, field_11867, class_3417.field_14791,
                class_3419.field_15245, 0.4F, 1.2F);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        password = nbt.method_10558("password");
        // The placer is optional; a save without it loads as null.
        placer = nbt.method_25928("placer") ? nbt.method_25926("placer") : null;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10582("password", password);
        // A null placer is left out, so it reads back as null.
        if (placer != null) {
            nbt.method_25927("placer", placer);
        }
    }
}
