/*
 * Client-side trade window that draws the two offers, the player's inventory wells, the gold
 * amounts and each side's trade state. The screen handler is the only source of state: a refresh
 * on setup and on every tick copies its states and gold into the button labels, button
 * availability and the gold field. Button clicks go to the server as button ids 0 and 1 with the
 * handler's sync id, and gold edits go out as a choose payload.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.screen.TradeScreenHandler;
import ru.pelrabex.galaxy.trade.TradeSession;

@Environment(EnvType.CLIENT)
public class TradeScreen extends class_465<TradeScreenHandler> {

      private static final int PANEL_COLOR = 0xF0121418;
   private static final int BORDER_COLOR = 0xFFB8862B;
   private static final int SLOT_RIM = 0xFF1C1B20;
   private static final int SLOT_COLOR = 0xFF3B3B45;
   private static final int LOCKED_SLOT_COLOR = 0xFF2A2A30;
   private static final int LABEL_COLOR = 0xFFAAAAAA;
   private static final int GOLD_COLOR = 0xFFFFD700;


   /**
    * Indexed by a trade state of 0, 1 or 2; state() clamps other values into that range first.
    */
   private static final int[] STATE_COLORS = { 0xFF888888, 0xFFFFD700, 0xFF55FF55 };

      private static final int LABELS_Y = 20;
   private static final int GOLD_Y = 90;
   private static final int STATE_Y = 116;
   private static final int BUTTONS_Y = 128;

      private class_4185 accept;
   private class_4185 confirm;
   private class_342 gold;
      /**
       * Last gold amount copied into the field; starting at -1 makes the first unfocused refresh
       * copy any handler amount other than -1.
       */
      private int shownGold = -1;

      public TradeScreen(TradeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The panel is 176 by 244, and the inventory title sits at y 150, just above the wells
        // drawn from y 162.
        this.field_2792 = 176;
        this.field_2779 = 244;
        this.field_25270 = 150;     }

   @Override
    protected void method_25426() {
        super.method_25426();
        // Button id 0 is sent; the label starts empty because refresh() sets it straight after.
        this.accept = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> this.click(0)).method_46434(this.field_2776 + 8, this.field_2800 + BUTTONS_Y, 72, 20).method_46431());
        this.confirm = this.method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.trade.button.confirm"), button -> this.click(1)).method_46434(this.field_2776 + 96, this.field_2800 + BUTTONS_Y, 72, 20).method_46431());

            // The field starts after the gold label and is 72 minus the label width wide, so label
            // and field together match the 72-pixel accept button.
            int labelWidth = this.field_22793.method_27525(class_2561.method_43471("galaxy.trade.gold")) + 4;
        this.gold = new class_342(this.field_22793, this.field_2776 + 8 + labelWidth, this.field_2800 + GOLD_Y - 2, 72 - labelWidth, 14, class_2561.method_43471("galaxy.trade.gold"));
        // Seven digits caps the typed amount at 9999999, which keeps Integer parsing from
        // overflowing.
        this.gold.method_1880(7);
        this.gold.method_1890(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit));
        this.gold.method_47404(class_2561.method_43470("0").method_27692(class_124.field_1063));
        // Only sends while focused, so the text refresh() writes into the unfocused field is never
        // echoed back; an empty field is sent as "0".
        this.gold.method_1863(text -> { if (this.gold.method_25370()) ClientPlayNetworking.send(new ChoosePayload("trade_gold", text.isEmpty() ? "0" : text)); });
        this.method_37063(this.gold);
        this.refresh();
    }

      private void click(int id) {
        // Without a client or interaction manager the click is dropped rather than sent.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
              this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);         }
    }

      @Override
    protected void method_37432() {
        // Refreshing every tick keeps the buttons and field in step with state changes the server
        // pushes.
        super.method_37432();
        this.refresh();
    }

      private void refresh() {
        int mine = this.field_2797.myState();
        int theirs = this.field_2797.partnerState();
        // State 0 offers accept; states 1 and 2 offer withdraw. The button is disabled in state 2,
        // and confirm needs this side at 1 and the partner past 0.
        this.accept.method_25355(class_2561.method_43471(mine == 0 ? "galaxy.trade.button.accept" : "galaxy.trade.button.withdraw"));
        this.accept.field_22763 = mine != 2;
        this.confirm.field_22763 = mine == 1 && theirs != 0;
        this.gold.method_1888(mine == 0);
        // Leaving state 0 drops focus so the locked field stops editing and the sync below can run
        // again.
        if (mine != 0 && this.gold.method_25370()) this.method_25395(null);
        // The handler's amount is copied only while the player is not typing, and 0 shows as an
        // empty field with the grey "0" placeholder.
        if (!this.gold.method_25370() && this.field_2797.myGold() != this.shownGold) {
              this.shownGold = this.field_2797.myGold();
            this.gold.method_1852(this.shownGold == 0 ? "" : Integer.toString(this.shownGold));
        }
    }

      @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792, this.field_2800 + this.field_2779, PANEL_COLOR);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER_COLOR);

          boolean locked = this.field_2797.myState() != 0;
        // The player's own grid dims once they have accepted; the partner's grid is always drawn
        // dim.
        this.grid(context, 8, locked ? LOCKED_SLOT_COLOR : SLOT_COLOR);
        this.grid(context, 96, LOCKED_SLOT_COLOR);

          for (int row = 0; row < 3; row++) {
            // Three inventory rows at y 162, 180 and 198, then the hotbar row at y 220.
            for (int column = 0; column < 9; column++) this.well(context, 8 + column * 18, 162 + row * 18, SLOT_COLOR);
        }
        for (int column = 0; column < 9; column++) this.well(context, 8 + column * 18, 220, SLOT_COLOR);

        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.trade.yours"), this.field_2776 + 8, this.field_2800 + LABELS_Y, LABEL_COLOR, false);
        context.method_51433(this.field_22793, this.field_2797.partnerName(), this.field_2776 + 96, this.field_2800 + LABELS_Y, LABEL_COLOR, false);
        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.trade.gold"), this.field_2776 + 8, this.field_2800 + GOLD_Y + 1, GOLD_COLOR, false);
        
          int theirs = this.field_2797.partnerGold();
        // A positive partner amount also shows that amount minus TradeSession.fee of it.
        class_2561 theirGold = theirs > 0 ? class_2561.method_43469("galaxy.trade.gold_theirs_fee", theirs, theirs - TradeSession.fee(theirs)) : class_2561.method_43469("galaxy.trade.gold_theirs", theirs);
        context.method_51439(this.field_22793, theirGold, this.field_2776 + 96, this.field_2800 + GOLD_Y + 1, GOLD_COLOR, false);

        this.state(context, 8, this.field_2797.myState());
        this.state(context, 96, this.field_2797.partnerState());
    }

      private void grid(class_332 context, int left, int color) {
        // Twelve wells in 4 columns and 3 rows; for example i = 5 gives column 1, row 1, so x is
        // left + 18 and y is 50.
        for (int i = 0; i < 12; i++) this.well(context, left + i % 4 * 18, 32 + i / 4 * 18, color);
    }

      private void well(class_332 context, int slotX, int slotY, int color) {
        GalaxyWindow.slot(context, this.field_2776 + slotX, this.field_2800 + slotY, color, SLOT_RIM);
    }

      private void state(class_332 context, int left, int state) {
          // For example, state 5 becomes 2 and state -1 becomes 0, so the array index and
          // translation key stay valid.
          int clamped = Math.max(0, Math.min(STATE_COLORS.length - 1, state));
          context.method_51439(this.field_22793, class_2561.method_43471("galaxy.trade.state." + clamped), this.field_2776 + left, this.field_2800 + STATE_Y, STATE_COLORS[clamped], false);
    }

      @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        super.method_2388(context, mouseX, mouseY);
        // Nothing is drawn until client state has synced at least once, since the gold balance
        // comes from it.
        if (!GalaxyClientState.everSynced()) return;
          class_2561 have = this.field_2797.myGold() > 0
              ? class_2561.method_43469("galaxy.trade.gold_have_fee", GalaxyClientState.state().gold(), TradeSession.fee(this.field_2797.myGold()))
            : class_2561.method_43469("galaxy.trade.gold_have", GalaxyClientState.state().gold());
        // Foreground drawing uses panel-relative coordinates, so subtracting the text width makes
        // the line end at x 80 beside the player's half.
        context.method_51439(this.field_22793, have, 80 - this.field_22793.method_27525(have), STATE_Y - 12, 0xFF666666, false);
    }

      @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // super draws the background first so the screen's contents paint over it, and tooltips are
        // drawn last so they sit on top.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }
}
