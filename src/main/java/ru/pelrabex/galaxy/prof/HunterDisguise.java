package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1531;
import net.minecraft.class_1747;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2298;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2384;
import net.minecraft.class_2530;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.ChargedTntBlock;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.event.Seat;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Маскировка охотника под блок.
 * <p>
 * Игрок сидит на невидимой стойке {@link Seat}, сам становится невидимым, а
 * на его месте ставится блок из руки.
 * <p>
 * Маскировку снимает подъём, полученный урон, атака самого игрока или попытка
 * сломать его блок; поставленный блок при этом убирается.
 */
public final class HunterDisguise {

    /**
     * Имя стойки под замаскированным игроком.
     */
    public static final String STAND_NAME = "galaxy_disguise";

    /** Уровень строительства или разрушения, нужный для маскировки. */
    private static final int LEVEL = 21;

    /** Где стоит блок маскировки и какой он — чтобы потом его убрать. */
    private record Active(class_3218 world, class_2338 pos, class_2680 state) {
    }

    /**
     * Keyed by player UUID, so each player has at most one disguise. The map is not thread-safe,
     * so use it only from the server thread.
     */
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();

    private HunterDisguise() {
    }

    /**
     * Блок из руки, под который охотник может замаскироваться в {@code pos},
     * или {@code null}, если нельзя; причина отказа показывается игроку.
     * <p>
     * Не годятся блоки, которые не могут тут стоять, блоки с блок-сущностью,
     * сыпучие, взрывчатка и прочие неустойчивые блоки.
     */
    public static class_2680 wanted(class_3222 player, class_2338 pos) {
        // Checks run in order and stop at the first refusal. Only the level refusal and the later
        // ones show a message; the profession and held-item check fails silently.
        GalaxyPlayerState data = ((GalaxyPlayerDataHolder) player).galaxy$getState();

        // Только охотник с блоком в руке.
        if (data.profession() != Profession.HUNTER
                || !(player.method_6047().method_7909() instanceof class_1747 item)) {
            return null;
        }

        // Нужен полный комплект охотника и уровень.
        if (ProfessionArmorMechanics.fullSetProfession(player) != Profession.HUNTER
                || (data.level(SkillType.BUILD) < LEVEL && data.level(SkillType.DESTROY) < LEVEL)) {
            player.method_7353(
                    class_2561.method_43469("galaxy.disguise.need", LEVEL), true);
            return null;
        }

        // The block's default state is used, not a state taken from the item stack.
        class_2680 state = item.method_7711().method_9564();
        class_3218 world = player.method_51469();

        // Блок должен уметь стоять здесь и не иметь блок-сущности.
        if (!state.method_26216(world, pos) || state.method_31709()) {
            player.method_7353(
                    class_2561.method_43471("galaxy.disguise.bad_block"), true);
            return null;
        }

        // Неустойчивые блоки в работу не берутся.
        class_2248 block = item.method_7711();
        if (block instanceof class_2346 || block instanceof class_2530
                || block instanceof ChargedTntBlock
                || state.method_26229()
                || state.method_26164(class_3481.field_29822)
                || block instanceof class_2298
                || state.method_26164(class_3481.field_15460)
                || class_2384.method_10269(state)) {
            player.method_7353(
                    class_2561.method_43471("galaxy.disguise.unstable"), true);
            return null;
        }

        // The target position must be replaceable.
        if (!world.method_8320(pos).method_45474()) {
            player.method_7353(
                    class_2561.method_43471("galaxy.disguise.no_room"), true);
            return null;
        }

        // The zone check is expected to report its own refusal, since no message is sent here.
        if (!ZoneProtection.canDo(player, world, pos, ZonePermission.PLACE)) {
            return null;
        }

        // Ограничения ядерной зоны.
        class_2561 nuclear = NuclearZoneRule.refusal(player, world, pos, block);
        if (nuclear != null) {
            player.method_7353(nuclear, true);
            return null;
        }

        return state;
    }

    /**
     * Ставит блок маскировки и прячет игрока на стойке.
     */
    public static void apply(class_3222 player, class_1531 seat, class_2338 pos, class_2680 state) {
        class_3218 world = player.method_51469();
        // Flag 3 updates neighbours and notifies clients.
        world.method_8652(pos, state, 3);

        // Стойка получает имя маскировки, игрок становится невидимым.
        seat.method_5665(class_2561.method_43470("galaxy_disguise"));
        seat.method_5880(false);
        player.method_5648(true);

        // The exact state is recorded so that end() and tick() can tell whether the disguise block
        // is still in place.
        ACTIVE.put(player.method_5667(), new Active(world, pos, state));
        player.method_7353(
                class_2561.method_43469("galaxy.disguise.on", state.method_26204().method_9518()),
                true);
    }

    /** Снимает маскировку и убирает поставленный блок. */
    public static void end(class_3222 player) {
        // Removing before any other work makes a second end() call do nothing.
        Active active = ACTIVE.remove(player.method_5667());
        if (active == null) {
            return;
        }

        // Блок убираем, только если на месте всё ещё он.
        if (active.world().method_8320(active.pos()).method_27852(active.state().method_26204())) {
            active.world().method_8652(active.pos(), class_2246.field_10124.method_9564(), 3);
        }

        player.method_5648(false);
        player.method_7353(class_2561.method_43471("galaxy.disguise.off"), true);
    }

    /** Замаскирован ли игрок сейчас. */
    public static boolean isDisguised(class_3222 player) {
        return ACTIVE.containsKey(player.method_5667());
    }

    /** Стоит ли здесь чья-то маскировка. */
    public static boolean holds(class_1937 world, class_2338 pos) {
        for (Active active : ACTIVE.values()) {
            if (active.world() == world && active.pos().equals(pos)) {
                return true;
            }
        }
        return false;
    }

    /** Стоит ли здесь маскировка именно из этого блока. */
    public static boolean holds(class_1937 world, class_2338 pos, class_2248 block) {
        for (Active active : ACTIVE.values()) {
            if (active.world() == world && active.pos().equals(pos)
                    && active.state().method_27852(block)) {
                return true;
            }
        }
        return false;
    }

    /** Игрок, чья маскировка стоит в этой точке. */
    private static class_3222 under(MinecraftServer server, class_3218 world, class_2338 pos) {
        for (Map.Entry<UUID, Active> entry : ACTIVE.entrySet()) {
            if (entry.getValue().world() == world && entry.getValue().pos().equals(pos)) {
                // Returns null if the owner is offline, even though the entry still exists.
                return server.method_3760().method_14602(entry.getKey());
            }
        }
        return null;
    }

    /** Игрока заметили: сообщаем и поднимаем его. */
    private static void expose(class_3222 player) {
        // Standing up does not end the disguise here; the next tick() sees the player unseated and
        // calls end().
        if (!isDisguised(player)) {
            return;
        }
        player.method_7353(
                class_2561.method_43471("galaxy.disguise.spotted").method_27692(class_124.field_1061), false);
        Seat.stand(player);
    }

    /** Снимает маскировки игроков, которые встали или чей блок пропал. */
    public static void tick(MinecraftServer server) {
        // Returns early in the common case where nobody is disguised.
        if (ACTIVE.isEmpty()) {
            return;
        }

        List<class_3222> ended = new ArrayList<>();
        for (Map.Entry<UUID, Active> entry : ACTIVE.entrySet()) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Active active = entry.getValue();
            // Игрок сидит и блок на месте — маскировка держится.
            if (player != null && Seat.isSeated(player)
                    && active.world().method_8320(active.pos()).method_27852(active.state().method_26204())) {
                continue;
            }

            // Игрок вышел: запись удаляем и прерываем обход изменённой карты.
            if (player == null) {
                // Removing during iteration is only tolerated because the loop stops right after,
                // so at most one offline entry is dropped per tick and others wait for later
                // ticks.
                ACTIVE.remove(entry.getKey());
                break;
            }
            ended.add(player);
        }

        // end() removes from ACTIVE, so it is deferred until the loop is finished.
        ended.forEach(HunterDisguise::end);
    }

    public static void register() {
        // Полученный урон раскрывает.
        ServerLivingEntityEvents.ALLOW_DAMAGE
                .register((entity, source, amount) -> {
                    if (entity instanceof class_3222 player) {
                        expose(player);
                    }
                    // Damage is never cancelled; being hit only reveals the player.
                    return true;
                });

        // Собственная атака раскрывает.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (player instanceof class_3222 self) {
                expose(self);
            }
            // PASS, so the attack goes ahead as normal.
            return class_1269.field_5811;
        });

        // Блок маскировки не ломается, а раскрывает игрока под ним.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // On the client, or with no disguises, breaking is never blocked.
            if (!(world instanceof class_3218 serverWorld) || ACTIVE.isEmpty()) {
                return true;
            }
            class_3222 hidden = under(serverWorld.method_8503(), serverWorld, pos);
            if (hidden == null) {
                return true;
            }
            expose(hidden);
            // Cancels the break, so the disguise block stays and end() removes it on a later tick.
            return false;
        });
    }
}
