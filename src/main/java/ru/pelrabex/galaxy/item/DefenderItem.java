/*
 * Spawns a DefenderEntity on the block next to the clicked face. It first checks the player's
 * group, then ownership or mayorship of the zone at that spot, then DefenderLimits.problem. Each
 * refusal sends the player a message and returns field_5814 without using the item. On success the
 * entity is positioned, bound to the player and the zone id, and added to the world, and one item
 * is used.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.DefenderEntity;
import ru.pelrabex.galaxy.entity.DefenderLimits;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;

/**
 * Places a DefenderEntity in the clicked zone. VIP and premium players only,
 * the zone's owner/mayor only; further limits come from DefenderLimits.
 */
public class DefenderItem extends class_1792 {
	public DefenderItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_1657 player = context.method_8036();
		// Without a player or a class_3218 world, the use returns field_5811.
		if (world.method_8608() || player == null || !(world instanceof class_3218 sw)) return class_1269.field_5811;
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		PlayerGroup g = state.group();
		if (g != PlayerGroup.VIP && g != PlayerGroup.PREMIUM) {
			player.method_7353(class_2561.method_43471("galaxy.defender.need_vip"), true);
			return class_1269.field_5814;
		}

		// The zone is looked up at the placement position rather than the clicked block, so a
		// click on a block at a zone edge checks the side where the defender will stand.
		class_2338 placePos = context.method_8037().method_10093(context.method_8038());
		ZoneManager manager = ZoneManager.get(sw.method_8503());
		Zone zone = manager.zoneAt(world.method_27983(), placePos);
		if (zone == null || !(zone.isOwner(player.method_5667()) || zone.isMayor(player.method_5667()))) {
			player.method_7353(class_2561.method_43471("galaxy.defender.not_your_zone"), true);
			return class_1269.field_5814;
		}
		// A non-null text is the reason for refusal and is shown to the player unchanged.
		class_2561 reason = DefenderLimits.problem(sw, placePos, zone);
		if (reason != null) {
			player.method_7353(reason, true);
			return class_1269.field_5814;
		}

		DefenderEntity defender = GalaxyEntities.DEFENDER.method_5883(world);
		// If the entity type produces no entity, the use fails and the item is kept.
		if (defender == null) return class_1269.field_5814;
		// Centred on the block in X and Z, with the yaw turned 180 degrees from the player's.
		defender.method_5808(
				placePos.method_10263() + 0.5, placePos.method_10264(), placePos.method_10260() + 0.5, player.method_36454() + 180, 0);
		defender.setOwner(player);
		defender.setZoneId(zone.id());
		world.method_8649(defender);

		// The item is used only after the entity has been added.
		context.method_8041().method_7934(1);
		player.method_7353(class_2561.method_43469("galaxy.defender.placed", new Object[]{zone.displayName()}), true);
		return class_1269.field_21466;
	}
}
