package net.velritor.bettersmoke.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted mod configuration.
 * Stored as bettersmoke.json in the config directory.
 */
public class BettersmokeConfig {

    /**
     * The single shared instance. load and resetToDefaults overwrite its fields in place, so
     * anything holding INSTANCE sees the new values.
     */
    public static final BettersmokeConfig INSTANCE = new BettersmokeConfig();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("bettersmoke.json");

    // ── Global ─────────────────────────────────────────────────────────────────

    /** Master switch. */
    public boolean enabled = true;

    // ── Wind ───────────────────────────────────────────────────────────────────

    /** Multiplier on wind drift speed. 0 = no horizontal wind, 1 = normal, >1 = very windy. */
    public float windStrength      = 1.0f;

    /** Multiplier on gust amplitude – how much sudden bursts kick on top of base wind. */
    public float gustStrength      = 1.0f;

    /** Target weather wind multiplier during rain. */
    public float rainWindMultiplier    = 1.6f;

    /** Target weather wind multiplier during thunder (used instead of the rain multiplier). */
    public float thunderWindMultiplier = 2.2f;

    // ── Particles ──────────────────────────────────────────────────────────────

    /** Multiplier on smoke particle lifetime. 1.0 = default. */
    public float particleLifetimeMultiplier = 1.0f;

    /** Multiplier on smoke cluster horizontal spread scale. */
    public float clusterScaleMultiplier     = 1.0f;

    // ── Advanced wind ──────────────────────────────────────────────────────────

    /**
     * Fixed wind direction in degrees (yaw convention, -180..180).
     * 0 = towards +Z (south), 90 = towards −X (west), 180 = towards −Z (north), -90 = towards +X (east).
     * Set to -999 to enable dynamic (time-varying) wind.
     */
    public float windDirection = -999f;

    /** Turbulence strength. 0 = no extra swirling, 1 = default, >1 = more noise. */
    public float turbulenceStrength = 1.0f;

    // ── Smoke physics ──────────────────────────────────────────────────────────

    /** Rise speed multiplier for all smoke types. 1.0 = default. */
    public float riseSpeed   = 1.0f;

    /** Horizontal spread multiplier for smoke particles. 1.0 = default. */
    public float smokeSpread = 1.0f;

    // ── Colour ─────────────────────────────────────────────────────────────────

    /** Blend weight for the soul-campfire blue tint. 0 = no tint, 1 = full blue. */
    public float soulCampfireTint = 1.0f;

    // ── Persistence ────────────────────────────────────────────────────────────

    public void load() {
        // A missing file keeps the field initializer values; nothing is written until save is
        // called.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson fills a separate object whose fields keep their initializer values when
                // absent from the JSON. An empty file yields null and is ignored.
                BettersmokeConfig loaded = GSON.fromJson(reader, BettersmokeConfig.class);
                if (loaded != null) copyFrom(loaded);
            } catch (IOException | JsonParseException e) {
                // Fields are copied only after a full parse, so a bad file leaves the previous
                // values untouched rather than half-loaded.
                System.err.println("[bettersmoke] Failed to load config: " + e.getMessage());
            }
        }
    }

    public void save() {
        // Overwrites the whole file. Files.newBufferedWriter needs the config directory to exist;
        // if it does not, the IOException is only logged.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            // Gson skips static fields, so only the settings fields are written.
            GSON.toJson(this, writer);
        } catch (IOException e) {
            System.err.println("[bettersmoke] Failed to save config: " + e.getMessage());
        }
    }

    public void resetToDefaults() {
        // A fresh instance supplies the field initializer values, so the defaults are defined only
        // once in this class.
        copyFrom(new BettersmokeConfig());
    }

    /**
     * Must list every settings field; a field left out would neither load from disk nor reset to
     * its default.
     */
    private void copyFrom(BettersmokeConfig o) {
        this.enabled                  = o.enabled;
        this.windStrength             = o.windStrength;
        this.gustStrength             = o.gustStrength;
        this.rainWindMultiplier       = o.rainWindMultiplier;
        this.thunderWindMultiplier    = o.thunderWindMultiplier;
        this.particleLifetimeMultiplier = o.particleLifetimeMultiplier;
        this.clusterScaleMultiplier   = o.clusterScaleMultiplier;
        this.windDirection            = o.windDirection;
        this.turbulenceStrength       = o.turbulenceStrength;
        this.riseSpeed                = o.riseSpeed;
        this.smokeSpread              = o.smokeSpread;
        this.soulCampfireTint         = o.soulCampfireTint;
    }
}
