// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

/** The "terrablender" entrypoint. */
public interface TerraBlenderApi {
    default void onTerraBlenderInitialized() {
    }
}
