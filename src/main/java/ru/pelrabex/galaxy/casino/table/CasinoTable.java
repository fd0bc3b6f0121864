package ru.pelrabex.galaxy.casino.table;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.casino.CasinoGame;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.net.CasinoOpenPayload;
import ru.pelrabex.galaxy.net.CasinoStatePayload;

/**
 * Общая основа стола казино: зрители, заметки, выплаты, объявления крупных
 * выигрышей и витрина. Правила самой игры — в подклассах.
 */
public abstract class CasinoTable {
	/** Квадрат расстояния от блока, дальше которого игрок считается ушедшим из-за стола. */
	private static final double LEAVE_DISTANCE_SQ = 100.0;
	/** Сколько тактов живёт заметка. */
	private static final int NOTE_TICKS = 80;
	/** Во сколько раз выигрыш должен быть больше ставки, чтобы о нём объявили. */
	private static final int BRAG_TIMES = 100;
	/** Через сколько тактов после расчёта объявляется выигрыш. */
	private static final int BRAG_DELAY = 60;
	protected final CasinoBlockEntity host;

	/** Отложенное объявление крупного выигрыша. */
	private record Brag(int at, String name, String times, String amount, boolean max) {}

	/** Кадр витрины, ждущий своего такта; ordered — такт, когда его заказали. */
	private record Shown(int at, class_2487 nbt, int ordered) {}

	/**
	 * SecureRandom is shared by subclasses for game outcomes such as chicken steps and crash
	 * points.
	 */
	protected final Random rng = new SecureRandom();

	/** Кто сейчас смотрит на стол. */
	private final Set<UUID> viewers = new LinkedHashSet<>();
	/**
	 * Note key and argument per player; argument null is stored as an empty string so the client
	 * always receives two strings.
	 */
	private final Map<UUID, String[]> notes = new HashMap<>();
	/**
	 * Expiry tick of each note; base() drops the note once this tick has passed, so a note lives
	 * NOTE_TICKS tacts after the last note() call.
	 */
	private final Map<UUID, Integer> noteUntil = new HashMap<>();
	/** Ожидающие объявления крупные выигрыши: имя, множитель, сумма, особый ли это случай и когда объявить. */
	private final List<Brag> brags = new ArrayList<>();
	/**
	 * Frames wait here until their tick; tick() takes the last matured frame in insertion order,
	 * skipping empty frames ordered before the latest non-empty one.
	 */
	private final List<Shown> showcase = new ArrayList<>();
	/** Такт, когда заказан последний непустой кадр витрины. */
	private int lastFrameOrdered = -1;

	/**
	 * Set by markDirty(); tick() sends state to all viewers at most once per tact and then clears
	 * it.
	 */
	private boolean dirty;

	/** Счётчик тактов стола. */
	private int ticks;

	protected CasinoTable(CasinoBlockEntity host) {
		this.host = host;
	}

	protected class_3218 world() {
		return (class_3218) this.host.method_10997();
	}

	protected MinecraftServer server() {
		return world().method_8503();
	}

	protected class_2338 pos() {
		return this.host.method_11016();
	}

	protected CasinoGame game() {
		return this.host.game();
	}

	protected CasinoCurrency currency() {
		return this.host.currency();
	}

	protected class_3222 player(UUID id) {
		return server().method_3760().method_14602(id);
	}

	protected String nameOf(UUID id) {
		class_3222 p = player(id);
		return p == null ? "?" : p.method_7334().getName();
	}

	protected boolean viewing(UUID id) {
		return this.viewers.contains(id);
	}

	protected Set<UUID> viewers() {
		return this.viewers;
	}

	/** Разослать состояние зрителям на ближайшем такте. */
	protected void markDirty() {
		this.dirty = true;
	}

	protected void sound(class_3414 sound, float volume, float pitch) {
		class_2338 p = pos();
		world().method_43128(null, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5,
				sound, class_3419.field_15245, volume, pitch);
	}

	// ====================== общие обычаи ======================

	/** Показать игроку заметку у его стола. */
	protected void note(class_3222 player, String key, Object arg) {
		this.notes.put(player.method_5667(), new String[] {key, arg == null ? "" : String.valueOf(arg)});
		this.noteUntil.put(player.method_5667(), this.ticks + NOTE_TICKS);
		markDirty();
	}

	protected long clamp(long amount) {
		return Math.max(currency().minBet(), Math.min(currency().maxBet(), amount));
	}

	/** Взять ставку. Нет денег — заметка и отказ. */
	protected boolean take(class_3222 player, long amount) {
		if (!currency().take(player, amount)) {
			note(player, "galaxy.casino.no_funds", currency().symbol());
			return false;
		}
		return true;
	}

	/** Выплатить; если игрока нет на сервере — записать долг за блоком. */
	protected void pay(UUID id, long amount) {
		if (amount <= 0) {
			return;
		}

		class_3222 player = player(id);
		if (player != null) {
			currency().give(player, amount);
		} else {
			this.host.owe(id, amount);
		}
	}

	/** Выплатить выигрыш и, если он крупный, объявить о нём. */
	protected void payWin(UUID id, long bet, long won) {
		pay(id, won);
		brag(id, bet, won);
	}

	/** Объявить выигрыш, если он не меньше ставки в {@link #BRAG_TIMES} раз. */
	protected void brag(UUID id, long bet, long won) {
		brag(id, bet, won, false);
	}

	/** То же, но max выбирает особое объявление, выделенное жирным. */
	protected void brag(UUID id, long bet, long won, boolean max) {
		// Nothing is announced for a zero or negative bet, which also keeps the division by bet
		// below safe. Example: bet 10, won 1000 is announced as 100 times; won 999 is not.
		if (bet <= 0 || won < bet * BRAG_TIMES) {
			return;
		}

		class_3222 player = player(id);
		// An offline player still gets a name through nameOf, which falls back to "?".
		String name = player == null ? nameOf(id) : player.method_7334().getName();
		// The multiplier is integer division, so bet 7 and won 750 is shown as 107.
		this.brags.add(new Brag(this.ticks + BRAG_DELAY, name, String.valueOf(won / bet), currency().format(won), max));
	}

	/** Поставить кадр на витрину блока через delay тактов. */
	protected void showcase(class_2487 nbt, int delay) {
		// null — пустой кадр.
		class_2487 frame = nbt == null ? new class_2487() : nbt;

		// Пустой кадр не затирает непустой, заказанный после него.
		if (!frame.method_33133()) {
			this.lastFrameOrdered = this.ticks;
		}

		// A negative delay is treated as zero, so the frame matures on the next tick().
		this.showcase.add(new Shown(this.ticks + Math.max(0, delay), frame, this.ticks));
	}

	// ====================== зрители ======================

	/** Сел к столу: стал зрителем и получил экран. */
	public void open(class_3222 player) {
		// The player becomes a viewer before onOpen and before the state is built, so subclasses
		// and state() already see them.
		this.viewers.add(player.method_5667());
		onOpen(player);
		ServerPlayNetworking.send(player,
				new CasinoOpenPayload(pos(), game().id(), currency().id(), state(player)));
	}

	/** Встал. */
	public void close(class_3222 player) {
		// onClose runs only for an actual viewer, so a repeated close does nothing.
		if (this.viewers.remove(player.method_5667())) {
			onClose(player);
			markDirty();
		}
	}

	// ====================== такты ======================

	/**
	 * Главный такт стола: витрина, объявления, проверка ушедших зрителей,
	 * логика игры и рассылка состояния.
	 */
	public void tick() {
		// Counter starts at 1 on the first tick; all deadlines are measured against it.
		this.ticks++;
		// Из созревших кадров на витрину идёт последний подходящий.
		class_2487 frame = null;
		Iterator<Shown> shown = this.showcase.iterator();
		while (shown.hasNext()) {
			Shown show = shown.next();
			if (this.ticks >= show.at()) {
				// An empty frame is used only if no non-empty frame was ordered after it, so a
				// late clearing order cannot erase a newer picture.
				if (!show.nbt().method_33133() || show.ordered() >= this.lastFrameOrdered) {
					frame = show.nbt();
				}
				// Matured frames are always removed, even when skipped.
				shown.remove();
			}
		}
		if (frame != null) {
			this.host.setShowcase(frame);
		}
		Iterator<Brag> bragging = this.brags.iterator();
		while (bragging.hasNext()) {
			Brag brag = bragging.next();
			if (this.ticks < brag.at()) {
				continue;
			}

			class_2561 title = class_2561.method_43471("galaxy.casino.title." + game().id());
			class_2561 line = class_2561.method_43469(
					brag.max() ? "galaxy.casino.brag_max" : "galaxy.casino.brag", brag.name(),
					brag.times(), title, brag.amount(), currency().symbol()
			).method_27692(class_124.field_1065);
			// The max announcement is a copy with bold added, leaving the plain line unchanged.
			server().method_3760().method_43514(brag.max() ? line.method_27661().method_27692(class_124.field_1067) : line, false);
			ServerFeed.add(server(), FeedKind.CASINO,
					brag.max() ? "galaxy.feed.casino_max" : "galaxy.feed.casino", brag.name(), brag.times(),
					"@galaxy.casino.title." + game().id(), brag.amount() + " " + currency().symbol());
			bragging.remove();
		}

		// Leavers are checked once every 20 tacts, not every tact.
		if (this.ticks % 20 == 0) {
			// Iterates over a copy because viewers are removed during the loop and onLeave may
			// touch the set.
			for (UUID id : this.viewers.toArray(UUID[]::new)) {
				class_3222 player = player(id);

				// A viewer leaves when offline, in another world, or farther than 10 blocks
				// (squared distance 100) from the block centre.
				if (player == null || player.method_37908() != world() || player.method_19538().method_1025(pos().method_46558()) > LEAVE_DISTANCE_SQ) {
					this.viewers.remove(id);
					onLeave(id, player);
					markDirty();
				}
			}
		}

		onTick();

		// State goes out after onTick so changes made by the game in this tact are included.
		if (this.dirty) {
			this.dirty = false;
			for (UUID id : this.viewers) {
				class_3222 player = player(id);
				if (player != null) {
					ServerPlayNetworking.send(player, new CasinoStatePayload(pos(), state(player)));
				}
			}
		}
	}

	/** Общая часть состояния: баланс, пределы ставок и заметка. */
	protected class_2487 base(class_3222 viewer) {
		class_2487 nbt = new class_2487();
		nbt.method_10544("balance", currency().balance(viewer));
		nbt.method_10544("max", currency().maxBet());
		nbt.method_10544("min", currency().minBet());
		// Заметка держится до своего срока.
		String[] note = this.notes.get(viewer.method_5667());
		if (note != null) {
			// A missing expiry counts as 0, so a note without a deadline is dropped on the first
			// read after tick 0.
			if (this.noteUntil.getOrDefault(viewer.method_5667(), 0) < this.ticks) {
				this.notes.remove(viewer.method_5667());
			} else {
				nbt.method_10582("note", note[0]);
				nbt.method_10582("noteArg", note[1]);
			}
		}
		return nbt;
	}

	/** Действие игрока за столом. */
	public abstract void act(class_3222 player, String action, int arg, long amount);

	/** То, чем стол говорит с игроком. */
	public abstract class_2487 state(class_3222 viewer);

	/** Логика игры на каждом такте. */
	protected abstract void onTick();

	protected void onOpen(class_3222 player) {
	}

	protected void onClose(class_3222 player) {
	}

	/** Зритель ушёл от стола или с сервера; по умолчанию — как закрытие экрана. */
	protected void onLeave(UUID id, class_3222 player) {
		// An offline leaver has no player object, so onClose is skipped by default.
		if (player != null) {
			onClose(player);
		}
	}

	/** Блок убран: рассчитаться с незавершёнными ставками. */
	public abstract void dispose();
}
