package net.velritor.bettersmoke.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Maintains a global, smooth, client-side wind state that smoke particles can read.
 *
 * <p>All state updates are driven by {@link #tick} which is registered as a
 * {@code ClientTickEvents.END_CLIENT_TICK} handler.</p>
 *
 * <h3>Algorithm</h3>
 * <ul>
 *   <li>Three sine/cosine terms with unrelated frequencies are summed to make the base wind
 *       direction change continuously.</li>
 *   <li>A weather multiplier ramps gradually towards 1.0 (clear) or the configured rain or
 *       thunder multiplier, so there is never a sharp jump in strength.</li>
 *   <li>Gust offsets add shorter, faster side-to-side variations; during storms extra
 *       high-frequency gust terms are mixed in.</li>
 * </ul>
 *
 * <p>Use {@link #getWindX()} / {@link #getWindZ()} for the base wind and
 * {@link #getGustX()} / {@link #getGustZ()} for the gust component.</p>
 */
public class WindManager {

    /** Increments by 1 every client tick (20 per real second). */
    private static long tickCount = 0;

    /** Current base wind vector, scaled by the weather multiplier and wind strength. */
    private static double windX     = 0.0;
    private static double windZ     = 0.0;

    /** Gust offset on top of the base wind. */
    private static double gustX     = 0.0;
    private static double gustZ     = 0.0;

    /** Smoothly interpolated weather multiplier – ramps rather than snapping. */
    private static double weatherMultiplier = 1.0;

    // ── Public entry points ──────────────────────────────────────────────────

    public static void tick(Minecraft client) {
        // Counts client ticks, not world time, and keeps running with no level loaded, so the
        // pattern does not reset on world changes.
        tickCount++;

        // Work in seconds so frequencies are human-readable.
        double t = tickCount / 20.0;

        BettersmokeConfig cfg = BettersmokeConfig.INSTANCE;

        // Determine target weather multiplier from the vanilla weather engine.
        double target = 1.0;
        ClientLevel world = client.level;
        // With no level the target stays 1.0, so the multiplier eases back to clear-weather
        // strength.
        if (world != null) {
            // Thunder is checked first and replaces the rain multiplier rather than stacking with
            // it.
            if (world.isThundering()) {
                target = cfg.thunderWindMultiplier;
            } else if (world.isRaining()) {
                target = cfg.rainWindMultiplier;
            }
        }

        // Smoothly ramp toward target (~10 s time-constant at 20 tps).
        weatherMultiplier += (target - weatherMultiplier) * 0.005;

        // Configured wind and gust strength multipliers.
        double configWind  = cfg.windStrength;
        double configGust  = cfg.gustStrength;

        // ── Base wind ────────────────────────────────────────────────────────
        // Three sine "gears" with unrelated frequencies; their sum wanders
        // through a wide range of directions.
        windX = (
                  0.55 * Math.sin(t * 0.030)
                + 0.28 * Math.sin(t * 0.073)
                + 0.17 * Math.sin(t * 0.189)
        ) * weatherMultiplier * configWind;

        // Z uses cosines at slightly different frequencies, so the vector turns instead of sliding
        // along a diagonal. The amplitudes 0.55 + 0.28 + 0.17 sum to 1, which bounds each axis by
        // weatherMultiplier * windStrength.
        windZ = (
                  0.55 * Math.cos(t * 0.033)
                + 0.28 * Math.cos(t * 0.079)
                + 0.17 * Math.cos(t * 0.197)
        ) * weatherMultiplier * configWind;

        // ── Gust ─────────────────────────────────────────────────────────────
        // Higher-frequency components for gusts.
        double baseGustX = 0.22 * Math.sin(t * 0.310 + 1.1)
                         + 0.11 * Math.sin(t * 0.630 + 2.7);
        double baseGustZ = 0.22 * Math.cos(t * 0.280 + 0.5)
                         + 0.11 * Math.cos(t * 0.570 + 1.9);

        // Extra storm gusts scale with how far the weather multiplier is above 1.
        double stormExtra = Math.max(0.0, weatherMultiplier - 1.0);
        // In clear weather stormExtra is 0 and these terms vanish. Under thunder with the default
        // config, they are scaled by 1.2 once fully ramped.
        double stormGustX = 0.18 * Math.sin(t * 1.100 + 3.3)
                          + 0.09 * Math.sin(t * 2.300 + 0.7);
        double stormGustZ = 0.18 * Math.cos(t * 0.900 + 4.1)
                          + 0.09 * Math.cos(t * 2.100 + 1.5);

        // Weather enters twice. At multiplier 2.2, base gust terms scale by 2.2 and storm terms by
        // 1.2 * 2.2 = 2.64.
        gustX = (baseGustX + stormGustX * stormExtra) * weatherMultiplier * configGust;
        gustZ = (baseGustZ + stormGustZ * stormExtra) * weatherMultiplier * configGust;

        // If a fixed wind direction is set, lock base wind and gusts to that angle.
        float lockedDir = cfg.windDirection;
        // -999 is the dynamic sentinel shared with the config and screen. Any other value fixes
        // the direction but keeps the computed strengths.
        if (lockedDir != -999f) {
            double angle = Math.toRadians(lockedDir);
            // Decompose into X/Z preserving magnitude
            double dx = -Math.sin(angle);
            double dz =  Math.cos(angle);
            // Use the magnitude of the current computed wind vector
            double wMag = Math.sqrt(windX * windX + windZ * windZ);
            double gMag = Math.sqrt(gustX * gustX + gustZ * gustZ);
            windX = dx * wMag;
            windZ = dz * wMag;
            // Gusts take the same direction as the base wind, so in locked mode only the strength
            // fluctuates.
            gustX = dx * gMag;
            gustZ = dz * gMag;
        }
    }

    // ── Getters used by particle code ────────────────────────────────────────

    public static double getWindX()  { return windX; }
    /**
     * The getters return the last tick's values; they are zero before the first tick runs.
     */
    public static double getWindZ()  { return windZ; }

    public static double getGustX()  { return gustX; }
    public static double getGustZ()  { return gustZ; }

    /** Current smoothed weather factor (1.0 clear, 1.6 rain, 2.2 thunder with default config). */
    public static double getWeatherMultiplier() { return weatherMultiplier; }
}
