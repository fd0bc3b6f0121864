package ru.pelrabex.galaxy.entity;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import ru.pelrabex.galaxy.sound.GalaxySounds;

/** The casino doorman: sells timed entry passes and takes tips. */
public class CasinoDoormanEntity extends CapitalBotEntity//
{
	/** How close the doorman must be for a payment to go through. */
	private static final double REACH = 8.0;
	/**
	 * Tip in Exchange currency whole amount, as passed to take().
	 */
	public static final int TIP = 10;
	
	public CasinoDoormanEntity(class_1299<? extends class_1314> type, class_1937 world)
	{
		super(type, world);
	}
	
	@Override
	public String botName()
	{
		// Also the chat prefix and the nametag; both are rebuilt from here on load.
		return "Швейцар";
	}
	
	@Override
	public int nameColor()
	{
		return 0xF0D070; // gold for the doorman
	}
	
	// the staff in the lobby is chatty - talk roughly once every 35-60 seconds
	@Override
	protected int idleMinTicks()
	{
		return 700;
	}
	
	@Override
	protected int idleMaxTicks()
	{
		return 1_200;
	}
	
	/* The staff may talk over other bots. */
	@Override
	protected boolean othersTalking()
	{
		// Always false, so the doorman's own idle talk ignores the shared quiet window, though his
		// speech still silences the other bots.
		return false;
	}
	
	@Override
	protected class_3414[] idleSounds()
	{
		return GalaxySounds.CASINO_DOORMAN_IDLE;
	}
	
	@Override
	protected void method_5959()
	{
		super.method_5959();
		/* Always turns to face players within 16 blocks. */
		field_6201.method_6277(0, new class_1361(this, class_1657.class, 16.0F, 1.0F));
	}
	
	@Override
	protected String idleKey()
	{
		return "galaxy.casino.doorman.idle";
	}
	
	/** Whether the entrance is charging anything at all - while it is free, anyone may enter. */
	public static boolean paying()
	{
		var config = ru.pelrabex.galaxy.GalaxyConfig.get();
		// A zero or negative price in all three currencies makes entry free.
		return config.casinoEntryExchange > 0 || config.casinoEntryDiamonds > 0 || config.casinoEntryGold > 0;
	}
	
	/** Whether the player may step into the hall: the door is free if no price is given. */
	public static boolean paid(class_3222 player)
	{
		// The pass is wall-clock milliseconds, so it runs out while the player is offline too.
		return !paying() || state(player).casinoPassUntil() > System.currentTimeMillis();
	}
	
	/** Minutes left on the current pass, rounded up; zero when no pass is active. */
	public static long minutesLeft(class_3222 player)
	{
		long left = state(player).casinoPassUntil() - System.currentTimeMillis();
		// Rounds up: 61 seconds left gives (61,000 + 59,999) / 60,000 = 2 minutes; an expired pass
		// gives 0 through the max.
		return Math.max(0, (left + 59_999) / 60_000);
	}
	
	/** The price list in one line, in all three currencies. */
	public static class_2561 priceLine()
	{
		var config = ru.pelrabex.galaxy.GalaxyConfig.get();
		return class_2561.method_43469("galaxy.casino.doorman.price",//
		        config.casinoEntryGold, ru.pelrabex.galaxy.casino.CasinoCurrency.GOLD.symbol(),//
		        config.casinoEntryExchange, ru.pelrabex.galaxy.casino.CasinoCurrency.EXCHANGE.symbol(),//
		        config.casinoEntryDiamonds, ru.pelrabex.galaxy.casino.CasinoCurrency.DIAMOND.symbol());
	}
	
	/** Price in internal units, 0 if the currency is not taken. */
	public static long price(ru.pelrabex.galaxy.casino.CasinoCurrency currency)
	{
		var config = ru.pelrabex.galaxy.GalaxyConfig.get();
		
		long whole = switch (currency)
		{
			case EXCHANGE -> config.casinoEntryExchange;
			case DIAMOND -> config.casinoEntryDiamonds;
			case GOLD -> config.casinoEntryGold;
		};
		
		// Zero or negative means this currency is refused; pay() checks for it before charging.
		return whole <= 0 ? 0 : currency.units(whole);
	}
	
	/** Sends the entry offer with prices and pass length in minutes. */
	public static void offer(class_3222 player)
	{
		var config = ru.pelrabex.galaxy.GalaxyConfig.get();
		ServerPlayNetworking.send(player, new ru.pelrabex.galaxy.net.CasinoEntryPayload(//
		        config.casinoEntryExchange, config.casinoEntryDiamonds, config.casinoEntryGold, Math.max(1L, config.casinoEntryHours) * 60L));
	}
	
	/** Pays with the currency given by its string id. */
	public static void payByName(class_3222 player, String currency)
	{
		// Matches the currency's string id ignoring case; an unknown name does nothing and sends
		// no reply.
		for (ru.pelrabex.galaxy.casino.CasinoCurrency one : ru.pelrabex.galaxy.casino.CasinoCurrency.values())
			if (one.method_15434().equalsIgnoreCase(currency))
			{
				pay(player, one);
				return;
			}
		}
	
	/** Charges the price in {@code currency} and opens the pass. */
	public static void pay(class_3222 player, ru.pelrabex.galaxy.casino.CasinoCurrency currency)
	{
		// A pass that is still active is never charged again.
		if (paid(player))
		{
			player.method_7353(class_2561.method_43469("galaxy.casino.doorman.welcome", minutesLeft(player)), false);
			return;
		}
		
		// Payment needs a doorman within REACH blocks, so it can only go through at the door.
		CasinoDoormanEntity doorman = nearest(player);
		if (doorman == null) // no doorman within reach
		{
			player.method_7353(class_2561.method_43471("galaxy.casino.doorman.far").method_27692(class_124.field_1061), false);
			return;
		}
		
		long amount = price(currency);
		if (amount <= 0)
		{
			/* This currency is not accepted, though the packet may name it anyway. */
			player.method_7353(class_2561.method_43471("galaxy.casino.doorman.not_taken").method_27692(class_124.field_1061), false);
			return;
		}
		
		// The currency is charged only after the doorman and the price check pass.
		if (!currency.take(player, amount))
		{
			/* Always the full price list, in every currency. */
			doorman.say(player, class_2561.method_43469("galaxy.casino.doorman.no_money", priceLine()));
			doorman.voice(GalaxySounds.CASINO_DOORMAN_POOR);
			return;
		}
		
		long hours = Math.max(1, ru.pelrabex.galaxy.GalaxyConfig.get().casinoEntryHours);
		// Example: 2 hours gives now + 7,200,000 ms; the pass is replaced, not extended.
		state(player).setCasinoPassUntil(System.currentTimeMillis() + hours * 3_600_000L);
		doorman.say(player, class_2561.method_43469("galaxy.casino.doorman.paid", currency.format(amount), currency.symbol(), hours * 60));
		doorman.voice(GalaxySounds.CASINO_DOORMAN_OK);
	}
	
	private static CasinoDoormanEntity nearest(class_3222 player)
	{
		// The first doorman found in the box, not always the closest one.
		return player.method_51469().method_8390(CasinoDoormanEntity.class, player.method_5829().method_1014(REACH),//
		        doorman -> true).stream().findFirst().orElse(null);
	}
	
	private static ru.pelrabex.galaxy.data.GalaxyPlayerState state(class_3222 player)
	{
		return ((ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder) player).galaxy$getState();
	}
	
	public class_1269 method_5992(class_1657 player, class_1268 hand)
	{
		if (method_37908().method_8608())
		{
			return class_1269.field_5812;
		}
		// Answers only the main hand and server players, so one click is not handled twice.
		if (hand != class_1268.field_5808 || !(player instanceof class_3222 server))
		{
			return class_1269.field_5811;
		}
		
		if (server.method_5715())
		{ // shift-click - a tip
			int coin = TIP;
			if (ru.pelrabex.galaxy.casino.CasinoCurrency.EXCHANGE.take(server, coin))
			{
				// Picks one of three thank-you keys, tip0 to tip2.
				say(server, class_2561.method_43469("galaxy.casino.doorman.tip" + method_59922().method_43048(3), coin, ru.pelrabex.galaxy.casino.CasinoCurrency.EXCHANGE.symbol()));
				voice(GalaxySounds.CASINO_DOORMAN_TIP);
			}
			else
			{
				say(server, class_2561.method_43469("galaxy.casino.doorman.tip_poor", coin, ru.pelrabex.galaxy.casino.CasinoCurrency.EXCHANGE.symbol()));
				voice(GalaxySounds.CASINO_DOORMAN_POOR);
			}
			return class_1269.field_21466;
		}
		
		/* Already paid? Then this is just a hello. */
		if (paid(server))
		{
			say(server, class_2561.method_43469("galaxy.casino.doorman.welcome", minutesLeft(server)));
			voice(GalaxySounds.CASINO_DOORMAN_OK);
			return class_1269.field_21466;
		}
		
		/* Once per free-entry round: a pass free of charge. */
		ru.pelrabex.galaxy.data.GalaxyPlayerState state = state(server);
		// A free pass is given once for each free round number: raising casinoFreeRound in the
		// config gives everyone one more.
		if (ru.pelrabex.galaxy.GalaxyConfig.get().casinoFirstFree //
		        && state.casinoFreeRound() < ru.pelrabex.galaxy.GalaxyConfig.get().casinoFreeRound)
		{
			state.setCasinoFreeRound(ru.pelrabex.galaxy.GalaxyConfig.get().casinoFreeRound);
			long free = Math.max(1, ru.pelrabex.galaxy.GalaxyConfig.get().casinoEntryHours);
			state.setCasinoPassUntil(System.currentTimeMillis() + free * 3_600_000L);
			say(server, class_2561.method_43469("galaxy.casino.doorman.first", free * 60));
			voice(GalaxySounds.CASINO_DOORMAN_FIRST);
			return class_1269.field_21466;
		}
		
		/* Not paid yet: show the entry offer. */
		offer(server);
		return class_1269.field_21466;
	}
}
