// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_6686;

/** Surface rules added by mods, per category and namespace. */
public final class SurfaceRuleManager {
    private static final Map<RuleCategory, Map<String, class_6686.class_6708>> SURFACE_RULES = new EnumMap<>(RuleCategory.class);

    private SurfaceRuleManager() {
    }

    public static void addSurfaceRules(RuleCategory category, String namespace, class_6686.class_6708 rules) {
        SURFACE_RULES.computeIfAbsent(category, c -> new LinkedHashMap<>()).put(namespace, rules);
    }

    public static Map<String, class_6686.class_6708> getSurfaceRules(RuleCategory category) {
        return SURFACE_RULES.getOrDefault(category, Map.of());
    }

    public enum RuleCategory {
        OVERWORLD,
        NETHER
    }
}
