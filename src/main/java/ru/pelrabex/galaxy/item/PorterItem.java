/*
 * Handles a right-click on a block, only on the server, by spawning one porter bot for the
 * clicking player. The player's galaxy state gives a bot limit through BotLimits, and the porters
 * in the world owned by that player are counted. The player gets an action-bar message and nothing
 * is spent if the limit is zero or already reached. Otherwise a porter is created on the block
 * beside the clicked face, bound to the player with install, spawned, and one item is taken from
 * the stack.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.BotLimits;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.PorterEntity;

/**
 * «Портер» — ПКМ по блоку ставит бота-помощника у грани блока, расходуя сам предмет.
 *
 * <p>Количество ботов, которых один игрок может держать, определяется его развитием —
 * смотрите {@link #limitFor}. Считаются «свои» боты в текущем мире.
 */
public class PorterItem extends class_1792 {

    public PorterItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Сколько ботов-помощников игрок может держать разом — делегирует балансовому потолку
     * {@link BotLimits}.
     */
    public static int limitFor(GalaxyPlayerState state) {
        return BotLimits.allowed(state);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();
        // Client worlds, a missing player or a world that is not a server world all pass without
        // effect, so bots are only ever spawned on the server.
        if (world.method_8608() || player == null || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }

        var data = (GalaxyPlayerDataHolder) player;
        GalaxyPlayerState state = data.galaxy$getState();
        int limit = limitFor(state);
        // A limit of zero or below means this player may have no bots at all; this gets its own
        // message, separate from the limit-reached one.
        if (limit <= 0) {
            player.method_7353(class_2561.method_43471("galaxy.bot.too_low"), true);
            return class_1269.field_5814;
        }

        // Считаем по всему миру, а не по чанкам вокруг игрока.
        var everywhere = new class_238(-30_000_000, world.method_31607(), -30_000_000,
                30_000_000, world.method_31600(), 30_000_000);
        // Only porters whose ownerUuid equals this player's UUID are counted, e.g. with a limit of
        // 2 and two owned porters, mine is 2 and the use is refused.
        long mine = world.method_18023(GalaxyEntities.PORTER, everywhere,
                bot -> player.method_5667().equals(bot.ownerUuid())).size();
        if (mine >= limit) {
            player.method_7353(class_2561.method_43469("galaxy.porter.limit", limit), true);
            return class_1269.field_5814;
        }

        // The block next to the clicked one on the clicked face, e.g. the top face of a block at
        // y=64 gives y=65.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        PorterEntity bot = GalaxyEntities.PORTER.method_5883(world);
        // If the entity cannot be created, the use fails and the item is kept.
        if (bot == null) return class_1269.field_5814;
        // Adding 0.5 centres the bot on the block; it takes the player's yaw and a pitch of 0.
        bot.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5, player.method_36454(), 0f);
        bot.install(player);
        serverWorld.method_8649(bot);

        // One item is taken only here, after the spawn, so every earlier return leaves the stack
        // whole.
        context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
