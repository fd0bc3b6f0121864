package ru.pelrabex.galaxy.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * MINER weapon: every melee hit stamps the target with a crack, up to three,
 * and each crack shaves 25% of the armour. Only a miner gets the cracks;
 * others hit like with a plain sword. Three seconds untouched and the cracks
 * vanish.
 */
public class JackhammerItem extends class_1829 {

    /** Most cracks a target can carry. */
    public static final int MAX_CRACKS = 3;
    /** Armour share shaved per crack. */
    public static final float ARMOUR_PER_CRACK = 0.25f;
    /** Ticks without a hit after which the cracks vanish. */
    private static final long DECAY_TICKS = 3 * 20L;

    /** Target uuid -> long[]{cracks, game time of the last hit}. Server side. */
    private static final Map<UUID, long[]> CRACKS = new HashMap<>();

    public JackhammerItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    /** Whether the attacker is a miner holding the jackhammer. */
    public static boolean wielding(class_1309 attacker) {
        // Only server players count, so client-side entities and mobs never produce cracks.
        if (!(attacker instanceof class_3222 player)) return false;
        return player.method_6047().method_31574(GalaxyItems.JACKHAMMER)
                && ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.MINER;
    }

    /** Current cracks on the target; expired ones are dropped. */
    public static int cracks(class_1309 target) {
        long[] mark = CRACKS.get(target.method_5667());
        if (mark == null) return 0;
        // Expiry is checked lazily on read: a target more than 60 ticks past its last hit loses
        // all cracks and its map entry is removed.
        if (target.method_37908().method_8510() - mark[1] > DECAY_TICKS) {
            CRACKS.remove(target.method_5667());
            return 0;
        }
        return (int) mark[0];
    }

    /** Adds one more crack (up to the maximum); returns the new count. */
    private static int crack(class_1309 target) {
        // Expired cracks read as zero, so a hit after the decay window starts again at 1; at the
        // cap the count stays 3 but the timestamp is still refreshed.
        int now = Math.min(MAX_CRACKS, cracks(target) + 1);
        CRACKS.put(target.method_5667(), new long[]{now, target.method_37908().method_8510()});
        return now;
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        boolean result = super.method_7873(stack, target, attacker);
        // Cracks are tracked only on the server and only for a miner wielding the jackhammer; the
        // vanilla hit result is returned either way.
        if (target.method_37908().method_8608() || !wielding(attacker)) return result;

        int cracks = crack(target);
        WeaponEffects.crack(target, cracks);
        if (attacker instanceof class_1657 player) {
            // The second argument is the armour share in percent, e.g. 2 cracks give round(2 *
            // 0.25 * 100) = 50.
            player.method_7353(class_2561.method_43469("galaxy.jackhammer.cracks",
                    cracks, Math.round(cracks * ARMOUR_PER_CRACK * 100)), true);
        }
        return result;
    }
}
