package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.hud.HudOptions;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.ContractSwapPayload;
import ru.pelrabex.galaxy.quest.Contracts;
import ru.pelrabex.galaxy.quest.FirstSteps;
import ru.pelrabex.galaxy.skill.Perk;

/**
 * Contracts tab: the first-steps guide while it is unfinished, the contract cards with their progress,
 * swap chips and prizes, and a footer with the completed count and the streak.
 */
@Environment(EnvType.CLIENT)
public final class ContractsTab {
  private static final int GOLD = 0xFFFFD700;
  private static final int TEXT = 0xFFE2E4E8, MUTED = 0xFF9AA0A8, LABEL = 0xFF8C93A0, GREEN = 0xFF6FCF7F, BAR_BACK = 0xFF2A2F3A;

  private final class_327 textRenderer;
  private final int x, y, width, bottom;
  /**
   * Rebuilt on every render, so clicks are always tested against the last frame's layout.
   */
  private final List<Object[]> rows = new java.util.ArrayList<>();          // [contractId, top, bottom, swapRect(int[])|null, index]
  /** Index of the contract waiting for the re-roll confirm click (-1 = none). */
  private static int armedSwap = -1;
  private static long armedAt;
  private static final long ARM_MS = 4000L;
  /** The tab stays where the player last left it. */
  private static boolean showFirst = true;
  /** Last frame's hit rects — zeroed by render, filled by the tab row, read by mouseClicked. */
  private int[] firstTab, contractsTab;

  public ContractsTab(class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
    this.textRenderer = textRenderer;
    this.x = contentX;
    this.y = contentY;
    this.width = contentWidth;
    this.bottom = contentBottom;
  }

  public void render(class_332 context, int mouseX, int mouseY) {
    GalaxyPlayerState state = GalaxyClientState.state();
    rows.clear();
    firstTab = null;
    contractsTab = null;

    // While the first-steps guide is unfinished, two side tabs switch between it and the contracts.
    boolean guideOpen = state.firstSteps() < FirstSteps.STEPS_COUNT;
    if (guideOpen) {
      int below = tabs(context, mouseX, mouseY);
      if (showFirst) {
        renderFirst(context, state, below + 4);
        return;
      }
      renderContracts(context, mouseX, mouseY, state, below + 4, false);
      return;
    }
    renderContracts(context, mouseX, mouseY, state, y, true);
  }

  /** Two side tabs straddling the panel's midline. Returns the y below them. Hit rects land in
   *  {@link #firstTab} / {@link #contractsTab} for mouseClicked. */
  private int tabs(class_332 context, int mouseX, int mouseY) {
    int half = width / 2;
    class_2561 first = class_2561.method_43471("galaxy.first.card.tab");
    class_2561 contracts = class_2561.method_43471("galaxy.first.card.contracts_tab");
    class_2561[] labels = {first, contracts};

    for (int i = 0; i < 2; i++) {
      int left = x + i * half, right = i == 0 ? x + half - 1 : x + width;
      boolean on = (i == 0) == showFirst, over = !on && mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + TAB_HEIGHT;
      if (over) context.method_25294(left, y, right, y + TAB_HEIGHT, 0xFF22252C);
      // The gold line marks the active tab.
      context.method_25294(left, y + TAB_HEIGHT - 1, right, y + TAB_HEIGHT, 0xFF33333B);
      if (on) context.method_25294(left, y + TAB_HEIGHT - 2, right, y + TAB_HEIGHT, ACCENT_PINNED);
      int tw = textRenderer.method_27525(labels[i]);
      context.method_51439(textRenderer, labels[i], left + (right - left - tw) / 2, y + 3, on || over ? 0xFFFFFFFF : 0xFFB4BAC4, false);
      int[] hit = {left, right, y, y + TAB_HEIGHT};
      if (i == 0) firstTab = hit; else contractsTab = hit;
    }
    return y + TAB_HEIGHT;
  }

  /** The first-steps checklist. One card per step — the name says what to do, the line under it says
   *  what it pays, the counter shows how close you are. */
  private void renderFirst(class_332 context, GalaxyPlayerState state, int top) {
    int cy = top;
    for (class_5481 line : textRenderer.method_1728(class_2561.method_43471("galaxy.first.card.sub"), width)) {
      context.method_51430(textRenderer, line, x, cy, MUTED, false);
      cy += 10;
    }
    cy += 4;

    int current = state.firstSteps();
    for (int i = 0; i < FirstSteps.STEPS_COUNT && cy + ROW_HEIGHT <= bottom; i++, cy += ROW_HEIGHT) {
      String id = FirstSteps.stepId(i);
      boolean done = i < current;
      boolean now = i == current;
      if (now) {                                                       // the active step wears the section's accent
        context.method_25294(x, cy, x + width, cy + ROW_HEIGHT - 1, CARD);
        context.method_49601(x, cy, width, ROW_HEIGHT - 1, CARD_EDGE);
        context.method_25294(x, cy, x + STRIPE, cy + ROW_HEIGHT - 1, ACCENT_PINNED);
      }
      int left = x + STRIPE + 6, right = x + width - 6;

      // Number or check.
      context.method_51439(textRenderer, class_2561.method_43470(done ? "\u2714" : String.valueOf(i + 1)),
          left, cy + 2, done ? GREEN : now ? GOLD : LABEL, false);
      int textX = left + 15;

      // Counter on the right, name and reward fitted into what's left.
      class_2561 counter = null;
      int counterColor = TEXT;
      if (done) {
        counter = class_2561.method_43471("galaxy.first.card.done");
        counterColor = GREEN;
      } else if (now) {
        counter = firstCounter(i, id, state);
      }
      int textRight = right;
      if (counter != null) {
        int cw = textRenderer.method_27525(counter);
        context.method_51439(textRenderer, counter, right - cw, cy + 2, counterColor, false);
        textRight = right - cw - 8;
      }
      String name = class_2561.method_43471("galaxy.first." + id).getString();
      name = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
      String reward = class_2561.method_43469("galaxy.first.card.reward",
          class_2561.method_43471("galaxy.first.reward." + id)).getString();
      context.method_51439(textRenderer, class_2561.method_43470(
          Labels.fit(textRenderer, name, textRight - textX)), textX, cy + 2,
          done ? 0xFF8FBF98 : now ? TEXT : MUTED, false);
      context.method_51439(textRenderer, class_2561.method_43470(
          Labels.fit(textRenderer, reward, right - textX)), textX, cy + 11,
          done ? 0xFF5E6470 : now ? LABEL : 0xFF6E7480, false);

      // The active step carries a progress bar when its progress can be measured.
      if (now) {
        long have = FirstSteps.progress(i, state);
        int aim = FirstSteps.goal(i);
        if (have >= 0 && aim > 0) {
          int barY = cy + ROW_HEIGHT - 3;
          int barFill = (int) ((right - textX) * Math.min(1.0, (double) have / aim));
          context.method_25294(textX, barY, right, barY + 1, BAR_BACK);
          context.method_25294(textX, barY, textX + barFill, barY + 1, GOLD);
        }
      }
    }
  }

  /** Counter for the active step: minutes, levels or a plain "have / goal" count. */
  private static class_2561 firstCounter(int index, String id, GalaxyPlayerState state) {
    long have = FirstSteps.progress(index, state);
    int goal = FirstSteps.goal(index);
    if (have < 0) return class_2561.method_43471("galaxy.first.card.now");
    return switch (id) {
      case "hour" -> class_2561.method_43469("galaxy.first.card.minutes", Math.min(have, goal) / 60, goal / 60);
      case "level8", "level10" -> class_2561.method_43469("galaxy.first.card.level", Math.min(have, goal), goal);
      case "perk" -> {
        // Below the level of the first perk slot, show the level still needed.
        int firstSlot = Perk.SLOT_LEVELS[0];
        if (have < goal && state.maxLevel() < firstSlot) {
          yield class_2561.method_43469("galaxy.first.card.level", state.maxLevel(), firstSlot);
        }
        yield class_2561.method_43470(Math.min(have, goal) + " / " + goal);
      }
      default -> class_2561.method_43470(Math.min(have, goal) + " / " + goal);
    };
  }

  /** Row geometry. */
  private static final int CARD_HEIGHT = 36, CARD_GAP = 3;
  private static final int TAB_HEIGHT = 14, ROW_HEIGHT = 23;
  /** Padding inside a card and the accent stripe's width. */
  private static final int PAD = 4, STRIPE = 2;
  private static final int CARD = 0xF0181A20, CARD_HOVER = 0xF0202430;
  private static final int CARD_EDGE = 0xFF2E313A;
  private static final int ACCENT_WORK = 0xFF4FB3D9, ACCENT_PINNED = 0xFFE3B21C, ACCENT_DONE = 0xFF5FD38A;

  private void renderContracts(class_332 context, int mouseX, int mouseY, GalaxyPlayerState state, int cy, boolean header) {
    String pinned = HudOptions.get().pinnedContract;
    if (header) {
      context.method_51439(textRenderer, class_2561.method_43471("galaxy.contract.title").method_27692(class_124.field_1067), x, cy, GOLD, false);
      cy += 12;
    }
    context.method_51439(textRenderer, class_2561.method_43471("galaxy.contract.sub"), x, cy, MUTED, false);
    cy += 14;

    String contracts = state.contracts();
    if (contracts != null && !contracts.isBlank()) {
      int completed = 0, total = 0;
      class_1799 tip = class_1799.field_8037;
      // One swap per day: the chip is offered only while today's swap is unused.
      boolean canSwap = state.contractSwapDay() != System.currentTimeMillis() / 86_400_000L;
      // An armed chip older than ARM_MS falls back to its plain label before the cards draw, so a
      // stale confirm state never shows.
      if (armedSwap >= 0 && System.currentTimeMillis() - armedAt > ARM_MS) armedSwap = -1;
      int index = -1;
      // Each entry is "id|baseline|paid"; index counts every entry, including skipped malformed or
      // unknown ones, so it stays the entry's position in the stored string and is what
      // ContractSwapPayload carries.
      for (String entry : contracts.split(";")) {
        index++;
        String[] part = entry.split("\\|");
        // Malformed entries are skipped before being counted, while entries with an unknown id or
        // non-positive goal are counted in total but get no card, so the footer can read fewer
        // than total even when every shown card is paid.
        if (part.length != 3) continue;
        total++;
        String id = part[0];
        int goal = Contracts.goal(id);
        GalaxyPlayerState.Stat stat = Contracts.stat(id);
        if (goal <= 0 || stat == null) continue;

        boolean wasPaid = "1".equals(part[2]);
        // A baseline that fails to parse counts as 0, which makes progress the whole current stat
        // value, capped at goal.
        long baseline = parse(part[1]);
        // Progress is the stat gained since the contract was handed out, clamped to 0..goal; a
        // paid contract always reads as full. Example: goal 500, stat 1320, baseline 1000 gives
        // 320.
        long progress = wasPaid ? goal : Math.max(0, Math.min(goal, state.stat(stat) - baseline));
        if (wasPaid) completed++;

        boolean follow = id.equals(pinned);
        int top = cy, bottomEdge = cy + CARD_HEIGHT;
        boolean hot = mouseX >= x && mouseX < x + width && mouseY >= top && mouseY < bottomEdge;
        int accent = wasPaid ? ACCENT_DONE : follow ? ACCENT_PINNED : ACCENT_WORK;

        // The card wears its state: done is green, pinned keeps the gold band, the rest are calm.
        context.method_25294(x, top, x + width, bottomEdge, hot ? CARD_HOVER : CARD);
        context.method_49601(x, top, width, CARD_HEIGHT,
            hot ? 0xFF4A505C : follow ? 0xFF6A5420 : CARD_EDGE);
        context.method_25294(x, top, x + STRIPE, bottomEdge, accent);

        int left = x + STRIPE + 6, right = x + width - 6;

        // Title sits at the top rung; the counter and any chips share its line; the bar and prizes
        // live at the bottom.
        int titleY = top + PAD + 1;

        // Counter on the right: progress and goal divided by the contract's scale.
        class_2561 count = wasPaid
            ? class_2561.method_43471("galaxy.contract.done_chip")
            : class_2561.method_43470((progress / Contracts.scale(id)) + " / " + (goal / Contracts.scale(id)) + Contracts.unit(id));
        int countW = textRenderer.method_27525(count);
        int chipRight = right - countW;
        // The green backing extends 3px past the text on both sides and from two pixels above the
        // title line to its bottom.
        if (wasPaid) context.method_25294(chipRight - 3, titleY - 2, right + 3, titleY + 9, 0xFF1F3A2A);
        context.method_51439(textRenderer, count, chipRight, titleY, wasPaid ? GREEN : TEXT, false);

        // A "PINNED" chip beside the counter.
        if (follow && !wasPaid) {
          class_2561 pin = class_2561.method_43471("galaxy.contract.pinned_chip");
          int pinW = textRenderer.method_27525(pin) + 6;
          // Chips are laid out right to left: each new chip sits 8px left of chipRight and then
          // becomes the new chipRight, so the title width shrinks by each chip shown.
          int pinX = chipRight - 8 - pinW;
          context.method_25294(pinX, titleY - 2, pinX + pinW, titleY + 9, 0xFF4A3A10);
          context.method_51439(textRenderer, pin, pinX + 3, titleY, 0xFFFFD866, false);
          chipRight = pinX;
        }

        // The re-roll chip: the first click arms it, a second one within ARM_MS re-rolls.
        int[] swap = null;
        if (canSwap && !wasPaid) {
          boolean armed = armedSwap == index;
          class_2561 swapText = class_2561.method_43471(armed
              ? "galaxy.contract.swap_confirm" : "galaxy.contract.swap_chip");
          int swapW = textRenderer.method_27525(swapText) + 6;
          int swapX = chipRight - 8 - swapW;
          boolean swapHot = mouseX >= swapX && mouseX < swapX + swapW && mouseY >= titleY - 2 && mouseY < titleY + 9;
          context.method_25294(swapX, titleY - 2, swapX + swapW, titleY + 9,
              armed ? 0xFF6A2A20 : swapHot ? 0xFF2C3A50 : 0xFF222A36);
          context.method_51439(textRenderer, swapText, swapX + 3, titleY,
              armed ? 0xFFFFB0A0 : 0xFF9FC8E8, false);
          // The swap rect is stored as {left, right, top, bottom}, the same order mouseClicked
          // tests.
          swap = new int[] {swapX, swapX + swapW, titleY - 2, titleY + 9};
          chipRight = swapX;
        }

        // Title fills what is left, cut to the width that is actually free.
        class_2561 nameFull = class_2561.method_43471("galaxy.contract." + id);
        // The title's free width is whatever the counter and chips left, minus an 8px gap.
        String name = Labels.fit(textRenderer, nameFull.getString(), chipRight - 8 - left);
        context.method_51439(textRenderer, class_2561.method_43470(name), left, titleY,
            wasPaid ? GREEN : TEXT, false);

        // The item prizes show as icons, one slot per stack; hover a slot for its tooltip.
        class_1799[] prize = Contracts.prize(id);
        int iconGap = 18;
        // Prize slots are right-aligned with an 18px pitch, and the last 16px icon ends 2px past
        // right. An empty prize array puts ix0 just past right.
        int ix0 = right - prize.length * iconGap + 2, iconY = top + CARD_HEIGHT - PAD - 16;
        for (int j = 0; j < prize.length; j++) {
          int ix = ix0 + j * iconGap;
          context.method_51427(prize[j], ix, iconY);
          context.method_51431(textRenderer, prize[j], ix, iconY);
          // Only one tooltip is drawn per frame; when hovers overlap the last matching slot wins.
          if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iconY && mouseY < iconY + 16) tip = prize[j];
        }
        if (wasPaid) {
          // A faint tint over the slots of a paid contract.
          context.method_25294(ix0 - 1, iconY - 1, right + 1, iconY + 17, 0x88181A20);
        }
        class_2561 rewardTag = class_2561.method_43471("galaxy.contract.reward");
        int tagX = ix0 - 6 - textRenderer.method_27525(rewardTag);
        context.method_51439(textRenderer, rewardTag, tagX, iconY + 4, LABEL, false);

        // The bar ends short of the reward cluster — they share a rung but never a column.
        int barRight = tagX - 8;
        int barY = iconY + 6;
        // goal is positive here, so the division is safe, and progress never exceeds goal, so the
        // fill never runs past barRight.
        int barFill = (int) ((barRight - left) * ((double) progress / goal));
        context.method_25294(left, barY, barRight, barY + 5, BAR_BACK);
        context.method_25294(left, barY, left + barFill, barY + 5, wasPaid ? GREEN : GOLD);

        // One rect per card: a click anywhere on it pins, except the swap chip which carries its own.
        rows.add(new Object[] {id, top, bottomEdge, swap, index});
        cy += CARD_HEIGHT + CARD_GAP;
      }

      // The footer mirrors the contract cards — same band, same accent.
      cy += 2;
      int footTop = cy;
      int footX = x + STRIPE + 6, footRight = x + width - 6;
      // An empty list never counts as all done.
      boolean allDone = completed >= total && total > 0;
      // The footer height reserves the two fixed rows plus the wrapped hint lines, capped at the
      // content bottom; the hint loop below stops at that same cap.
      int footBottom = Math.min(bottom, footTop + PAD + 1 + 13 + 13 + textRenderer.method_1728(
          class_2561.method_43471("galaxy.contract.pin_hint"), footRight - footX).size() * 10 + 3);
      context.method_25294(x, footTop, x + width, footBottom, CARD);
      context.method_49601(x, footTop, width, footBottom - footTop, CARD_EDGE);
      context.method_25294(x, footTop, x + STRIPE, footBottom, allDone ? ACCENT_DONE : ACCENT_PINNED);
      cy = footTop + PAD + 1;
      class_2561 tail = allDone
          ? class_2561.method_43471("galaxy.contract.tail_done").method_27692(class_124.field_1060)
          : class_2561.method_43469("galaxy.contract.tail", completed, total);
      context.method_51439(textRenderer, tail, footX, cy, allDone ? GREEN : TEXT, false);
      // The third pip of the completion row gets the gold frame.
      pips(context, footRight, cy, total, completed, 3, GREEN);
      cy += 13;
      // The streak counts only if it was last advanced today or yesterday; three days turn the bonus on.
      long today = state.contractDay(), lastDay = state.contractStreakDay();
      // A streak last advanced before yesterday shows as 0 even though the stored count is larger.
      int streak = (lastDay == today || lastDay == today - 1) ? state.contractStreak() : 0;
      boolean primed = streak >= 3;
      class_2561 streakTxt = primed
          ? class_2561.method_43469("galaxy.contract.streak_on", streak)
          : class_2561.method_43469("galaxy.contract.streak", streak, 3);
      // The streak text leaves 50px on the right for three pips, which take 3 * 9 - 3 = 24px.
      context.method_51439(textRenderer, class_2561.method_43470(
          Labels.fit(textRenderer, streakTxt.getString(), footRight - footX - 50)), footX, cy,
          primed ? GOLD : MUTED, false);
      // Mark 0 matches no pip, so the streak row has no framed pip; lit pips are capped at three.
      pips(context, footRight, cy, 3, Math.min(streak, 3), 0, ACCENT_PINNED);
      cy += 13;
      for (class_5481 line : textRenderer.method_1728(
          class_2561.method_43471("galaxy.contract.pin_hint"), footRight - footX)) {
        if (cy + 9 > footBottom) break;
        context.method_51430(textRenderer, line, footX, cy, LABEL, false);
        cy += 10;
      }

      // The tooltip is drawn last so it sits over every card and the footer.
      if (!tip.method_7960()) context.method_51446(textRenderer, tip, mouseX, mouseY);
    } else {
      context.method_51439(textRenderer, class_2561.method_43471("galaxy.contract.none"), x, cy, MUTED, false);
    }
  }

  /** A right-aligned row of pips: the first {@code done} are lit in {@code color}, pip number {@code mark}
   *  gets a gold frame. */
  private static void pips(class_332 context, int rightEdge, int y, int total, int done, int mark, int color) {
    int size = 6, step = 9;
    // Right-align so the last pip ends exactly at the edge.
    int startX = rightEdge - total * step + (step - size);
    for (int i = 0; i < total; i++) {
      int px = startX + i * step, py = y + 1;
      if (i + 1 == mark) context.method_49601(px - 1, py - 1, size + 2, size + 2, ACCENT_PINNED);
      context.method_25294(px, py, px + size, py + size, i < done ? color : BAR_BACK);
    }
  }

  /**
   * Handles clicks on the side tabs, the re-roll chips and the cards; a click on a card toggles its pin.
   * Returns true if the click was used.
   */
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // The right bound here is inclusive while the hit rects use exclusive right edges.
    if (button != 0 || mouseX < x || mouseX > x + width) return false;
    // The side tabs first — they sit above every card, so they can't land on one.
    for (int[] tab : new int[][] {firstTab, contractsTab}) {
      if (tab != null && mouseX >= tab[0] && mouseX < tab[1] && mouseY >= tab[2] && mouseY < tab[3]) {
        // Rects are compared by reference, so the choice follows which array matched, not which
        // coordinates.
        showFirst = tab == firstTab;
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        return true;
      }
    }
    for (Object[] row : rows) {
      // The re-roll chip first — a click on it must not also toggle the pin underneath.
      int[] swap = (int[]) row[3];
      if (swap != null && mouseX >= swap[0] && mouseX < swap[1] && mouseY >= swap[2] && mouseY < swap[3]) {
        int index = (int) row[4];
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        // The expiry is checked again here because rendering might not have run since the chip was
        // armed; a click on a different chip, or one past ARM_MS, just re-arms.
        if (armedSwap == index && System.currentTimeMillis() - armedAt <= ARM_MS) {
          // Disarming before sending means a quick third click arms again instead of sending a
          // second swap.
          armedSwap = -1;
          ClientPlayNetworking.send(new ContractSwapPayload(index));
        } else {
          armedSwap = index;
          armedAt = System.currentTimeMillis();
        }
        return true;
      }
    }
    for (Object[] row : rows) {
      // Only the vertical range is tested here; the horizontal range was already checked at the
      // top.
      if (mouseY >= (int) row[1] && mouseY < (int) row[2]) {
        HudOptions.get().togglePinnedContract((String) row[0]);
        return true;
      }
    }
    return false;
  }

  /**
   * A value that is not a valid long yields 0 rather than an exception, so one bad entry cannot
   * break rendering.
   */
  private static long parse(String s) {
    try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
  }
}
