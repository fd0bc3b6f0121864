// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
