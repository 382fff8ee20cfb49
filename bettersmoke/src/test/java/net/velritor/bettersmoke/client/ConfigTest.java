/*
 * Checks that BettersmokeConfig reads its settings file once at start, that load leaves all values
 * alone when the file is missing, empty or broken, and that every field survives load, save and
 * reset. The class does not extend Game, so nothing is cleared between tests, and CFG carries
 * changes from one test into the next. For that reason, the start-up values are captured in start
 * before any test can change them.
 */
package net.velritor.bettersmoke.client;

import static net.velritor.bettersmoke.Game.CFG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.velritor.bettersmoke.Game;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {

    private static JsonElement atStart;
    private static Path file;

    @BeforeAll
    static void start() throws Exception {
        Game.start("{\"riseSpeed\": 2, \"windDirection\": 90}");
        // The snapshot is taken here, before any test runs, because the tests change CFG in place.
        atStart = json(CFG);
        file = Game.configFile();
    }

    private static JsonElement json(BettersmokeConfig config) {
        // Serialises through Gson and parses the result back, so comparisons do not depend on key
        // order.
        return JsonParser.parseString(new Gson().toJson(config));
    }

    @Test
    void settingsFileIsReadAtStartAndTheOtherFieldsKeepTheirDefaults() {
        JsonObject expected = json(new BettersmokeConfig()).getAsJsonObject();
        expected.addProperty("riseSpeed", 2.0);
        expected.addProperty("windDirection", 90.0);
        assertEquals(expected, atStart);
    }

    @Test
    void missingEmptyAndBrokenFilesChangeNothing() throws Exception {
        CFG.smokeSpread = 2.5f;
        JsonElement before = json(CFG);
        Files.deleteIfExists(file);
        CFG.load();
        // A missing file is not created by load and does not reset the 2.5 set above.
        assertFalse(Files.exists(file));

        Files.writeString(file, "");
        CFG.load();

        Files.writeString(file, "{\"riseSpeed\": 3, \"smokeSpread\": ");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured to count the failure message, and it is restored in finally even if
        // load throws.
        System.setErr(new PrintStream(log, true));
        try {
            CFG.load();
        } finally {
            System.setErr(err);
        }
        assertEquals(1, log.toString().lines().filter(l -> l.startsWith("[bettersmoke] Failed to load config")).count());
        // Neither the broken file's riseSpeed 3 nor any reset got in, so smokeSpread is still 2.5.
        assertEquals(before, json(CFG));
    }

    @Test
    void everyFieldLoadsSavesAndResets() throws Exception {
        // All twelve fields are set to values other than the defaults the screen shows, so a field
        // that load, save or reset skips would show up here.
        String all = "{\"enabled\":false,\"windStrength\":2.5,\"gustStrength\":0.5,\"rainWindMultiplier\":3.0,"
                + "\"thunderWindMultiplier\":4.0,\"particleLifetimeMultiplier\":1.5,\"clusterScaleMultiplier\":0.75,"
                + "\"windDirection\":-45.0,\"turbulenceStrength\":2.0,\"riseSpeed\":0.5,\"smokeSpread\":1.25,"
                + "\"soulCampfireTint\":0.25}";
        Files.writeString(file, all);
        CFG.load();
        assertEquals(JsonParser.parseString(all), json(CFG));

        Files.delete(file);
        // The file was deleted first, so this check can only pass if save writes it anew.
        CFG.save();
        assertEquals(JsonParser.parseString(all), JsonParser.parseString(Files.readString(file)));

        CFG.resetToDefaults();
        assertEquals(json(new BettersmokeConfig()), json(CFG));
    }
}
