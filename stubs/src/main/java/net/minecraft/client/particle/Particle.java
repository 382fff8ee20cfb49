// Stand-in for Minecraft's Particle: position, velocity and age of one particle.
package net.minecraft.client.particle;

public abstract class Particle {

    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    protected int lifetime;
    private boolean removed;

    protected Particle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Ages the particle, removes it at its lifetime, else moves it by its velocity. */
    public void tick() {
        if (age++ >= lifetime) {
            remove();
        } else {
            x += xd;
            y += yd;
            z += zd;
        }
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
