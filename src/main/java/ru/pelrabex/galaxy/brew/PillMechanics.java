/*
 * Adds pill behaviour beyond plain status effects: a damage hook that cancels fire damage and
 * sometimes dodges attacks, a chance check for the ore vein pill, and pill intake with an overdose
 * roll. consume first refuses any T800 batch that contains something other than lubricant. It then
 * rolls for overdose against the pills already active, applies each new effect and plays a sound.
 * The damage hook only exists once register has been called.
 */
package ru.pelrabex.galaxy.brew;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.WeaponEffects;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Динамика пилюль — то, что не сводится к голому эффекту: «нет ожогов», уворот, рудная жила,
 * приём пилюль и передозировка.
 */
public final class PillMechanics {
    private PillMechanics() {}

    /**
     * Both thresholds are compared with active(), the number of distinct pill effects already on
     * the player, not the number of pills taken.
     */
    private static final int OVERDOSE_THRESHOLD = 8;        // эффектов разом → передозировка
    private static final int OVERDOSE_THRESHOLD_HUMAN = 12; // …человеку — больше
    private static final float OVERDOSE_CHANCE = 0.5f;
    private static final int POISONING_TICKS = 12000;       // 10 мин
    private static final float DODGE_CHANCE = 0.15f;
    private static final float ORE_VEIN_CHANCE = 0.05f;

    public static boolean has(class_1309 e, PillEffect p) {
        // Handles null on both sides: a null entity, or an effect whose entry is not registered
        // yet, counts as absent.
        return e != null && p.entry() != null && e.method_6059(p.entry());
    }

    /** Подключает реактивные эффекты: уворот и «нет ожогов». */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Only server players are affected; other entities with pill effects take damage
            // normally.
            if (!(entity instanceof class_3222 player)) return true;
            // нет ожогов: огненный урон не проходит, огонь гаснет
            if (has(player, PillEffect.FIRE_RESIST) && source.method_48789(class_8103.field_42246)) {
                player.method_5646();
                return false;
            }
            // увернулся
            if (has(player, PillEffect.DODGE)) {
                class_1297 attacker = source.method_5529();
                // A dodge needs a living attacker other than the player, so damage with no such
                // attacker always goes through. The roll succeeds when the random float is below
                // 0.15.
                if (attacker instanceof class_1309 la && la != player
                        && player.method_59922().method_43057() < DODGE_CHANCE) {
                    WeaponEffects.dodge(player, la);
                    return false;
                }
            }
            return true;
        });
    }

    /** Сработала ли рудная жила: шанс при активной пилюле. */
    public static boolean oreVein(class_1657 player) {
        // The effect check runs first, so no random value is drawn unless the pill is active.
        return has(player, PillEffect.ORE_VEIN) && player.method_59922().method_43057() < ORE_VEIN_CHANCE;
    }

    /** Число активных пилюльных эффектов на сущности. */
    public static int active(class_1309 e) {
        int n = 0;
        for (PillEffect p : PillEffect.values()) if (has(e, p)) n++;
        return n;
    }

    /** Приём пилюль: проверяем передозировку, затем вешаем эффекты. Возвращает false,
     *  если T-800 пытается принять что-то кроме лубриканта. */
    public static boolean consume(class_3222 player, List<PillEffect> incoming) {
        GalaxyPlayerState st = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // T-800 принимает только лубрикант
        if (st.race() == Race.T800 && incoming.stream().anyMatch(e -> e != PillEffect.LUBRICANT)) {
            player.method_7353(class_2561.method_43471("galaxy.t800.no_preparation"), true);
            return false;
        }
        // Runs before the new effects are added, so it counts only what was already active. For
        // example, a non-human with 8 active pills rolls, while one with 7 does not, even if this
        // batch adds more.
        maybeOverdose(player, st);
        boolean medic = st.profession() == Profession.MEDIC;
        for (PillEffect e : incoming) {
            // For example, REGENERATION lasts 600 ticks, or 1200 for a medic; pills are always
            // applied at amplifier 0.
            int duration = medic ? e.duration * 2 : e.duration;   // медику — вдвое дольше
            player.method_6092(new class_1293(e.entry(), duration, 0, false, false, true));
        }
        player.method_51469().method_8396(null, player.method_24515(), GalaxySounds.PILL_TAKE, class_3419.field_15248, 0.8f, 1.0f);
        return true;
    }

    /** Проверяет передозировку, при нужде назначает/усиливает отравление. */
    private static void maybeOverdose(class_3222 player, GalaxyPlayerState st) {
        // Humans need 12 active effects before an overdose roll, and every other race needs 8.
        int threshold = st.race() == Race.HUMAN ? OVERDOSE_THRESHOLD_HUMAN : OVERDOSE_THRESHOLD;
        if (active(player) < threshold) return;
        // The overdose hits only when the float is below 0.5, so about half of the rolls.
        if (player.method_59922().method_43057() >= OVERDOSE_CHANCE) return;
        class_1293 cur = player.method_6112(PillEffects.DRUG_POISONING);
        // The level climbs by one per overdose: with no poisoning it is amplifier 0, an existing
        // amplifier 0 becomes 1, and so on. Each new instance lasts 12000 ticks.
        int poisonLvl = cur == null ? 0 : cur.method_5578() + 1;
        player.method_6092(new class_1293(PillEffects.DRUG_POISONING, POISONING_TICKS, poisonLvl, false, true, true));
        // The message shows the level counted from 1, that is, amplifier + 1.
        player.method_7353(class_2561.method_43469("galaxy.pill.poisoned", poisonLvl + 1), true);
    }
}
