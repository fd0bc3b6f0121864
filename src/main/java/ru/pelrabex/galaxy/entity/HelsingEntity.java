package ru.pelrabex.galaxy.entity;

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

import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.halloween.HalloweenState;
import ru.pelrabex.galaxy.halloween.HelsingShop;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Helsing — the Halloween shopkeeper. Outside the Halloween season he removes
 * himself, and of several Helsings standing close together only one is kept.
 *
 * <p>A player's first interaction plays his introduction line by line; later
 * interactions open his shop.
 */
public class HelsingEntity extends CapitalBotEntity {

    /** How often, in ticks, he checks that the season is still on. */
    private static final int SEASON_EVERY = 20;

    /** The opening lines, one per twelve seconds. */
    public static final int INTRO_LINES = GalaxySounds.HELSING_INTRO.length;
    /** The gap between two lines of the introduction, in ticks. */
    public static final int INTRO_GAP_TICKS = 240;

    /** Having spoken up, he does not speak again for eight seconds. */
    private static final long REPLY_MS = 8_000L;
    /**
     * Starts far in the past so the first reply after spawning is never suppressed; now minus this
     * value is well over REPLY_MS.
     */
    private long repliedAt = -1_000_000L;

    /** Minimum pause between two shop greetings. */
    private static final long GREET_MS = 30_000L;
    /**
     * Same trick as repliedAt: the first shop greeting always plays.
     */
    private long greetedAt = -1_000_000L;

    /** How often, in ticks, he looks for other Helsings nearby. */
    private static final int TWIN_EVERY = 5 * 20;

    /** Radius in which other Helsings are looked for. */
    private static final double TWIN_RADIUS = 32.0D;

    /**
     * Two clicks inside this window are one click. See
     * {@link CapitalBotEntity#acceptClick}.
     */
    private static final long SHOP_CLICK_MS = 500L;

    public HelsingEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public String botName() {
        return "Хельсинг";
    }

    @Override
    public int nameColor() {
        return 0xFF8C1A; // orange
    }

    @Override
    protected class_3414[] idleSounds() {
        return GalaxySounds.HELSING_IDLE;
    }

    @Override
    protected String idleKey() {
        return "galaxy.helsing.idle";
    }

    @Override
    protected int idleMinTicks() {
        return 600;
    }

    @Override
    protected int idleMaxTicks() {
        return 1200;
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Priority 0 puts looking at players ahead of every goal the parent class added.
        this.field_6201.method_6277(0, new class_1361(this, class_1657.class, 12.0F, 1.0F));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Season and duplicate checks run on the server only; the client never removes him itself.
        if (this.method_37908().method_8608()) {
            return;
        }

        // Outside the season he removes himself.
        if (this.field_6012 % SEASON_EVERY == 0 && !HalloweenSeason.active()) {
            this.method_31472();
            return;
        }

        // Duplicate scanning is costlier, so it runs only every 100 ticks (five seconds).
        if (this.field_6012 % TWIN_EVERY != 0) {
            return;
        }
        // Of nearby Helsings, the one that has lived the fewest ticks stays; ties go by UUID.
        for (HelsingEntity other : this.method_37908().method_8390(
                HelsingEntity.class, this.method_5829().method_1014(TWIN_RADIUS), who -> who != this)) {
            // Every Helsing in range runs this same test, so exactly one survives: the one with
            // the lowest age, ties broken by the smaller UUID. Changing the comparison on one side
            // only would let both remove themselves or both stay.
            boolean younger = other.field_6012 < this.field_6012
                    || other.field_6012 == this.field_6012 && other.method_5667().compareTo(this.method_5667()) < 0;
            if (younger) {
                this.method_31472();
                return;
            }
        }
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (this.method_37908().method_8608()) {
            // Client side reports success so the hand swings; the real handling happens on the
            // server.
            return class_1269.field_5812;
        }
        if (hand == class_1268.field_5808 && player instanceof class_3222 server) {
            // A second click within SHOP_CLICK_MS is swallowed without opening anything.
            if (!acceptClick(player, SHOP_CLICK_MS)) {
                return class_1269.field_21466;
            }

            if (!HalloweenSeason.active()) {
                // A click outside the season removes him at once instead of waiting for the next
                // tick check.
                this.method_31472();
                return class_1269.field_21466;
            }

            // firstIntro is asked once per click; the intro is queued only when it returns true,
            // and the shop does not open on that click.
            if (HalloweenState.get(server.method_5682()).firstIntro(player.method_5667())) {
                for (int i = 0; i < INTRO_LINES; i++) {
                    // Each intro line carries its own translation key indexed from 0, so
                    // HELSING_INTRO and the language keys must have the same count.
                    queueLine(player, class_2561.method_43471("galaxy.helsing.intro." + i),
                            GalaxySounds.HELSING_INTRO[i], INTRO_GAP_TICKS);
                }
                startQueue();
                return class_1269.field_21466;
            }

            // He greets at most once every 30 seconds.
            long now = System.currentTimeMillis();
            if (now - this.greetedAt >= GREET_MS) {
                this.greetedAt = now;
                // Picks one shop sound uniformly at random; an empty HELSING_SHOP array would
                // throw here.
                voice(GalaxySounds.HELSING_SHOP[this.method_59922().method_43048(GalaxySounds.HELSING_SHOP.length)]);
            }

            HelsingShop.open(this, server, 0, class_2561.method_43471("galaxy.helsing.title"));
            return class_1269.field_21466;
        }
        // Off-hand or non-server players fall through without consuming the interaction.
        return class_1269.field_5811;
    }

    /**
     * Plays a reply sound, but never more than once every eight seconds.
     */
    public void reply(class_3414 sound) {
        long now = System.currentTimeMillis();
        // Wall-clock time, not ticks, so the eight seconds hold even if the server lags.
        if (now - this.repliedAt < REPLY_MS) {
            return;
        }
        this.repliedAt = now;
        voice(sound);
    }
}
