/*
 * Chooses the wardrobe block entity's GeckoLib geometry and texture from its block state, while
 * the animation file stays fixed. The model follows the PART property and the texture follows the
 * numeric TIER property. Each read first checks that the state carries the property and falls back
 * to a default otherwise, so a state lacking both renders as a plain single-piece base-tier
 * wardrobe.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlock;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class WardrobeGeoModel<T extends WardrobeBlockEntity> extends GeoModel<T> {

    /**
     * Public so WardrobeItemGeoModel can reuse the single-piece model, base texture and
     * animations.
     */
    public static final class_2960 MODEL_SINGLE  = class_2960.method_60655("galaxy-mod", "geo/wardrobe_single.geo.json");
    public static final class_2960 MODEL_LOWER   = class_2960.method_60655("galaxy-mod", "geo/wardrobe_lower.geo.json");
    public static final class_2960 MODEL_UPPER   = class_2960.method_60655("galaxy-mod", "geo/wardrobe_upper.geo.json");
    public static final class_2960 TEXTURE       = class_2960.method_60655("galaxy-mod", "textures/block/wardrobe.png");
    public static final class_2960 ANIMATIONS    = class_2960.method_60655("galaxy-mod", "animations/wardrobe.animation.json");

    @Override
    public class_2960 getModelResource(T animatable) {
        // method_28498 guards the lookup; when PART is absent, SINGLE is used rather than reading
        // it with method_11654.
        WardrobeBlock.Part part = animatable.method_11010().method_28498(WardrobeBlock.PART)
                ? animatable.method_11010().method_11654(WardrobeBlock.PART)
                : WardrobeBlock.Part.SINGLE;
        return switch (part) {
            case LOWER -> MODEL_LOWER;
            case UPPER -> MODEL_UPPER;
            // Any part other than LOWER or UPPER, including SINGLE, gets the single-piece model.
            default    -> MODEL_SINGLE;
        };
    }

    public static final class_2960 TEXTURE_COPPER  = class_2960.method_60655("galaxy-mod", "textures/block/wardrobe_copper.png");
    public static final class_2960 TEXTURE_NIOBIUM = class_2960.method_60655("galaxy-mod", "textures/block/wardrobe_niobium.png");

    @Override
    public class_2960 getTextureResource(T animatable) {
        // Same guard as for PART: a state without TIER counts as tier 0.
        int tier = animatable.method_11010().method_28498(WardrobeBlock.TIER)
                ? animatable.method_11010().method_11654(WardrobeBlock.TIER) : 0;
        // Tier 1 picks copper and tier 2 niobium; tier 0, a missing TIER, or any other number such
        // as 3 falls back to the base texture.
        return switch (tier) {
            case 1 -> TEXTURE_COPPER;
            case 2 -> TEXTURE_NIOBIUM;
            default -> TEXTURE;
        };
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return ANIMATIONS;
    }
}
