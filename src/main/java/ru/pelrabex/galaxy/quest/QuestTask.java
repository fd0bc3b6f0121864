package ru.pelrabex.galaxy.quest;

import java.util.ArrayList;
import java.util.List;

/** A quest step.
 *
 *  {@link #goals()} is the counted part, advanced as the player does things. {@link #hand()}
 *  is what a report hands over, {@link #rewards()} what comes back, {@link #visit()} a
 *  profession to report to instead of the own one. A step can be any mix;
 *  {@link #reportTo(String)} is where the player goes back. */
public record QuestTask(Kind kind, List<Goal> goals, String visit, List<Need> hand, List<Need> rewards,
        boolean premium) {

    public record Need(String item, int count) {
    }

    public enum Kind { BREAK, PLACE, KILL, CRAFT, BRING, VISIT }

    /** One thing to do; {@code target} a registry id, or empty for {@code place}/{@code kill}
     *  to count any. */
    public record Goal(Kind kind, String target, int count) { }

    /** The most goals a single step may hold. */
    public static final int MAX_GOALS = 4;

    public QuestTask {
        // The lists are copied so a step never changes after construction; and, hand and reward
        // rely on this to build new steps instead of editing shared ones. A null list throws here.
        goals = List.copyOf(goals);
        hand = List.copyOf(hand);
        rewards = List.copyOf(rewards);
        // A null visit becomes empty, so reportTo and the text code can test isEmpty without null
        // checks.
        if (visit == null) visit = "";
        // Checked after copying, so a step built by and past four goals fails here, e.g. combining
        // three counted steps with two more.
        if (goals.size() > MAX_GOALS) {
            throw new IllegalArgumentException("Не больше " + MAX_GOALS + " целей на задание");
        }
    }

    public static QuestTask breakBlocks(String block, int count) { return counted(Kind.BREAK, block, count); }
    /** Place anything that gives XP. */
    public static QuestTask place(int count) { return counted(Kind.PLACE, "", count); }
    public static QuestTask place(String block, int count) { return counted(Kind.PLACE, block, count); }
    /** Kill any mob. */
    public static QuestTask kill(int count) { return counted(Kind.KILL, "", count); }
    public static QuestTask kill(String entity, int count) { return counted(Kind.KILL, entity, count); }
    public static QuestTask craft(String item, int count) { return counted(Kind.CRAFT, item, count); }

    /** Bring {@code count} of {@code item} to report. */
    public static QuestTask bring(String item, int count) {
        // A bring step has no goals, so counted() is false and goalsDone is true at once; only the
        // hand items gate the report.
        return new QuestTask(Kind.BRING, List.of(), "", List.of(new Need(item, count)), List.of(), false);
    }

    /** Bring the item, then take a reward for doing it. */
    public static QuestTask bring(String item, int count, String gives, int giveCount) {
        return bring(item, count).reward(gives, giveCount);
    }

    /** Just talk to another profession, carrying nothing. */
    public static QuestTask visit(String profession) {
        return new QuestTask(Kind.VISIT, List.of(), profession, List.of(), List.of(), false);
    }

    /**
     * The goal repeats the step's kind; goal matching in Quests looks only at the goal's kind,
     * never the step's.
     */
    private static QuestTask counted(Kind kind, String target, int count) {
        return new QuestTask(kind, List.of(new Goal(kind, target, count)), "", List.of(), List.of(), false);
    }

    /** Another goal stacked on the step, on top of whatever is already there. */
    public QuestTask and(QuestTask other) {
        // Only the other step's goals are taken; its kind, visit, hand, rewards and premium flag
        // are dropped in favour of this step's.
        List<Goal> all = new java.util.ArrayList<>(goals);
        all.addAll(other.goals);
        return new QuestTask(kind, all, visit, hand, rewards, premium);
    }

    /** Also bring this when reporting. */
    public QuestTask hand(String item, int count) {
        List<Need> more = new java.util.ArrayList<>(hand);
        more.add(new Need(item, count));
        return new QuestTask(kind, goals, visit, more, rewards, premium);
    }

    /** Also get this for finishing. */
    public QuestTask reward(String item, int count) {
        List<Need> more = new java.util.ArrayList<>(rewards);
        more.add(new Need(item, count));
        return new QuestTask(kind, goals, visit, hand, more, premium);
    }

    /** Report to this profession instead of the own one. */
    public QuestTask at(String profession) {
        // An empty profession here means reporting to the own profession again, the same as no
        // visit.
        return new QuestTask(kind, goals, profession, hand, rewards, premium);
    }

    /** Kept on the shortened premium run. */
    public QuestTask inPremium() {
        return new QuestTask(kind, goals, visit, hand, rewards, true);
    }

    public boolean counted() { return !goals.isEmpty(); }

    /** Where to go back to, the own profession unless the step reports elsewhere. */
    public String reportTo(String own) {
        return visit.isEmpty() ? own : visit;
    }
}
