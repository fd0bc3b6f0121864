// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

/** The registered regions, by type. */
public final class Regions {
    private static final List<Region> REGIONS = new ArrayList<>();

    private Regions() {
    }

    public static void register(Region region) {
        REGIONS.add(region);
    }

    public static List<Region> get(RegionType type) {
        return REGIONS.stream().filter(region -> region.getType() == type).toList();
    }
}
