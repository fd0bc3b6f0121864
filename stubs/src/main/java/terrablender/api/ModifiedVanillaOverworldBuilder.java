// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1959;
import net.minecraft.class_5321;

/** Which vanilla overworld biomes a region swaps for its own. */
public class ModifiedVanillaOverworldBuilder {
    private final Map<class_5321<class_1959>, class_5321<class_1959>> replacementBiomes = new LinkedHashMap<>();

    public void replaceBiome(class_5321<class_1959> original, class_5321<class_1959> replacement) {
        replacementBiomes.put(original, replacement);
    }

    public Map<class_5321<class_1959>, class_5321<class_1959>> getReplacementBiomes() {
        return replacementBiomes;
    }
}
