/*
 * Collects the client-side entities that can carry a profession: all players in the world,
 * followed by every UnionBotEntity found among its entities, in one new mutable list.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.entity.UnionBotEntity;

/** Everyone on the client who can carry a profession: every player and every UnionBot. */
@Environment(EnvType.CLIENT)
public final class ProfessionBearers {

    private ProfessionBearers() {}

    public static List<class_1309> of(class_638 world) {
        // Players are copied in first, so bots always come after them in the result.
        List<class_1309> out = new ArrayList<>(world.method_18456());
        for (class_1297 entity : world.method_18112()) {
            if (entity instanceof UnionBotEntity bot) out.add(bot);
        }
        return out;
    }
}
