// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animatable;

public interface GeoItem extends SingletonGeoAnimatable {
}
