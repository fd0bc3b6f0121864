/*
 * Base for the seasonal mobs: method_5773 removes the mob with particles and a sound as soon as
 * HalloweenSeason.active() turns false, or after a random countdown that runs only while
 * method_23886 is false. A successful hit fires the GeckoLib "attack" animation and the onHit
 * hook. A kill credited to a class_3222 is reported to SeasonPass and counted under
 * galaxy:hw_kills. Drops come only from the subclass's festiveLoot, which can use coins, capped
 * per day by HalloweenCoins, and souls. The seasonSpawned flag is saved and loaded through NBT.
 */
package ru.pelrabex.galaxy.halloween;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * База хэллоуинских мобов: геко-модель с анимацией атаки, исчезновение
 * вне сезона и по таймеру (разброс до 30 сек), лут только при убийстве
 * игроком.
 */
public abstract class FestiveMobEntity extends class_1588 implements GeoEntity {

    /** Наибольший случайный разброс таймера исчезновения, в тиках. */
    public static final int DAWN_SPREAD_TICKS = 600;

    /**
     * The checks run once per CHECK_EVERY ticks, and dawnLeft is reduced by the same amount, so
     * the countdown stays in ticks.
     */
    private static final int CHECK_EVERY = 20;
    private static final String SEASON_SPAWNED = "GalaxySeasonSpawned";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /** Тики до исчезновения: -1 - отсчёт не начат. Начало случайное, чтобы мобы не исчезали разом. */
    private int dawnLeft = -1;
    private boolean seasonSpawned;

    protected FestiveMobEntity(class_1299<? extends FestiveMobEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    protected void addTargetGoals() {
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Adding method_5628() to field_6012 spreads mobs over the 20-tick cycle: 40+0=40 checks
        // on this tick, while 37+5=42 waits.
        if (this.method_37908().method_8608() || this.method_31481() || (this.field_6012 + this.method_5628()) % CHECK_EVERY != 0) {
            return;
        }
        // Сезон кончился: все фестивные исчезают.
        if (!HalloweenSeason.active()) {
            vanish();
            return;
        }
        // Отсчёт исчезновения сбрасывается, пока method_23886 истинно.
        if (this.method_37908().method_23886()) {
            this.dawnLeft = -1;
            // Returning here means a fresh random start is rolled once method_23886 becomes false
            // again.
            return;
        }
        if (this.dawnLeft < 0) {
            // разброс 0..30 сек: мобы, зашедшие вместе, не растают разом
            this.dawnLeft = this.field_5974.method_43048(DAWN_SPREAD_TICKS + 1);
        }
        // A roll of 45 goes 25, 5, -15 across three checks, so the mob vanishes 40 ticks after the
        // roll; any roll from 0 to 20 vanishes on the check that rolled it.
        this.dawnLeft -= CHECK_EVERY;
        if (this.dawnLeft <= 0) {
            vanish();
        }
    }

    /**
     * The effects play only in a class_3218, but method_31472 runs in every case.
     */
    private void vanish() {
        if (this.method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11203, this.method_23317(), this.method_23323(0.5),
                    this.method_23321(), 12, this.method_17681() * 0.4, this.method_17682() * 0.3, this.method_17681() * 0.4, 0.02);
            world.method_14199(class_2398.field_23114, this.method_23317(), this.method_23323(0.6),
                    this.method_23321(), 3, 0.2, 0.3, 0.2, 0.02);
            world.method_8396(null, this.method_24515(), class_3417.field_15222, class_3419.field_15251, 0.4F, 1.4F);
        }
        this.method_31472();
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        // The animation and onHit run only when super reports a hit and method_8608 is false;
        // super's result is returned unchanged.
        if (hit && !this.method_37908().method_8608()) {
            triggerAnim("action", "attack");
            if (target instanceof class_1309 living) {
                onHit(living);
            }
        }
        return hit;
    }

    /** Вызывается после успешного удара по живой цели. */
    protected void onHit(class_1309 target) {
    }

    public void markSeasonSpawned() {
        this.seasonSpawned = true;
    }

    public boolean seasonSpawned() {
        return this.seasonSpawned;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (this.seasonSpawned) {
            nbt.method_10556(SEASON_SPAWNED, true);
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.seasonSpawned = nbt.method_10577(SEASON_SPAWNED);
    }

    @Override
    public void method_6078(class_1282 source) {
        // This is read before super runs, so a repeat call after method_31481 or field_6272 has
        // become true gives no second credit.
        boolean alive = !this.method_31481() && !this.field_6272;
        super.method_6078(source);
        // убийство засчитывается игроку, от которого моб получил урон
        if (alive && !this.method_37908().method_8608() && this.field_6238 > 0
                && this.field_6258 instanceof class_3222 killer) {
            SeasonPass.onFestiveKill(killer, this);
            PlayerStateAccess.of(killer).noteSold("galaxy:hw_kills", 1);
        }
    }

    /**
     * Обычный дроп заменён: лут выпадает только при убийстве игроком.
     */
    @Override
    protected final void method_16077(class_1282 source, boolean causedByPlayer) {
        // Nothing drops unless causedByPlayer is true and field_6258 is a class_3222; because the
        // method is final, subclasses shape loot only through festiveLoot.
        if (causedByPlayer && this.field_6258 instanceof class_3222 killer) {
            festiveLoot(killer);
        }
    }

    /** Лут конкретного моба за убийство игроком. */
    protected abstract void festiveLoot(class_3222 killer);

    /** Монеты с учётом дневного лимита убийцы. */
    protected void coins(class_3222 killer, int count) {
        // This may drop fewer coins than count, or none, once the killer's daily allowance is
        // short; the number actually given is discarded here.
        HalloweenCoins.drop(this, killer, count);
    }

    protected void souls(int count) {
        if (count > 0) {
            this.method_5775(new class_1799(GalaxyItems.SOUL, count));
        }
    }
}
