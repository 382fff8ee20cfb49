/*
 * Makes single smoke particles through the game's particle engine at a fire's centre, ticks the
 * client, and reads each tick's size, alpha, lifetime, speed and colour to check the curves the
 * mod applies. Which curve applies depends on the fire below: lone, over hay, in a cluster, soul,
 * or under a hive or with the mod off, where the particle must stay as the engine made it. The
 * lifetime and tint settings are changed on CFG directly partway through a test.
 */
package net.velritor.bettersmoke.mixin.client;

import static net.minecraft.core.particles.ParticleTypes.CAMPFIRE_COSY_SMOKE;
import static net.minecraft.core.particles.ParticleTypes.CAMPFIRE_SIGNAL_SMOKE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.SimpleParticleType;
import net.velritor.bettersmoke.Game;
import net.velritor.bettersmoke.Game.Smoke;

import org.junit.jupiter.api.Test;

class SmokeParticleTest extends Game {

    /** Smoke made by the game's particle engine just above the fire at (x, 64, z). */
    private static Particle smoke(SimpleParticleType type, int x, int z) {
        // The upward speed of 0.07 is the value assertLeftAlone expects to find untouched.
        return client.particleEngine.createParticle(type, x + 0.5, 64.9, z + 0.5, 0, 0.07, 0);
    }

    private static Smoke tick(Particle p) {
        // Ticks the whole client once, so the particle ages by one tick before it is read.
        client.tick();
        return Smoke.of(p);
    }

    @Test
    void loneFireSmokeGrowsToTwiceItsSizeAndFadesLinearlyLate() {
        run("place campfire 0 64 0");
        Particle p = smoke(CAMPFIRE_COSY_SMOKE, 0, 0);
        double size = Smoke.of(p).size();

        for (Smoke s = tick(p); p.isAlive(); s = tick(p)) {
            double age = (double) s.age() / s.lifetime();
            // Size grows linearly to twice its birth size, so at half its life it is 1.5 times as
            // large.
            assertEquals(size * (1 + age), s.size(), 1e-3);
            // Alpha holds at 0.9 until 65% of the life, then falls linearly to 0: at 82.5% it is
            // 0.9 × 0.5 = 0.45.
            assertEquals(age < 0.65 ? 0.9 : 0.9 * (1 - (age - 0.65) / 0.35), s.alpha(), 1e-3);
        }
    }

    @Test
    void loneFireOverHaySmokeStartsHiddenAndGrowsToFourTimes() {
        run("place hay_block 0 63 0", "place campfire 0 64 0");
        Particle p = smoke(CAMPFIRE_SIGNAL_SMOKE, 0, 0);
        // The particle is hidden at birth, with size and alpha both 0 until its first tick.
        assertEquals(0, Smoke.of(p).size());
        assertEquals(0, Smoke.of(p).alpha());

        Smoke first = tick(p);
        // Birth size reads 0, so the base size is recovered from the first tick by undoing the 1 +
        // 3 × age/lifetime growth.
        double size = first.size() / (1 + 3.0 * first.age() / first.lifetime());
        Smoke last = first;
        for (Smoke s = first; p.isAlive(); s = tick(p)) last = s;
        assertEquals(size * (1 + 3.0 * last.age() / last.lifetime()), last.size(), 1e-3);
        // Near death the size is close to four times the base.
        assertTrue(last.size() > 3.9 * size);
    }

    @Test
    void clusterSmokeLivesLongerGrowsBrightensAndFades() {
        run("place campfire 0 64 0", "place campfire 1 64 0", "place campfire 2 64 0");
        Particle p = smoke(CAMPFIRE_SIGNAL_SMOKE, 1, 0);
        Smoke born = Smoke.of(p);
        assertEquals(0, born.size());
        assertEquals(0, born.alpha());

        Smoke first = tick(p);
        // The lifetime is multiplied by 1.3 on the first tick, computed in float and then
        // truncated to an int.
        assertEquals((int) (born.lifetime() * 1.3f), first.lifetime());
        // The particle is born darker, with red under 0.6 after the first tick, and is 0.88 grey
        // from 30% of its life on.
        assertTrue(first.r() < 0.6);
        Smoke last = first;
        for (Smoke s = first; p.isAlive(); s = tick(p)) {
            double age = (double) s.age() / s.lifetime();
            // Alpha holds at 0.9 until 60% of the life, then fades quadratically: at 80% it is 0.9
            // × (1 - 0.25) = 0.675.
            assertEquals(age < 0.6 ? 0.9 : 0.9 * (1 - Math.pow((age - 0.6) / 0.4, 2)), s.alpha(), 1e-3);
            if (age >= 0.3) assertEquals(0.88, s.r(), 1e-4);
            assertTrue(s.r() == s.g() && s.g() == s.b());
            // Size never shrinks and stays within 8 times its first-tick size.
            assertTrue(s.size() >= last.size() && s.size() <= 8 * first.size() + 1e-3);
            last = s;
        }
        assertTrue(last.size() > 4 * first.size());
        assertTrue(last.alpha() < 0.05);
    }

    @Test
    void onlyClusterSignalSmokeLivesLongerMoreOverHayAndByTheMultiplier() {
        run("place campfire 0 64 0", "place campfire 1 64 0",
                "place hay_block 10 63 0", "place campfire 10 64 0",
                "place campfire 0 64 10", "place campfire 1 64 10", "place hay_block 1 63 10");
        Particle cosyInCluster = smoke(CAMPFIRE_COSY_SMOKE, 0, 0);
        Particle loneOverHay = smoke(CAMPFIRE_SIGNAL_SMOKE, 10, 0);
        // These are two cases the ×1.3 must skip: cosy smoke inside a cluster, and signal smoke of
        // a lone fire over hay.
        int cosyLifetime = Smoke.of(cosyInCluster).lifetime();
        int loneLifetime = Smoke.of(loneOverHay).lifetime();
        client.tick();
        assertEquals(cosyLifetime, Smoke.of(cosyInCluster).lifetime());
        assertEquals(loneLifetime, Smoke.of(loneOverHay).lifetime());

        CFG.particleLifetimeMultiplier = 2.0f;
        Particle hayCluster = smoke(CAMPFIRE_SIGNAL_SMOKE, 0, 10);
        int lifetime = Smoke.of(hayCluster).lifetime();
        // For a cluster with hay below one member, the lifetime is multiplied by 1.8 and by the
        // multiplier 2, computed in float and then truncated.
        assertEquals((int) (lifetime * (1.8f * 2.0f)), tick(hayCluster).lifetime());
    }

    @Test
    void soulCampfireSmokeTurnsBlueByTheTint() {
        run("place soul_campfire 0 64 0", "place soul_campfire 0 64 10", "place soul_campfire 1 64 10");
        Particle lone = smoke(CAMPFIRE_COSY_SMOKE, 0, 0);
        Particle cluster = smoke(CAMPFIRE_SIGNAL_SMOKE, 0, 10);
        for (int i = 0; i < 30; i++) client.tick();
        for (Smoke s : new Smoke[] {Smoke.of(lone), Smoke.of(cluster)}) {
            // For both lone and cluster soul smoke, blue is above red and green, which stay equal.
            assertTrue(s.b() > s.r() && s.r() == s.g(), s.toString());
        }

        CFG.soulCampfireTint = 0.0f;
        Smoke s = tick(smoke(CAMPFIRE_COSY_SMOKE, 0, 0));
        // A tint of 0 leaves plain 0.8 grey, the colour assertLeftAlone expects from untouched
        // smoke.
        assertTrue(s.r() == 0.8 && s.g() == 0.8 && s.b() == 0.8, s.toString());
    }

    @Test
    void smokeOfAFireUnderAHiveOrWithTheModOffIsLeftAlone() {
        // The hive sits 2 blocks above the fire at x 0; the fire at x 10 has nothing over it and
        // is checked with the mod off.
        run("place campfire 0 64 0", "place beehive 0 66 0", "place campfire 10 64 0");
        assertLeftAlone(smoke(CAMPFIRE_SIGNAL_SMOKE, 0, 0));
        CFG.enabled = false;
        assertLeftAlone(smoke(CAMPFIRE_SIGNAL_SMOKE, 10, 0));
    }

    private static void assertLeftAlone(Particle p) {
        // Over 20 ticks nothing the mod sets may change: lifetime and size stay as at birth, with
        // alpha 0.9, rise 0.07 and red 0.8.
        Smoke born = Smoke.of(p);
        for (int i = 0; i < 20; i++) client.tick();
        Smoke now = Smoke.of(p);
        assertEquals(born.lifetime(), now.lifetime());
        assertEquals(born.size(), now.size());
        assertEquals(0.9, now.alpha());
        assertEquals(0.07, now.yd());
        assertEquals(0.8, now.r());
    }
}
