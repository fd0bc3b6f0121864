/*
 * Server-side handling of the union page. open gathers the player's skills, gold, profession and
 * quest progress into one payload for a given union bot. handle takes a button action from the
 * page, checks that the bot exists and is near, and runs the action against the player's state. It
 * then calls open again so the page shows the result. The private actions reply only through say,
 * as chat from the bot, and join, quest and drop all use the bot's profession id as the guild.
 */
package ru.pelrabex.galaxy.entity;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.UnionActionPayload;
import ru.pelrabex.galaxy.net.UnionOpenPayload;
import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.quest.QuestChains;
import ru.pelrabex.galaxy.quest.QuestTask;
import ru.pelrabex.galaxy.quest.Quests;
import ru.pelrabex.galaxy.shop.ShopOffer;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Server side of the profession talks: opening the union page and acting on
 * the answers from it.
 */
public final class UnionActions {
    /**
     * Maximum distance in blocks between player and bot for an action to count; handle compares
     * squared distances, so 8 becomes 64.
     */
    private static final double REACH = 8.0;

    private UnionActions() {
    }

    /** @param bot which union you are talking to (its quests and profession) */
    public static void open(class_3222 sp, UnionBotEntity bot) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) sp).galaxy$getState();
        boolean finished = Quests.finished(state);
        // One count per quest slot, indices 0 to 3, read from the player's state in order.
        int[] counts = new int[4];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = state.questCount(i);
        }
        // A negative configured join fee is sent as 0. The exchange currency is floored after
        // adding 1e-6, so a value such as 4.9999999 from float rounding shows as 5, not 4.
        ServerPlayNetworking.send(sp, new UnionOpenPayload(
                bot.method_5628(),
                bot.profession().id(),
                state.level(SkillType.BUILD),
                state.level(SkillType.DESTROY),
                state.profession().id(),
                state.gold(),
                Quests.mayJoin(state, bot.profession().id()),
                Quests.taken(state),
                state.questVersion(),
                state.questStep(),
                counts,
                finished,
                Quests.premium(state),
                Math.max(0, GalaxyConfig.get().professionJoinFee),
                (long) Math.floor(state.exchangeCurrency() + 1e-6)));
    }

    private static void join(class_3222 sp, GalaxyPlayerState state, UnionBotEntity bot) {
        String guild = bot.profession().id();
        if (!Quests.mayJoin(state, guild)) {
            say(sp, bot, class_2561.method_43471("galaxy.quest.must"));
            return;
        }
        if (GalaxyNetworking.chooseProfession(sp, state, guild)) {
            say(sp, bot, class_2561.method_43471("galaxy.quest.finished"));
        }
        // Once the player holds a profession, the quest taken for this union is dropped.
        if (state.profession() != Profession.LABORER && guild.equals(state.questProfession())) {
            Quests.drop(state);
        }
    }

    private static void quest(class_3222 sp, GalaxyPlayerState state, UnionBotEntity bot) {
        String guild = bot.profession().id();
        // There are three cases. With no quest taken, one is started here. A finished quest points
        // either to claiming or to the other union. A running quest lets the quest logic answer.
        if (Quests.taken(state).isEmpty()) {
            if (!Quests.canTake(state, guild)) {
                say(sp, bot, class_2561.method_43471("galaxy.quest.cannot"));
                return;
            }
            Quests.take(state, guild);
            say(sp, bot, class_2561.method_43471("galaxy.quest.begin." + guild));
            // length is the chain on the path the player is on and full is the non-premium one;
            // the premium message shows both so the two can be compared.
            int length = QuestChains.length(guild, state.questVersion(),
                    Quests.premiumPath(state));
            int full = QuestChains.length(guild, state.questVersion(), false);
            say(sp, bot, Quests.premiumPath(state)
                    ? class_2561.method_43469("galaxy.quest.length_premium", length, full)
                    : class_2561.method_43469("galaxy.quest.length", length));
            QuestTask first = Quests.current(state);
            if (first != null) {
                say(sp, bot, Quests.now(state, first));
            }
            // Players below VIP are told what VIP costs.
            if (!state.group().atLeast(PlayerGroup.VIP)) {
                say(sp, bot, class_2561.method_43469("galaxy.quest.vip_note",
                        ShopOffer.VIP.price()));
            }
            int fee = Math.max(0, GalaxyConfig.get().professionJoinFee);
            if (fee > 0) {
                say(sp, bot, class_2561.method_43469("galaxy.quest.fee_note", fee));
            }
        } else if (Quests.finished(state)) {
            // The claim message, carrying the clamped join fee, goes only to the union whose quest
            // was finished. Any other union names the profession that the finished quest leads to.
            say(sp, bot, guild.equals(state.questProfession())
                    ? class_2561.method_43469("galaxy.quest.claim",
                            Math.max(0, GalaxyConfig.get().professionJoinFee))
                    : class_2561.method_43469("galaxy.quest.other_path",
                            class_2561.method_43471("galaxy.profession." + state.questProfession())));
        } else {
            List<class_2561> answer = Quests.talk(sp, state, guild);
            // The VIP note follows only a non-empty answer, so a talk that produced nothing stays
            // silent.
            if (!answer.isEmpty()) {
                for (class_2561 line : answer) {
                    say(sp, bot, line);
                }
                if (!state.group().atLeast(PlayerGroup.VIP)) {
                    say(sp, bot, class_2561.method_43469("galaxy.quest.vip_note",
                            ShopOffer.VIP.price()));
                }
            }
        }
    }

    private static void drop(class_3222 sp, GalaxyPlayerState state, UnionBotEntity bot) {
        // Dropping works only for a player who is still a LABORER and has a quest taken. Otherwise
        // nothing changes and no message is sent, though handle still reopens the page.
        if (state.profession() != Profession.LABORER || Quests.taken(state).isEmpty()) {
            return;
        }
        Quests.drop(state);
        say(sp, bot, class_2561.method_43471("galaxy.quest.dropped"));
    }

    private static void say(class_3222 sp, UnionBotEntity bot, class_2561 line) {
        // Formats the line as chat from the bot, "<name> text", sent to this player's chat rather
        // than the action bar.
        sp.method_7353(class_2561.method_43470("<").method_10852(bot.method_5477())
                .method_10852(class_2561.method_43470("> ")).method_10852(line), false);
    }

    public static void handle(class_3222 sp, UnionActionPayload payload) {
        // The payload's entity id is looked up in the player's own world. A missing entity, a
        // non-union entity or one farther than REACH ends the request with no reply.
        class_1297 entity = sp.method_51469().method_8469(payload.entityId());
        if (!(entity instanceof UnionBotEntity bot)
                || bot.method_5858(sp) > REACH * REACH) {
            return;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) sp).galaxy$getState();
        switch (payload.action()) {
            case "join" -> join(sp, state, bot);
            case "reset" -> GalaxyNetworking.resetProfession(sp, state);
            case "quest" -> quest(sp, state, bot);
            case "drop" -> drop(sp, state, bot);
            case "intern" -> Internship.take(sp, state, bot.profession().id());
            // Unknown action strings return early, so the page is not reopened for them.
            default -> {
                return;
            }
        }
        // Reopen the page with the updated state.
        open(sp, bot);
    }
}
