/*
 * Runs a race-change operation that a medic performs on a patient. Slot 0 holds one biocard naming
 * the target race, and slots 1 onward hold one component per organ, drawn off-screen; the medic's
 * 36 inventory slots follow. Pressing the operate button on the server runs the prechecks. If the
 * components don't match the race's recipe, the operation is botched and the patient is killed.
 * Otherwise the card and components are consumed, the patient's race is switched, synced and
 * announced, and the medic gets XP throttled per medic/patient pair.
 */
package ru.pelrabex.galaxy.screen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.item.BiocardItem;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Operation;
import ru.pelrabex.galaxy.race.OperationRecipes;
import ru.pelrabex.galaxy.race.OrcRules;
import ru.pelrabex.galaxy.race.Organ;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Operation UI: a biocard slot, one component slot per organ, then the
 * medic's inventory. Anything left in the slots goes back to the medic on close.
 */
public class OperationScreenHandler extends class_1703 {
    /**
     * Button id that triggers operate; any other id is ignored.
     */
    public static final int OPERATE_BUTTON = 0;

    private static final int BIOCARD_SLOT = 0;
    // One component slot per organ.
    private static final int COMPONENT_SLOTS = Organ.values().length;
    /**
     * Slot 0 plus one per organ; each organ owns slot 1 + its ordinal.
     */
    private static final int TOTAL_SLOTS = 1 + COMPONENT_SLOTS;

    public static final int WIDTH = 176, HEIGHT = 168;
    public static final int BIOCARD_X = 10, BIOCARD_Y = 24;
    /**
     * Coordinate far outside any screen, used to keep slots from being drawn.
     */
    public static final int HIDDEN = -10000;
    // Organ slots are currently kept off-screen.
    public static final int[] ORGAN_X = {HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN};
    /**
     * Both arrays are indexed by organ ordinal, so they need at least as many entries as there are
     * organs.
     */
    public static final int[] ORGAN_Y = {HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN, HIDDEN};

    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 86;

    public static final int OPERATION_XP = 1500;
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
     */
    private static final long XP_COOLDOWN_MS = 24L * 60L * 60L * 1000L;
    /**
     * Static and in memory: shared by every handler instance, keyed by "medicUuid>patientUuid",
     * and emptied when the process restarts.
     */
    private static final java.util.Map<String, Long> LAST_XP = new java.util.HashMap<>();

    private final class_1277 inventory = new class_1277(TOTAL_SLOTS);
    /**
     * Null when opened from an id only; then operate never runs and the reach check always passes.
     */
    private final class_3222 patient;
    private final int patientId;

    /** Opens without a patient entity, knowing only the patient's id. */
    public OperationScreenHandler(int syncId, class_1661 playerInventory, Integer patientId) {
        this(syncId, playerInventory, null, patientId == null ? -1 : patientId);
    }

    /** Opens over a patient already in hand. */
    public OperationScreenHandler(int syncId, class_1661 playerInventory, class_3222 patient) {
        this(syncId, playerInventory, patient, patient.method_5628());
    }

    private OperationScreenHandler(int syncId, class_1661 playerInventory,
                                   class_3222 patient, int patientId) {
        super(GalaxyScreenHandlers.OPERATION, syncId);
        this.patient = patient;
        this.patientId = patientId;

        // Accepts only biocards and holds at most one.
        method_7621(new class_1735(inventory, BIOCARD_SLOT, BIOCARD_X, BIOCARD_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_7909() instanceof BiocardItem;
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });

        for (Organ organ : Organ.values()) {
            int i = organ.ordinal();
            // Each organ slot accepts only what that organ accepts.
            method_7621(new class_1735(inventory, 1 + i, ORGAN_X[i], ORGAN_Y[i]) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return organ.accepts(stack);
                }
            });
        }

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(playerInventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 58));
    }

    public int patientId() {
        return patientId;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        if (patient == null) return true; // no patient entity on this side
        return patient.method_5805() && player.method_5858(patient) <= 64.0;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        TrayReturn.give(player, inventory);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Only the server acts, and only on OPERATE_BUTTON.
        if (id != OPERATE_BUTTON || player.method_37908().method_8608()) return false;
        // Needs a server-side medic and a real patient entity.
        if (!(player instanceof class_3222 serverMedic) || patient == null) return false;
        operate(serverMedic);
        return true;
    }

    private void operate(class_3222 serverMedic) {
        // A non-null result is a translation key explaining the refusal; it is shown to the medic
        // and nothing changes.
        String problem = Operation.precheck(serverMedic, patient);
        if (problem != null) {
            serverMedic.method_7353(class_2561.method_43471(problem), true);
            return;
        }

        class_1799 card = inventory.method_5438(BIOCARD_SLOT);
        // Without a biocard in slot 0, nothing is consumed.
        if (!(card.method_7909() instanceof BiocardItem biocard)) {
            serverMedic.method_7353(class_2561.method_43471("galaxy.operation.need_biocard"), true);
            return;
        }
        Race targetRace = biocard.targetRace();

        // Checks whether the patient may take the card's race, again yielding a translation key on
        // refusal.
        problem = Operation.checkTarget(patient, targetRace);
        if (problem != null) {
            serverMedic.method_7353(class_2561.method_43471(problem), true);
            return;
        }

        // Checked before anything is consumed, so on a botch the card and components stay in their
        // slots.
        if (!componentsMatch(targetRace)) {
            // Wrong components: the operation is botched and the patient dies.
            serverMedic.method_17356(class_3417.field_19344, class_3419.field_15248, 1.0F, 0.6F);
            serverMedic.method_7353(
                    class_2561.method_43469("galaxy.operation.botched_medic", patient.method_5477()), false);
            patient.method_7353(class_2561.method_43471("galaxy.operation.botched_patient"), false);
            patient.method_5768();
            serverMedic.method_7346();
            return;
        }

        // Components go first, then the patient's state changes in order: modules handed back,
        // race set, orc rule applied, attributes applied, stat bumped, and only then synced.
        consumeComponents(targetRace);
        card.method_7934(1); // the biocard is used up
        GalaxyPlayerState patientState = ((GalaxyPlayerDataHolder) patient).galaxy$getState();
        // Must come before setRace, since it tests the old race.
        if (patientState.race() == Race.T800) patientState.modules().handBack(patient);
        patientState.setRace(targetRace);
        if (targetRace == Race.ORC) OrcRules.starve(patient);
        GalaxyMod.applyAttributes(patient);
        PlayerStats.bump(patientState, GalaxyPlayerState.Stat.OPERATED, 1L);
        GalaxyNetworking.sendSync(patient);
        patient.method_18400();

        class_2561 raceName = class_2561.method_43471("galaxy.race." + targetRace.id());
        // The feed entry names patient, race and medic; the race goes in as a key with an "@"
        // prefix, the names as plain strings.
        ServerFeed.add(patient.method_5682(), FeedKind.RACE,
                "galaxy.feed.race", patient.method_7334().getName(),
                "@galaxy.race." + targetRace.id(), serverMedic.method_7334().getName());
        serverMedic.method_17356(class_3417.field_14703, class_3419.field_15248, 1.0F, 1.2F);
        serverMedic.method_7353(
                class_2561.method_43469("galaxy.operation.success_medic", patient.method_5477(), raceName), false);
        patient.method_7353(class_2561.method_43469("galaxy.operation.success_patient", raceName), false);
        // XP is reachable only on a successful operation.
        rewardMedic(serverMedic);
        PlayerStats.check(patient);

        serverMedic.method_7346();
    }

    /** XP to the medic, at most once per medic/patient pair per day. */
    private void rewardMedic(class_3222 serverMedic) {
        // Direction matters: A operating on B and B operating on A are separate pairs.
        String pair = serverMedic.method_5667() + ">" + patient.method_5667();
        long now = System.currentTimeMillis();
        Long last = LAST_XP.get(pair);
        // Example: last award at hour 0, retry at hour 23 gives 23 h < 24 h, so only the cooldown
        // message is sent.
        if (last != null && now - last < XP_COOLDOWN_MS) {
            serverMedic.method_7353(class_2561.method_43471("galaxy.operation.xp_cooldown"), false);
            return;
        }
        // The time is stored only when XP is granted, so a refused attempt doesn't restart the
        // cooldown.
        LAST_XP.put(pair, now);
        GalaxyMod.awardXp(((GalaxyPlayerDataHolder) serverMedic), SkillType.BUILD, OPERATION_XP);
        GalaxyMod.awardXp(((GalaxyPlayerDataHolder) serverMedic), SkillType.DESTROY, OPERATION_XP);
        serverMedic.method_7353(class_2561.method_43469("galaxy.operation.xp", OPERATION_XP), false);
    }

    /**
     * True when every organ slot holds exactly the required item and count,
     * and the slots of organs the race does not need are empty.
     */
    private boolean componentsMatch(Race race) {
        Map<class_1792, Integer> required = OperationRecipes.componentsFor(race);
        for (Organ organ : Organ.values()) {
            class_1799 slot = inventory.method_5438(1 + organ.ordinal());
            class_1792 need = needIn(required, organ);
            // Organs the recipe doesn't use must have empty slots.
            if (need == null) {
                if (!slot.method_7960()) return false;
            } else if (!slot.method_31574(need) || slot.method_7947() != required.get(need)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the recipe for an item belonging to this organ; null when the recipe needs nothing for
     * it.
     */
    private static class_1792 needIn(Map<class_1792, Integer> required, Organ organ) {
        for (class_1792 item : required.keySet()) if (Organ.of(item) == organ) return item;
        return null;
    }

    private void consumeComponents(Race race) {
        Map<class_1792, Integer> required = new HashMap<>(OperationRecipes.componentsFor(race));
        for (Organ organ : Organ.values()) {
            class_1792 need = needIn(required, organ);
            // Removes exactly the recipe count; since componentsMatch demanded equal counts, each
            // used slot ends empty.
            if (need != null) inventory.method_5438(1 + organ.ordinal()).method_7934(required.get(need));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 inSlot = slot.method_7677();
        class_1799 original = inSlot.method_7972();

        // Stacks in handler slots go to the medic's inventory, hotbar end first.
        if (index < TOTAL_SLOTS) {
            if (!method_7616(inSlot, TOTAL_SLOTS, field_7761.size(), true)) return class_1799.field_8037;
        } else if (inSlot.method_7909() instanceof BiocardItem) {
            if (!method_7616(inSlot, BIOCARD_SLOT, BIOCARD_SLOT + 1, false)) return class_1799.field_8037;
        } else {
            return class_1799.field_8037;
        }

        if (inSlot.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return original;
    }
}
