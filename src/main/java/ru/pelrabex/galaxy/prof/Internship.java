/*
 * Handles a LABORER at or above LEVEL who picks a dream profession id, which is stored in the
 * player state while they stay LABORER. of finds the active internship and returns null unless
 * four conditions all hold: the profession is LABORER, the stored id is not empty, maxLevel is at
 * least LEVEL, and the id maps to something other than LABORER. The is methods compare against
 * that result, and other mechanics read the chance constants. take checks a choice, charges for
 * paid changes, stores the id, then reapplies attributes and syncs the player.
 */
package ru.pelrabex.galaxy.prof;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Стажировка: разнорабочий (LABORER) с достаточным уровнем выбирает профессию
 * мечты и получает её малые бонусы, оставаясь разнорабочим.
 */
public final class Internship {

    /** Уровень, с которого дают стажировку. */
    public static final int LEVEL = 10;

    /** Золото за платную смену стажировки. */
    public static final int CHANGE_GOLD = 50;

    /** Шансы бонусов стажёров по профессиям. */
    public static final float MINER_IRON = 0.01f;
    public static final float BUILDER_WHOLE = 0.10f;
    /** Шанс двойного дропа у стажёра-охотника. */
    public static final float HUNTER_DOUBLE = 0.10f;
    public static final float BLACKSMITH_WEAR = 0.10f;
    public static final float MEDIC_DNA = 0.03f;

    private Internship() {
    }

    /** Профессия стажировки, если игрок — разнорабочий с нужным уровнем. */
    public static Profession of(class_1657 player) {
        // Any player object that is not a class_3222 is treated as having no internship.
        if (!(player instanceof class_3222)) {
            return null;
        }
        GalaxyPlayerState state =
                ((GalaxyPlayerDataHolder) player).galaxy$getState();
        return of(state);
    }

    public static Profession of(GalaxyPlayerState state) {
        // An empty internship string means none is chosen.
        if (state.profession() != Profession.LABORER || state.internship().isEmpty()) {
            return null;
        }
        // The level is checked on every lookup, not only in take, so a stored id has no effect
        // below LEVEL.
        if (state.maxLevel() < LEVEL) {
            return null;
        }
        Profession dream = Profession.byId(state.internship());
        // A stored LABORER id counts as no internship.
        return dream == Profession.LABORER ? null : dream;
    }

    public static boolean is(class_1657 player, Profession dream) {
        return of(player) == dream;
    }

    public static boolean is(GalaxyPlayerState state, Profession dream) {
        return of(state) == dream;
    }

    /** Выдать или сменить стажировку. */
    public static void take(class_3222 player,
                            GalaxyPlayerState state, String id) {
        Profession dream = Profession.byId(id);
        // Unknown or LABORER ids are ignored silently, with no message to the player.
        if (dream == null || dream == Profession.LABORER) {
            return;
        }
        if (state.profession() != Profession.LABORER) {
            player.method_7353(class_2561.method_43471("galaxy.internship.have_profession")
                    .method_27692(class_124.field_1061), false);
            return;
        }
        if (state.maxLevel() < LEVEL) {
            player.method_7353(class_2561.method_43469("galaxy.internship.too_early", LEVEL)
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // Picking the current internship again does nothing and costs nothing.
        if (dream.id().equals(state.internship())) {
            return;
        }
        // change is true only when an internship is already stored. Example sequence: the first
        // pick costs 0. The first change also costs 0 and sets the free-change flag. Every later
        // change costs 50.
        boolean change = !state.internship().isEmpty();
        // Первая смена бесплатна, каждая следующая стоит CHANGE_GOLD.
        int price = change ? changePrice(state) : 0;
        // A zero price on a change goes to the else branch, which uses up the free change.
        if (price > 0) {
            // If gold is too short, the method returns before anything is written, so the state
            // stays unchanged.
            if (state.gold() < price) {
                player.method_7353(class_2561.method_43469(
                        "galaxy.internship.need_gold", price, state.gold())
                        .method_27692(class_124.field_1061), false);
                return;
            }
            // Gold is taken first, then the loss is logged in GoldLedger as a negative amount. For
            // example, 70 gold becomes 20 gold and the entry is -50.
            state.setGold(state.gold() - price);
            GoldLedger.note(player, -price,
                    "\u0441\u043C\u0435\u043D\u0430 \u0441\u0442\u0430\u0436\u0438\u0440\u043E\u0432\u043A\u0438");
        } else if (change) {
            state.setInternshipFreeChangeUsed(true);
        }
        // The id is stored before applyAttributes and sendSync, so both of them see the new
        // internship.
        state.setInternship(dream.id());
        GalaxyMod.applyAttributes(player);
        GalaxyNetworking.sendSync(player);
        class_2561 name = class_2561.method_43471("galaxy.profession." + dream.id());
        // The message depends on the path: a first pick, a free change that tells the player the
        // next change costs CHANGE_GOLD, or a paid change.
        class_2561 said = !change
                ? class_2561.method_43469("galaxy.internship.taken", name)
                : price == 0
                ? class_2561.method_43469("galaxy.internship.changed_free",
                        name, Integer.valueOf(CHANGE_GOLD))
                : class_2561.method_43469("galaxy.internship.changed", name);
        player.method_7353(said.method_27661().method_27692(class_124.field_1060), false);
    }

    /** Сколько стоит смена стажировки: первая — бесплатно, дальше CHANGE_GOLD. */
    public static int changePrice(GalaxyPlayerState state) {
        // Returns what the next change will cost, based only on whether the free change has been
        // used.
        return state.internshipFreeChangeUsed() ? CHANGE_GOLD : 0;
    }

    /** Что может крафтить стажёр-инженер. */
    public static final Set<class_1792> ENGINEER_PARTS =
            Set.of(GalaxyItems.GEAR, GalaxyItems.MICROCHIP);

    /** Стажёр-инженер может крафтить только шестерёнку и микросхему. */
    public static boolean mayCraft(class_1657 player,
                                   class_1792 item) {
        // Only ENGINEER interns pass; a full engineer gets false here, because is checks only the
        // internship.
        return is(player, Profession.ENGINEER) && ENGINEER_PARTS.contains(item);
    }
}
