// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.renderer.v1.material;

public interface RenderMaterial {
}
