/*
 * Runs a profession anvil on the server. Four input slots and one result slot feed updateResult,
 * which picks engineer or blacksmith rules by the player's profession and previews a rebuilt,
 * repaired or sharpened item. Any change to the input slots reaches the overridden dirty hook,
 * then method_7609, then updateResult, which resets and refills the synced numbers and the pending
 * sharpening fields. Taking the result calls onRepairTaken. It spends what the preview priced,
 * wears the tool, clears the target and recomputes. The pending fields and patchesNeeded carry the
 * preview's price into that payment, so they must match the shown result.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1731;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3914;
import net.minecraft.class_3915;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.Sharpening;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.shop.ShopOffer;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Server-side anvil logic for two professions.
 *
 * Engineer, with the wrench in the tool slot:
 *   broken porter + gear        → porter
 *   technical sharpenable item  → sharpened
 *
 * Blacksmith, with the sledgehammer in the tool slot:
 *   damaged item + patches      → repaired (one patch per 80 damage,
 *                                 or a single diamond patch)
 *   other sharpenable item      → sharpened
 *
 * Sharpening is paid with steel ingots, an emerald and niobium, or
 * plutonium, depending on the current level.
 */
public class GalaxyAnvilScreenHandler extends class_1703 {
  /**
   * Handler slot indices: inputs 0 to 3 come from the input container, 4 is the result, and 5
   * onward are the player's inventory slots added in the constructor.
   */
  public static final int TOOL_SLOT = 0;
  public static final int TARGET_SLOT = 1;
  public static final int MATERIAL_A_SLOT = 2;
  public static final int MATERIAL_B_SLOT = 3;
  public static final int RESULT_SLOT = 4;
  private static final int INPUT_SLOTS = 4;

  /**
   * Damage added to the wrench or sledgehammer per taken result, capped one below its maximum in
   * wearTool.
   */
  public static final int TOOL_WEAR = 10;
  public static final int GEARS_PER_REPAIR = 1;
  public static final int REPAIR_PER_PATCH = 80;

  /**
   * Forwarding the dirty hook into method_7609 makes every edit of an input slot recompute the
   * preview, so the preview never lags behind the slots.
   */
  private final class_1263 input = new class_1277(INPUT_SLOTS) {
    @Override
    public void method_5431() {
      super.method_5431();
      GalaxyAnvilScreenHandler.this.method_7609(this);
    }
  };

  private final class_1731 result = new class_1731();
  private final class_3914 context;
  private final class_1657 player;

  /**
   * These four numbers are registered in the constructor so the screen can read them through the
   * getters below; each one is reset to 0 at the start of updateResult.
   */
  private final class_3915 patchesNeeded = class_3915.method_17403();
  private final class_3915 sharpenTo = class_3915.method_17403();
  private final class_3915 steelNeeded = class_3915.method_17403();
  /** Materials a confirmed sharpening will spend. */
  private int pendingSteel;
  /**
   * At most one of pendingEdge and pendingPlutonium is set, and then pendingSteel stays 0;
   * chargeSharpening checks them in that order.
   */
  private boolean pendingEdge;
  private boolean pendingPlutonium;
  private final class_3915 refusal = class_3915.method_17403();

  /** Why the anvil turned the work away. 0 means it didn't turn anything away. */
  public static final int REFUSE_ENGINEER_SHARPENS = 1;
  public static final int REFUSE_BLACKSMITH_SHARPENS = 2;
  public static final int REFUSE_BAG = 3;
  public static final int REFUSE_DONATE = 4;

  public GalaxyAnvilScreenHandler(int syncId, class_1661 playerInventory) {
    this(syncId, playerInventory, class_3914.field_17304);
  }

  public GalaxyAnvilScreenHandler(int syncId, class_1661 playerInventory, class_3914 context) {
    super(GalaxyScreenHandlers.ANVIL, syncId);
    this.context = context;
    this.player = playerInventory.field_7546;

    this.method_7621(new class_1735(this.input, TOOL_SLOT, 26, 17));
    this.method_7621(new class_1735(this.input, TARGET_SLOT, 26, 35));
    this.method_7621(new class_1735(this.input, MATERIAL_A_SLOT, 44, 35));
    this.method_7621(new class_1735(this.input, MATERIAL_B_SLOT, 26, 53));
    this.method_7621(new class_1735(this.result, 0, 134, 35) {
      @Override
      public boolean method_7680(class_1799 stack) {
        return false;
      }

      @Override
      public boolean method_7674(class_1657 playerEntity) {
        return !GalaxyAnvilScreenHandler.this.result.method_5438(0).method_7960();
      }

      @Override
      public void method_7667(class_1657 playerEntity, class_1799 stack) {
        GalaxyAnvilScreenHandler.this.onRepairTaken(playerEntity);
      }
    });

    // Main inventory rows use player slots 9 to 35 (row 0, column 0 gives 9) at handler indices 5
    // to 31, and the hotbar loop below adds player slots 0 to 8 at indices 32 to 40.
    for (int row = 0; row < 3; ++row) {
      for (int column = 0; column < 9; ++column) {
        this.method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 82 + row * 18));
      }
    }

    for (int column = 0; column < 9; ++column) {
      this.method_7621(new class_1735(playerInventory, column, 8 + column * 18, 140));
    }

    this.method_17362(this.patchesNeeded);
    this.method_17362(this.sharpenTo);
    this.method_17362(this.steelNeeded);
    this.method_17362(this.refusal);
  }

  /** 0 when the anvil turned nothing away. */
  public int refusal() {
    return this.refusal.method_17407();
  }

  public int patchesNeeded() {
    return this.patchesNeeded.method_17407();
  }

  public int sharpenTo() {
    return this.sharpenTo.method_17407();
  }

  public int steelNeeded() {
    return this.steelNeeded.method_17407();
  }

  /** The tool this player's profession works with, or null. */
  public class_1792 requiredTool() {
    return switch (this.profession()) {
      case ENGINEER -> GalaxyItems.WRENCH;
      case BLACKSMITH -> GalaxyItems.SLEDGEHAMMER;
      default -> null;
    };
  }

  /**
   * True only when the profession has a tool, the tool slot lacks it and a target is present, so
   * an empty anvil shows no warning.
   */
  public boolean toolMissing() {
    class_1792 required = this.requiredTool();
    return required != null
        && !this.input.method_5438(TOOL_SLOT).method_31574(required)
        && !this.input.method_5438(TARGET_SLOT).method_7960();
  }

  private Profession profession() {
    return ((GalaxyPlayerDataHolder) this.player).galaxy$getState().profession();
  }

  @Override
  public void method_7609(class_1263 inventory) {
    super.method_7609(inventory);
    this.updateResult();
  }

  /**
   * The pending fields are cleared before anything is chosen, so a stale sharpening price can't be
   * charged for a later repair.
   */
  private void updateResult() {
    this.patchesNeeded.method_17404(0);
    this.sharpenTo.method_17404(0);
    this.steelNeeded.method_17404(0);
    this.refusal.method_17404(0);
    this.pendingSteel = 0;
    this.pendingEdge = false;
    this.pendingPlutonium = false;

    class_1799 target = this.input.method_5438(TARGET_SLOT);
    if (target.method_7960()) {
      this.result.method_5447(0, class_1799.field_8037);
      this.method_7623();
      return;
    }

    class_1799 made = switch (this.profession()) {
      case ENGINEER -> this.engineerResult(target);
      case BLACKSMITH -> this.blacksmithResult(target);
      default -> class_1799.field_8037;
    };
    this.result.method_5447(0, made);
    this.method_7623();
  }

  private class_1799 engineerResult(class_1799 target) {
    if (!this.input.method_5438(TOOL_SLOT).method_31574(GalaxyItems.WRENCH)) {
      return class_1799.field_8037;
    }
    // The repair path is taken when the target can't be sharpened, or when no sharpening material
    // is present and the target is damaged; otherwise it is a sharpening request.
    if (!Sharpening.applies(target) || !this.sharpeningMaterials() && target.method_7919() > 0) {
      if (!target.method_31574(GalaxyItems.BROKEN_PORTER)) {
        return class_1799.field_8037;
      }
      if (this.countIn(GalaxyItems.GEAR) < GEARS_PER_REPAIR) {
        return class_1799.field_8037;
      }
      return new class_1799(GalaxyItems.PORTER);
    }
    if (Sharpening.technical(target.method_7909())) {
      return this.sharpen(target);
    }
    // A sharpenable item that isn't technical is refused here with the code
    // REFUSE_BLACKSMITH_SHARPENS.
    this.refusal.method_17404(REFUSE_BLACKSMITH_SHARPENS);
    return class_1799.field_8037;
  }

  private class_1799 blacksmithResult(class_1799 target) {
    if (!this.input.method_5438(TOOL_SLOT).method_31574(GalaxyItems.SLEDGEHAMMER)) {
      return class_1799.field_8037;
    }
    // Any sharpening material in the slots, or a sharpenable undamaged target, selects sharpening;
    // then a non-sharpenable target gives an empty result rather than falling back to repair.
    if (this.sharpeningMaterials() || Sharpening.applies(target) && target.method_7919() <= 0) {
      if (!Sharpening.applies(target)) {
        return class_1799.field_8037;
      }
      if (Sharpening.technical(target.method_7909())) {
        this.refusal.method_17404(REFUSE_ENGINEER_SHARPENS);
        return class_1799.field_8037;
      }
      return this.sharpen(target);
    }
    if (target.method_7963() && target.method_7919() > 0) {
      // Items sold for gold in the shop are not repaired.
      if (ShopOffer.soldForGold(target.method_7909())) {
        this.refusal.method_17404(REFUSE_DONATE);
        return class_1799.field_8037;
      }
      // Bags are not repaired.
      if (target.method_7909() instanceof BagItem) {
        this.refusal.method_17404(REFUSE_BAG);
        return class_1799.field_8037;
      }
      // One diamond patch repairs any amount of damage.
      if (this.countIn(GalaxyItems.DIAMOND_PATCH) >= 1) {
        this.patchesNeeded.method_17404(0);
        return repaired(target);
      }

      // Ceiling division. Damage 170 gives (170 + 79) / 80 = 3 patches, and damage 80 gives 1. The
      // value is published even when the patches fall short, so the screen can show the price.
      int needed = Math.max(1, (target.method_7919() + REPAIR_PER_PATCH - 1) / REPAIR_PER_PATCH);
      this.patchesNeeded.method_17404(needed);
      if (this.countIn(GalaxyItems.PATCH) >= needed) {
        return repaired(target);
      }
      return class_1799.field_8037;
    }
    return class_1799.field_8037;
  }

  /** Whether any sharpening material lies in the material slots. */
  private boolean sharpeningMaterials() {
    return this.countIn(GalaxyItems.STEEL_INGOT) > 0
        || this.countIn(class_1802.field_8687) > 0
        || this.countIn(GalaxyItems.NIOBIUM) > 0
        || this.countIn(GalaxyItems.PLUTONIUM) > 0;
  }

  private class_1799 sharpen(class_1799 target) {
    int steel = this.countIn(GalaxyItems.STEEL_INGOT);
    int emeralds = this.countIn(class_1802.field_8687);
    int niobium = this.countIn(GalaxyItems.NIOBIUM);
    int plutonium = this.countIn(GalaxyItems.PLUTONIUM);

    int level = Sharpening.level(target);
    // Level 5 or above publishes sharpenTo as 6 with an empty result, which marks the cap rather
    // than a price.
    if (level >= 5) {
      this.sharpenTo.method_17404(6);
      return class_1799.field_8037;
    }

    this.sharpenTo.method_17404(level + 1);

    // The edge check comes before the plutonium check, and steel is only priced when neither
    // applies, so a level takes exactly one kind of payment.
    if (Sharpening.needsEdge(level)) {
      if (emeralds < 1 || niobium < 1) {
        return class_1799.field_8037;
      }
      this.pendingEdge = true;
      return Sharpening.sharpened(target);
    }

    if (Sharpening.needsPlutonium(level)) {
      if (plutonium < 1) {
        return class_1799.field_8037;
      }
      this.pendingPlutonium = true;
      return Sharpening.sharpened(target);
    }

    int need = Sharpening.cost(level);
    // steelNeeded is set before the stock check, so a short player still sees the cost.
    this.steelNeeded.method_17404(need);
    if (steel < need) {
      return class_1799.field_8037;
    }

    this.pendingSteel = need;
    return Sharpening.sharpened(target);
  }

  /**
   * Every repair goes through Sharpening.lowered before the damage is set to 0, so what lowered
   * does to the item is part of each repair.
   */
  private static class_1799 repaired(class_1799 target) {
    class_1799 copy = Sharpening.lowered(target);
    copy.method_7974(0);
    return copy;
  }

  /**
   * With 3 matching items in slot 2 and 2 in slot 3 this returns 5; other items in those slots are
   * ignored.
   */
  private int countIn(class_1792 item) {
    int found = 0;
    for (int slot = MATERIAL_A_SLOT; slot <= MATERIAL_B_SLOT; ++slot) {
      if (this.input.method_5438(slot).method_31574(item)) {
        found += this.input.method_5438(slot).method_7947();
      }
    }
    return found;
  }

  /**
   * Takes from slot 2 first, then slot 3; if fewer than amount are present it takes what there is
   * and stops without error.
   */
  private void spendFromMaterials(class_1792 item, int amount) {
    int left = amount;
    for (int slot = MATERIAL_A_SLOT; slot <= MATERIAL_B_SLOT && left > 0; ++slot) {
      class_1799 stack = this.input.method_5438(slot);
      if (stack.method_31574(item)) {
        int taken = Math.min(left, stack.method_7947());
        stack.method_7934(taken);
        left -= taken;
      }
    }
  }

  /**
   * Sharpening costs take precedence: repair materials are spent only when chargeSharpening
   * reports no pending sharpening. The diamond patch is preferred whenever one is present,
   * matching the check in blacksmithResult.
   */
  private void onRepairTaken(class_1657 taker) {
    if (this.profession() == Profession.ENGINEER) {
      if (!this.chargeSharpening(taker)) {
        this.spendFromMaterials(GalaxyItems.GEAR, GEARS_PER_REPAIR);
      }
      this.wearTool(GalaxyItems.WRENCH);
    } else if (this.profession() == Profession.BLACKSMITH) {
      if (!this.chargeSharpening(taker)) {
        if (this.countIn(GalaxyItems.DIAMOND_PATCH) >= 1) {
          this.spendFromMaterials(GalaxyItems.DIAMOND_PATCH, 1);
        } else {
          // Reads the value updateResult last published; max keeps at least one patch spent.
          int patches = Math.max(1, this.patchesNeeded.method_17407());
          this.spendFromMaterials(GalaxyItems.PATCH, patches);
        }
      }
      this.wearTool(GalaxyItems.SLEDGEHAMMER);
    }

    // The target is removed whatever the profession, and updateResult runs last so the preview
    // reflects the spent materials and the emptied slot.
    this.input.method_5447(TARGET_SLOT, class_1799.field_8037);
    this.context.method_17393((world, pos) -> world.method_20290(1030, pos, 0));
    this.updateResult();
  }

  /**
   * Settles a confirmed sharpening: consumes the materials and counts
   * the stats. Returns true when a sharpening was the work.
   */
  private boolean chargeSharpening(class_1657 taker) {
    if (!this.pendingEdge && !this.pendingPlutonium && this.pendingSteel <= 0) {
      return false;
    }

    if (this.pendingEdge) {
      this.spendFromMaterials(class_1802.field_8687, 1);
      this.spendFromMaterials(GalaxyItems.NIOBIUM, 1);
    } else if (this.pendingPlutonium) {
      this.spendFromMaterials(GalaxyItems.PLUTONIUM, 1);
    } else {
      this.spendFromMaterials(GalaxyItems.STEEL_INGOT, this.pendingSteel);
    }

    // Stats are only bumped for a class_3222 taker; a plutonium sharpening counts both SHARPENED
    // and SHARPENED_FIVE.
    if (taker instanceof class_3222) {
      PlayerStats.bump(
          ((GalaxyPlayerDataHolder) taker).galaxy$getState(),
          GalaxyPlayerState.Stat.SHARPENED,
          1L);
      if (this.pendingPlutonium) {
        PlayerStats.bump(
            ((GalaxyPlayerDataHolder) taker).galaxy$getState(),
            GalaxyPlayerState.Stat.SHARPENED_FIVE,
            1L);
      }
    }
    return true;
  }

  private void wearTool(class_1792 expected) {
    class_1799 tool = this.input.method_5438(TOOL_SLOT);
    if (tool.method_31574(expected)) {
      // Capping at one below the maximum keeps wear from pushing the tool past that value. With a
      // maximum of 250 and damage 245, min(249, 255) gives 249.
      tool.method_7974(Math.min(tool.method_7936() - 1, tool.method_7919() + TOOL_WEAR));
    }
  }

  @Override
  public boolean method_7597(class_1657 player) {
    Profession profession = this.profession();
    // Any profession other than blacksmith or engineer closes the screen. Otherwise the block at
    // the position must still be GalaxyBlocks.ANVIL and within distance 4.0 by method_56093.
    if (profession != Profession.BLACKSMITH
        && profession != Profession.ENGINEER) {
      return false;
    }
    // An empty context has no block to check, so it stays usable.
    return this.context.method_17396((world, pos) -> world.method_8320(pos).method_27852(GalaxyBlocks.ANVIL)
        && player.method_56093(pos, 4.0), true);
  }

  @Override
  public void method_7595(class_1657 player) {
    super.method_7595(player);
    // Input items go back through TrayReturn only when the context supplies a world and position.
    this.context.method_17393((world, pos) -> TrayReturn.give(player, this.input));
  }

  @Override
  public class_1799 method_7601(class_1657 player, int slot) {
    class_1735 inputSlot = (class_1735) this.field_7761.get(slot);
    if (!inputSlot.method_7681()) {
      return class_1799.field_8037;
    }

    class_1799 stack = inputSlot.method_7677();
    class_1799 original = stack.method_7972();

    // Only anvil slots 0 to 4 move out, into handler slots 5 through the end. A shift-click from
    // the player's own slots returns empty and moves nothing.
    int playerStart = INPUT_SLOTS + 1;
    if (slot >= playerStart) {
      return class_1799.field_8037;
    }

    if (!this.method_7616(stack, playerStart, this.field_7761.size(), true)) {
      return class_1799.field_8037;
    }

    // Moving the result by shift-click runs the same take hook with the pre-move snapshot, so the
    // costs are charged as for a normal take.
    if (slot == RESULT_SLOT) {
      inputSlot.method_7667(player, original);
    }

    if (stack.method_7960()) {
      inputSlot.method_53512(class_1799.field_8037);
    } else {
      inputSlot.method_7668();
    }

    return original;
  }
}
