package ru.pelrabex.galaxy.entity;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.net.DefenderActionPayload;
import ru.pelrabex.galaxy.net.DefenderStatePayload;

/**
 * Server side of the defender menu: sends the defender's state and applies its manager's actions.
 */
public final class DefenderActions//
{
	/** Gold charged for picking a defender up. */
	public static final int REMOVE_COST = 1;
	
	private DefenderActions()
	{}
	
	public static void open(class_3222 player, DefenderEntity defender)
	{
		ServerPlayNetworking.send(player, state(defender));
	}
	
	public static void handle(class_3222 player, DefenderActionPayload payload)
	{
		// The id comes from the client; anything that is not a defender in the player's own world
		// is dropped without a reply.
		if (player == null || !(player.method_37908().method_8469(payload.entityId()) instanceof DefenderEntity defender))
		{
			return; // no such defender: the packet is ignored
		}
		if (!defender.canManage(player))
		{
			/* Checked on the server: a packet can always be sent by hand. */
			player.method_7353(class_2561.method_43469("galaxy.defender.not_yours", defender.ownerName()), true);
			return;
		}
		
		// Action codes must match the client menu: 0 peaceful, 1 PK only, 2 attack builders, 3
		// pick up.
		switch (payload.action())
		{
			case 0 -> defender.setPeaceful(payload.value());
			case 1 -> defender.setOnlyPk(payload.value());
			case 2 -> defender.setAttackBuilders(payload.value());
			case 3 -> {
				remove(player, defender);
				return; // the defender is gone: there is nothing left to report
			}
			default -> {
				return; // unknown action: no resend, the GUI stays the way it was
			}
		}
		ServerPlayNetworking.send(player, state(defender)); // fresh state back into the already open GUI
	}
	
	private static void remove(class_3222 player, DefenderEntity defender)
	{
		ru.pelrabex.galaxy.data.GalaxyPlayerState state = ((ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder) player).galaxy$getState();
		// Gold is spent before the pickup, so a failed charge leaves the defender in place.
		if (!state.spendGold(REMOVE_COST))
		{
			player.method_7353(class_2561.method_43469("galaxy.defender.no_gold", REMOVE_COST), true);
			return;
		}
		ru.pelrabex.galaxy.site.GoldLedger.note(player, -REMOVE_COST, "защитник");
		defender.pickUp((class_3218) defender.method_37908());
		player.method_7353(class_2561.method_43469("galaxy.defender.removed", REMOVE_COST), true);
	}
	
	private static DefenderStatePayload state(DefenderEntity defender)
	{
		// Zone name is empty when the defender has no zone (negative id) or is in a world without
		// a server.
		ru.pelrabex.galaxy.zone.Zone zone = defender.zoneId() >= 0 && defender.method_37908().method_8503() != null //
		        ? ru.pelrabex.galaxy.zone.ZoneManager.get(defender.method_37908().method_8503()).byId(defender.zoneId())//
		        : null;
		String name = zone == null ? "" : zone.displayName().getString();
		
		return new DefenderStatePayload(defender.method_5628(), //
		        defender.peaceful(), defender.onlyPk(), defender.attackBuilders(), //
		        name);
	}
}
