package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.item.OgreShieldItem;

/**
 * Renders a player's worn bag on their back. The bag is looked up by entity id in
 * {@link ru.pelrabex.galaxy.client.ClientBackpacks}, so every visible player wears their
 * own bag rather than the local player's.
 */
@Environment(EnvType.CLIENT)
public final class BackpackFeature extends class_3887<class_742, class_591<class_742>> {

    public BackpackFeature(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_742 player, float limbAngle, float limbDistance, float tickDelta,
                            float animationProgress, float headYaw, float headPitch) {
        // Hidden from invisible players like the rest of their worn equipment.
        if (player.method_5767()) {
            return;
        }
        // Looked up by this player's entity id, not the local player's.
        class_1799 bag = ClientBackpacks.worn(player.method_5628());
        // Nothing is drawn for an empty slot or any item other than a bag or ogre shield.
        if (bag.method_7960() || !(bag.method_7909() instanceof BagItem || bag.method_7909() instanceof OgreShieldItem)) {
            return;
        }

        // Every transform below is undone by the pop at the end.
        matrices.method_22903();
        // Ride the torso through sprint lean and crouch.
        this.method_17165().field_3391.method_22703(matrices);
        // Set just below the shoulder line on the back, facing outward.
        matrices.method_22904(0.0, 0.375, 0.3125);
        // Half-turns about Y then Z; together they orient the item on the back.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(180.0f));
        // Uniform scale to 55% of the item's size.
        matrices.method_22905(0.55f, 0.55f, 0.55f);
        // Fixed display context and seed 0, so the bag looks the same every frame.
        class_310.method_1551().method_1480().method_23178(bag, class_811.field_4319,
                light, class_4608.field_21444, matrices, vertexConsumers, player.method_37908(), 0);
        matrices.method_22909();
    }
}
