package ru.pelrabex.galaxy.skill;

import java.util.ArrayList;
import java.util.List;

import ru.pelrabex.galaxy.race.Race;

/**
 * Оговорки к перкам для отдельных рас.
 */
public final class PerkNotes {

    /** Оговорка перка для конкретной расы; {@code key} — ключ её текста. */
    public record Note(Perk perk, Race race, String key) {}

    /**
     * At most one note per perk and race pair; forRace returns the first match.
     */
    private static final List<Note> NOTES = List.of(
        new Note(Perk.IRON_STOMACH, Race.T800, "t800_hunger"),
        new Note(Perk.IRON_STOMACH, Race.HUMAN, "human_food")
    );

    private PerkNotes() {}

    /** Все оговорки к перку. */
    public static List<Note> of(Perk perk) {
        // Returns a new list each time; an empty list when the perk has no notes.
        List<Note> found = new ArrayList<>();
        for (Note note : NOTES) if (note.perk() == perk) found.add(note);
        return found;
    }

    /** Оговорка перка для этой расы, либо null. */
    public static Note forRace(Perk perk, Race race) {
        for (Note note : NOTES)
            if (note.perk() == perk && note.race() == race) return note;
        return null;
    }
}
