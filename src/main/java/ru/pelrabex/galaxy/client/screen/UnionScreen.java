/*
 * Client-side modal for one profession union. It lays out its buttons once per init, copies the
 * server's UnionOpenPayload into their labels, tooltips and enabled flags, and each frame draws
 * the union's description, perks, the player's status and the quest chain. show either opens a new
 * screen or swaps a fresh payload into the open one and calls refresh. The join, reset, quest and
 * internship button states are therefore recomputed only from the payload and GalaxyClientState.
 * Presses other than close send a UnionActionPayload made of an action word and the union entity
 * id. The one exception is the first press that arms a drop confirmation.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.net.UnionActionPayload;
import ru.pelrabex.galaxy.net.UnionOpenPayload;
import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.quest.QuestChains;
import ru.pelrabex.galaxy.quest.QuestTask;
import ru.pelrabex.galaxy.quest.QuestText;
import ru.pelrabex.galaxy.shop.ShopOffer;

/** Modal shown by a union open through {@link ru.pelrabex.galaxy.net.UnionOpenPayload}. */
@Environment(EnvType.CLIENT)
public class UnionScreen extends class_437 {
    /**
     * Packed colors handed straight to the fill, border and text draw calls; OK and BAD mark met
     * and unmet states, and QUEST colors the task lines.
     */
    private static final int PANEL = -267383277;
    private static final int BORDER = -4684245;
    private static final int HEADER = -14936303;
    private static final int TEXT = -2564636;
    private static final int TEXT_DIM = -7629920;
    private static final int TITLE = -1523616;
    private static final int PERK = -7807608;
    private static final int OK = -8593284;
    private static final int BAD = -2065284;
    private static final int QUEST = -2052016;

    /**
     * Panel size in pixels, centered by init: on a 640 by 480 scaled screen left is (640-300)/2 =
     * 170 and top is (480-264)/2 = 108.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 264;
    /** Height of the status block at the bottom of the panel (gold, fee, the path line, the task description). */
    private static final int FOOTER = 142;

    /**
     * Replaced as a whole when show receives a new payload; render reads it directly, but the
     * buttons only pick up a change when refresh runs afterwards.
     */
    private UnionOpenPayload state;
    /**
     * Panel origin computed in init and reused by render, so drawn text lines up with the buttons.
     */
    private int left;
    private int top;
    /**
     * The buttons are kept as fields so refresh can change their labels, tooltips and active flags
     * after init has created them.
     */
    private class_4185 join;
    private class_4185 reset;
    /** The reset button drops the quest instead. */
    private boolean dropping;
    /** The first drop press on a finished quest was made; the next press sends it. */
    private boolean confirmDrop;
    private class_4185 quest;
    private class_4185 intern;

    /**
     * Private so screens are created only through show, which prevents a second union screen
     * stacking on the first.
     */
    private UnionScreen(UnionOpenPayload state) {
        super(class_2561.method_43471("galaxy.union.title"));
        this.state = state;
    }

    /** Reuse the open modal instead of stacking another one. */
    public static void show(UnionOpenPayload state) {
        // When a UnionScreen is already open, only its payload and button states change; layout
        // and confirmDrop survive, and refresh decides whether the confirmation stays armed.
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof UnionScreen open) {
            open.state = state;
            open.refresh();
            return;
        }
        client.method_1507(new UnionScreen(state));
    }

    /**
     * Looked up on every call, so it always follows the latest payload: profession is this union,
     * current is the player's own profession.
     */
    private Profession profession() {
        return Profession.byId(this.state.profession());
    }

    private Profession current() {
        return Profession.byId(this.state.current());
    }

    /**
     * Uses the build and destroy levels from the payload, not any local player data.
     */
    private boolean requirementsMet() {
        return profession().meetsRequirement(this.state.buildLevel(), this.state.destroyLevel());
    }

    @Override
    protected void method_25426() {
        // init runs on open and on resize and rebuilds all buttons, which is why it ends by
        // calling refresh to reapply their state.
        this.left = (this.field_22789 - WIDTH) / 2;
        this.top = (this.field_22790 - HEIGHT) / 2;
        // The bottom row sits 26 px above the panel bottom: join spans x 8..80, reset 84..240 and
        // close 244..292, leaving 4 px gaps and an 8 px margin inside the 300 px panel.
        int y = this.top + HEIGHT - 26;
        this.join = class_4185.method_46430(class_2561.method_43471("galaxy.union.join"), b -> send("join"))
                .method_46434(this.left + 8, y, 72, 20)
                .method_46431();
        // The internship button shares the row above with the quest button.
        int internWidth = 110;
        // Quest width is 300 - 16 - 110 - 4 = 170, so it spans x 8..178 and the internship button
        // spans 182..292 in the row 24 px above.
        this.quest = class_4185.method_46430(class_2561.method_43471("galaxy.union.quest"), b -> send("quest"))
                .method_46434(this.left + 8, y - 24, WIDTH - 16 - internWidth - 4, 20)
                .method_46431();
        this.intern = class_4185.method_46430(class_2561.method_43471("galaxy.internship.take"), b -> send("intern"))
                .method_46434(this.left + WIDTH - 8 - internWidth, y - 24, internWidth, 20)
                .method_46431();
        this.intern.method_47400(class_7919.method_47407(
                class_2561.method_43469("galaxy.union.intern_hint", 10, 50)));
        this.method_37063(this.intern);
        // This label holds only until the refresh call below replaces it according to the quest
        // state.
        this.reset = class_4185.method_46430(
                        class_2561.method_43469("galaxy.union.reset", price()), b -> pressReset())
                .method_46434(this.left + 84, y, 156, 20)
                .method_46431();
        this.method_37063(this.quest);
        this.method_37063(this.join);
        this.method_37063(this.reset);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.union.close"), b -> method_25419())
                .method_46434(this.left + 244, y, 48, 20)
                .method_46431());
        // Without this call the new buttons would keep their default state, active with no
        // tooltips, until the next payload arrived.
        refresh();
    }

    /**
     * This is the only place confirmDrop is cleared, and it runs after init, after show swaps the
     * payload, and after the first drop press.
     */
    private void refresh() {
        // The join tooltip lists every requirement, so a player sees exactly what is missing.
        boolean vip = GalaxyClientState.state().group().atLeast(PlayerGroup.VIP);
        // The screen treats the laborer state as having no profession: join, quest and internship
        // are offered only then, and otherwise the reset button resets the profession.
        boolean laborer = current() == Profession.LABORER;
        // Join needs all four conditions, but its checklist tooltip is shown to any laborer, so an
        // enabled button still lists its ticked requirements.
        this.join.field_22763 = laborer && requirementsMet() && this.state.canJoin() && vip;
        this.join.method_47400(laborer
                ? class_7919.method_47407(joinChecklist(vip)) : null);
        // With a quest taken, the reset button drops the quest instead.
        boolean canDrop = laborer && questTaken();
        // Leaving nothing to drop, or a quest that is not finished, disarms the confirmation, so a
        // stale confirm label cannot carry over to a quest in another state.
        if (!canDrop || !this.state.questFinished()) this.confirmDrop = false;
        // A laborer with no quest sees a disabled button with the reset price, a laborer with a
        // quest can drop it, and a player with a profession can reset it.
        this.reset.field_22763 = canDrop || !laborer;
        this.reset.method_25355(this.confirmDrop
                ? class_2561.method_43471("galaxy.union.quest_drop_confirm")
                : canDrop
                ? class_2561.method_43471("galaxy.union.quest_drop")
                : class_2561.method_43469("galaxy.union.reset", price()));
        this.reset.method_47400(canDrop
                ? class_7919.method_47407(class_2561.method_43471(this.state.questFinished()
                        ? "galaxy.union.quest_drop_done_hint" : "galaxy.union.quest_drop_hint"))
                : !laborer
                ? class_7919.method_47407(
                        class_2561.method_43469("galaxy.union.reset_hint", this.state.joinFee()))
                : null);
        // pressReset reads this flag instead of recomputing it, so it must match the label chosen
        // above.
        this.dropping = canDrop;
        this.quest.field_22763 = laborer;
        this.quest.method_47400(!laborer
                ? class_7919.method_47407(class_2561.method_43471("galaxy.union.quest_have"))
                : null);
        // The internship button shows the change price on its label.
        GalaxyPlayerState mine = GalaxyClientState.state();
        // have means this union is already the internship; change means a different internship is
        // held. With another internship and a change price of 0, the label reads change_free.
        final boolean have = profession().id().equals(mine.internship());
        final boolean change = !mine.internship().isEmpty() && !have;
        final int price = Internship.changePrice(mine);
        this.intern.method_25355(have
                ? class_2561.method_43471("galaxy.internship.current")
                : change && price == 0
                ? class_2561.method_43471("galaxy.internship.change_free")
                : change
                ? class_2561.method_43469("galaxy.internship.change", price)
                : class_2561.method_43471("galaxy.internship.take"));
        // The button is hidden for players with a profession; for laborers it is disabled when
        // this is already their internship or their maxLevel is below 10.
        this.intern.field_22764 = laborer;
        this.intern.field_22763 = laborer && !have && mine.maxLevel() >= 10;
    }

    /** One line per join requirement, ticked or crossed. */
    private class_2561 joinChecklist(boolean vip) {
        // canJoin comes from the server and drives the path line; fee coverage is checked locally
        // against the payload balance.
        boolean path = this.state.canJoin();
        boolean money = this.state.balance() >= this.state.joinFee();
        class_5250 out = class_2561.method_43471("galaxy.union.join_need").method_27661()
                .method_27692(class_124.field_1065);
        out.method_27693("\n").method_10852(check(requirementsMet(),
                ProfessionsTab.requirement(profession(), false)));
        // The chain length uses the taken quest's version only when that quest belongs to this
        // union; otherwise it uses version 2 of this union's chain.
        boolean ownPath = profession().id().equals(this.state.questProfession());
        out.method_27693("\n").method_10852(check(path, class_2561.method_43469("galaxy.union.join_path",
                QuestChains.length(profession().id(), ownPath ? this.state.questVersion() : 2,
                        this.state.premium()))));
        out.method_27693("\n").method_10852(check(vip,
                class_2561.method_43469("galaxy.union.join_vip", ShopOffer.VIP.price())));
        // A zero fee omits the fee line entirely instead of showing a ticked zero.
        if (this.state.joinFee() > 0) {
            out.method_27693("\n").method_10852(check(money,
                    class_2561.method_43469("galaxy.union.join_fee", this.state.joinFee(), this.state.balance())));
        }
        return out;
    }

    /**
     * Adds a colored tick or cross and restyles a copy of what, so the caller's text keeps its own
     * style.
     */
    private static class_2561 check(boolean done, class_2561 what) {
        return class_2561.method_43470(done ? "✔ " : "✘ ")
                .method_27692(done ? class_124.field_1060 : class_124.field_1061)
                .method_10852(what.method_27661().method_27692(done ? class_124.field_1080 : class_124.field_1068));
    }

    /**
     * An empty quest profession in the payload means no quest is taken; every quest-dependent
     * branch goes through here.
     */
    private boolean questTaken() {
        return !this.state.questProfession().isEmpty();
    }

    /**
     * The reset price comes from global client state, not the payload, so a label only changes
     * when refresh runs.
     */
    private static int price() {
        return GalaxyClientState.professionResetGold();
    }

    /** The taken quest's chain, or this union's chain when no quest is taken. */
    private String pathProfession() {
        return questTaken() ? this.state.questProfession() : profession().id();
    }

    /**
     * With no quest, version 2 is shown; a taken quest uses the payload's questVersion.
     */
    private int pathVersion() {
        return questTaken() ? this.state.questVersion() : 2;
    }

    private List<QuestTask> path() {
        return QuestChains.of(pathProfession(), pathVersion());
    }

    /**
     * Whether a step applies depends on the chain version and the player's premium flag; steps
     * that do not apply are left out of the counts and marked in the tooltip.
     */
    private boolean applies(QuestTask task) {
        return QuestChains.applies(task, pathVersion(), this.state.premium());
    }

    /**
     * The step to show: the quest's current step when one is taken, otherwise the first step
     * that applies to this player.
     */
    private int shownIndex() {
        // A taken quest's step is returned as sent, without checking applies; if no step applies
        // the result is path.size(), which render treats as no task.
        List<QuestTask> path = path();
        if (questTaken()) return this.state.questStep();
        for (int i = 0; i < path.size(); i++) {
            if (applies(path.get(i))) return i;
        }
        return path.size();
    }

    /** Number of applicable steps up to and including index, so skipped steps are not counted. */
    private int position(int index) {
        // For five steps where step 1 does not apply, position(3) counts steps 0, 2 and 3 and
        // gives 3, the step number the player sees; the path-size bound keeps index = size safe.
        int count = 0;
        List<QuestTask> path = path();
        for (int i = 0; i <= index && i < path.size(); i++) {
            if (applies(path.get(i))) count++;
        }
        return count;
    }

    /** Progress on a goal, known only while a quest is taken. */
    private int counted(int goal) {
        // With no quest taken, every goal shows zero progress.
        return questTaken() ? this.state.questCount(goal) : 0;
    }

    private class_2561 pathLine() {
        String id = pathProfession();
        class_2561 name = class_2561.method_43471("galaxy.profession." + id);
        int total = QuestChains.length(id, pathVersion(), this.state.premium());
        if (!questTaken()) {
            // Without a quest, offer the path lengths with and without premium.
            int full = QuestChains.length(id, 2, false);
            return this.state.premium()
                    ? class_2561.method_43469("galaxy.union.path_offer_premium", total, full)
                    : class_2561.method_43469("galaxy.union.path_offer", total,
                            QuestChains.length(id, 2, true));
        }
        if (this.state.questFinished()) {
            return class_2561.method_43469("galaxy.union.quest_path_done", name);
        }
        // The premium wording is used only when the version can be shortened;
        // position(shownIndex()) is the 1-based number among applicable steps.
        boolean shortened = this.state.premium() && QuestChains.shortens(pathVersion());
        return class_2561.method_43469(shortened ? "galaxy.union.quest_path_premium" : "galaxy.union.quest_path",
                name, position(shownIndex()), total);
    }

    /** The next task: its goals, where to go, and its title. */
    private class_2561 taskLine(QuestTask task, int index) {
        // A finished quest only waits for the join.
        if (questTaken() && this.state.questFinished()) {
            return class_2561.method_43469("galaxy.quest.task.ready", this.state.joinFee());
        }
        // Goals take progress through counted; task is not null here, because render calls this
        // only with a task or with a finished taken quest, which returned above.
        class_5250 what = QuestText.goals(task, this::counted);
        if (!task.visit().isEmpty()) {
            // The separator is added only when goal text comes before the visit.
            if (!task.goals().isEmpty()) what.method_27693("; ");
            // Items in hand are carried there; otherwise the task is a visit.
            what.method_10852(class_2561.method_43469(task.hand().isEmpty()
                    ? "galaxy.quest.verb.visit" : "galaxy.union.carry",
                    class_2561.method_43471("galaxy.profession." + task.visit())));
        } else if (task.goals().isEmpty()) {
            // No goals and no visit: the task is answered here.
            what.method_10852(class_2561.method_43471("galaxy.union.bring_here"));
        }
        class_2561 title = QuestText.title(pathProfession(), pathVersion(), index);
        // A step with no title shows its bare goal text without the task wrapper.
        class_2561 line = title == null ? what : class_2561.method_43469("galaxy.union.task", title, what);
        // Before any quest is taken, the line is framed as the chain's first task.
        return questTaken() ? line : class_2561.method_43469("galaxy.union.first_task", line);
    }

    /** Tooltip listing the whole quest chain with the state of each step. */
    private List<class_5481> pathTooltip(QuestTask shown, int shownIndex) {
        // Lines are wrapped at 260 px so the tooltip stays narrower than the 300 px panel.
        List<class_5481> out = new ArrayList<>();
        String id = pathProfession();
        int version = pathVersion();
        List<QuestTask> path = path();
        int wrap = 260;
        // The header gives the full chain size and the premium length side by side.
        out.add(class_2561.method_43469("galaxy.union.path_header",
                class_2561.method_43471("galaxy.profession." + id), path.size(),
                QuestChains.length(id, version, true))
                .method_27692(class_124.field_1065).method_30937());
        for (int i = 0; i < path.size(); i++) {
            QuestTask task = path.get(i);
            class_2561 title = QuestText.title(id, version, i);
            // Numbering is 1-based over all steps, skipped ones included, unlike position;
            // untitled steps show their full goal text with zero progress.
            class_5250 name = class_2561.method_43470((i + 1) + ". ").method_10852(title == null
                    ? QuestText.full(task, goal -> 0, id) : title);
            boolean skipped = !applies(task);
            // Skipped steps are checked first and never get a tick. For a taken, unfinished quest
            // at step 2, steps 0 and 1 are ticked, step 2 gets the arrow and later steps are
            // blank; once finished, every applicable step is ticked.
            boolean done = questTaken() && (i < this.state.questStep() || this.state.questFinished());
            boolean now = questTaken() && !this.state.questFinished() && i == this.state.questStep();
            class_5250 line;
            if (skipped) {
                // No checkbox for a task that does not apply.
                line = class_2561.method_43470("   ").method_10852(name)
                        .method_10852(class_2561.method_43471("galaxy.union.path_skipped"))
                        .method_27692(class_124.field_1063);
            } else if (now) {
                line = class_2561.method_43470("▶ ").method_10852(name).method_27692(class_124.field_1054);
            } else if (done) {
                line = class_2561.method_43470("✔ ").method_10852(name).method_27692(class_124.field_1080);
            } else {
                line = class_2561.method_43470("   ").method_10852(name).method_27692(class_124.field_1068);
            }
            // A star marks a step that premium would skip, for a player without premium.
            if (!skipped && task.premium() && !this.state.premium() && QuestChains.shortens(version)) {
                line.method_10852(class_2561.method_43470(" ★").method_27692(class_124.field_1065));
            }
            out.addAll(this.field_22793.method_1728(line, wrap));
        }
        if (QuestChains.shortens(version)) {
            out.addAll(this.field_22793.method_1728(class_2561.method_43471(this.state.premium()
                    ? "galaxy.union.path_premium_you" : "galaxy.union.path_premium_star")
                    .method_27692(class_124.field_1065), wrap));
        }
        // The current step is added with live counts only while there is work left; shown is null
        // when no step applies.
        if (shown != null && !(questTaken() && this.state.questFinished())) {
            out.add(class_5481.field_26385);
            out.addAll(this.field_22793.method_1728(class_2561.method_43469("galaxy.union.path_now",
                    QuestText.full(shown, this::counted, id)).method_27692(class_124.field_1068), wrap));
        }
        // The fee note is added only when joining costs something.
        if (this.state.joinFee() > 0) {
            out.add(class_5481.field_26385);
            out.addAll(this.field_22793.method_1728(class_2561.method_43469("galaxy.union.path_fee", this.state.joinFee())
                    .method_27692(class_124.field_1080), wrap));
        }
        return out;
    }

    /** How many of this item the player carries. */
    private static int have(class_1792 item) {
        // Sums the stack counts of every inventory slot holding the item, and returns 0 with no
        // player or an unknown item, so such icons read 0/n.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || item == null) return 0;
        int found = 0;
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_31574(item)) found += stack.method_7947();
        }
        return found;
    }

    /**
     * Left empty because render calls the base background itself at its start; this way the
     * background is drawn once, under the panel.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // render draws the background itself, once, under the panel; the base render's call draws
        // nothing over the panel.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawing order matters: background, panel fill, border and header strip, then text, then
        // the widgets, and tooltips last so they overlay everything.
        super.method_25420(context, mouseX, mouseY, delta);
        int left = this.left;
        int top = this.top;
        int right = left + WIDTH;
        int bottom = top + HEIGHT;
        context.method_25294(left, top, right, bottom, PANEL);
        context.method_49601(left, top, WIDTH, HEIGHT, BORDER);
        context.method_25294(left + 4, top + 4, right - 4, top + 18, HEADER);

        Profession profession = profession();
        class_2561 name = class_2561.method_43471("galaxy.profession." + profession.id());
        class_2561 title = class_2561.method_43469("galaxy.union.header", name);
        // Centered: x = left + (300 - title width) / 2.
        context.method_51439(this.field_22793, title,
                left + (WIDTH - this.field_22793.method_27525(title)) / 2, top + 8, TITLE, false);

        int y = top + 24;
        // Union description, wrapped to the panel.
        List<class_5481> about = this.field_22793.method_1728(
                class_2561.method_43471("galaxy.union." + profession.id() + ".about"), WIDTH - 20);
        for (class_5481 line : about) {
            context.method_51430(this.field_22793, line, left + 10, y, TEXT, false);
            y += 10;
        }
        y += 4;
        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.profession.section.skills"),
                left + 10, y, TITLE, false);
        y += 11;
        // Perks fill the room above the status block; whatever does not fit is cut.
        int footerY = top + HEIGHT - FOOTER;
        // footerY = top + 264 - 142 = top + 122. Perk lines must end by footerY - 14, so the more
        // line still fits above the status block.
        int perkLimit = footerY - 14;
        int shown = 0;
        boolean cut = false;
        // At most five perks are shown. A perk that runs out of room may have drawn its first
        // lines, but it stops the loop and is not counted as shown.
        for (int i = 0; i < ProfessionsTab.perkCount(profession) && shown < 5 && !cut; i++) {
            List<class_5481> lines = this.field_22793.method_1728(
                    class_2561.method_43471("galaxy.profession." + profession.id() + ".plus." + i), WIDTH - 20);
            for (class_5481 line : lines) {
                if (y + 10 > perkLimit) {
                    cut = true;
                    break;
                }
                context.method_51430(this.field_22793, line, left + 10, y, PERK, false);
                y += 10;
            }
            if (!cut) shown++;
        }
        // The more line is added when a perk was cut or when more perks exist than were shown,
        // including the case of more than five.
        if (cut || ProfessionsTab.perkCount(profession) > shown) {
            context.method_51439(this.field_22793,
                    trimTo(class_2561.method_43471("galaxy.union.more"), WIDTH - 20), left + 10, y, TEXT_DIM, false);
        }

        boolean met = requirementsMet();
        boolean laborer = current() == Profession.LABORER;
        // The requirement text is green when the player already has this profession or meets it,
        // red otherwise.
        class_2561 need = ProfessionsTab.requirement(profession, current() == profession);
        context.method_51439(this.field_22793, need, left + 10, footerY,
                current() == profession ? OK : met ? OK : BAD, false);
        class_2561 levels = class_2561.method_43469("galaxy.union.levels", this.state.buildLevel(), this.state.destroyLevel());
        context.method_51439(this.field_22793, levels, left + 10, footerY + 11, TEXT_DIM, false);
        // Current profession on the left, gold on the right of the same line.
        class_2561 gold = class_2561.method_43469("galaxy.union.gold", this.state.gold());
        int goldWidth = this.field_22793.method_27525(gold);
        class_2561 mine = laborer
                ? class_2561.method_43471("galaxy.union.no_profession")
                : class_2561.method_43469("galaxy.union.have",
                        class_2561.method_43471("galaxy.profession." + current().id()));
        // The width limit WIDTH - 28 - goldWidth leaves an 8 px gap before the gold text, which is
        // right-aligned at right - 10.
        context.method_51439(this.field_22793,
                trimTo(mine, WIDTH - 28 - goldWidth), left + 10, footerY + 22, TEXT_DIM, false);
        context.method_51439(this.field_22793, gold, right - 10 - goldWidth, footerY + 22, TEXT_DIM, false);
        class_2561 fee = this.state.joinFee() > 0
                ? class_2561.method_43469("galaxy.union.fee", this.state.joinFee(), this.state.balance())
                : class_2561.method_43471("galaxy.union.fee_none");
        // The fee is dim for players with a profession. For a laborer it is green when the balance
        // covers the fee and red otherwise.
        context.method_51439(this.field_22793, trimTo(fee, WIDTH - 20), left + 10, footerY + 33,
                !laborer ? TEXT_DIM : this.state.balance() >= this.state.joinFee() ? OK : BAD, false);
        // The path line, then the current task in up to two lines.
        List<QuestTask> path = path();
        int index = shownIndex();
        // Guards against shownIndex returning path.size() or a payload step outside the chain;
        // both give no task.
        QuestTask task = index >= 0 && index < path.size() ? path.get(index) : null;
        // The path line is green when the shown chain is this union's, red when the taken quest
        // belongs to another union, and dim with no quest.
        boolean here = pathProfession().equals(profession.id());
        context.method_51439(this.field_22793, trimTo(pathLine(), WIDTH - 20), left + 10, footerY + 44,
                !questTaken() ? TEXT_DIM : here ? OK : BAD, false);
        int taskY = footerY + 55;
        if (task != null || (questTaken() && this.state.questFinished())) {
            class_2561 line = taskLine(task, index);
            for (class_5481 wrapped : this.field_22793.method_1728(line, WIDTH - 20)) {
                // Only two wrapped task lines fit, at footerY+55 and +65; a third would start at
                // +75, where the icon row is drawn.
                if (taskY > footerY + 65) break;
                context.method_51430(this.field_22793, wrapped, left + 10, taskY, QUEST, false);
                taskY += 10;
            }
        }
        // Icons of the items the task asks for, with how many the player carries, then its rewards.
        class_1792 hovered = null;
        String hoveredCount = null;
        // Icons are drawn only for a task still in progress.
        if (task != null && !(questTaken() && this.state.questFinished())) {
            int x = left + 10;
            int iconY = footerY + 75;
            int right2 = left + WIDTH - 10;
            for (QuestTask.Need needItem : task.hand()) {
                class_1792 item = QuestChains.item(needItem.item());
                int got = have(item);
                // The count is capped, so carrying 7 of 5 shows 5/5 in green and carrying 3 shows
                // 3/5. Each entry takes a 16 px icon, 1 px, the text and a 5 px gap, and the first
                // entry that would pass right2 ends the row.
                String count = Math.min(got, needItem.count()) + "/" + needItem.count();
                int w = 17 + this.field_22793.method_1727(count) + 5;
                if (x + w > right2) break;
                if (item != null) context.method_51427(new class_1799(item), x, iconY);
                // Green once enough is carried.
                context.method_51433(this.field_22793, count, x + 17, iconY + 5,
                        got >= needItem.count() ? OK : TEXT, false);
                // Only the 16 by 16 icon counts as hovered, not its count text.
                if (mouseX >= x && mouseX < x + 16 && mouseY >= iconY && mouseY < iconY + 16) {
                    hovered = item;
                    hoveredCount = count;
                }
                x += w;
            }
            // Rewards follow an arrow when items are asked for.
            if (!task.rewards().isEmpty()) {
                // The arrow is drawn only after hand items, and only if it fits before right2.
                String arrow = task.hand().isEmpty() ? "" : "→ ";
                if (!arrow.isEmpty() && x + this.field_22793.method_1727(arrow) < right2) {
                    context.method_51433(this.field_22793, arrow, x, iconY + 5, TEXT_DIM, false);
                    x += this.field_22793.method_1727(arrow);
                }
                for (QuestTask.Need gift : task.rewards()) {
                    class_1792 item = QuestChains.item(gift.item());
                    String count = "×" + gift.count();
                    int w = 17 + this.field_22793.method_1727(count) + 5;
                    if (x + w > right2) break;
                    if (item != null) context.method_51427(new class_1799(item), x, iconY);
                    context.method_51433(this.field_22793, count, x + 17, iconY + 5, TITLE, false);
                    if (mouseX >= x && mouseX < x + 16 && mouseY >= iconY && mouseY < iconY + 16) {
                        hovered = item;
                        // A null count marks a reward, so the tooltip shows the reward line
                        // instead of the carried amount.
                        hoveredCount = null;
                    }
                    x += w;
                }
            }
        }
        // Widgets are drawn after the panel so the buttons appear on top of it, but before the
        // tooltips.
        super.method_25394(context, mouseX, mouseY, delta);
        // Item tooltip over an icon, otherwise the path tooltip over the quest lines.
        if (hovered != null) {
            List<class_2561> tip = new ArrayList<>();
            tip.add(class_2561.method_43471(hovered.method_7876()));
            tip.add(hoveredCount == null
                    ? class_2561.method_43471("galaxy.union.icon_reward").method_27692(class_124.field_1065)
                    : class_2561.method_43469("galaxy.union.icon_have", hoveredCount).method_27692(class_124.field_1080));
            context.method_51434(this.field_22793, tip, mouseX, mouseY);
        } else if (mouseX >= left + 8 && mouseX < right - 8 && mouseY >= footerY + 43 && mouseY < footerY + 75) {
            context.method_51447(this.field_22793, pathTooltip(task, index), mouseX, mouseY);
        }
    }

    /**
     * Text that fits is returned unchanged. Longer text is cut as a plain string to width minus
     * the width of the dots, then the dots are appended, so the result is a literal without the
     * original styling.
     */
    private class_2561 trimTo(class_2561 text, int width) {
        if (this.field_22793.method_27525(text) <= width) return text;
        String dots = "...";
        return class_2561.method_43470(this.field_22793.method_27523(text.getString(), width - this.field_22793.method_1727(dots)) + dots);
    }

    /** Dropping a finished quest takes a second press to confirm. */
    private void pressReset() {
        // The first press on a finished quest only arms the confirmation and relabels the button
        // through refresh. An unfinished quest is dropped at once, and without a quest the press
        // sends reset.
        if (this.dropping && this.state.questFinished() && !this.confirmDrop) {
            this.confirmDrop = true;
            refresh();
            return;
        }
        send(this.dropping ? "drop" : "reset");
    }

    private void send(String action) {
        // Only the union entity id and the action word go to the server, which decides and answers
        // with a new payload.
        ClientPlayNetworking.send(new UnionActionPayload(this.state.entityId(), action));
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while the screen is open.
        return false;
    }
}
