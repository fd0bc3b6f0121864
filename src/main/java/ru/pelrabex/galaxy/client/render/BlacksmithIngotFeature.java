package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Раскалённый слиток у пояса кузнеца: его жар медленно «дышит» и мерцает,
 * вокруг него слабый ореол, а время от времени под ним появляется частица.
 */
@Environment(EnvType.CLIENT)
public class BlacksmithIngotFeature<T extends class_1309, M extends class_572<T>>
		extends class_3887<T, M> {
	private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod",
			"textures/entity/blacksmith_forge.png");
	/** Смещение слитка от туловища: вбок, к поясу и вперёд. */
	private static final float SIDE = 0, BELT = .64f, FORWARD = -.14f;
	/** Слиток лежит плашмя, не торчит вверх вертикалью. */
	private static final float LAY = 90;
	/** Размер слитка. */
	private static final float SCALE = .65f;
	/** Ореол — увеличенная полупрозрачная копия слитка — и его непрозрачность. */
	private static final float HALO = 1.3f, HALO_ALPHA = .22f;
	/** Скорость медленного «дыхания» жара. */
	private static final float BREATH_SPEED = .09f;
	/** Нижний порог жара. */
	private static final float BREATH_FLOOR = .22f;
	/** Потрескивание углей — быстрое мелкое мерцание. */
	private static final float FLICKER_SPEED = .7f, FLICKER = .08f;
	/** Раз в сколько тиков появляется частица и на какой высоте над ногами. */
	private static final int DRIP_EVERY = 48;
	/**
	 * Offset in blocks above the feet, added to the world position.
	 */
	private static final double WORLD_UP = .78f;

	/** Последний тик, в котором частицу для сущности уже выпускали: за тик
	 *  слой может рисоваться несколько раз. */
	private static final Map<Integer, Integer> DRIPPED = new HashMap<>();

	public BlacksmithIngotFeature(class_3883<T, M> renderer) {
		super(renderer);
	}

	@Override
	public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
			float limbAngle, float limbDistance, float tickDelta, float age, float headYaw, float headPitch) {
		if (entity.method_5767()) return;
		if (ClientProfessions.of(entity.method_5628()) != Profession.BLACKSMITH) return;
		// Ids spread the phase: age and delta plus 13 per id, so neighbours do not pulse together.
		float glow = entity.field_6012 + tickDelta + entity.method_5628() * 13;
		/* Медленное дыхание плюс мелкое мерцание; у каждого кузнеца своя фаза. */
		float breath = .5f + .5f * (float) Math.sin(glow * BREATH_SPEED);
		float flame = (float) Math.sin(glow * FLICKER_SPEED) * FLICKER;
		/* Жар не опускается ниже порога и не поднимается выше единицы. */
		float heat = Math.max(0, Math.min(1, BREATH_FLOOR + (1 - BREATH_FLOOR) * breath + flame));
		// At full heat the colour reaches 255, 200, 118; at zero it is 150, 24, 8.
		int red = Math.round(150 + 105 * heat);
		int green = Math.round(24 + 176 * heat);
		int blue = Math.round(8 + 110 * heat);

		matrices.method_22903();
		// Attached to the body part, so the ingot follows its pose.
		this.method_17165().field_3391.method_22703(matrices);
		matrices.method_46416(SIDE, BELT, FORWARD);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(LAY));
		matrices.method_22905(SCALE, SCALE, SCALE);
		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_42600(TEXTURE));
		ingot().method_22699(matrices, consumer, light, class_4608.field_21444,
				class_5253.class_5254.method_27764(255, red, green, blue));
		/* Ореол: та же модель крупнее и прозрачнее, тем заметнее, чем сильнее жар. */
		matrices.method_22905(HALO, HALO, HALO);
		ingot().method_22699(matrices, consumer, light, class_4608.field_21444,
				class_5253.class_5254.method_27764(Math.round(HALO_ALPHA * 255 * heat), red, green, blue));
		matrices.method_22909();

		drip(entity);
	}

	/** Раз в {@link #DRIP_EVERY} тиков выпускает частицу перед кузнецом, не
	 *  больше одной за тик. */
	private static void drip(class_1309 entity) {
		Integer last = DRIPPED.get(entity.method_5628());
		// The layer can be drawn several times per tick; only the first call goes on.
		if (last != null && last == entity.field_6012) return;
		DRIPPED.put(entity.method_5628(), entity.field_6012);
		// Clearing caps the map's size; afterwards an entity may drip twice in one tick at most.
		if (DRIPPED.size() > 64) DRIPPED.clear();
		// Each id shifts the phase by 7 ticks, so smiths drip at different moments.
		if ((entity.field_6012 + entity.method_5628() * 7) % DRIP_EVERY != 0) return;
		// Body yaw without interpolation; the particle spawns once per tick.
		double yaw = Math.toRadians(entity.field_6283);
		class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
		class_243 at = entity.method_19538().method_1019(forward.method_1021(.16f))
				.method_1031(0, WORLD_UP, 0);
		entity.method_37908().method_8406(class_2398.field_18304, at.field_1352, at.field_1351,
				at.field_1350, 0, 0, 0);
	}

	private static class_630 ingot;

	/** Слиток из нескольких слоёв, каждый короче и уже предыдущего, с печатью
	 *  и ободком. */
	private static class_630 ingot() {
		// Built lazily on first draw and then shared by every smith.
		if (ingot == null) {
			class_5609 data = new class_5609();
			class_5610 root = data.method_32111();
			root.method_32117("base", class_5606.method_32108().method_32101(32, 16)
					.method_32097(-3.5f, -.5f, -1.6f, 7, .5f, 3.2f), class_5603.field_27701);
			root.method_32117("mid", class_5606.method_32108().method_32101(16, 16)
					.method_32097(-3, -1, -1.3f, 6, .5f, 2.6f), class_5603.field_27701);
			root.method_32117("top", class_5606.method_32108().method_32101(0, 16)
					.method_32097(-2.4f, -1.45f, -1, 4.8f, .45f, 2), class_5603.field_27701);
			/* Печать сверху. */
			root.method_32117("stamp", class_5606.method_32108().method_32101(48, 16)
					.method_32097(-1.6f, -1.5f, -.25f, 3.2f, .12f, .5f), class_5603.field_27701);
			/* Тонкий ободок по краю верхнего слоя. */
			root.method_32117("edge", class_5606.method_32108().method_32101(0, 24)
					.method_32097(-2.4f, -1.47f, -1.02f, 4.8f, .14f, .14f), class_5603.field_27701);
			ingot = class_5607.method_32110(data, 64, 32).method_32109();
		}
		return ingot;
	}
}
