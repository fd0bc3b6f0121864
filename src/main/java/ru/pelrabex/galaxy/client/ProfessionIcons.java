/*
 * Builds one texture identifier per profession once, at class load, in the "galaxy-mod" namespace,
 * so textureFor is a plain lookup in a fixed map.
 */
package ru.pelrabex.galaxy.client;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.prof.Profession;

/** Maps a {@link Profession} to its icon texture. Centralized so screens stay consistent. */
@Environment(EnvType.CLIENT)
public final class ProfessionIcons {

    private static final Map<Profession, class_2960> ICONS = new EnumMap<>(Profession.class);

    static {
        for (Profession p : Profession.values()) {
            ICONS.put(p, class_2960.method_60655("galaxy-mod", "textures/gui/profession/" + p.id() + ".png"));
        }
    }

    private ProfessionIcons() {
    }

    public static class_2960 textureFor(Profession profession) {
        // Every constant is filled in by the static block, so this returns null only for a null
        // argument.
        return ICONS.get(profession);
    }
}
