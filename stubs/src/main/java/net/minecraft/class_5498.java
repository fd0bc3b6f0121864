// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/Perspective: first person, third person from the back, from the front. */
public enum class_5498 {
    field_26664(true), field_26665(false), field_26666(false);
    private final boolean firstPerson;
    class_5498(boolean firstPerson) { this.firstPerson = firstPerson; }
    /** isFirstPerson */
    public boolean method_31034() { return firstPerson; }
}
