package ru.pelrabex.galaxy.entity;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

/**
 * The city's NPCs: standing where they were put, speaking lines from their own sound sets on a timer. They never move, get pushed or take damage, except from leaving the world.
 * They talk on their own only when every capital NPC is quiet - several bots waking together would turn the street into a shouting match.
 */
public abstract class CapitalBotEntity extends class_1314//
{
	/* Local chatter is not for spam: one full greeting per click, once per ten seconds. */
	private static final long CLICK_COOLDOWN_MS = 10_000L;
	/** Range within which a bot notices players for its idle talk. */
	protected static final double IDLE_RANGE = 10.0;
	
	/**
	 * Idle gap bounds in ticks: 1,000 to 1,800 is 50 to 90 seconds at 20 ticks per second.
	 */
	private static final int IDLE_MIN_TICKS = 1_000;
	private static final int IDLE_MAX_TICKS = 1_800;
	/** Gap between the lines of a queued phrase (80 ticks = 4 seconds). */
	private static final int LINE_GAP_TICKS = 80;
	/** What counts as "others are talking": a capital bot spoke within this many ticks. */
	private static final long OTHERS_QUIET_TICKS = 300;
	/**
	 * Far enough in the past that the first othersTalking check sees silence; 0 would make every
	 * bot wait 300 ticks after a fresh world starts.
	 */
	private static final long NEVER = -1_000_000L;
	
	/** Shared across all subclasses: when SOME capital bot last got a word in. */
	private static long lastBotSpokeAt = NEVER;
	
	/**
	 * Last accepted click time per player, in wall-clock milliseconds; entries stay until
	 * forgetPlayer removes them.
	 */
	private final Map<UUID, Long> clicked = new HashMap<>();
	/** Phrases waiting to be said: see {@link #queueLine}. Used only on the server. */
	private final ArrayDeque<Queued> queue = new ArrayDeque<>();
	/**
	 * Ticks left before the next queued line may speak; each spoken line sets it to that line's
	 * gap.
	 */
	private int queueDelay;
	
	/**
	 * The first idle line comes 1,000 to 1,999 ticks after creation, so bots spawned together do
	 * not all speak at once.
	 */
	private int idleTicks = IDLE_MIN_TICKS + (int) (Math.random() * 1000.0);
	/**
	 * Index of the last idle line, kept so the same line is not picked twice in a row; -1 means
	 * none yet.
	 */
	private int lastIdle = -1;
	
	private record Queued(class_1657 player, class_2561 line, class_3414 sound, int gap)//
	{}
	
	protected CapitalBotEntity(class_1299<? extends class_1314> type, class_1937 world)
	{
		super(type, world);
		// The name is always built from botName() and nameColor(), so subclasses must be able to
		// answer those before their own fields are set.
		method_5665(class_2561.method_43470(botName()).method_27694(style -> style.method_36139(nameColor())));
		method_5880(true);
		// Keeps the bot from despawning.
		method_5971();
	}
	
	/** Motionless and not knocked back. */
	public static class_5132.class_5133 createBotAttributes()
	{
		return class_1308.method_26828()//
		        .method_26868(class_5134.field_23716, 20.0)//
		        .method_26868(class_5134.field_23719, 0.0) // no motion - they are placed, not roaming
		        .method_26868(class_5134.field_23718, 1.0);
	}
	
	public abstract String botName();
	
	protected abstract class_3414[] idleSounds();
	
	/** How many numbered lines {@link #idleKey()} has; by default one per idle sound. */
	protected int idleLines()
	{
		return idleSounds().length;
	}
	
	protected abstract String idleKey();
	
	protected float voicePitch()
	{
		return 1.0F;
	}
	
	protected int idleMinTicks()
	{
		return IDLE_MIN_TICKS;
	}
	
	protected int idleMaxTicks()
	{
		return IDLE_MAX_TICKS;
	}
	
	public int nameColor()
	{
		return 0xA8F0E6;
	}
	
	@Override
	public void method_5749(class_2487 nbt)
	{
		super.method_5749(nbt);
		/* Name and invulnerability are reapplied after loading. */
		method_5665(class_2561.method_43470(botName()).method_27694(style -> style.method_36139(nameColor())));
		method_5880(true);
	}
	
	protected void method_5959()
	{
		field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0F)); // watches players, nothing else ever
		field_6201.method_6277(2, new class_1376(this));
	}
	
	public boolean method_5679(class_1282 source)
	{
		return !source.method_49708(class_8111.field_44869);
	}
	
	@Override
	public boolean method_5810()
	{
		return false;
	}
	
	protected void method_6087(class_1297 entity)
	{}
	
	public boolean method_17326()
	{
		return true;
	}
	
	public boolean method_5974(double distanceSquared)
	{
		return false;
	}
	
	protected boolean method_27071()
	{
		return false;
	}
	
	public boolean method_6054()
	{
		return false;
	}
	
	@Override
	public void method_5773()
	{
		super.method_5773();
		// Speech, sounds and the idle timer run only on the server; the client just renders.
		if (method_37908().method_8608())
		{
			return;
		}
		
		if (queueDelay > 0)
		{
			queueDelay--;
		}
		else if (!queue.isEmpty())
		{
			Queued next = queue.poll();
			// A player who died or left while waiting loses the line, but the gap still applies so
			// the rest of the phrase keeps its timing.
			if (next.player().method_5805() && !next.player().method_31481())
			{
				say(next.player(), next.line());
				if (next.sound() != null)
				{
					voice(next.sound());
				}
			}
			queueDelay = next.gap();
		}
		
		/* While the phrase is being spoken out, the bot neither talks on its own nor counts down the time to the next idle line. */
		if (!queue.isEmpty() || othersTalking() || tickExtra())
		{
			return;
		}
		
		if (--idleTicks > 0)
		{
			return;
		}
		// Next gap in [min, max); Math.max(1, ...) keeps nextInt legal if a subclass returns max
		// <= min. Default: 1,000 + 0..799.
		idleTicks = idleMinTicks() + method_59922().method_43048(Math.max(1, idleMaxTicks() - idleMinTicks()));
		
		List<class_1657> near = listeners();
		int lines = idleLines();
		// With no one in range the timer still restarts, so the bot checks again only after a full
		// gap.
		if (near.isEmpty() || lines == 0)
			return;
		
		int line;
		do
		{
			// Rerolled only while more than one line exists, so a single-line set cannot loop
			// forever.
			line = method_59922().method_43048(lines);
		} while (line == lastIdle && lines > 1); // don't repeat the same one
		lastIdle = line;
		
		/* Each nearby player gets the line separately, with the bot's name in front. */
		for (class_1657 listener : near)
		{
			say(listener, class_2561.method_43471(idleKey() + "." + line));
		}
		// Keys may outnumber sounds; lines past the end of idleSounds() are said in chat without a
		// voice.
		if (line < idleSounds().length)
		{
			voice(idleSounds()[line]);
		}
	}
	
	/**
	 * True while any capital bot has spoken within the last {@link #OTHERS_QUIET_TICKS} ticks.
	 */
	protected boolean othersTalking()
	{
		/* A timestamp from another world's clock may lie in the future; it is then ignored. */
		long now = method_37908().method_8510();
		// Example: spoken at tick 1,000, now 1,200, so 200 < 300 and others are still talking; at
		// tick 1,300 they are quiet.
		return now >= lastBotSpokeAt && now - lastBotSpokeAt < OTHERS_QUIET_TICKS;
	}
	
	/**
	 * Extra per-tick duties. Run when the queue is empty and no other bot is talking, before the idle timer.
	 *
	 * @return true to skip the rest of this tick.
	 */
	protected boolean tickExtra()
	{
		return false;
	}
	
	
	/** Players within {@link #IDLE_RANGE}, for the idle speech. */
	protected List<class_1657> listeners()
	{
		// Spectators are left out.
		return method_37908().method_8390(class_1657.class, method_5829().method_1014(IDLE_RANGE), player -> !player.method_7325());
	}
	
	/* Clicks */
	
	/**
	 * At most one click per player per ten seconds - otherwise a pair of clicks would start two parallel speeches and they would talk over each other.
	 */
	protected boolean acceptClick(class_1657 player)
	{
		return acceptClick(player, CLICK_COOLDOWN_MS);
	}
	
	protected boolean acceptClick(class_1657 player, long cooldownMs)
	{
		long now = System.currentTimeMillis();
		Long last = clicked.get(player.method_5667());
		// Wall-clock time, not ticks, so the cooldown keeps running while the server lags or the
		// chunk is unloaded.
		if (last != null && now - last < cooldownMs)
		{
			return false;
		}
		clicked.put(player.method_5667(), now);
		return true;
	}
	
	protected void queueLine(class_1657 player, class_2561 line, class_3414 sound)
	{
		queueLine(player, line, sound, LINE_GAP_TICKS);
	}
	
	protected void queueLine(class_1657 player, class_2561 line, class_3414 sound, int gapTicks)
	{
		queue.add(new Queued(player, line, sound, gapTicks));
	}
	
	/** Lets the next queued line speak on the next tick. */
	protected void startQueue()
	{
		queueDelay = 0;
	}
	
	/** Plays the sound at the bot's position with {@link #voicePitch()} and marks the bots as having spoken. */
	protected void voice(class_3414 sound)
	{
		// Stamps the shared static clock, so every capital bot in any world sees this one as
		// talking.
		lastBotSpokeAt = method_37908().method_8510();
		method_37908().method_8396(null, method_24515(), sound, class_3419.field_15254, 1.0F, voicePitch());
	}
	
	/** A line in the bot's voice, with its own name in front. */
	protected void say(class_1657 player, class_2561 line)
	{
		lastBotSpokeAt = method_37908().method_8510();
		// The line is copied before restyling, so the caller's text component is left as it was.
		player.method_7353(class_2561.method_43470(botName() + ": ")//
		        .method_27694(style -> style.method_36139(nameColor()))//
		        .method_10852(line.method_27661().method_27692(class_124.field_1068)), false);
	}
	
	public void forgetPlayer(UUID player)
	{
		clicked.remove(player);
	}
}
