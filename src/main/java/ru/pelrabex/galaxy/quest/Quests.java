package ru.pelrabex.galaxy.quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1621;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.mail.RewardMail;
import ru.pelrabex.galaxy.prof.Profession;

/** The gate and the progress: who may enter a profession, what counts as done. */
public final class Quests {

    private Quests() { }

    /** The profession the player holds a quest for, {@code ""} if none. */
    public static String taken(GalaxyPlayerState state) {
        return state.questProfession();
    }

    /** The steps of the player's chain, for its quest profession and version. */
    public static List<QuestTask> chain(GalaxyPlayerState state) {
        return QuestChains.of(state.questProfession(), state.questVersion());
    }

    /** Whether the player is on the shortened premium run: premium, and holding a quest
     *  version that shortens ({@link QuestChains#shortens}). */
    public static boolean premiumPath(GalaxyPlayerState state) {
        return premium(state) && QuestChains.shortens(state.questVersion());
    }

    public static boolean premium(GalaxyPlayerState state) {
        return state.group() == PlayerGroup.PREMIUM;
    }

    /** On the premium run, move the player forward to the next premium step, with fresh
     *  goal counts; a player already on one stays. */
    private static void skipForPremium(GalaxyPlayerState state) {
        // Does nothing without a quest or off the premium run, so ordinary players never skip
        // steps.
        if (state.questProfession().isEmpty() || !premiumPath(state)) return;
        List<QuestTask> chain = chain(state);
        int step = state.questStep();
        // May run to the end of the chain, which finished then reads as done when no premium step
        // is left.
        while (step < chain.size() && !chain.get(step).premium()) {
            step++;
        }
        // Counts reset only when the step actually moves, so a player already on a premium step
        // keeps progress.
        if (step != state.questStep()) {
            state.setQuest(state.questProfession(), step, 0);
        }
    }

    /** The step of the player's live chain, {@code null} without a quest or past the end. */
    public static QuestTask current(GalaxyPlayerState state) {
        // Every read of the current step first applies the premium skip, so a player who turns
        // premium mid-quest is moved forward here.
        skipForPremium(state);
        List<QuestTask> chain = chain(state);
        int step = state.questStep();
        return step >= 0 && step < chain.size() ? chain.get(step) : null;
    }

    /** Whether the player may walk into {@code profession}. */
    public static boolean mayJoin(GalaxyPlayerState state, String profession) {
        return finished(state) && profession.equals(state.questProfession());
    }

    /** Taking a quest: a registered chain, only from the base profession and with no quest held. */
    public static boolean canTake(GalaxyPlayerState state, String profession) {
        return QuestChains.has(profession)
                && state.profession() == Profession.LABORER
                && taken(state).isEmpty();
    }

    /** Take a quest: from the start, version 2. */
    public static void take(GalaxyPlayerState state, String profession) {
        if (!canTake(state, profession)) return;
        // Version is set before setQuest and the skip, since shortens and the chain both depend on
        // it.
        state.setQuestVersion(2);
        state.setQuest(profession, 0, 0);
        skipForPremium(state);
    }

    /** Leave the path. Progress is lost, taking again starts over. */
    public static void drop(GalaxyPlayerState state) {
        state.setQuest("", 0, 0);
    }

    public static boolean finished(GalaxyPlayerState state) {
        skipForPremium(state);
        String profession = state.questProfession();
        return !profession.isEmpty() && state.questStep() >= chain(state).size();
    }

    /** Block broken; only fresh blocks count. */
    public static void onBreak(class_3222 player, class_2960 block, boolean fresh) {
        if (fresh) count(player, QuestTask.Kind.BREAK, block, 1);
    }

    /** Block placed; only fresh placements count. */
    public static void onPlace(class_3222 player, class_2960 block, boolean dropsXp, boolean fresh) {
        if (!fresh) return;
        QuestTask task = current(state(player));
        if (task == null) return;
        for (int i = 0; i < task.goals().size(); i++) {
            QuestTask.Goal goal = task.goals().get(i);
            if (goal.kind() != QuestTask.Kind.PLACE) continue;
            // An empty target counts any block that gives XP; a named one must match.
            if (goal.target().isEmpty() ? dropsXp : QuestChains.matches(goal.target(), block)) {
                bump(player, task, i, 1);
            }
        }
    }

    /** Mob killed; small slimes do not count toward a named target. */
    public static void onKill(class_3222 player, class_1297 entity) {
        QuestTask task = current(state(player));
        if (task == null) return;
        class_2960 key = class_7923.field_41177.method_10221(entity.method_5864());
        // Slimes of size 0 or 1 are left out of named targets but still count for an empty target.
        boolean smallSlime = entity instanceof class_1621 slime
                && slime.method_7152() < 2;
        for (int i = 0; i < task.goals().size(); i++) {
            QuestTask.Goal goal = task.goals().get(i);
            if (goal.kind() != QuestTask.Kind.KILL) continue;
            if (goal.target().isEmpty() || (!smallSlime && QuestChains.matches(goal.target(), key))) {
                bump(player, task, i, 1);
            }
        }
    }

    /** Item crafted. */
    public static void onCraft(class_3222 player, class_2960 item, int count) {
        count(player, QuestTask.Kind.CRAFT, item, count);
    }

    private static void count(class_3222 player, QuestTask.Kind kind, class_2960 block, int by) {
        QuestTask task = current(state(player));
        if (task == null) return;
        for (int i = 0; i < task.goals().size(); i++) {
            QuestTask.Goal goal = task.goals().get(i);
            // Every matching goal is bumped, so one event may advance several goals in the same
            // step.
            if (goal.kind() == kind && QuestChains.matches(goal.target(), block)) bump(player, task, i, by);
        }
    }

    /** Count one goal, capped at its target, and show the progress. A goal already at its
     *  count is left alone. */
    private static void bump(class_3222 player, QuestTask task, int index, int by) {
        GalaxyPlayerState state = state(player);
        int target = task.goals().get(index).count();
        int was = state.questCount(index);
        // A full goal sends no message, so extra kills or breaks after reaching the count stay
        // silent.
        if (was >= target) return;
        // Capped so stored counts never exceed the target, e.g. crafting 8 toward 5 with 3 stored
        // stores 5.
        state.setQuestCount(index, Math.min(target, was + by));
        // Shown on the action bar on every bump; the done notice below goes to chat.
        player.method_7353(progressLine(state, task).method_27692(class_124.field_1060), true);
        // Once every goal is met, tell the player whom to report to.
        if (goalsDone(state, task)) {
            class_2561 step
                    = QuestText.title(state.questProfession(), state.questVersion(), state.questStep());
            class_2561 dest = class_2561.method_43471(
                    "galaxy.profession." + task.reportTo(state.questProfession()));
            player.method_7353((step == null
                            ? class_2561.method_43469("galaxy.quest.goals_done_plain", dest)
                            : class_2561.method_43469("galaxy.quest.goals_done", step, dest))
                    .method_27692(class_124.field_1065), false);
        }
    }

    /** The live progress line: step title with the goals, falling back to the plain
     *  profession name where the step has no title. */
    public static class_5250 progressLine(GalaxyPlayerState state, QuestTask current) {
        class_2561 step
                = QuestText.title(state.questProfession(), state.questVersion(), state.questStep());
        return class_2561.method_43469("galaxy.quest.tick",
                step != null ? step : class_2561.method_43471(
                        "galaxy.profession." + state.questProfession()),
                QuestText.goals(current, state::questCount));
    }

    /** The quest's current step as stored, {@code null} without a quest or past the end. */
    public static QuestTask at(GalaxyPlayerState state) {
        // Unlike current, this does not apply the premium skip and so returns the step exactly as
        // stored.
        List<QuestTask> chain = chain(state);
        int step = state.questStep();
        return state.questProfession().isEmpty() || step < 0 || step >= chain.size()
                ? null : chain.get(step);
    }

    /** The player's place on the live chain, as {@code {step, total}} (1-based). Premium
     *  runs count only their steps. */
    public static int[] position(GalaxyPlayerState state) {
        List<QuestTask> chain = chain(state);
        boolean shortened = premiumPath(state);
        int total = 0;
        int done = 0;
        for (int i = 0; i < chain.size(); i++) {
            if (shortened && !chain.get(i).premium()) continue;
            total++;
            // Done counts shown steps before the stored step; the shown step is capped at total,
            // so a finished run reads e.g. 3 of 3 instead of 4 of 3.
            if (i < state.questStep()) done++;
        }
        return new int[] { Math.min(total, done + 1), total };
    }

    public static boolean goalsDone(GalaxyPlayerState state, QuestTask task) {
        for (int i = 0; i < task.goals().size(); i++) {
            // With no goals the loop is empty and this returns true.
            if (state.questCount(i) < task.goals().get(i).count()) return false;
        }
        return true;
    }

    /** The player met a profession. Talking to the one the step reports to advances the
     *  quest once the goals are met: it takes the hand items, mails the reward and moves
     *  to the next step. Returns what was said. */
    public static List<class_2561> talk(
            class_3222 player, GalaxyPlayerState state, String met) {
        List<class_2561> said = new ArrayList<>();
        QuestTask task = current(state);
        if (task == null) return said;
        String own = state.questProfession();
        String report = task.reportTo(own);
        // Only the profession the step reports to can advance it; with a visit, the own profession
        // just points the way.
        if (!met.equals(report)) {
            // The own profession points to where the step reports; anyone else only
            // names the player's path.
            if (met.equals(own)) {
                said.add(class_2561.method_43469("galaxy.quest.go_to",
                        class_2561.method_43471("galaxy.profession." + report)));
                said.add(now(state, task));
            } else {
                said.add(otherPath(state));
            }
            return said;
        }
        if (!goalsDone(state, task)) {
            said.add(class_2561.method_43469(
                    "galaxy.quest.progress", QuestText.goals(task, state::questCount)));
            return said;
        }
        // What the report still asks for, with the missing amount of each item.
        List<class_2561> short_ = new ArrayList<>();
        // An id that resolves to no item counts as none held, so such a step can never be handed
        // in.
        for (QuestTask.Need need : task.hand()) {
            class_1792 item = QuestChains.item(need.item());
            int have = item == null ? 0 : count(player, item);
            if (have < need.count()) {
                short_.add(class_2561.method_43469("galaxy.quest.item",
                        QuestText.itemName(need.item()), need.count() - have));
            }
        }
        // Nothing is taken unless every hand item is fully present, so a short report never
        // removes items.
        if (!short_.isEmpty()) {
            class_5250 list = class_2561.method_43473();
            for (int i = 0; i < short_.size(); i++) {
                if (i > 0) list.method_27693(", ");
                list.method_10852(short_.get(i));
            }
            said.add(class_2561.method_43469("galaxy.quest.need", list));
            return said;
        }
        // Items are removed only after the full check above, in the order the step lists them.
        for (QuestTask.Need need : task.hand()) {
            remove(player, QuestChains.item(need.item()), need.count());
        }
        // The reward goes by mail, split into stacks no larger than the item allows.
        List<class_1799> pay = new ArrayList<>();
        for (QuestTask.Need need : task.rewards()) {
            class_1792 item = QuestChains.item(need.item());
            // Unknown reward ids are skipped. Stacks are split by the item's max size, e.g. 100 of
            // a 64-stack item mails 64 and 36.
            for (int left = need.count(); item != null && left > 0; ) {
                int stack = Math.min(left, item.method_7882());
                pay.add(new class_1799(item, stack));
                left -= stack;
            }
        }
        if (!pay.isEmpty()) {
            RewardMail.send(player, "galaxy.mail.reward.quest", pay);
        }
        said.add(class_2561.method_43471(
                !task.hand().isEmpty() ? "galaxy.quest.taken.items"
                : !task.visit().isEmpty() ? "galaxy.quest.visited" : "galaxy.quest.done.step"));
        // Stepping moves to the next step and applies the premium skip, so finished below also
        // holds when the rest has no premium steps.
        step(state);
        if (finished(state)) {
            // The path is done; the message names the join fee.
            said.add(class_2561.method_43469(
                    "galaxy.quest.path_done", GalaxyConfig.get().professionJoinFee)
                    .method_27692(class_124.field_1065));
        } else {
            // Otherwise name the next step.
            said.add(now(state, current(state)));
        }
        return said;
    }

    /** The step in full: title when there is one, then goals, what is brought and where to. */
    public static class_2561 now(GalaxyPlayerState state, QuestTask step) {
        class_2561 title
                = QuestText.title(state.questProfession(), state.questVersion(), state.questStep());
        class_5250 full = QuestText.full(step, state::questCount, state.questProfession());
        return title == null ? class_2561.method_43469("galaxy.quest.now_plain", full)
                : class_2561.method_43469("galaxy.quest.now", title, full);
    }

    /** The reply of a profession that is not part of the player's current step. */
    private static class_2561 otherPath(GalaxyPlayerState state) {
        return class_2561.method_43469("galaxy.quest.other_path",
                class_2561.method_43471(
                        "galaxy.profession." + state.questProfession()));
    }

    /** Advance to the next step, with a clean slate of goal counts. */
    private static void step(GalaxyPlayerState state) {
        int next = state.questStep() + 1;
        // The next step starts with all goal counts at zero.
        state.setQuest(state.questProfession(), next, 0);
        skipForPremium(state);
    }

    private static GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    private static int count(class_3222 player, class_1792 item) {
        int count = 0;
        // Every inventory slot is counted, including armour and offhand if the inventory holds
        // them.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }

    private static void remove(class_3222 player, class_1792 item, int amount) {
        int left = amount;
        for (int i = 0; i < player.method_31548().method_5439() && left > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                int take = Math.min(left, stack.method_7947());
                // Shrinks the stack in place; the loop stops once the amount is taken, leaving
                // later stacks untouched.
                stack.method_7934(take);
                left -= take;
            }
        }
    }
}
