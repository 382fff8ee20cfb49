// Stand-in for Minecraft's CampfireSmokeParticle: grey smoke; signal smoke lives 240 ticks or more,
// cosy smoke under 200, and both thin out over their last 40 ticks.
package net.minecraft.client.particle;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class CampfireSmokeParticle extends SingleQuadParticle {

    private final SimpleParticleType type;

    public CampfireSmokeParticle(ClientLevel level, double x, double y, double z,
                                 double xd, double yd, double zd, SimpleParticleType type) {
        super(x, y, z);
        this.type = type;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        RandomSource random = level.getRandom();
        this.lifetime = type == ParticleTypes.CAMPFIRE_SIGNAL_SMOKE ? 240 + random.nextInt(60) : 80 + random.nextInt(40);
        this.quadSize = 0.25f + (float) random.nextDouble() * 0.1f;
        this.rCol = this.gCol = this.bCol = 0.8f;
        this.alpha = 0.9f;
    }

    @Override
    public void tick() {
        super.tick();
        // Forty fades of 0.0225 take alpha from 0.9 to 0 by the tick on which age reaches
        // lifetime; the max keeps float error from going below 0.
        if (age > lifetime - 40) alpha = Math.max(0.0f, alpha - 0.0225f);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT,
                "%s pos=%.4f,%.4f,%.4f vel=%.4f,%.4f,%.4f age=%d/%d size=%.4f alpha=%.4f rgb=%.4f,%.4f,%.4f",
                type, x, y, z, xd, yd, zd, age, lifetime, quadSize, alpha, rCol, gCol, bCol);
    }
}
