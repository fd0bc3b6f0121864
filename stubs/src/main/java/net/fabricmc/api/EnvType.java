// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
