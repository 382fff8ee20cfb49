/*
 * Settings screen that edits the shared config singleton in place: each slider writes its mapped
 * value through a setter as it moves, so the wind tick and particles see changes while the screen
 * is still open. Reset buttons write a default and then rebuild every widget, so sliders are
 * recreated from the config's current values. A static flag decides whether the advanced rows are
 * built, and onClose saves the config to disk before returning to the parent screen.
 */
package net.velritor.bettersmoke.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BettersmokeConfigScreen extends Screen {

    /**
     * Screen shown again by onClose, which both the Done button and leaving the screen go through.
     */
    private final Screen parent;
    /**
     * Widgets write straight into the singleton, not into a copy, so there is no cancel: every
     * edit is live and is saved on close.
     */
    private final BettersmokeConfig cfg = BettersmokeConfig.INSTANCE;

    // Defaults – keep in sync with BettersmokeConfig field initialisers
    private static final float DEF_WIND_STRENGTH              = 1.0f;
    private static final float DEF_GUST_STRENGTH              = 1.0f;
    private static final float DEF_RAIN_WIND_MULTIPLIER       = 1.6f;
    private static final float DEF_THUNDER_WIND_MULTIPLIER    = 2.2f;
    private static final float DEF_PARTICLE_LIFETIME          = 1.0f;
    private static final float DEF_CLUSTER_SCALE              = 1.0f;
    /**
     * Sentinel for dynamic wind; WindManager checks for exactly this value, and the direction
     * slider maps it to its leftmost position.
     */
    private static final float DEF_WIND_DIRECTION             = -999f;
    private static final float DEF_TURBULENCE_STRENGTH        = 1.0f;
    private static final float DEF_RISE_SPEED                 = 1.0f;
    private static final float DEF_SMOKE_SPREAD               = 1.0f;
    private static final float DEF_SOUL_CAMPFIRE_TINT         = 1.0f;

    /** Persists across screen open/close within the same session. */
    private static boolean advancedExpanded = false;

    public BettersmokeConfigScreen(Screen parent) {
        super(Component.literal("Better Smoke Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Rows are 20 pixels tall and advance by 26 (rh), leaving a 6 pixel gap; addSliderRow
        // hard-codes the same 26.
        int cx  = this.width / 2;
        int y   = 40;
        int sw  = 200;   // slider / main button width
        int rw  = 40;    // reset button width
        int gap = 4;
        int h   = 20;
        int rh  = 26;

        // Centres a row made of slider, gap and reset button: with width 400, cx = 200 and the row
        // is 244 wide, so rowX = 200 - 122 = 78.
        int rowX = cx - (sw + gap + rw) / 2;

        // ── Master enabled toggle (full-width) ──────────────────────────────────
        addRenderableWidget(Button.builder(
                Component.literal("Enabled: " + (cfg.enabled ? "ON" : "OFF")),
                btn -> {
                    // Only this button shows the flag, so relabelling it is enough and no rebuild
                    // is needed.
                    cfg.enabled = !cfg.enabled;
                    btn.setMessage(Component.literal("Enabled: " + (cfg.enabled ? "ON" : "OFF")));
                })
                .bounds(rowX, y, sw + gap + rw, h)
                .build());
        y += rh;

        // ── Wind Direction ─────────────────────────────────────────────────────────
        addRenderableWidget(new WindDirectionSlider(
                rowX, y, sw, h,
                cfg.windDirection,
                v -> cfg.windDirection = v));
        addRenderableWidget(Button.builder(Component.literal("Reset"), btn -> {
            cfg.windDirection = DEF_WIND_DIRECTION;
            // The slider keeps its own position, so it is rebuilt from cfg to show the reset
            // value; without this it would keep showing the old angle.
            this.rebuildWidgets();
        }).bounds(rowX + sw + gap, y, rw, h).build());
        y += rh;

        // ── Main sliders ──────────────────────────────────────────────────────────
        // Particle Lifetime remains visible on the main layer.
        y = addSliderRow(rowX, y, sw, rw, gap, h,
                "Particle Lifetime",
                cfg.particleLifetimeMultiplier, 0.5f, 2.0f, DEF_PARTICLE_LIFETIME,
                v -> cfg.particleLifetimeMultiplier = v);

        // ── Advanced fold/unfold toggle ───────────────────────────────────────────
        addRenderableWidget(Button.builder(
                        Component.literal("Advanced " + (advancedExpanded ? "▲" : "▼")),
                        btn -> { advancedExpanded = !advancedExpanded; this.rebuildWidgets(); })
                .bounds(rowX, y, sw + gap + rw, h).build());
        y += rh;

        // ── Advanced section ──────────────────────────────────────────────────────
        if (advancedExpanded) {
            // Each row fixes a min and max for its slider; defaults must lie inside these ranges
            // for the slider's starting position to be correct.
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Wind Strength", cfg.windStrength, 0f, 3f, DEF_WIND_STRENGTH,
                    v -> cfg.windStrength = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Gust Strength", cfg.gustStrength, 0f, 3f, DEF_GUST_STRENGTH,
                    v -> cfg.gustStrength = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Turbulence Strength", cfg.turbulenceStrength, 0f, 3f, DEF_TURBULENCE_STRENGTH,
                    v -> cfg.turbulenceStrength = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Rise Speed", cfg.riseSpeed, 0.2f, 3f, DEF_RISE_SPEED,
                    v -> cfg.riseSpeed = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Rain Wind Multiplier", cfg.rainWindMultiplier, 1f, 4f, DEF_RAIN_WIND_MULTIPLIER,
                    v -> cfg.rainWindMultiplier = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Thunder Wind Multiplier", cfg.thunderWindMultiplier, 1f, 5f, DEF_THUNDER_WIND_MULTIPLIER,
                    v -> cfg.thunderWindMultiplier = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Cluster Scale", cfg.clusterScaleMultiplier, 0.5f, 2.0f, DEF_CLUSTER_SCALE,
                    v -> cfg.clusterScaleMultiplier = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Smoke Spread", cfg.smokeSpread, 0.2f, 3f, DEF_SMOKE_SPREAD,
                    v -> cfg.smokeSpread = v);
            y = addSliderRow(rowX, y, sw, rw, gap, h,
                    "Soul Campfire Tint", cfg.soulCampfireTint, 0f, 1f, DEF_SOUL_CAMPFIRE_TINT,
                    v -> cfg.soulCampfireTint = v);
        }

        // ── Bottom buttons ──────────────────────────────────────────────────────────
        y += 10;
        // Two 96-wide buttons with an 8 gap make 200 pixels, so bx = cx - 100 centres the pair.
        int bw = 96, bgap = 8;
        int totalW = bw * 2 + bgap;
        int bx = cx - totalW / 2;

        addRenderableWidget(Button.builder(Component.literal("Reset All"), btn -> {
            // Copies a fresh instance's field initialisers into the singleton, including the
            // enabled flag and the dynamic-wind sentinel, and the rebuild then refreshes every
            // label and slider.
            cfg.resetToDefaults();
            this.rebuildWidgets();
        }).bounds(bx, y, bw, h).build());

        // Goes through onClose so the config is written to disk.
        addRenderableWidget(Button.builder(Component.literal("Done"), btn -> this.onClose())
                .bounds(bx + bw + bgap, y, bw, h).build());
    }

    /** Adds a slider + reset button row and returns the Y for the next row. */
    private int addSliderRow(int x, int y, int sw, int rw, int gap, int h,
                             String label, float current, float min, float max,
                             float defaultVal, Consumer<Float> setter) {
        addRenderableWidget(
                new ConfigSlider(x, y, sw, h, label, current, min, max, setter));
        addRenderableWidget(
                Button.builder(Component.literal("Reset"), btn -> {
                    // The setter writes the config field, and the rebuild recreates the slider so
                    // it jumps to the default.
                    setter.accept(defaultVal);
                    this.rebuildWidgets();
                }).bounds(x + sw + gap, y, rw, h).build());
        // Must match rh in init so these rows line up with the rows placed there.
        return y + 26;
    }

    @Override
    public void onClose() {
        cfg.save();
        // Saving happens before this guard, so the config is written even if no client is
        // attached.
        if (this.minecraft != null) this.minecraft.gui.setScreen(parent);
    }

    // ── Inner slider class ──────────────────────────────────────────────────────

    private static class ConfigSlider extends AbstractSliderButton {

        private final String label;
        private final float min, max;
        private final Consumer<Float> setter;

        ConfigSlider(int x, int y, int w, int h, String label,
                     float current, float min, float max,
                     Consumer<Float> setter) {
            // Turns the config value into the slider's 0..1 position: Rise Speed 1.0 in 0.2..3
            // gives 0.8 / 2.8 ≈ 0.286.
            super(x, y, w, h,
                    Component.literal(label + ": " + String.format("%.2f", current)),
                    (current - min) / (max - min));
            this.label  = label;
            this.min    = min;
            this.max    = max;
            this.setter = setter;
        }

        private float mapped() {
            // Reverse of the constructor's mapping: position 0.5 in 0.5..2.0 gives 0.5 + 0.5 * 1.5
            // = 1.25.
            return min + (float) value * (max - min);
        }

        @Override
        protected void updateMessage() {
            // Label shows the value rounded to two decimals, but the setter receives the unrounded
            // float.
            setMessage(Component.literal(label + ": " + String.format("%.2f", mapped())));
        }

        @Override
        protected void applyValue() {
            // Called by the base slider as the value changes, writing the mapped value into the
            // config straight away.
            setter.accept(mapped());
        }
    }

    // ── Wind-direction widget ───────────────────────────────────────────────────

    /**
     * Minecraft-style direction slider (-180…180) with compass labels.
     * The leftmost position (-999) is treated as "Dynamic".
     */
    private static class WindDirectionSlider extends AbstractSliderButton {

        /**
         * Position step 0 is reserved for Dynamic, and steps 1..361 map to -180..180 by
         * subtracting 181.
         */
        private static final int STEPS = 361;      // -180..180 inclusive
        private final Consumer<Float> setter;

        WindDirectionSlider(int x, int y, int w, int h,
                            float currentDegrees, Consumer<Float> setter) {
            // The base class gets an empty label, and the updateMessage call below replaces it
            // with the real text.
            super(x, y, w, h, Component.empty(), toSliderValue(currentDegrees));
            this.setter = setter;
            updateMessage();
        }

        private static double toSliderValue(float degrees) {
            // The sentinel maps to the leftmost position, which toDegrees turns back into -999.
            if (degrees == -999f) return 0.0;
            // For example 90 degrees gives step 271, that is 271 / 361 ≈ 0.751; clamping to at
            // least 1 keeps any fixed angle away from the Dynamic position, so -200 ends up as
            // -180.
            int step = Math.round(degrees) + 181;
            step = Math.max(1, Math.min(STEPS, step));
            return step / (double) STEPS;
        }

        private float toDegrees() {
            // Rounding to a whole step snaps the angle to whole degrees; any position below 0.5 /
            // 361 rounds to step 0 and means Dynamic.
            int step = (int) Math.round(value * STEPS);
            if (step <= 0) return -999f;
            return step - 181;
        }

        private static String yawToCompass(float yaw) {
            // Double modulo brings negative yaws into 0..360: -90 becomes 270, which reads as E,
            // matching the config's axis description.
            float y = ((yaw % 360f) + 360f) % 360f;
            // Eight 45-degree sectors centred on each direction with 0 as south; values from 337.5
            // up wrap back to S.
            if (y < 22.5f) return "S";
            if (y < 67.5f) return "SW";
            if (y < 112.5f) return "W";
            if (y < 157.5f) return "NW";
            if (y < 202.5f) return "N";
            if (y < 247.5f) return "NE";
            if (y < 292.5f) return "E";
            if (y < 337.5f) return "SE";
            return "S";
        }

        @Override
        protected void updateMessage() {
            float deg = toDegrees();
            if (deg == -999f) {
                setMessage(Component.literal("Wind Direction: Dynamic"));
            } else {
                // The cast only drops the ".0", since toDegrees already returns whole numbers.
                setMessage(Component.literal("Wind Direction: " + (int) deg + "° (" + yawToCompass(deg) + ")"));
            }
        }

        @Override
        protected void applyValue() {
            // Stores -999 when the slider is at the far left, which switches WindManager back to
            // dynamic wind.
            setter.accept(toDegrees());
        }
    }
}
