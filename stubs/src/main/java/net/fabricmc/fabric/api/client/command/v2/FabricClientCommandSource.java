// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2172;

public interface FabricClientCommandSource extends class_2172 {
}
