// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

public enum RegionType {
    OVERWORLD,
    NETHER
}
