/*
 * Computes and enforces how many bots a player may have. allowed gives the overall cap from
 * profession and the build and destroy levels. enforce instead uses each item's limitFor and
 * passes drones, androids and porters in turn through trim. trim collects the player's bots of one
 * type from every server world and folds the surplus, keeping the ones with the most time left.
 * The total folded is reported to the player in one message.
 */
package ru.pelrabex.galaxy.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.AndroidItem;
import ru.pelrabex.galaxy.item.DroneItem;
import ru.pelrabex.galaxy.item.PorterItem;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Лимиты ботов игрока: зависят от профессии и уровней строительства и разрушения.
 */
public final class BotLimits {
    /**
     * A box of ±30,000,000 on every axis, so each per-world query covers the whole world.
     */
    private static final class_238 EVERYWHERE = new class_238(-30_000_000, -30_000_000, -30_000_000, 30_000_000, 30_000_000, 30_000_000);

    private BotLimits() {
    }

    /** Сколько ботов разом позволено игроку с состоянием {@code state}. */
    public static int allowed(GalaxyPlayerState state) {
        // An engineer needs max(build, destroy) of at least 20. Build 25 with destroy 10 gives
        // engineerBots, plus 1 once the better level reaches engineerBotsBonusLevel. Any other
        // profession needs both levels at 20 or more: build 25 with destroy 19 gives 0.
        GalaxyConfig config = GalaxyConfig.get();
        int build = state.level(SkillType.BUILD);
        int destroy = state.level(SkillType.DESTROY);
        if (state.profession() == Profession.ENGINEER) {
            int best = Math.max(build, destroy);
            if (best < 20) return 0;
            return config.engineerBots + (best >= config.engineerBotsBonusLevel ? 1 : 0);
        }
        return Math.min(build, destroy) >= 20 ? config.otherBots : 0;
    }

    /** Сворачивает ботов игрока сверх лимита, начиная с тех, у кого осталось меньше всего времени. */
    public static void enforce(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int folded = 0;
        // Each type is trimmed against its own limit. The counts are summed so a single message
        // covers all three types.
        folded += trim(player, GalaxyEntities.DRONE, DroneItem.limitFor(state),
                DroneEntity::ownerUuid, DroneEntity::timeLeft, DroneEntity::collapse);
        folded += trim(player, GalaxyEntities.ANDROID, AndroidItem.limitFor(state),
                AndroidEntity::ownerUuid, AndroidEntity::timeLeft, bot -> bot.packUp(true));
        folded += trim(player, GalaxyEntities.PORTER, PorterItem.limitFor(state),
                PorterEntity::ownerUuid, PorterEntity::timeLeft, porter -> porter.deactivate(true));
        if (folded > 0) {
            player.method_7353(class_2561.method_43469("galaxy.bot.folded", folded), false);
        }
    }

    /** Сворачивает ботов одного типа сверх лимита, оставляя тех, у кого больше времени; возвращает число свёрнутых. */
    private static <T extends class_1297> int trim(class_3222 player, class_1299<T> type, int limit,
                                               Function<T, UUID> owner, ToIntFunction<T> timeLeft, Consumer<T> fold) {
        MinecraftServer server = player.method_5682();
        // Without a server nothing is counted or folded.
        if (server == null) return 0;
        List<T> mine = new ArrayList<>();
        for (class_3218 world : server.method_3738()) {
            mine.addAll(world.method_18023(type, EVERYWHERE, it -> player.method_5667().equals(owner.apply(it))));
        }
        // At or under the limit, nothing is touched.
        if (mine.size() <= limit) return 0;
        // Sorting is by time left, descending, so the first limit bots are kept. With times 300,
        // 50, 120 and a limit of 1, the order becomes 300, 120, 50, the last two are folded, and 2
        // is returned.
        mine.sort(Comparator.comparingInt(timeLeft).reversed());
        for (T bot : mine.subList(limit, mine.size())) fold.accept(bot);
        return mine.size() - limit;
    }
}
