package ru.pelrabex.galaxy.quest;

import java.util.List;
import java.util.Locale;
import java.util.function.IntUnaryOperator;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

/** Display strings for quest data: step titles, goal lines, item lists. */
public final class QuestText {

    private QuestText() { }

    /** The title of step {@code index}, {@code null} for quest versions before 2, where the
     *  caller falls back to plain text. */
    public static class_2561 title(String profession, int version, int index) {
        // Index is 0-based and the key is 1-based, so step 0 of a profession reads the key ending
        // in 1.
        return version < 2 ? null
                : class_2561.method_43471("galaxy.quest.step." + profession + "." + (index + 1));
    }

    /** The goals as one line with their progress; consecutive goals of the same kind share
     *  one verb. */
    public static class_5250 goals(QuestTask task, IntUnaryOperator done) {
        class_5250 out = class_2561.method_43473();
        QuestTask.Kind open = null;
        boolean first = true;
        // A goal's kind matches open only when the previous goal had the same kind, so kinds that
        // come back later start a new verb, e.g. break, kill, break gives three groups.
        for (int i = 0; i < task.goals().size(); i++) {
            QuestTask.Goal goal = task.goals().get(i);
            if (goal.kind() != open) {
                if (!first) out.method_27693("; ");
                out.method_10852(class_2561.method_43471(
                        "galaxy.quest.verb." + goal.kind().name().toLowerCase(Locale.ROOT)));
                out.method_27693(": ");
                open = goal.kind();
            } else {
                out.method_27693(", ");
            }
            first = false;
            // Progress is capped at the goal count for display, so a stored count above it shows
            // as full, e.g. 7 of 5 prints as 5 of 5.
            out.method_10852(class_2561.method_43469("galaxy.quest.part",
                    targetName(goal), Math.min(done.applyAsInt(i), goal.count()), goal.count()));
        }
        return out;
    }

    /** Goals, then what is brought and where to, then the reward, as one phrase. */
    public static class_5250 full(QuestTask task, IntUnaryOperator done, String own) {
        class_5250 out = goals(task, done);
        // first starts true only with no goals, so the separator goes in only when goals text was
        // already written.
        boolean first = task.goals().isEmpty();
        if (!task.hand().isEmpty()) {
            if (!first) out.method_27693("; ");
            first = false;
            // Without a visit the item is brought to the own profession, with one it is carried to
            // another; both name the profession reportTo gives.
            out.method_10852(class_2561.method_43469(task.visit().isEmpty()
                    ? "galaxy.quest.verb.bring" : "galaxy.quest.verb.carry",
                    class_2561.method_43471("galaxy.profession." + task.reportTo(own)),
                    items(task.hand())));
        } else if (!task.visit().isEmpty()) {
            if (!first) out.method_27693("; ");
            first = false;
            out.method_10852(class_2561.method_43469("galaxy.quest.verb.visit",
                    class_2561.method_43471("galaxy.profession." + task.visit())));
        }
        if (!task.rewards().isEmpty()) {
            // Always prefixed with a separator, so a step with only rewards starts with "; ".
            out.method_27693("; ");
            out.method_10852(class_2561.method_43469("galaxy.quest.verb.reward",
                    items(task.rewards())));
        }
        return out;
    }

    /** A comma-separated list of item names with their counts. */
    public static class_5250 items(List<QuestTask.Need> needs) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < needs.size(); i++) {
            if (i > 0) out.method_27693(", ");
            out.method_10852(class_2561.method_43469("galaxy.quest.item",
                    itemName(needs.get(i).item()), needs.get(i).count()));
        }
        return out;
    }

    /** The player-facing name of an item id, falling back to the id itself. */
    public static class_2561 itemName(String id) {
        class_1792 item = QuestChains.item(id);
        return item == null ? class_2561.method_43470(id)
                : class_2561.method_43471(item.method_7876());
    }

    /** The name of what a goal counts: the first block, mob or item it names,
     *  "any" when it names none. */
    private static class_2561 targetName(QuestTask.Goal goal) {
        // Only the first id names the goal, even when the target matches several.
        List<String> ids = QuestChains.ids(goal.target());
        if (ids.isEmpty()) {
            return class_2561.method_43471(
                    goal.kind() == QuestTask.Kind.KILL ? "galaxy.quest.any.mob" : "galaxy.quest.any.block");
        }
        class_2960 id = class_2960.method_12829(ids.get(0));
        // An id that does not parse as a resource location is shown as the raw text.
        if (id == null) return class_2561.method_43470(ids.get(0));
        return switch (goal.kind()) {
            case BREAK, PLACE -> class_7923.field_41175.method_10250(id)
                    ? class_7923.field_41175.method_10223(id).method_9518()
                    : class_2561.method_43470(ids.get(0));
            case KILL -> class_7923.field_41177.method_10250(id)
                    ? class_7923.field_41177.method_10223(id).method_5897()
                    : class_2561.method_43470(ids.get(0));
            default -> itemName(ids.get(0));
        };
    }
}
