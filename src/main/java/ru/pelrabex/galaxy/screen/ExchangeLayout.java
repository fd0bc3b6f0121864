package ru.pelrabex.galaxy.screen;

import java.util.Locale;

/// Вёрстка терминала по размеру экрана — общая для рисовалки (ExchangeScreen) и меню
/// (ExchangeScreenHandler: позиции слотов). Два варианта: полный и компактный.
public record ExchangeLayout(
        boolean compact,
        int height,          // высота панели
        int titleY,          // заголовок терминала
        int graphTitleY,     // подпись графика истории цены (-1 = без подписи)
        int graphY,          // верх рамки графика
        int graphH,          // высота графика
        int totalsY,         // строка итогов у графика (-1 = убрана)
        int trayY,           // первая строка слотов сдачи
        int sellY,           // строка продажи
        int buyY,            // строка покупки
        int allPricesY,      // кнопка ВСЕ ЦЕНЫ
        int statusY,         // строка статуса
        int playerY          // первая строка инвентаря; хотбар на HOTBAR_OFFSET ниже
) {

    public static final int WIDTH = 256;
    /// Левый край колонки слотов сдачи.
    public static final int TRAY_X = 12;
    /// Левый край сетки инвентаря (9 слотов × 18).
    public static final int PLAYER_X = 47;

    public static final int HOTBAR_OFFSET = 58;

    /// Х и ширина графика истории цены.
    public static final int GRAPH_X = TRAY_X - 2;
    public static final int GRAPH_W = WIDTH - 2 * GRAPH_X;
    /// Левый край блока сделки.
    public static final int INFO_X = 56;
    /// Вторая колонка блока сделки.
    public static final int INFO_X2 = INFO_X + 96;
    /// Высота карты лота.
    public static final int CARD_H = 36;
    public static final int BUTTON_H = 18;
    /// Ширина кнопки «ВСЕ ЦЕНЫ».
    public static final int ALL_PRICES_W = 70;
    /// Зазор между кнопками строки покупки.
    public static final int BUY_GAP = 3;
    /// Границы строки покупки.
    public static final int ROW_LEFT = TRAY_X;
    public static final int ROW_RIGHT = WIDTH - ROW_LEFT;

    /**
     * The FULL and COMPACT row values are read by both the screen and the slot positions, so
     * changing one moves slots and drawing together.
     */
    public static final ExchangeLayout FULL = new ExchangeLayout(
            false, 294,
            6, 17, 28, 50, 82,
            92,
            134, 156, 178, 199, 210
    );

    /**
     * In COMPACT, -1 drops the graph caption and the totals row.
     */
    public static final ExchangeLayout COMPACT = new ExchangeLayout(
            true, 236,
            4, -1, 14, 26, -1,
            44,
            83, 103, 123,  144, 156
    );

    /// Порог высоты экрана, с которого влезает полная панель.
    public static final int FULL_FROM = FULL.height() + 6;

    public static ExchangeLayout forScreen(int viewport) {
        return viewport >= FULL_FROM ? FULL : COMPACT;
    }

    /// Верх хотбара: на HOTBAR_OFFSET ниже инвентаря.
    public int hotbarY() {
        return playerY + HOTBAR_OFFSET;
    }

    /// Колонки строки покупки.
    ///
    /// @return плоский массив [x, ширина] ×4: три кнопки равной ширины и последняя
    /// ячейка до правого края строки
    ///
    /// Зазоры [BUY_GAP] между всеми, ширины кнопок — из свободного места.
    public static int[] buyRow(int menuWidth) {
        int left = INFO_X;
        int gaps = 3 * BUY_GAP;
        // Integer division leaves the remainder in the last cell. A large menuWidth can make the
        // width zero or negative.
        int width = ((ROW_RIGHT - gaps - left) - menuWidth) / 3;
        int[] cells = new int[8];
        int x = left;
        for (int i = 0; i < 3; i++) {
            cells[2 * i] = x;
            cells[2 * i + 1] = width;
            x += width + BUY_GAP;
        }
        cells[6] = x;
        cells[7] = ROW_RIGHT - x;
        return cells;
    }

    /// Цена для кнопок — через точку, не длиннее четырёх символов (трёх с суффиксом «k»),
    /// пока число позволяет. Меньше 0.01 показывается как "0.01".
    public static String buttonMoney(double amount) {
        // Zero, negative numbers and NaN all print as "0".
        if (!(amount > 0)) return "0";
        if (amount < 0.01) return "0.01";
        // Тысячи — с суффиксом «k».
        double shown = amount;
        String suffix = "";
        // The threshold is 999.5, not 1000, so values that would round to "1000" switch to "1.00k"
        // instead.
        if (amount >= 999.5) {
            shown = amount / 1000;
            suffix = "k";
        }
        int room = suffix.isEmpty() ? 4 : 3;
        // Decimals are dropped one at a time until the text fits; for example 12.345 gives "12.3",
        // and 12345 gives "12.3k".
        for (int decimals = 2; decimals >= 0; decimals--) {
            String formatted = String.format(java.util.Locale.ROOT, "%." + decimals + "f", shown);
            if (formatted.length() <= room) {
                return formatted + suffix;
            }
        }
        // If the number is still too long with no decimals, it is returned anyway, longer than the
        // limit.
        return String.format(java.util.Locale.ROOT, "%.0f", shown) + suffix;
    }
}
