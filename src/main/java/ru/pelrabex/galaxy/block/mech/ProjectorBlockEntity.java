/*
 * Block entity holding the single stack that a ProjectorBlock shows. setShown is the one write
 * path: it stores the stack and marks the entity for saving. On a server world it also asks the
 * chunk manager to resend the block, so clients see the change through the update packet and the
 * initial chunk data, which both carry the full saved NBT. hudLine gives a translated line naming
 * the item, or null when nothing is shown.
 */
package ru.pelrabex.galaxy.block.mech;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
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
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.HudInfo;

/**
 * Stores the item shown on a {@link ProjectorBlock} and registers its block entity type.
 */
public class ProjectorBlockEntity extends class_2586 implements HudInfo {

    /**
     * Assigned by register(). The constructor reads it, so register must run before any projector
     * entity is created.
     */
    public static class_2591<ProjectorBlockEntity> TYPE;

    /**
     * Never null in this class; the empty stack means nothing is on show.
     */
    private class_1799 shown = class_1799.field_8037;

    public ProjectorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "projector"),
                class_2591.class_2592.method_20528(ProjectorBlockEntity::new, GalaxyBlocks.PROJECTOR).method_11034(null));
    }

    @Override
    public class_2561 hudLine() {
        if (shown.method_7960()) {
            return null;
        }
        return class_2561.method_43469("galaxy.hud.projector", shown.method_7964());
    }

    public class_1799 shown() {
        return shown;
    }

    public void setShown(class_1799 stack) {
        shown = stack;
        method_5431();
        // Only a server world has clients to resend to. On the client the field is just updated.
        if (field_11863 instanceof class_3218 server) {
            server.method_14178().method_14128(field_11867);
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A missing "shown" key reads back as the empty stack, so an empty projector needs no
        // stored stack.
        shown = nbt.method_10545("shown") ? class_1799.method_57359(registries, nbt.method_10562("shown"))
                : class_1799.field_8037;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!shown.method_7960()) {
            nbt.method_10566("shown", shown.method_57358(registries));
        } else {
            nbt.method_10556("empty", true);
        }
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Clients get the same NBT that the save writes, so the shown stack arrives with the
        // chunk.
        return method_38244(registries);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
