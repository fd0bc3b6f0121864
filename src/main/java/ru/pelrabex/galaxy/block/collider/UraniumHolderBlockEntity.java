/*
 * Keeps uranium as ordinary item stacks in three slots and exposes them three ways. The holder
 * block and the HUD see counted units through uranium, space, add and consume. Players get an
 * inventory and a screen. method_11014 and method_11007 read and write the slots as NBT. Each
 * change goes through method_5431, which, once a world is attached and its method_8608() is false,
 * also calls method_8413 on this position. Room is reckoned at a fixed 64 per slot rather than
 * asked of the item.
 */
package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.block.HudInfo;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.UraniumHolderScreenHandler;

/**
 * The Uranium Holder's contents: uranium items across {@value #SLOT_COUNT} stacks, holding up to
 * {@value #CAPACITY} units.
 */
public class UraniumHolderBlockEntity extends class_2586
    implements class_1263, class_3908, HudInfo {

  public static final int SLOT_COUNT = 3;

  /**
   * 3 × 64 = 192 units, matching the per-slot size of 64 that space() and add() assume.
   */
  public static final int CAPACITY = SLOT_COUNT * 64;

  /**
   * The list has a fixed length. Empty slots hold class_1799.field_8037 rather than null, which
   * every loop here relies on.
   */
  private final class_2371<class_1799> slots = class_2371.method_10213(SLOT_COUNT, class_1799.field_8037);

  public UraniumHolderBlockEntity(class_2338 pos, class_2680 state) {
    super(GalaxyBlockEntities.URANIUM_HOLDER, pos, state);
  }

  @Override
  public class_2561 hudLine() {
    // The second number is stored plus free units. It equals CAPACITY only while no slot holds a
    // non-uranium item, because such a slot counts toward neither total.
    return class_2561.method_43469("galaxy.hud.uranium", uranium(), uranium() + space());
  }

  /** Uranium units across all stacks. */
  public int uranium() {
    int total = 0;
    for (class_1799 stack : slots) {
      if (stack.method_31574(GalaxyItems.URANIUM)) {
        total += stack.method_7947();
      }
    }
    return total;
  }

  /** Units that still fit: empty slots take a full stack, uranium stacks their remainder. */
  public int space() {
    // Example: slots holding 64 uranium, 10 uranium and nothing give 0 + 54 + 64 = 118. A slot
    // with any other item adds nothing.
    int free = 0;
    for (class_1799 stack : slots) {
      if (stack.method_7960()) {
        free += 64;
      } else if (stack.method_31574(GalaxyItems.URANIUM)) {
        free += 64 - stack.method_7947();
      }
    }
    return free;
  }

  /** Adds {@code amount} units, slot by slot, into empty slots and non-full uranium stacks. */
  public void add(int amount) {
    // The earliest slots fill first, and units that do not fit are not kept. Example: 100 units
    // into empty, 30 and empty fill slot 0 with 64, raise slot 1 by 34 to 64, and put 2 in slot 2.
    int left = amount;
    for (int slot = 0; slot < SLOT_COUNT && left > 0; slot++) {
      class_1799 stack = slots.get(slot);
      if (stack.method_7960()) {
        int put = Math.min(64, left);
        slots.set(slot, new class_1799(GalaxyItems.URANIUM, put));
        left -= put;
      } else if (stack.method_31574(GalaxyItems.URANIUM) && stack.method_7947() < 64) {
        int put = Math.min(64 - stack.method_7947(), left);
        stack.method_7933(put);
        left -= put;
      }
    }
    // This runs even when amount is 0 or nothing fit.
    method_5431();
  }

  /** Consumes one unit. Returns whether there was one to take. */
  public boolean consume() {
    // This takes from the lowest-index uranium stack. A stack emptied here is swapped for the
    // shared empty stack so that later checks treat the slot as empty.
    for (int slot = 0; slot < SLOT_COUNT; slot++) {
      class_1799 stack = slots.get(slot);
      if (stack.method_31574(GalaxyItems.URANIUM) && !stack.method_7960()) {
        stack.method_7934(1);
        if (stack.method_7960()) {
          slots.set(slot, class_1799.field_8037);
        }
        method_5431();
        return true;
      }
    }
    return false;
  }

  public class_2371<class_1799> contents() {
    // This returns the live list itself, so changes made through it bypass method_5431.
    return slots;
  }

  // -- NamedScreenHandlerFactory --------------------------------------------

  @Override
  public class_2561 method_5476() {
    return method_11010().method_26204().method_9518();
  }

  @Override
  public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
    return new UraniumHolderScreenHandler(syncId, playerInventory, this);
  }

  // -- Inventory -------------------------------------------------------------

  @Override
  public int method_5439() {
    return SLOT_COUNT;
  }

  @Override
  public boolean method_5442() {
    for (class_1799 stack : slots) {
      if (!stack.method_7960()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public class_1799 method_5438(int slot) {
    return slots.get(slot);
  }

  @Override
  public class_1799 method_5434(int slot, int amount) {
    class_1799 removed = class_1262.method_5430(slots, slot, amount);
    if (!removed.method_7960()) {
      method_5431();
    }
    return removed;
  }

  @Override
  public class_1799 method_5441(int slot) {
    return class_1262.method_5428(slots, slot);
  }

  @Override
  public void method_5447(int slot, class_1799 stack) {
    slots.set(slot, stack);
    // The stack is stored first and then trimmed. The trim applies to the slot because it is the
    // same object.
    if (stack.method_7947() > method_5444()) {
      stack.method_7939(method_5444());
    }
    method_5431();
  }

  @Override
  public boolean method_5437(int slot, class_1799 stack) {
    // This accepts only uranium, but method_5447 itself does not check the item, so a direct set
    // can still store anything.
    return stack.method_31574(GalaxyItems.URANIUM);
  }

  @Override
  public boolean method_5443(class_1657 player) {
    // The holder counts as usable only while it is still the entity at its own position and the
    // player's distance value, measured to the block centre through the +0.5 offsets, is at most
    // 64.0.
    return field_11863 != null
        && field_11863.method_8321(field_11867) == this
        && player.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5) <= 64.0;
  }

  @Override
  public void method_5448() {
    slots.clear();
    method_5431();
  }

  @Override
  public void method_5431() {
    super.method_5431();
    // Before the entity has a world, or when method_8608() holds, only the base call runs.
    if (field_11863 != null && !field_11863.method_8608()) {
      field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }
  }

  // -- Network ---------------------------------------------------------------

  @Override
  public class_2596<class_2602> method_38235() {
    return class_2622.method_38585(this);
  }

  @Override
  public class_2487 method_16887(class_7225.class_7874 registryLookup) {
    return method_38244(registryLookup);
  }

  /**
   * Reads the stacks; a legacy {@code uranium} count, if present, is loaded as items (up to
   * capacity).
   */
  @Override
  protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
    super.method_11014(nbt, registryLookup);
    // Clearing first ensures that slots absent from the NBT come back empty instead of keeping
    // earlier stacks.
    slots.clear();
    class_1262.method_5429(nbt, slots, registryLookup);
    if (nbt.method_10545("uranium")) {
      // The legacy count is added after the stacks have loaded, so it only fills the room they
      // leave. The CAPACITY clamp bounds the request, not what actually fits.
      add(Math.min(CAPACITY, nbt.method_10550("uranium")));
    }
  }

  @Override
  protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
    super.method_11007(nbt, registryLookup);
    // Only the stacks are written, so a loaded legacy count is saved back as items and the uranium
    // key is not written again.
    class_1262.method_5426(nbt, slots, registryLookup);
  }
}
