// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
