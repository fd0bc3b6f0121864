/*
 * Registers a client renderer factory with Fabric's EntityRendererRegistry for each of the mod's
 * entity types, all from the one static register method. GeckoLib mobs go through the private
 * Renderer class, which takes a model and shadow radius per mob and adds a glow layer. A few mobs
 * get anonymous subclasses that swap the render type or add a swim lean. Bots use their own
 * renderer classes or BotRenderer with a name string and a flag, and the explosives and the axe
 * use stock renderer classes built straight from the context.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_953;
import net.minecraft.class_956;

import ru.pelrabex.galaxy.client.render.geo.AcidJellyfishGeoModel;
import ru.pelrabex.galaxy.client.render.geo.AcidPiranhaGeoModel;
import ru.pelrabex.galaxy.client.render.geo.BearGeoModel;
import ru.pelrabex.galaxy.client.render.geo.CrabGeoModel;
import ru.pelrabex.galaxy.client.render.geo.EagleGeoModel;
import ru.pelrabex.galaxy.client.render.geo.ElfikGeoModel;
import ru.pelrabex.galaxy.client.render.geo.GhostGeoModel;
import ru.pelrabex.galaxy.client.render.geo.GoblinGeoModel;
import ru.pelrabex.galaxy.client.render.geo.HalloweenPumpkinGeoModel;
import ru.pelrabex.galaxy.client.render.geo.IceGolemGeoModel;
import ru.pelrabex.galaxy.client.render.geo.JellyfishGeoModel;
import ru.pelrabex.galaxy.client.render.geo.MermaidGeoModel;
import ru.pelrabex.galaxy.client.render.geo.MooseGeoModel;
import ru.pelrabex.galaxy.client.render.geo.OgreChiefGeoModel;
import ru.pelrabex.galaxy.client.render.geo.OgreGeoModel;
import ru.pelrabex.galaxy.client.render.geo.PenguinGeoModel;
import ru.pelrabex.galaxy.client.render.geo.PiranhaGeoModel;
import ru.pelrabex.galaxy.client.render.geo.ReaperGeoModel;
import ru.pelrabex.galaxy.client.render.geo.VaranGeoModel;
import ru.pelrabex.galaxy.enigma.AcidJellyfishEntity;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.GhostEntity;
import ru.pelrabex.galaxy.entity.IceGolemEntity;
import ru.pelrabex.galaxy.entity.JellyfishEntity;
import ru.pelrabex.galaxy.entity.MermaidEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Entity renderers for the mod's mobs, bots and projectiles.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyMobRenderers {

    /**
     * Private so the class is never instantiated; it only carries the static register method.
     */
    private GalaxyMobRenderers() {
    }

    /**
     * Each call stores a factory keyed by entity type, not a renderer; the lambdas run later,
     * whenever renderers are built, with the context ctx.
     */
    public static void register() {
        // Both explosive entities share one renderer class, built through its context constructor
        // reference.
        EntityRendererRegistry.register(GalaxyEntities.CHARGED_TNT, class_956::new);
        EntityRendererRegistry.register(GalaxyEntities.PLUTONIUM_BOMB, class_956::new);

        // The float is the shadow radius, from 0.3 for the piranhas and ghost up to 1.3 for the
        // ogre chief.
        EntityRendererRegistry.register(GalaxyEntities.OGRE,
                ctx -> new Renderer<>(ctx, new OgreGeoModel(), 0.8f));
        EntityRendererRegistry.register(GalaxyEntities.OGRE_CHIEF,
                ctx -> new Renderer<>(ctx, new OgreChiefGeoModel(), 1.3f));
        EntityRendererRegistry.register(GalaxyEntities.GOBLIN,
                ctx -> new Renderer<>(ctx, new GoblinGeoModel(), 0.45f));
        EntityRendererRegistry.register(GalaxyEntities.ELFIK,
                ctx -> new Renderer<>(ctx, new ElfikGeoModel(), 0.35f));
        EntityRendererRegistry.register(GalaxyEntities.VARAN,
                ctx -> new Renderer<>(ctx, new VaranGeoModel(), 0.7f));
        EntityRendererRegistry.register(GalaxyEntities.PIRANHA,
                ctx -> new Renderer<>(ctx, new PiranhaGeoModel(), 0.3f));
        EntityRendererRegistry.register(GalaxyEntities.CRAB,
                ctx -> new Renderer<>(ctx, new CrabGeoModel(), 0.4f));
        // Anonymous subclass typed to MermaidEntity so applyRotations receives the mermaid itself
        // and can read its state.
        EntityRendererRegistry.register(GalaxyEntities.MERMAID,
                ctx -> new Renderer<MermaidEntity>(ctx, new MermaidGeoModel(), 0.5f) {
                    @Override
                    protected void applyRotations(MermaidEntity animatable,
                            class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick,
                            float nativeScale) {
                        // The base rotations run first, so the lean below is added on top of the
                        // mob's facing rather than replacing it.
                        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
                        if (!animatable.method_5799()) {
                            return;
                        }
                        // While in water, lean the mesh forward by how fast its limbs are moving.
                        float swim = class_3532.method_15363(
                                animatable.field_42108.method_48570(partialTick) * 2.5f,
                                0.0f, 1.0f);
                        // Limb speed is scaled by 2.5 and clamped, so a speed of 0.4 or more gives
                        // full lean and 0.2 gives swim 0.5; at swim 0.01 or less (speed 0.004 or
                        // less) the transform is skipped.
                        if (swim <= 0.01f) {
                            return;
                        }
                        // The angle reduces to -80 * swim degrees about the field_40714 axis, from
                        // 0 to -80; swim 0.5 gives -40.
                        poseStack.method_22907(class_7833.field_40714.rotationDegrees(80.0f * swim - 160.0f * swim));
                        // Shift the leaning mesh down and forward.
                        float step = 0.3f * swim;
                        // Applied after the rotation, so it moves along the tilted axes: swim 1
                        // gives 1 unit down and 0.3 forward, swim 0.5 gives 0.5 and 0.15.
                        poseStack.method_46416(0.0f, -1.0f * swim, step);
                    }
                });
        EntityRendererRegistry.register(GalaxyEntities.BEAR,
                ctx -> new Renderer<>(ctx, new BearGeoModel(), 0.8f));
        EntityRendererRegistry.register(GalaxyEntities.MOOSE,
                ctx -> new Renderer<>(ctx, new MooseGeoModel(), 0.7f));
        EntityRendererRegistry.register(GalaxyEntities.EAGLE,
                ctx -> new Renderer<>(ctx, new EagleGeoModel(), 0.4f));
        // Only the render type changes; model, shadow and glow layer still come from Renderer's
        // constructor.
        EntityRendererRegistry.register(GalaxyEntities.ICE_GOLEM,
                ctx -> new Renderer<IceGolemEntity>(ctx, new IceGolemGeoModel(), 0.7f) {
                    // Translucent skin.
                    @Override public class_1921 getRenderType(IceGolemEntity a, class_2960 t, class_4597 b, float pt) {
                        // Built from t, the texture passed in for this draw, so the skin texture
                        // itself is kept.
                        return class_1921.method_23580(t);
                    }
                });
        EntityRendererRegistry.register(GalaxyEntities.JELLYFISH,
                ctx -> new Renderer<JellyfishEntity>(ctx, new JellyfishGeoModel(), 0.35f) {
                    // Translucent skin.
                    @Override public class_1921 getRenderType(JellyfishEntity a, class_2960 t, class_4597 b, float pt) {
                        return class_1921.method_23580(t);
                    }
                });
        EntityRendererRegistry.register(GalaxyEntities.ACID_JELLYFISH,
                ctx -> new Renderer<AcidJellyfishEntity>(ctx, new AcidJellyfishGeoModel(), 0.35f) {
                    // Same translucent render type as the jellyfish, keyed on texture t.
                    @Override public class_1921 getRenderType(AcidJellyfishEntity a, class_2960 t, class_4597 b, float pt) {
                        return class_1921.method_23580(t);
                    }
                });
        EntityRendererRegistry.register(GalaxyEntities.ACID_PIRANHA,
                ctx -> new Renderer<>(ctx, new AcidPiranhaGeoModel(), 0.3f));
        EntityRendererRegistry.register(GalaxyEntities.PENGUIN,
                ctx -> new Renderer<>(ctx, new PenguinGeoModel(), 0.4f));
        EntityRendererRegistry.register(GalaxyEntities.GHOST,
                ctx -> new Renderer<GhostEntity>(ctx, new GhostGeoModel(), 0.3f) {
                    // The ghost draws with that translucent render type too.
                    @Override public class_1921 getRenderType(GhostEntity a, class_2960 t, class_4597 b, float pt) {
                        return class_1921.method_23580(t);
                    }
                });
        EntityRendererRegistry.register(GalaxyEntities.HALLOWEEN_PUMPKIN,
                ctx -> new Renderer<>(ctx, new HalloweenPumpkinGeoModel(), 0.5f));
        EntityRendererRegistry.register(GalaxyEntities.REAPER,
                ctx -> new Renderer<>(ctx, new ReaperGeoModel(), 0.5f));

        EntityRendererRegistry.register(GalaxyEntities.COUNT_DRACULA, CountDraculaRenderer::new);
        // BotRenderer takes a name string and a boolean per bot; yana and trader pass true, every
        // other BotRenderer here passes false.
        EntityRendererRegistry.register(GalaxyEntities.DRACULA_VAMPIRE, ctx -> new BotRenderer<>(ctx, "dracula_vampire", false));
        EntityRendererRegistry.register(GalaxyEntities.PORTER, PorterRenderer::new);
        EntityRendererRegistry.register(GalaxyEntities.ANDROID, AndroidRenderer::new);
        EntityRendererRegistry.register(GalaxyEntities.DRONE, DroneRenderer::new);
        EntityRendererRegistry.register(GalaxyEntities.YANA, ctx -> new BotRenderer<>(ctx, "yana", true));
        EntityRendererRegistry.register(GalaxyEntities.TRADER, ctx -> new BotRenderer<>(ctx, "trader", true));
        EntityRendererRegistry.register(GalaxyEntities.UNION, UnionBotRenderer::new);
        EntityRendererRegistry.register(GalaxyEntities.RACE_BOT, RaceBotRenderer::new);
        EntityRendererRegistry.register(GalaxyEntities.CASINO_DOORMAN, ctx -> new BotRenderer<>(ctx, "casino_doorman", false));
        EntityRendererRegistry.register(GalaxyEntities.PAWN_BROKER, ctx -> new BotRenderer<>(ctx, "pawn_broker", false));
        EntityRendererRegistry.register(GalaxyEntities.HELSING, ctx -> new BotRenderer<>(ctx, "helsing", false));
        EntityRendererRegistry.register(GalaxyEntities.SUIT_VENDOR, ctx -> new BotRenderer<>(ctx, "suit_vendor", false));
        EntityRendererRegistry.register(GalaxyEntities.PORTAL, ctx -> new BotRenderer<>(ctx, "portal", false));
        EntityRendererRegistry.register(GalaxyEntities.DEFENDER, ctx -> new BotRenderer<>(ctx, "defender", false));
        // Built with a diamond lambda, its type argument inferred from VIKING_AXE.
        EntityRendererRegistry.register(GalaxyEntities.VIKING_AXE, ctx -> new class_953<>(ctx));
    }

    /** GeckoLib renderer with a per-mob model and shadow size, both passed explicitly. */
    @Environment(EnvType.CLIENT)
    private static class Renderer<T extends class_1309 & GeoEntity> extends GeoEntityRenderer<T> {
        Renderer(class_5617.class_5618 ctx, GeoModel<T> model, float shadowRadius) {
            super(ctx, model);
            // Assigned after super, so it overwrites whatever shadow value the base constructor
            // set and each mob keeps its own.
            field_4673 = shadowRadius;
            // Added for every mob built through this class, the translucent ones included.
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }
}
