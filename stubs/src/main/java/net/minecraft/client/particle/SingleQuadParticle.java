// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one square facing the camera.
package net.minecraft.client.particle;

public abstract class SingleQuadParticle extends Particle {

    protected float rCol = 1.0f;
    protected float gCol = 1.0f;
    protected float bCol = 1.0f;
    protected float alpha = 1.0f;
    protected float quadSize;

    protected SingleQuadParticle(double x, double y, double z) {
        super(x, y, z);
    }
}
