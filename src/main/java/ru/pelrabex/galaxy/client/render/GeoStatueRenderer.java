/*
 * Renders supported statues by drawing a GeckoLib mob model with a material texture. The
 * constructor fills kinds, pairing each of five Statue values with an entity type, a texture name
 * and a factory for a Skin renderer. Callers check handles first. render then lazily creates and
 * caches a dummy entity and a Skin per statue, sets the Skin's texture from the material, turns
 * the dummy to the given yaw and draws it. Skins and dummies are shared across calls, so each call
 * overwrites the texture and yaw it needs.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_5617;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.block.builder.Statue;
import ru.pelrabex.galaxy.block.builder.StatueMaterial;
import ru.pelrabex.galaxy.client.render.geo.ElfikGeoModel;
import ru.pelrabex.galaxy.client.render.geo.GoblinGeoModel;
import ru.pelrabex.galaxy.client.render.geo.OgreGeoModel;
import ru.pelrabex.galaxy.client.render.geo.PenguinGeoModel;
import ru.pelrabex.galaxy.client.render.geo.VaranGeoModel;
import ru.pelrabex.galaxy.entity.GalaxyEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the statue mobs as statues: the same GeckoLib model the mob uses,
 * rendered on a per-world dummy entity, with the skin swapped to the texture of
 * the chosen {@link StatueMaterial}.
 */
@Environment(EnvType.CLIENT)
public class GeoStatueRenderer {
    @Environment(EnvType.CLIENT)
    private static class Skin<T extends class_1309 & GeoEntity> extends GeoEntityRenderer<T> {
        /**
         * Set by render before each draw; getTextureLocation returns it instead of the model's own
         * texture.
         */
        class_2960 texture;

        Skin(class_5617.class_5618 ctx, GeoModel<T> model) {
            super(ctx, model);
            // Zero shadow radius, so statues cast no mob shadow.
            field_4673 = 0F;
        }

        @Override
        public class_2960 getTextureLocation(T animatable) {
            return this.texture;
        }
    }

    @Environment(EnvType.CLIENT)
    private record Kind<T extends class_1309 & GeoEntity>(
            class_1299<T> type,
            String texture,
            Function<class_5617.class_5618, Skin<T>> skin
    ) {
    }

    private final Map<Statue, Kind<?>> kinds = new EnumMap<>(Statue.class);
    private final Map<Statue, Skin<?>> skins = new EnumMap<>(Statue.class);
    private final Map<Statue, class_1309> dummies = new EnumMap<>(Statue.class);
    private final class_5617.class_5618 entityContext;

    public GeoStatueRenderer(class_5614.class_5615 ctx) {
        class_310 client = class_310.method_1551();
        // Builds an entity renderer context from the block entity context plus the client's
        // method_1478 result, kept for creating Skins later.
        this.entityContext = new class_5617.class_5618(
                ctx.method_43334(), ctx.method_43335(), ctx.method_32141(),
                ctx.method_43334().method_43336(), client.method_1478(),
                ctx.method_32142(), ctx.method_32143());

        kinds.put(Statue.OGRE, new Kind<>(GalaxyEntities.OGRE, "ogre", c -> new Skin<>(c, new OgreGeoModel())));
        kinds.put(Statue.ELF, new Kind<>(GalaxyEntities.ELFIK, "elf", c -> new Skin<>(c, new ElfikGeoModel())));
        kinds.put(Statue.GOBLIN, new Kind<>(GalaxyEntities.GOBLIN, "goblin", c -> new Skin<>(c, new GoblinGeoModel())));
        kinds.put(Statue.VARAN, new Kind<>(GalaxyEntities.VARAN, "varan", c -> new Skin<>(c, new VaranGeoModel())));
        kinds.put(Statue.PENGUIN, new Kind<>(GalaxyEntities.PENGUIN, "penguin", c -> new Skin<>(c, new PenguinGeoModel())));
    }

    public boolean handles(Statue statue) {
        return kinds.containsKey(statue);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void render(Statue statue, StatueMaterial material, float yaw, class_4587 matrices,
                       class_4597 vertexConsumers, int light) {
        Kind<?> kind = kinds.get(statue);
        class_638 world = class_310.method_1551().field_1687;

        if (kind == null || world == null) {
            return;
        }

        // A dummy is tied to a world, so rebuild it when the level changes.
        class_1309 dummy = dummies.get(statue);

        // A cached dummy is reused only while its method_37908() is the current client world.
        if (dummy == null || dummy.method_37908() != world) {
            dummy = kind.type().method_5883(world);

            // If method_5883 returns null nothing is drawn and nothing is cached, so the next call
            // tries again.
            if (dummy == null) {
                return;
            }

            dummies.put(statue, dummy);
        }

        // Created once per statue; the raw Skin type is needed because kind is a wildcard Kind<?>
        // whose skin cannot be typed against the dummy.
        Skin skin = skins.computeIfAbsent(statue, s -> (Skin) kind.skin().apply(entityContext));
        // With OGRE and a material id of, say, "stone" this gives
        // galaxy-mod:textures/entity/statue/stone/ogre.png; it must be set before the draw because
        // the Skin is shared by every block showing this statue.
        skin.texture = class_2960.method_60655("galaxy-mod", "textures/entity/statue/" + material.id() + "/" + kind.texture() + ".png");

        // Turn the whole body to the statue's facing.
        dummy.field_6220 = yaw;
        dummy.field_6283 = yaw;
        dummy.field_6259 = yaw;
        dummy.field_6241 = yaw;
        dummy.method_36456(yaw);
        dummy.field_5982 = yaw;

        // Passes 0 as the partial tick.
        skin.method_3936(dummy, yaw, 0F, matrices, vertexConsumers, light);
    }
}
