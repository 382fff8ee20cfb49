// Stand-in for Minecraft's ParticleEngine: keeps the live particles and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;

public class ParticleEngine {

    private final List<Particle> particles = new ArrayList<>();

    /** Both particle types here are campfire smoke. */
    public Particle createParticle(SimpleParticleType type, double x, double y, double z,
                                   double xd, double yd, double zd) {
        Particle particle = new CampfireSmokeParticle(Minecraft.getInstance().level, x, y, z, xd, yd, zd, type);
        particles.add(particle);
        return particle;
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> getParticles() {
        return particles;
    }
}
