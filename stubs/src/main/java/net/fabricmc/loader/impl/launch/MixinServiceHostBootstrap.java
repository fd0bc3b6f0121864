// Stand-in for Fabric Loader (compile and in-process host only).
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Names the host's Mixin service; nothing to prepare before it starts. */
public final class MixinServiceHostBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "FabricHost";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceHost.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
