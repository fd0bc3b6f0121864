// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.renderer.v1;

/** Nothing renders in the host, so no renderer is ever present. */
public interface RendererAccess {
    RendererAccess INSTANCE = () -> null;

    Renderer getRenderer();
}
