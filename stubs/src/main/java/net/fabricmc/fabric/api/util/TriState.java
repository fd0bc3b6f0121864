// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.util;

public enum TriState {
    FALSE,
    DEFAULT,
    TRUE
}
