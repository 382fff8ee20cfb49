/*
 * Drives the mod's settings screen through the game's text commands: `mods` opens it, `press` and
 * `slide` act on a widget by index, and `screen` lists the open screen's widgets. Widgets are
 * found by the start of their label, so the tests still work when rows move. Each check reads back
 * both the listing and the shared BettersmokeConfig instance, and some also watch newborn smoke to
 * see a setting take effect at once. Saving to the settings file is checked to happen when the
 * screen closes, not when a value changes.
 */
package net.velritor.bettersmoke.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.components.AbstractWidget;
import net.velritor.bettersmoke.Game;
import net.velritor.bettersmoke.Game.Smoke;

import org.junit.jupiter.api.Test;

class ConfigScreenTest extends Game {

    /** The index of the first widget whose message starts with label. */
    private static int widget(String label) {
        // Throws AssertionError when no widget matches; a prefix match returns the first hit, so a
        // bare Reset would find the first row's Reset button.
        List<AbstractWidget> widgets = client.gui.getScreen().getWidgets();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).getMessage().getString().startsWith(label)) return i;
        }
        throw new AssertionError("no widget " + label);
    }

    private static String press(String label) {
        // Presses the widget and then lists the screen, so the returned text shows the state after
        // the press.
        return run("press " + widget(label), "screen");
    }

    private static String slide(String label, double value) {
        // value is the slider position from 0 to 1, not the setting's value: 0.75 on Wind
        // Direction gives 90°.
        return run("slide " + widget(label) + " " + value, "screen");
    }

    @Test
    void modMenuOpensTheScreenWhoseEnabledToggleSwitchesTheSmokeAtOnce() {
        run("place campfire 0 64 0");
        assertEquals("""
                screen: Better Smoke Settings
                [0] Enabled: ON
                [1] Wind Direction: Dynamic
                [2] Reset
                [3] Particle Lifetime: 1.00
                [4] Reset
                [5] Advanced ▼
                [6] Reset All
                [7] Done
                """, run("mods", "screen"));

        // With the mod off, a fire at y 64 gives the game's own smoke, born at exactly 64.5.
        assertTrue(press("Enabled").contains("[0] Enabled: OFF"));
        List<Smoke> gamesOwn = newborn(100);
        assertFalse(gamesOwn.isEmpty());
        assertTrue(gamesOwn.stream().allMatch(s -> s.bornY() == 64.5));

        assertTrue(press("Enabled").contains("[0] Enabled: ON"));
        List<Smoke> mods = newborn(100);
        assertFalse(mods.isEmpty());
        // With the mod back on, smoke is born at 64.8 or higher; the 1e-3 absorbs rounding in
        // bornY.
        assertTrue(mods.stream().allMatch(s -> s.bornY() >= 64.8 - 1e-3));
        // Toggling alone writes no settings file, because saving waits for the screen to close.
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void windDirectionSliderHasADynamicEndAndCompassLabels() {
        run("mods");
        assertTrue(slide("Wind Direction", 0.75).contains("[1] Wind Direction: 90° (W)"));
        assertEquals(90f, CFG.windDirection);
        client.tick();
        // A fixed 90° blows toward negative x with no z part, from the next tick on.
        assertTrue(WindManager.getWindX() < 0);
        assertEquals(0, WindManager.getWindZ(), 1e-9);
        assertTrue(run("esc", "mods", "screen").contains("[1] Wind Direction: 90° (W)"));

        assertTrue(slide("Wind Direction", 0.5).contains("Wind Direction: 0° (S)"));
        assertTrue(slide("Wind Direction", 0.25).contains("Wind Direction: -91° (E)"));
        assertTrue(slide("Wind Direction", 1).contains("Wind Direction: 180° (N)"));
        // Position 0 is the Dynamic end, stored as -999.
        assertTrue(slide("Wind Direction", 0).contains("Wind Direction: Dynamic"));
        assertEquals(-999f, CFG.windDirection);

        assertTrue(slide("Particle Lifetime", 1).contains("Particle Lifetime: 2.00"));
        assertEquals(2f, CFG.particleLifetimeMultiplier);
    }

    @Test
    void advancedFoldStaysOpenAndARowResetDiffersFromResetAll() {
        run("mods");
        String open = press("Advanced");
        for (String row : List.of("Wind Strength: 1.00", "Gust Strength: 1.00", "Turbulence Strength: 1.00",
                "Rise Speed: 1.00", "Rain Wind Multiplier: 1.60", "Thunder Wind Multiplier: 2.20",
                "Cluster Scale: 1.00", "Smoke Spread: 1.00", "Soul Campfire Tint: 1.00")) {
            // Each of the nine Advanced rows is followed, at the next index, by its own Reset
            // button.
            assertTrue(open.contains(row + "\n[" + (widget(row) + 1) + "] Reset\n"), row);
        }
        // 26 is the 8 base widgets plus 9 rows of two; the count is the same after Esc and
        // reopening, so the fold stays open.
        assertEquals(26, client.gui.getScreen().getWidgets().size());
        run("esc", "mods");
        assertEquals(26, client.gui.getScreen().getWidgets().size());

        slide("Wind Strength", 0);
        slide("Rise Speed", 1);
        press("Enabled");
        slide("Wind Direction", 0.75);
        // The button right after Wind Strength resets only that row, so Rise Speed keeps the 3.00
        // from slider position 1.
        String reset = run("press " + (widget("Wind Strength") + 1), "screen");
        assertTrue(reset.contains("Wind Strength: 1.00") && reset.contains("Rise Speed: 3.00"));
        assertEquals(1f, CFG.windStrength);
        assertEquals(3f, CFG.riseSpeed, 1e-6);

        String all = press("Reset All");
        assertTrue(all.contains("Enabled: ON") && all.contains("Wind Direction: Dynamic") && all.contains("Rise Speed: 1.00"));
        assertTrue(CFG.enabled);
        assertEquals(-999f, CFG.windDirection);
        assertEquals(1f, CFG.riseSpeed);

        press("Advanced");
        // Reset All left the fold open, so this press closes it back to the 8 base widgets.
        assertEquals(8, client.gui.getScreen().getWidgets().size());
    }

    @Test
    void doneAndEscapeSaveAndReturnToTheScreenBefore() throws Exception {
        run("mods");
        slide("Particle Lifetime", 1);
        // Opening mods again while the settings screen is up means the Esc below must land back on
        // the first settings screen.
        run("mods");
        press("Enabled");

        // Esc saves: the file now holds both the toggled enabled value and the lifetime slid on
        // the first screen.
        assertTrue(run("esc", "screen").startsWith("screen: Better Smoke Settings\n"));
        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(2.0, saved.get("particleLifetimeMultiplier").getAsDouble());

        Files.delete(configFile());
        // Done on the first screen writes the file again and leaves no screen open.
        assertEquals("screen: none\n", press("Done"));
        assertTrue(Files.exists(configFile()));
    }
}
