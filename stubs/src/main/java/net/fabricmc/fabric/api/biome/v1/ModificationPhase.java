// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    ADDITIONS,
    REMOVALS,
    REPLACEMENTS,
    POST_PROCESSING
}
