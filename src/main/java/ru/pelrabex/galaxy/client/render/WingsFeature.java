/*
 * Draws a GeckoLib wing rig on a player whenever the item ClientBackpacks reports as worn is a
 * WingsItem. The item's registry path, minus its wings_ prefix, picks a colour, and each colour
 * gets one WingsAnimatable and one WingsGeoModel, created on first use and kept in the two maps.
 * Each call prepares the animatable, runs the model's animations against the player's entity id,
 * anchors the pose stack to a part of the context model, then walks the baked bone tree:
 * renderBone applies bone and cube transforms and renderCube writes the transformed vertices into
 * one buffer.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_7923;

import org.joml.Vector3f;
import org.joml.Vector4f;

import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.client.render.geo.WingsAnimatable;
import ru.pelrabex.galaxy.client.render.geo.WingsGeoModel;
import ru.pelrabex.galaxy.item.WingsItem;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.util.RenderUtil;

/**
 * The wings worn in the backpack slot. Drives the GeckoLib rig and places it on the player's torso by hand.
 */
@Environment(EnvType.CLIENT)
public final class WingsFeature extends class_3887<class_742, class_591<class_742>> {
    /**
     * Where the wings sit on the torso, in model pixels.
     */
    private static final float MOUNT_Y = 2.0F;
    private static final float MOUNT_Z = 1.2F;

    /**
     * Keyed by colour rather than by player, so every player wearing one colour shares an
     * instance, and prepare is called on it again for each player before that player's animations
     * run.
     */
    private final Map<String, WingsAnimatable> animatables = new HashMap<>();
    private final Map<String, WingsGeoModel> models = new HashMap<>();

    public WingsFeature(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        if (player.method_5767()) return;

        class_1792 item = ClientBackpacks.worn(player.method_5628()).method_7909();
        if (!(item instanceof WingsItem)) return;

        // A path such as wings_blue gives the key blue; a path without the prefix is used whole,
        // and every occurrence of the prefix is removed.
        String colour = class_7923.field_41178.method_10221(item).method_12832().replace("wings_", "");
        WingsAnimatable wings = this.animatables.computeIfAbsent(colour, WingsAnimatable::new);
        WingsGeoModel model = this.models.computeIfAbsent(colour, c -> new WingsGeoModel());

        // flap only while falling
        boolean flapping = !player.method_24828() && player.method_18798().field_1351 < -0.1;

        // The time is the tick count plus the fraction of the current tick, so 200 ticks at a
        // tickDelta of 0.5 gives 200.5.
        wings.prepare(flapping, player.field_6012 + tickDelta);

        BakedGeoModel baked = model.getBakedModel(model.getModelResource(wings));
        // Only the animatable and tickDelta carry real values here; the two zeros and false fill
        // the state's motion arguments.
        AnimationState<WingsAnimatable> state = new AnimationState<>(wings, 0, 0, tickDelta, false);

        // Feed the animation manager by hand for this player's instance.
        long instanceId = player.method_5628();
        // Extra data has to be on the state before handleAnimations reads it, and the entity id is
        // the instance id for both calls.
        model.addAdditionalStateData(wings, instanceId, state::setData);
        model.handleAnimations(wings, instanceId, state, tickDelta);

        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23578(model.getTextureResource(wings)));
        // Every transform below sits between this push and the pop at the end, so layers drawn
        // afterwards see the stack unchanged.
        matrices.method_22903();
        // Anchor on the torso so the wings follow the body's pose.
        this.method_17165().field_3391.method_22703(matrices);
        // Pixels become blocks by dividing by 16, so 2 gives 0.125 and 1.2 gives 0.075; the
        // 180-degree turn comes after, so it pivots about this mounted point.
        matrices.method_46416(0, MOUNT_Y / 16, MOUNT_Z / 16);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(180));
        // Only top-level bones are passed in; renderBone reaches the rest by recursion.
        for (GeoBone bone : baked.topLevelBones()) renderBone(matrices, bone, consumer, light);
        matrices.method_22909();
    }

    /**
     * Children are drawn inside this bone's push, so they inherit its transform; a hidden bone
     * skips only its own cubes and still draws its children unless it also hides them.
     */
    private static void renderBone(class_4587 matrices, GeoBone bone, class_4588 consumer, int light) {
        matrices.method_22903();

        RenderUtil.prepMatrixForBone(matrices, bone);
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) {
                // Each cube gets its own push so its rotation about its pivot does not carry into
                // the next cube or into child bones.
                matrices.method_22903();

                RenderUtil.translateToPivotPoint(matrices, cube);
                RenderUtil.rotateMatrixAroundCube(matrices, cube);
                RenderUtil.translateAwayFromPivotPoint(matrices, cube);

                renderCube(matrices.method_23760(), cube, consumer, light);

                matrices.method_22909();
            }
        }

        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) renderBone(matrices, child, consumer, light);
        }

        matrices.method_22909();
    }

    private static void renderCube(class_4587.class_4665 entry, GeoCube cube, class_4588 consumer, int light) {
        for (GeoQuad quad : cube.quads()) {
            // Null entries in a cube's quad list are skipped.
            if (quad == null) continue;

            Vector3f normal = entry.method_23762().transform(new Vector3f(quad.normal()));

            for (GeoVertex vertex : quad.vertices()) {
                Vector3f pos = vertex.position();
                // The fourth component is 1 so the pose matrix's translation applies to the
                // position as well as its rotation.
                Vector4f transformed = entry.method_23761().transform(new Vector4f(pos.x(), pos.y(), pos.z(), 1));

                // Colour -1 is 0xFFFFFFFF, every channel at full, and the same overlay constant
                // and light are written for every vertex.
                consumer.method_23919(transformed.x(), transformed.y(), transformed.z(), -1, vertex.texU(), vertex.texV(), class_4608.field_21444, light, normal.x(), normal.y(), normal.z());
            }
        }
    }
}
