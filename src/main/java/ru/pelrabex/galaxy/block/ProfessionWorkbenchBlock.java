/*
 * A horizontally facing block that, on use, lets the server open ProfessionWorkbenchScreenHandler
 * after checking the player's profession. Placement, rotation and mirroring all keep FACING
 * consistent.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.ProfessionWorkbenchScreenHandler;

// Стол профессий: открывает верстак. Рабочему без профессии доступен только на стажировке инженера.
public class ProfessionWorkbenchBlock extends class_2248 {
    public static final class_2753 FACING = class_2383.field_11177;

    public ProfessionWorkbenchBlock(class_4970.class_2251 settings) {
        super(settings);
        // FACING defaults to class_2350.field_11043 until placement sets it.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Faces the opposite of method_8042, so its front turns toward the placing player.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring move FACING with the rest of a transformed structure.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client answers field_5812 without checks; the server makes the real decision.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // The cast assumes every player implements GalaxyPlayerDataHolder, or it throws
        // ClassCastException. A LABORER passes only while Internship.is reports the ENGINEER
        // internship.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.LABORER && !Internship.is(player, Profession.ENGINEER)) {
            // Sends the translation key with flag true and answers field_5814, so no screen opens.
            player.method_7353(class_2561.method_43471("galaxy.workbench.no_profession"), true);
            return class_1269.field_5814;
        }
        // The handler is given a context for this world and position through
        // class_3914.method_17392.
        player.method_17355(new class_747(
                (syncId, inventory, opener) -> new ProfessionWorkbenchScreenHandler(syncId, inventory, class_3914.method_17392(world, pos)),
                class_2561.method_43471("galaxy.workbench.title")));
        return class_1269.field_21466;
    }
}
