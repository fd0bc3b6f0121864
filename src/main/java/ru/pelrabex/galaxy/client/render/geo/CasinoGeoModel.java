/*
 * Builds cabinet resource paths from the block entity's game and currency, one geometry per game
 * and one texture per game and currency pair, with a single animation file for all. The path
 * builders and ANIMATIONS are public so the item model resolves exactly the same files.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.casino.CasinoGame;

import software.bernie.geckolib.model.GeoModel;

/**
 * Picks the cabinet model and texture from the game and currency the block entity carries.
 */
@Environment(EnvType.CLIENT)
public class CasinoGeoModel extends GeoModel<CasinoBlockEntity> {
    public static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/casino.animation.json");

    public static class_2960 model(CasinoGame game) {
        // A game whose id() is slots resolves to geo/casino_slots.geo.json in the galaxy-mod
        // namespace.
        return class_2960.method_60655("galaxy-mod", "geo/casino_" + game.id() + ".geo.json");
    }

    public static class_2960 texture(CasinoGame game, CasinoCurrency currency) {
        // The game id comes before the currency id, so game slots with currency gold gives
        // textures/block/casino_slots_gold.png.
        return class_2960.method_60655("galaxy-mod", "textures/block/casino_" + game.id() + "_" + currency.id() + ".png");
    }

    @Override
    public class_2960 getModelResource(CasinoBlockEntity animatable) {
        return model(animatable.game());
    }

    @Override
    public class_2960 getTextureResource(CasinoBlockEntity animatable) {
        return texture(animatable.game(), animatable.currency());
    }

    @Override
    public class_2960 getAnimationResource(CasinoBlockEntity animatable) {
        return ANIMATIONS;
    }
}
