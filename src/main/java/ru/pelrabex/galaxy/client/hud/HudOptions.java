package ru.pelrabex.galaxy.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * What the player asked to see on the HUD and at what size, kept in its own config file.
 */
@Environment(EnvType.CLIENT)
public final class HudOptions {

    private static final Path FILE =
        FabricLoader.getInstance().getConfigDir().resolve("galaxy-mod-hud.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Three sizes to cycle through. */
    private static final float[] SCALES = {0.85f, 1.0f, 1.2f};

    /**
     * Loaded once, on first use, and shared; every setter writes the whole object back to disk.
     */
    private static HudOptions loaded;

    /** Index into {@link #SCALES}. */
    public int scale = 1;

    public boolean party = true;
    public boolean effects = true;
    public boolean minimap = true;
    public boolean coords = true;
    public boolean blockLabel = true;
    public boolean durability = true;

    public boolean pinned = true;

    /** Id of the contract the player pinned; empty when none is. */
    public String pinnedContract = "";

    /** Id of the achievement the player pinned; empty when none is. */
    public String pinnedAchievement = "";

    public static HudOptions get() {
        if (loaded == null) {
            loaded = load();
        }
        return loaded;
    }

    public float scaleFactor() {
        // An out-of-range index from a hand-edited file falls back to the nearest end instead of
        // failing.
        return SCALES[Math.clamp(scale, 0, SCALES.length - 1)];
    }

    /** The scale in words, for the settings screen. */
    public String scaleKey() {
        return switch (Math.clamp(scale, 0, SCALES.length - 1)) {
            case 0 -> "small";
            case 2 -> "large";
            default -> "normal";
        };
    }

    public void togglePinnedContract(String id) {
        // Picking the already pinned id unpins it; any other id replaces the pin.
        pinnedContract = id.equals(pinnedContract) ? "" : id;
        save();
    }

    public void togglePinnedAchievement(String id) {
        pinnedAchievement = id.equals(pinnedAchievement) ? "" : id;
        save();
    }

    public void cycleScale() {
        scale = (scale + 1) % SCALES.length;
        save();
    }

    /** Called on every change. */
    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            // Write failures are only logged, so the settings stay in memory for this session.
            Files.writeString(FILE, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("Настройки HUD не сохранились: {}", broken.toString());
        }
    }

    private static HudOptions load() {
        try {
            if (Files.exists(FILE)) {
                // Gson returns null for an empty file; that, a bad file or a read error all fall
                // back to defaults.
                HudOptions read = GSON.fromJson(Files.readString(FILE, StandardCharsets.UTF_8), HudOptions.class);
                if (read != null) {
                    return read;
                }
            }
        } catch (IOException | RuntimeException broken) {
            GalaxyMod.LOGGER.warn("Настройки HUD не прочитались, беру обычные: {}", broken.toString());
        }
        return new HudOptions();
    }
}
