package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Roulette;
import ru.pelrabex.galaxy.casino.table.RouletteTable;

/**
 * European roulette: a full wheel drawn with the ball on top, and the betting grid.
 * The grid cells are built in one place so drawing and hit testing agree.
 */
@Environment(EnvType.CLIENT)
public final class RoulettePanel extends CasinoPanel {

  private static final int CELL_W = 22;
  private static final int CELL_H = 19;
  private static final int ZERO_W = 18;
  private static final int COL_W = 26;
  /**
   * Each of the 37 pockets (0 to 36) takes an equal share of the circle, about 9.73 degrees.
   */
  private static final float STEP = 360f / 37f;

  private class_4185 clear;
  private long spinStart;
  private int lastPhase = -1;

  // Screen positions of the two halves, fixed at init so render and hit-testing agree.
  private int wheelX;
  private int wheelY;
  private int gridX;
  private int gridY;

  @Override
  boolean betLocked() {
    return state.method_10550("phase") != RouletteTable.Phase.BETTING.ordinal();
  }

  private static int gridW() {
    return ZERO_W + CELL_W * 12 + COL_W;
  }

  @Override
  protected void init() {
    wheelX = x + 52;
    wheelY = y + 62;
    gridX = x + w - gridW() - 2;
    gridY = y + 4;

    int width = Math.max(100, font.method_27525(t("roulette.clear")) + 16);
    clear = button(t("roulette.clear"), gridX, y + h - 18, width, 16, b -> send("clear", 0, 0L));
  }

  @Override
  protected void refresh() {
    int phase = state.method_10550("phase");
    // Only on entering the spin phase is the start time set; re-setting it each frame would
    // restart the animation.
    if (phase == RouletteTable.Phase.SPINNING.ordinal() && lastPhase != phase) {
      // Back-date the start by the ticks already spent spinning (140 ticks total, 50 ms each).
      spinStart = System.currentTimeMillis() - (140 - state.method_10550("left")) * 50L;
    }
    lastPhase = phase;
    // Clearing bets is only possible while betting is open.
    clear.field_22763 = phase == RouletteTable.Phase.BETTING.ordinal();
  }

  /** One bettable area of the grid. */
  @Environment(EnvType.CLIENT)
  private record Cell(Roulette.BetKind kind, int index, int cx, int cy, int cw, int ch,
                      int fill, String label) {

    boolean hit(double mx, double my) {
      return CasinoDraw.inside(mx, my, cx, cy, cw, ch);
    }
  }

  private List<Cell> cells() {
    List<Cell> cells = new ArrayList<>();
    // Zero spans all three rows, on the left.
    cells.add(new Cell(Roulette.BetKind.STRAIGHT, 0, gridX, gridY, ZERO_W, CELL_H * 3, 0xFF1A8A44, "0"));
    int nx = gridX + ZERO_W;
    for (int col = 0; col < 12; col++) {
      for (int row = 0; row < 3; row++) {
        // Top row is the highest line: 3, 6, ... 36, matching a betting board.
        int number = col * 3 + (3 - row);
        cells.add(new Cell(Roulette.BetKind.STRAIGHT, number,
          nx + col * CELL_W, gridY + row * CELL_H, CELL_W, CELL_H,
          Roulette.red(number) ? 0xFFC41E22 : 0xFF16161A, String.valueOf(number)));
      }
    }
    // 2:1 columns, right of the grid.
    int colX = nx + CELL_W * 12;
    for (int row = 0; row < 3; row++) {
      // Row 0 holds the column of 3, 6, ... 36, so the top cell is column index 2 and the bottom
      // one index 0.
      cells.add(new Cell(Roulette.BetKind.COLUMN, 2 - row, colX, gridY + row * CELL_H, COL_W, CELL_H, 0xFF145029, "2:1"));
    }
    // Dozens.
    int dozenY = gridY + CELL_H * 3;
    for (int i = 0; i < 3; i++) {
      cells.add(new Cell(Roulette.BetKind.DOZEN, i, nx + i * CELL_W * 4, dozenY, CELL_W * 4, CELL_H - 1,
        0xFF145029, (i * 12 + 1) + "-" + (i * 12 + 12)));
    }
    // Outside bets: low/high, even/odd and red/black.
    int outY = dozenY + CELL_H;
    Roulette.BetKind[] outside = {Roulette.BetKind.LOW, Roulette.BetKind.EVEN, Roulette.BetKind.RED,
      Roulette.BetKind.BLACK, Roulette.BetKind.ODD, Roulette.BetKind.HIGH};
    for (int i = 0; i < outside.length; i++) {
      int fill = outside[i] == Roulette.BetKind.RED ? 0xFFC41E22
        : outside[i] == Roulette.BetKind.BLACK ? 0xFF16161A : 0xFF145029;
      cells.add(new Cell(outside[i], 0, nx + i * CELL_W * 2, outY, CELL_W * 2, CELL_H - 1, fill,
        class_2561.method_43471("galaxy.casino.roulette.kind." + outside[i].name().toLowerCase()).getString()));
    }
    return cells;
  }

  @Override
  protected void render(class_332 context, int mouseX, int mouseY, float delta) {
    int phase = state.method_10550("phase");
    int number = state.method_10550("number");

    wheel(context, phase, number);
    List<Cell> cells = cells();
    // Felt.
    context.method_25294(gridX - 2, gridY - 2, gridX + gridW(), gridY + CELL_H * 5 + 2, 0xFF1C6B3A);
    for (Cell cell : cells) {
      CasinoDraw.cell(context, font, cell.cx, cell.cy, cell.cw, cell.ch, cell.fill,
        class_2561.method_43470(cell.label), cell.hit(mouseX, mouseY));
    }
    // Bets as chips, offset when several share a cell.
    Map<String, Integer> stacked = new HashMap<>();
    for (class_2520 element : state.method_10554("bets", 10)) {
      var bet = (class_2487) element;
      // The kind ordinal from the server indexes the BetKind enum directly, so both sides must
      // keep the same enum order.
      Roulette.BetKind kind = Roulette.BetKind.values()[bet.method_10550("kind")];
      for (Cell cell : cells) {
        // Match by kind and index rather than screen position, so a chip
        // always lands on the cell it belongs to.
        if (cell.kind == kind && cell.index == bet.method_10550("index")) {
          String key = kind + ":" + cell.index;
          // The first chip in a cell gets n = 0 and sits centred; each further one shifts 3 px
          // right and 2 px up so stacks stay readable.
          int n = stacked.merge(key, 1, Integer::sum) - 1;
          CasinoDraw.chip(context, font, cell.cx + cell.cw / 2 + n * 3, cell.cy + cell.ch / 2 - n * 2,
            bet.method_10537("amount"), bet.method_10577("mine"), screen.currency().scale());
          break;
        }
      }
    }

    int sy = gridY + CELL_H * 5 + 8;
    class_2561 status;
    if (phase == RouletteTable.Phase.BETTING.ordinal()) {
      status = state.method_10554("bets", 10).isEmpty()
        ? t("roulette.waiting") : t("roulette.betting", CasinoDraw.seconds(state.method_10550("left")));
    } else if (phase == RouletteTable.Phase.SPINNING.ordinal()) {
      status = t("roulette.spinning");
    } else {
      status = t("roulette.result", number);
    }
    wrapped(context, status, gridX, sy, x + w - gridX, 0xFFFFFFFF);
    long won = state.method_10537("won");
    if (phase == RouletteTable.Phase.RESULT.ordinal()) {
      wrapped(context, won > 0 ? t("roulette.won", money(won)) : t("roulette.lost"),
        gridX, sy + 11, x + w - gridX, won > 0 ? 0xFFFFD700 : 0xFF8A8A8A);
    }

    // Last numbers under the wheel.
    int[] history = state.method_10561("history");
    int hx = x + 6;
    int hy = y + h - 14;
    for (int i = 0; i < history.length && i < 8; i++) {
      int n = history[i];
      int fill = n == 0 ? 0xFF1A8A44 : Roulette.red(n) ? 0xFFC41E22 : 0xFF16161A;
      context.method_25294(hx, hy, hx + 12, hy + 11, fill);
      context.method_25300(font, String.valueOf(n), hx + 6, hy + 2, 0xFFFFFFFF);
      hx += 13;
    }
  }

  /**
   * The wheel and the ball. The wheel spins for the whole spin phase and eases to a
   * stop; the ball circles it and settles into the winning number's slot.
   */
  private void wheel(class_332 context, int phase, int number) {
    float progress;
    if (phase == RouletteTable.Phase.SPINNING.ordinal()) {
      // The 7000 ms animation matches the 140 ticks of 50 ms; progress is clamped so the wheel
      // holds still after it ends.
      progress = Math.min(1f, (System.currentTimeMillis() - spinStart) / 7000.0F);
    } else {
      progress = 1f;
    }
    // Ease out: fast, then slow — looks like a wheel coming to a stop.
    float eased = 1f - (float) Math.pow(1f - progress, 3);
    float wheelAngle = eased * 360f * 5f;

    CasinoDraw.disc(context, wheelX, wheelY, 48, 0, 360, 0xFF3A2414);
    for (int i = 0; i < 37; i++) {
      int n = Roulette.WHEEL[i];
      int fill = n == 0 ? 0xFF1A8A44 : Roulette.red(n) ? 0xFFC41E22 : 0xFF16161A;
      float from = wheelAngle + i * STEP;
      CasinoDraw.disc(context, wheelX, wheelY, 44, from, from + STEP, fill);
    }
    CasinoDraw.disc(context, wheelX, wheelY, 26, 0, 360, 0xFF5A3A1E);
    CasinoDraw.disc(context, wheelX, wheelY, 9, 0, 360, 0xFFFFD700);

    // A negative number means no result yet, so no ball is drawn.
    if (number >= 0) {
      // The slot the ball should end in moves WITH the wheel; the ball carries extra
      // revolutions that have to bleed off before it settles.
      float slotAngle = (Roulette.slot(number) + 0.5f) * STEP;
      // At eased = 0 the ball trails its slot by seven full turns; at eased = 1 the offset is gone
      // and the ball rests on the winning pocket.
      float ballAngle = wheelAngle + slotAngle - (1f - eased) * 360f * 7f;
      double rad = Math.toRadians(ballAngle - 90);
      // The ball starts on the outer track at radius 38 on its way in and ends at 26... starts at
      // 26 and moves out to 38, into the pocket ring.
      float radius = 26 + 12 * eased;
      float bx = wheelX + (float) Math.cos(rad) * radius;
      float by = wheelY + (float) Math.sin(rad) * radius;
      CasinoDraw.disc(context, bx, by, 3, 0, 360, 0xFFF4F4EC);

      if (phase != RouletteTable.Phase.SPINNING.ordinal()) {
        context.method_25300(font, String.valueOf(number), wheelX, wheelY - 4,
          number == 0 ? 0xFF6AFF9A : Roulette.red(number) ? 0xFFFF6A6A : 0xFFFFFFFF);
      }
    }
  }

  @Override
  protected boolean click(double mouseX, double mouseY, int button) {
    // Only left clicks during betting place bets; anything else passes through to other handlers.
    if (button != 0 || state.method_10550("phase") != RouletteTable.Phase.BETTING.ordinal()) {
      return false;
    }
    for (Cell cell : cells()) {
      if (cell.hit(mouseX, mouseY)) {
        // Kind and index are packed into one int as kind * 64 + index; indices stay below 64
        // (largest is 36), so the server can split them apart again.
        send("bet", cell.kind.ordinal() * 64 + cell.index, bet());
        return true;
      }
    }
    return false;
  }
}
