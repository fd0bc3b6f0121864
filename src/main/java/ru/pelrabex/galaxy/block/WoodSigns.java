/*
 * Builds one wood's four sign blocks and two sign items under the galaxy-mod namespace, copying
 * block settings from existing class_2246 entries. The wall variants pass their standing block to
 * method_16228. The two existing sign block-entity types are cast to FabricBlockEntityType and
 * extended so they accept the new blocks. The ids come from the wood name, so each name yields its
 * own fixed set of ids.
 */
package ru.pelrabex.galaxy.block;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityType;
import net.minecraft.class_1792;
import net.minecraft.class_1822;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2508;
import net.minecraft.class_2551;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4719;
import net.minecraft.class_4970;
import net.minecraft.class_7707;
import net.minecraft.class_7713;
import net.minecraft.class_7715;
import net.minecraft.class_7923;

/** One set of a wood's signs: standing/wall sign + hanging sign, all wired for their
 *  block-entity types. */
public final class WoodSigns {
    public final class_2248 sign;
    public final class_2248 wallSign;
    public final class_2248 hangingSign;
    public final class_2248 wallHangingSign;

    private WoodSigns(class_2248 sign, class_2248 wallSign, class_2248 hangingSign, class_2248 wallHangingSign) {
        this.sign = sign;
        this.wallSign = wallSign;
        this.hangingSign = hangingSign;
        this.wallHangingSign = wallHangingSign;
    }

    /** Registers a full sign suite for {@code wood} with its {@link class_4719}. */
    public static WoodSigns register(String wood, class_4719 type) {
        // For wood "pine" the block ids become pine_sign, pine_wall_sign, pine_hanging_sign and
        // pine_wall_hanging_sign.
        class_2248 sign = block(wood + "_sign", new class_2508(type, class_4970.class_2251.method_9630(class_2246.field_10121)));
        // The standing sign must already be registered here because the wall sign's settings
        // reference it.
        class_2248 wallSign = block(wood + "_wall_sign", new class_2551(type, class_4970.class_2251.method_9630(class_2246.field_10187).method_16228(sign)));
        class_2248 hanging = block(wood + "_hanging_sign", new class_7713(type, class_4970.class_2251.method_9630(class_2246.field_40262)));
        class_2248 wallHanging = block(wood + "_wall_hanging_sign", new class_7715(type, class_4970.class_2251.method_9630(class_2246.field_40272).method_16228(hanging)));

        // One item covers both the standing and the wall sign; it is registered under the standing
        // block's id and stacks to 16.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", wood + "_sign"), new class_1822(new class_1792.class_1793().method_7889(16), sign, wallSign));
        // Unlike class_1822, class_7707 takes its blocks before its settings; its stack size is
        // also 16.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", wood + "_hanging_sign"), new class_7707(hanging, wallHanging, new class_1792.class_1793().method_7889(16)));

        ((FabricBlockEntityType) class_2591.field_11911).addSupportedBlock(sign);
        ((FabricBlockEntityType) class_2591.field_11911).addSupportedBlock(wallSign);
        ((FabricBlockEntityType) class_2591.field_40330).addSupportedBlock(hanging);
        ((FabricBlockEntityType) class_2591.field_40330).addSupportedBlock(wallHanging);
        // The holder exposes all four registered blocks once they have been added to the two
        // block-entity types.
        return new WoodSigns(sign, wallSign, hanging, wallHanging);
    }

    /**
     * Registers the block in field_41175 as galaxy-mod:path and returns the same instance, so
     * calls can be chained into later settings.
     */
    private static class_2248 block(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", path), block);
    }
}
