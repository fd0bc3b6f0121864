/*
 * Maps each race to its icon texture, built once when the class loads.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.race.Race;

/** One texture per race. */
@Environment(EnvType.CLIENT)
public final class RaceIcons {

    private static final Map<Race, class_2960> ICONS = new EnumMap<>(Race.class);

    static {
        for (Race race : Race.values()) {
            // A race with id x maps to galaxy-mod:textures/gui/race/x.png.
            ICONS.put(race, class_2960.method_60655("galaxy-mod",
                    "textures/gui/race/" + race.id() + ".png"));
        }
    }

    private RaceIcons() {}

    public static class_2960 textureFor(Race race) {
        return ICONS.get(race);
    }
}
