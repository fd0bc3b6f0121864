/*
 * Implements a follower bot tied to one owner that carries a 19-slot cargo list (18 storage slots
 * plus one upgrade slot) and serves for a limited number of ticks. On the server, each tick lowers
 * the synced remaining time by one. When that time falls to 1,200 it burns a gear from cargo, it
 * warns the owner once at 3,600, and at zero it drops itself and its cargo. An owner's click
 * either recolors the accent from a held dye or opens a menu built on PorterCargo, a view over the
 * same cargo list; the menu's buttons come back through handleButton. Remaining time, follow mode
 * and accent color live in tracked data so clients see them, and NBT saves these together with the
 * owner and the cargo.
 */
package ru.pelrabex.galaxy.entity;

import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.PorterScreenHandler;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneType;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Бот-Портер — помощник-носильщик хозяина: 18 слотов груза и слот улучшения.
 * Время службы идёт само и пополняется шестерёнками из груза; по его окончании
 * портер снимается, а содержимое выпадает.
 */
public class PorterEntity extends class_1314 implements class_3908, GeoEntity {
    /**
     * Storage uses indices 0 to 17, so SLOTS also serves as the index of the upgrade slot that
     * comes right after them.
     */
    public static final int SLOTS = 18;
    /** Индекс слота улучшения — сидящий там апгрейд удваивает лимит стака. */
    public static final int UPGRADE_SLOT = SLOTS;
    /**
     * Size of the cargo list and of the menu inventory: 18 + 1 = 19.
     */
    public static final int TOTAL_SLOTS = SLOTS + 1;
    /**
     * Per-slot maximum that PorterCargo reports; it rises to 64 while the upgrade slot holds the
     * upgrade item.
     */
    public static final int STACK_LIMIT = 32;
    public static final int UPGRADED_STACK_LIMIT = 64;
    /**
     * Used as the max-health attribute value in createPorterAttributes.
     */
    public static final int STRUCTURE = 50;
    /** Максимальное время службы в тиках. */
    public static final int LIFESPAN_TICKS = 72_000;
    /** Время службы, добавляемое одной шестерёнкой. */
    public static final int GEAR_TICKS = 24_000;

    /** На такой дистанции портер телепортируется к хозяину. */
    private static final double TELEPORT_DISTANCE = 48.0;
    /** Дистанция, до которой портер останавливается рядом с хозяином. */
    private static final double FOLLOW_DISTANCE = 4.0;
    /** Порог предупреждения о скором окончании времени службы. */
    private static final int WARNING_TICKS = 3_600;
    /** Порог, ниже которого портер сам тратит шестерёнку из груза. */
    private static final int AUTO_RESTORE_TICKS = 1_200;

    /**
     * Starts at LIFESPAN_TICKS and drops by one per server tick; 72,000 ticks is one hour at 20
     * ticks per second. It is tracked so clients calling timeLeft see the server's value.
     */
    private static final class_2940<Integer> TIME_LEFT =
            class_2945.method_12791(PorterEntity.class, class_2943.field_13327);
    /** Режим следования за хозяином — переключается кнопкой в GUI. */
    private static final class_2940<Boolean> FOLLOWING =
            class_2945.method_12791(PorterEntity.class, class_2943.field_13323);
    /** Цвет акцента, меняется краской. */
    private static final class_2940<Integer> ACCENT_COLOR =
            class_2945.method_12791(PorterEntity.class, class_2943.field_13327);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GalaxyMobAnimations.register(controllers, this, false, false, 1.0);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /** Инвентарь: 18 слотов хранения + слот улучшения. */
    private final class_2371<class_1799> cargo = class_2371.method_10213(TOTAL_SLOTS, class_1799.field_8037);
    /**
     * Null until install or an NBT load sets it. While it is null, isOwner is false for every
     * player, so nobody can open the menu or recolor, and FollowOwnerGoal never starts.
     */
    private UUID ownerUuid;
    /** Предупреждение о скором окончании времени уже отправлено; сбрасывается при трате шестерёнки. */
    private boolean warned;

    public PorterEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        method_5971();
    }

    public boolean method_17326() {
        return true;
    }

    /**
     * Base mob attributes with max health 50 (STRUCTURE), movement speed 0.32 and follow range 64.
     */
    public static class_5132.class_5133 createPorterAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, STRUCTURE)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23717, 64.0);
    }

    /**
     * Lower numbers take precedence, so following the owner (priority 1) outranks looking at
     * players within 8 blocks (7) and idle looking around (8).
     */
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(1, new FollowOwnerGoal());
        field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(8, new class_1376(this));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // The superclass must register its own tracked keys first; the porter then defaults to
        // full lifespan, following on and the default accent.
        super.method_5693(builder);
        builder.method_56912(TIME_LEFT, LIFESPAN_TICKS);
        builder.method_56912(FOLLOWING, true);
        builder.method_56912(ACCENT_COLOR, DEFAULT_ACCENT.method_7789());
    }

    /** Установка: закрепляем владельца и полное время службы. */
    public void install(class_1657 owner) {
        // Both binds the owner and refills the time to the full 72,000 ticks.
        ownerUuid = owner.method_5667();
        method_5841().method_12778(TIME_LEFT, LIFESPAN_TICKS);
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    /** Цвет акцента по умолчанию (и при отсутствии сохранённого). */
    public static final class_1767 DEFAULT_ACCENT = class_1767.field_7946;

    public class_1767 accentColor() {
        // The stored integer is the dye color's id; it is mapped back to the enum on every read.
        return class_1767.method_7791(method_5841().method_12789(ACCENT_COLOR));
    }

    public void setAccentColor(class_1767 color) {
        method_5841().method_12778(ACCENT_COLOR, color.method_7789());
    }

    /** Сидит ли улучшение в слоте: оно удваивает лимит стака (32 → 64). */
    public boolean hasUpgrade() {
        // Only the PORTER_UPGRADE item counts; any other item in the upgrade slot leaves the limit
        // at 32.
        return cargo.get(UPGRADE_SLOT).method_31574(GalaxyItems.PORTER_UPGRADE);
    }

    /** Текущий лимит стака слота хранения с учётом улучшения. */
    public int stackLimit() {
        return hasUpgrade() ? UPGRADED_STACK_LIMIT : STACK_LIMIT;
    }

    public boolean isOwner(class_1657 player) {
        // A porter with no owner belongs to nobody, so this returns false rather than failing on
        // null.
        return ownerUuid != null && ownerUuid.equals(player.method_5667());
    }

    /** Оставшееся время службы в тиках. */
    public int timeLeft() {
        return method_5841().method_12789(TIME_LEFT);
    }

    public boolean isFollowing() {
        return method_5841().method_12789(FOLLOWING);
    }

    public void setFollowing(boolean following) {
        method_5841().method_12778(FOLLOWING, following);
    }

    /** Тратит одну шестерёнку на время службы. @return нашлась ли шестерёнка */
    public boolean spendGearForTime() {
        // Scans all 19 slots in order, upgrade slot included, and takes one item from the first
        // gear stack found. Time is capped at the lifespan: with 60,000 left, min(72,000, 60,000 +
        // 24,000) gives 72,000, so part of the gear's value is lost. Clearing warned lets the
        // low-time warning fire again later.
        for (int slot = 0; slot < cargo.size(); slot++) {
            if (cargo.get(slot).method_31574(GalaxyItems.GEAR)) {
                cargo.get(slot).method_7934(1);
                method_5841().method_12778(TIME_LEFT, Math.min(LIFESPAN_TICKS, timeLeft() + GEAR_TICKS));
                warned = false;
                method_37908().method_8396(null, method_24515(), class_3417.field_14891,
                        class_3419.field_15254, 0.5F, 1.5F);
                return true;
            }
        }
        return false;
    }

    /** Снятие портера: предметы вываливаются, сам портер выпадает предметом. */
    public void deactivate(boolean spill) {
        // With spill false only the porter item drops; both shown callers pass true.
        if (spill) {
            class_1264.method_17349(method_37908(), method_24515(), this.cargo);
        }
        class_2248.method_9577(method_37908(), method_24515(), new class_1799(GalaxyItems.PORTER));
        // The porter item is dropped before the entity is removed, at the porter's block position.
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Runs on both sides with health as a fraction of max (25 of 50 gives 0.5) and the
        // entity's age; everything after the client check runs only on the server.
        BotDamageFx.tick(this, method_6032() / method_6063(), field_6012);
        if (method_37908().method_8608()) {
            return;
        }
        // The count drops before any check. Once it reaches 1,200 or less and a gear is found, the
        // time is refilled and the method returns, skipping the warning and expiry for that tick.
        // With no gear, it falls through to them.
        int ticks = timeLeft() - 1;
        method_5841().method_12778(TIME_LEFT, ticks);
        if (ticks <= AUTO_RESTORE_TICKS && spendGearForTime()) {
            notifyOwner(class_2561.method_43471("galaxy.porter.auto_restored"));
            return;
        }
        // Fires once on the first tick at or below 3,600, including right after loading with less
        // time. The argument ticks / (24,000 / 20) = ticks / 1,200 is whole minutes left, so 3,600
        // gives 3.
        if (ticks <= WARNING_TICKS && !warned) {
            warned = true;
            notifyOwner(class_2561.method_43469("galaxy.porter.running_out",
                    ticks / (GEAR_TICKS / 20)));
        }
        // The expiry message carries the block coordinates where the cargo is scattered, and
        // deactivate then removes the entity.
        if (ticks <= 0) {
            notifyOwner(class_2561.method_43469("galaxy.porter.expired", method_24515().method_10263(),
                    method_24515().method_10264(), method_24515().method_10260()));
            deactivate(true);
        }
    }

    /**
     * The owner is looked up only in this world, so an offline owner or one in another dimension
     * gets no message.
     */
    private void notifyOwner(class_2561 message) {
        if (ownerUuid == null || method_37908().method_8608()) {
            return;
        }
        class_1657 owner = method_37908().method_18470(ownerUuid);
        if (owner != null) {
            owner.method_7353(message, false);
        }
    }

    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The client reports success without acting; the server makes every decision below.
        if (method_37908().method_8608()) {
            return class_1269.field_5812;
        }
        if (!isOwner(player)) {
            // The true flag shows the refusal in the action bar, and the interaction fails.
            player.method_7353(class_2561.method_43471("galaxy.porter.not_yours"), true);
            return class_1269.field_5814;
        }
        // Краска в руке — перекрашиваем акцент.
        if (player.method_5998(hand).method_7909() instanceof class_1769 dye) {
            if (dye.method_7802() != accentColor()) {
                setAccentColor(dye.method_7802());
                if (!player.method_31549().field_7477) {
                    player.method_5998(hand).method_7934(1);
                }
                method_37908().method_8396(null, method_24515(), class_3417.field_28391,
                        class_3419.field_15254, 0.8F, 1.2F);
            }
            return class_1269.field_5812;
        }
        // ПКМ по своему портеру открывает его меню.
        player.method_17355(this);
        return class_1269.field_5812;
    }

    /**
     * Посторонние игроки не могут ранить портера в зоне спавна; владелец может всегда.
     * Живые существа, не являющиеся игроками, не ранят его нигде.
     */
    private boolean isProtectedFrom(class_1282 source) {
        // A source with no responsible entity, such as a fall, yields null here. That falls
        // through to the final instanceof, which is false, so such damage is not blocked.
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1657 attackerPlayer) {
            // The owner can always hurt the porter; other players are blocked only inside a SPAWN
            // zone.
            return !isOwner(attackerPlayer) && inSpawnZone();
        }
        // Any other living attacker is blocked everywhere; a non-living attacker is not.
        return attacker instanceof class_1309;
    }

    private boolean inSpawnZone() {
        Zone zone = ZoneProtection.zoneAt(method_37908(), method_24515());
        // zoneAt can return null outside any zone, which counts as not in the spawn zone.
        return zone != null && zone.type() == ZoneType.SPAWN;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Protection is checked only on the server; on the client the call goes straight to the
        // superclass.
        if (!method_37908().method_8608() && isProtectedFrom(source)) {
            return false;
        }
        boolean dealt = super.method_5643(source, amount);
        // Only a hit that actually landed and killed the porter scatters the cargo and drops
        // BROKEN_PORTER. This path does not call deactivate, so no regular porter item drops.
        if (!method_37908().method_8608() && dealt && method_29504()) {
            // портер разрушен — содержимое разбросано, выпадает сломанный портер
            class_1264.method_17349(method_37908(), method_24515(), this.cargo);
            class_2248.method_9577(method_37908(), method_24515(), new class_1799(GalaxyItems.BROKEN_PORTER));
        }
        return dealt;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14959;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15055;
    }

    @Override
    public float method_6017() {
        // Raises the pitch 0.55 above the base value.
        return super.method_6017() + 0.55F;
    }

    @Override
    protected float method_6107() {
        return 0.7F;
    }

    /** Виртуальный контейнер поверх cargo — для меню портера. */
    public class_1263 cargo() {
        return new PorterCargo();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("entity.galaxy-mod.porter");
    }

    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new PorterScreenHandler(syncId, playerInventory, cargo(), this);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (ownerUuid != null) {
            nbt.method_25927("Owner", ownerUuid);
        }
        nbt.method_10569("AccentColor", accentColor().method_7789());
        nbt.method_10569("TimeLeft", timeLeft());
        nbt.method_10556("Following", isFollowing());
        class_1262.method_5426(nbt, cargo, method_56673());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Missing keys fall back: time to the full lifespan, following to true, color to
        // DEFAULT_ACCENT. A missing Owner keeps the current value.
        if (nbt.method_10545("Owner")) {
            ownerUuid = nbt.method_25926("Owner");
        }
        method_5841().method_12778(TIME_LEFT,
                nbt.method_10545("TimeLeft") ? nbt.method_10550("TimeLeft") : LIFESPAN_TICKS);
        // сейвы без флага — портер следует за хозяином
        method_5841().method_12778(FOLLOWING, !nbt.method_10545("Following") || nbt.method_10577("Following"));
        setAccentColor(nbt.method_10545("AccentColor")
                ? class_1767.method_7791(nbt.method_10550("AccentColor"))
                : DEFAULT_ACCENT);
        // Clearing first keeps slots absent from the tag empty instead of holding stacks from
        // before the load.
        cargo.clear();
        class_1262.method_5429(nbt, cargo, method_56673());
    }

    /** Следование за хозяином; при отрыве дальше TELEPORT_DISTANCE — телепорт к нему. */
    private class FollowOwnerGoal extends class_1352 {
        /**
         * Set in method_6264 and reused by method_6266 and method_6268 without a fresh lookup.
         */
        private class_1657 owner;

        public boolean method_6264() {
            // Starts only when follow mode is on, an owner is known and present in this world, and
            // that owner is farther than 4 blocks away. The squared distance is compared against
            // 16, which avoids a square root.
            if (!isFollowing() || ownerUuid == null) {
                return false;
            }
            owner = method_37908().method_18470(ownerUuid);
            return owner != null && method_5858(owner) > FOLLOW_DISTANCE * FOLLOW_DISTANCE;
        }

        public boolean method_6266() {
            // Also requires the owner to be alive, and stops once within 4 blocks.
            return isFollowing() && owner != null && owner.method_5805()
                    && method_5858(owner) > FOLLOW_DISTANCE * FOLLOW_DISTANCE;
        }

        public void method_6268() {
            if (owner == null) {
                return;
            }
            method_5988().method_6226(owner, 10.0F, method_5978());
            // Beyond 48 blocks (squared 2,304) the porter jumps to the owner's exact position,
            // keeps its own yaw and pitch, and stops its current path. Otherwise it paths toward
            // the owner at speed 1.0.
            if (method_5858(owner) > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
                class_243 at = owner.method_19538();
                method_5808(at.field_1352, at.field_1351, at.field_1350, method_36454(), method_36455());
                method_5942().method_6340();
            } else {
                method_5942().method_6335(owner, 1.0);
            }
        }
    }

    /** Инвентарное представление cargo с лимитом стака, зависящим от улучшения. */
    private class PorterCargo implements class_1263 {
        @Override
        public int method_5439() {
            // Exposes all 19 slots, upgrade slot included.
            return TOTAL_SLOTS;
        }

        @Override
        public boolean method_5442() {
            // The menu view counts as empty only when every slot, including the upgrade slot, is
            // empty.
            return cargo.stream().allMatch(class_1799::method_7960);
        }

        @Override
        public class_1799 method_5438(int slot) {
            return cargo.get(slot);
        }

        @Override
        public class_1799 method_5434(int slot, int amount) {
            // Splitting and removal delegate to the shared inventory helpers, acting directly on
            // cargo.
            return class_1262.method_5430(cargo, slot, amount);
        }

        @Override
        public class_1799 method_5441(int slot) {
            return class_1262.method_5428(cargo, slot);
        }

        @Override
        public void method_5447(int slot, class_1799 stack) {
            // Stores the given stack as is, with no limit check here.
            cargo.set(slot, stack);
        }

        @Override
        public int method_5444() {
            // One limit covers every slot of the view, so inserting or removing the upgrade
            // changes it at once.
            return stackLimit();
        }

        @Override
        public void method_5431() {
        }

        @Override
        public boolean method_5443(class_1657 player) {
            // Usable only while the porter is alive, the player is its owner and the player is
            // within 8 blocks (squared 64).
            return method_5805() && isOwner(player) && player.method_5858(PorterEntity.this) <= 64.0;
        }

        public void method_5448() {
            cargo.clear();
        }
    }

    /** Серверная обработка кнопок меню портера. */
    public void handleButton(class_3222 player, int id) {
        // Button ids are 0 stop following, 1 follow, 2 spend a gear for time, and 3 recall; any
        // other id is ignored.
        switch (id) {
            case 0 -> setFollowing(false);
            case 1 -> setFollowing(true);
            case 2 -> {
                if (!spendGearForTime()) {
                    player.method_7353(class_2561.method_43471("galaxy.porter.no_gear"), true);
                }
            }
            case 3 -> {
                // отзыв: меню закрывается, портер и содержимое выпадают у ног
                player.method_7346();
                deactivate(true);
            }
            default -> { }
        }
    }

    public boolean method_5931() {
        return false;
    }
}
