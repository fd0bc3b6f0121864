package ru.pelrabex.galaxy.client.render;

import dev.lambdaurora.lambdynlights.api.DynamicLightHandler;
import dev.lambdaurora.lambdynlights.api.DynamicLightHandlers;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1657;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Делает работающего кузнеца — игрока или бота — источником динамического
 * света.
 */
@Environment(EnvType.CLIENT)
public final class BlacksmithGlowLights implements DynamicLightsInitializer {
	/** Яркость свечения кузнеца. */
	private static final int LUMINANCE = 4;
	@Override
	public void onInitializeDynamicLights(ItemLightSourceManager items) {
		/* На тип сущности регистрируется один обработчик, поэтому прежний
		 * обработчик игрока оборачиваем: берётся больший из его света и
		 * нашего. */
		DynamicLightHandler<class_1657> had = DynamicLightHandlers.getDynamicLightHandler(class_1299.field_6097);
		DynamicLightHandlers.registerDynamicLightHandler(class_1299.field_6097, new DynamicLightHandler<>() {
			@Override
			public int getLuminance(class_1657 player) {
				// With no previous handler a player gives no light of their own.
				int theirs = had == null ? 0 : had.getLuminance(player);
				boolean smith = !player.method_5767()
						&& ClientProfessions.of(player.method_5628()) == Profession.BLACKSMITH;
				// A smith's glow never dims a brighter light the earlier handler gives.
				return Math.max(theirs, smith ? LUMINANCE : 0);
			}

			@Override
			public boolean isWaterSensitive(class_1657 player) {
				/* Без прежнего обработчика свет гаснет в воде. */
				return had == null || had.isWaterSensitive(player);
			}
		});
		/* Боты-кузнецы светятся так же. */
		DynamicLightHandlers.registerDynamicLightHandler(GalaxyEntities.UNION, new DynamicLightHandler<>() {
			@Override
			public int getLuminance(UnionBotEntity bot) {
				return bot.profession() == Profession.BLACKSMITH ? LUMINANCE : 0;
			}

			@Override
			public boolean isWaterSensitive(UnionBotEntity bot) {
				// The bot's glow always goes out in water.
				return true;
			}
		});
	}
}
