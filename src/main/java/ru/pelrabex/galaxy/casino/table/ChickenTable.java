/*
 * Runs a separate game for each player instead of a shared round. "start" takes a clamped bet and
 * starts that player's Chicken game at the chosen level. "step" either loses the bet, settles
 * automatically once the game is no longer active, or continues. "cashout" settles at the current
 * multiplier. Each session is kept in a map keyed by player id and keeps its bet after it ends, so
 * state can still report a finished game. Leaving, or removing the block, returns the bet before
 * the first step and otherwise settles whatever the game allows.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Chicken;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Курица. Общего раунда нет — у каждого игрока своя партия: положил
 * ставку, шагает, забирает выигрыш или проигрывает.
 */
public final class ChickenTable extends CasinoTable {
	private static final class Walk {
		final Chicken game = new Chicken();
		long bet;
		long won;
		boolean active;
	}

	private final Map<UUID, Walk> walks = new HashMap<>();

	public ChickenTable(CasinoBlockEntity host) {
		super(host);
	}

	/**
	 * Creates an empty session on a player's first action, so even an ignored action leaves an
	 * entry in the map.
	 */
	private Walk walk(UUID id) {
		return this.walks.computeIfAbsent(id, key -> new Walk());
	}

	@Override
	public void act(class_3222 player, String action, int arg, long amount) {
		Walk walk = walk(player.method_5667());

		switch (action) {
			case "start" -> {
				// arg — выбранный уровень игры.
				if (walk.active || !Chicken.allowed(arg)) {
					return;
				}

				long bet = clamp(amount);
				if (!take(player, bet)) {
					return;
				}

				walk.bet = bet;
				walk.won = 0;
				walk.active = true;
				walk.game.start(arg);
				sound(GalaxySounds.CASINO_CHIP, 0.7F, 1.0F);
				markDirty();
			}
			case "step" -> {
				if (!walk.active) {
					return;
				}

				boolean alive = walk.game.step(this.rng);
				if (!alive) {
					walk.active = false;
					// The bet stays set, so state reports this as a finished game (phase 2) with
					// nothing won.
					walk.won = 0;
					sound(GalaxySounds.CASINO_LOSE, 0.9F, 1.0F);
				} else if (!walk.game.active()) {
					// Добрался до конца целым, а дальше некуда — сам забирает.
					cashOut(player.method_5667(), walk);
				} else {
					sound(GalaxySounds.CASINO_CHIP, 0.4F, 1.6F);
				}
				markDirty();
			}
			case "cashout" -> {
				if (walk.active && walk.game.cashOut()) {
					cashOut(player.method_5667(), walk);
					markDirty();
				}
			}
			default -> {
			}
		}
	}

	private void cashOut(UUID id, Walk walk) {
		walk.active = false;
		// Floors bet times multiplier: a bet of 100 at 1.55 pays 155. payWin announces it only
		// once the win reaches 100 times the bet.
		walk.won = (long) Math.floor(walk.bet * walk.game.multiplier());
		payWin(id, walk.bet, walk.won);
		sound(GalaxySounds.CASINO_WIN, 0.9F, 1.0F);
	}

	@Override
	protected void onTick() {
	}

	@Override
	protected void onLeave(UUID id, class_3222 player) {
		Walk walk = this.walks.get(id);
		if (walk == null || !walk.active) {
			return;
		}

		// До первого шага ставка возвращается, иначе выигрыш забирается сам.
		if (walk.game.lane() == 0) {
			walk.active = false;
			pay(id, walk.bet);
		} else if (walk.game.cashOut()) {
			cashOut(id, walk);
		}
	}

	@Override
	public void dispose() {
		for (Map.Entry<UUID, Walk> walk : this.walks.entrySet()) {
			// Passes no player, which onLeave here never uses, so active sessions are settled the
			// same way as for a player who walked away.
			onLeave(walk.getKey(), null);
		}
		this.walks.clear();
	}

	@Override
	public class_2487 state(class_3222 viewer) {
		class_2487 nbt = base(viewer);
		Walk walk = this.walks.get(viewer.method_5667());

		// Phase 0 covers both a missing session and one created by an action that never placed a
		// bet.
		if (walk == null || (!walk.active && walk.bet == 0)) {
			nbt.method_10569("phase", 0);
			return nbt;
		}

		Chicken game = walk.game;
		nbt.method_10569("phase", walk.active ? 1 : 2);
		nbt.method_10569("level", game.level());
		nbt.method_10569("lane", game.lane());
		nbt.method_10556("hit", game.hit());
		nbt.method_10549("mult", game.multiplier());
		nbt.method_10549("next", game.nextMultiplier());
		nbt.method_10544("bet", walk.bet);
		nbt.method_10544("won", walk.won);
		return nbt;
	}
}
