package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_2561;

/**
 * Power tier of a Collider Generator, measured from the ring length and the number of
 * superconductor windings.
 */
public enum ColliderTier {

  /**
   * Declaration order matters: of() keeps the last entry whose requirements are met, and next()
   * steps by ordinal, so tiers must run from weakest to strongest.
   */
  SMALL("small", 24, 4, 1.00, 100),
  MEDIUM("medium", 48, 9, 1.50, 80),
  LARGE("large", 96, 21, 2.00, 60);

  /** Extra bonus granted per superconductor winding beyond {@link #minWindings()}. */
  public static final double EXTRA_PER_WINDING = 0.03;

  /** Hard cap on that winding bonus. */
  public static final double MAX_EXTRA = 0.6;

  private final String id;
  private final int minLength;
  private final int minWindings;
  private final double chanceMultiplier;
  private final int ticksPerRun;

  ColliderTier(String id, int minLength, int minWindings, double chanceMultiplier, int ticksPerRun) {
    this.id = id;
    this.minLength = minLength;
    this.minWindings = minWindings;
    this.chanceMultiplier = chanceMultiplier;
    this.ticksPerRun = ticksPerRun;
  }

  /** Shortest ring length this tier requires. */
  public int minLength() {
    return minLength;
  }

  /** Fewest superconductor windings this tier requires. */
  public int minWindings() {
    return minWindings;
  }

  /** Tier directly above this one, or {@code null} at the cap. */
  public ColliderTier next() {
    return ordinal() + 1 < values().length ? values()[ordinal() + 1] : null;
  }

  /**
   * The winding bonus this tier contributes on top of its base chance: nothing for tiers below
   * {@link #LARGE}, otherwise {@code EXTRA_PER_WINDING} per winding beyond the tier's winding
   * floor, capped at {@code MAX_EXTRA}.
   */
  public double extra(int windings) {
    if (this != LARGE) {
      return 0;
    }
    // Windings below the floor count as zero. For example, LARGE with 30 windings gives 9 × 0.03 =
    // 0.27, and the 0.6 cap is reached at 41 windings (20 beyond the floor of 21).
    return Math.min(MAX_EXTRA, EXTRA_PER_WINDING * Math.max(0, windings - minWindings));
  }

  /** Chance multiplier of this tier. */
  public double chanceMultiplier() {
    return chanceMultiplier;
  }

  /** Ticks one synthesis takes on this tier. */
  public int ticksPerRun() {
    return ticksPerRun;
  }

  public class_2561 label() {
    return class_2561.method_43471("galaxy.collider.tier." + id);
  }

  /**
   * The tier this tower measures at: the highest one whose length and winding requirements it
   * meets, falling back to {@link #SMALL}.
   */
  public static ColliderTier of(int ringLength, int windings) {
    ColliderTier tier = SMALL;
    for (ColliderTier candidate : values()) {
      // Length and windings must both meet a tier's minimum. A ring of 100 with 10 windings
      // measures MEDIUM, because LARGE also needs 21 windings.
      if (ringLength >= candidate.minLength && windings >= candidate.minWindings) {
        tier = candidate;
      }
    }
    return tier;
  }
}
