/*
 * Checks ClanManager's tag and name rules directly, then shows through a HostSession run that a
 * taken tag is refused before any gold is charged.
 */
package ru.pelrabex.galaxy.clan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Clan tag and name rules (ClanManager) and ClanActions.create's order: checks before the gold. */
class ClanTagRulesTest {

    @Test
    void tagIsTwoToFourLettersOrDigits() {
        // Two to four letters or digits, Cyrillic included; one letter, five letters or a hyphen
        // fail.
        assertTrue(ClanManager.validTag("AB") && ClanManager.validTag("Я7Ж9"));
        assertFalse(ClanManager.validTag("A") || ClanManager.validTag("ABCDE") || ClanManager.validTag("A-B"));
    }

    @Test
    void nameIsThreeToSixteenAfterTrim() {
        // Length counts after trimming: " Ab_ c " becomes five characters with an underscore and
        // an inner space allowed, " ab " becomes two and fails, and seventeen characters fail, as
        // does "!".
        assertTrue(ClanManager.validName(" Ab_ c ") && ClanManager.validName("abcdefghijklmnop"));
        assertFalse(ClanManager.validName(" ab ") || ClanManager.validName("abcdefghijklmnopq")
                || ClanManager.validName("ab!c"));
    }

    @Test
    void tagTakenInAnyCaseCostsNoGold() {
        // "abc" is stored as ABC, so dina's "ABC" clashes; with only 100 gold she still founds XYZ
        // afterwards, showing the refused attempt took nothing.
        String out = HostSession.run("carl: hi", "dina: hi", "op: /galaxy gold 100 carl", "op: /galaxy gold 100 dina",
                "carl: /clan create abc Alpha", "dina: /clan create ABC Beta", "dina: /clan create XYZ Beta");
        assertTrue(out.contains("[carl] Clan created: Alpha, ABC, 100"), out);
        assertTrue(out.contains("[dina] Error tag taken: ABC"), out);
        assertTrue(out.contains("[dina] Clan created: Beta, XYZ, 100"), out);
    }
}
