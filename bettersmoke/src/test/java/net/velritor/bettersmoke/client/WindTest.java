/*
 * Checks WindManager's wind and gust vectors on the client that Game gives each test. The dynamic
 * wind turns over time, weather eases a multiplier toward its target, and the strength and
 * direction settings scale or fix both vectors. Settings are written to CFG directly and take
 * effect on the next tick.
 */
package net.velritor.bettersmoke.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.velritor.bettersmoke.Game;
import net.velritor.bettersmoke.Game.Smoke;

import org.junit.jupiter.api.Test;

class WindTest extends Game {

    private static double windAngle() {
        // Direction of the steady wind in radians, from -π to π.
        return Math.atan2(WindManager.getWindZ(), WindManager.getWindX());
    }

    @Test
    void windTurnsOverTimeAndAFixedDirectionPushesClusterSmoke() {
        client.tick();
        double start = windAngle();
        double turned = 0;
        for (int i = 0; i < 20; i++) {
            run("tick 100");
            // IEEEremainder wraps the change into -π..π, so crossing the ±π seam is not read as a
            // full turn.
            turned = Math.max(turned, Math.abs(Math.IEEEremainder(windAngle() - start, 2 * Math.PI)));
        }
        assertTrue(turned > Math.toRadians(45), "turned " + Math.toDegrees(turned));

        CFG.windDirection = 90;
        run("place campfire 0 64 0", "place campfire 1 64 0", "place campfire 2 64 0", "tick 150");
        List<Smoke> smoke = particles();
        double meanXd = smoke.stream().mapToDouble(Smoke::xd).average().orElseThrow();
        double meanZd = smoke.stream().mapToDouble(Smoke::zd).average().orElseThrow();
        // With fires at x 0 to 2 and a fixed 90°, cluster smoke must drift toward negative x, with
        // its mean z speed under half the x speed.
        assertTrue(meanXd < -0.005 && Math.abs(meanZd) < -meanXd / 2, meanXd + ", " + meanZd);
    }

    @Test
    void weatherEasesTheWindTowardsTheThunderOrRainMultiplier() {
        // 5000 clear ticks settle the multiplier at 1, which is the starting value the thunder
        // formula needs.
        run("tick 5000");
        assertEquals(1.0, WindManager.getWeatherMultiplier(), 1e-6);

        run("weather thunder", "tick 300");
        // Each tick closes 0.5% of the gap to 2.2: after 300 ticks 0.995^300 ≈ 0.222, so the
        // multiplier is 2.2 - 1.2 × 0.222 ≈ 1.93.
        assertEquals(2.2 - 1.2 * Math.pow(0.995, 300), WindManager.getWeatherMultiplier(), 1e-6);

        run("weather rain", "tick 3000");
        // After 3000 more ticks the remaining gap is scaled by 0.995^3000, about 3e-7, so the
        // multiplier sits at rain's 1.6.
        assertEquals(1.6, WindManager.getWeatherMultiplier(), 1e-3);
    }

    @Test
    void strengthsScaleWindAndGustsAndAFixedDirectionLocksBoth() {
        CFG.windStrength = 0;
        client.tick();
        assertEquals(0, WindManager.getWindX());
        assertEquals(0, WindManager.getWindZ());
        assertNotEquals(0, Math.abs(WindManager.getGustX()) + Math.abs(WindManager.getGustZ()));

        CFG.windStrength = 1;
        CFG.gustStrength = 0;
        client.tick();
        assertEquals(0, WindManager.getGustX());
        assertNotEquals(0, Math.abs(WindManager.getWindX()) + Math.abs(WindManager.getWindZ()));

        CFG.gustStrength = 1;
        CFG.windDirection = 90;
        for (int i = 0; i < 200; i++) {
            client.tick();
            // On each of 200 ticks, 90° keeps both vectors on the negative x axis; the gust may
            // also be zero.
            assertTrue(WindManager.getWindX() < 0 && WindManager.getGustX() <= 0);
            assertEquals(0, WindManager.getWindZ(), 1e-9);
            assertEquals(0, WindManager.getGustZ(), 1e-9);
        }
        // 0° swings both vectors to positive z at the very next tick.
        CFG.windDirection = 0;
        client.tick();
        assertTrue(WindManager.getWindZ() > 0 && WindManager.getGustZ() >= 0);
        assertEquals(0, WindManager.getWindX(), 1e-9);
    }
}
