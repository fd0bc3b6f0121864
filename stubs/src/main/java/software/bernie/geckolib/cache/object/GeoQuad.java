// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

import net.minecraft.class_2350;

public record GeoQuad(GeoVertex[] vertices, Vector3f normal, class_2350 direction) {
}
