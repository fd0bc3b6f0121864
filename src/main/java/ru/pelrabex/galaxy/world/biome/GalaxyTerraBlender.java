package ru.pelrabex.galaxy.world.biome;

import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;
import terrablender.api.TerraBlenderApi;

/**
 * Точка входа в TerraBlender.
 */
public class GalaxyTerraBlender implements TerraBlenderApi {

    @Override
    public void onTerraBlenderInitialized() {
        // a biome region
        Regions.register(new GalaxyRegion());

        // and a surface rule for its blocks
        SurfaceRuleManager.addSurfaceRules(SurfaceRuleManager.RuleCategory.OVERWORLD,
                "galaxy-mod", GalaxySurfaceRules.overworld());
    }
}
