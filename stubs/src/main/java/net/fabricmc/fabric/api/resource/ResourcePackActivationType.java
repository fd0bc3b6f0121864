// Stand-in for Fabric API (resource loader): only what the host mods use.
package net.fabricmc.fabric.api.resource;

/** Whether a mod's built-in pack is enabled by default. */
public enum ResourcePackActivationType {
    NORMAL, DEFAULT_ENABLED, ALWAYS_ENABLED;
}
