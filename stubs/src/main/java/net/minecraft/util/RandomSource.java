// Stand-in for Minecraft's RandomSource: a world's source of random numbers.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {

    private final Random random = new Random();

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public double nextDouble() {
        return random.nextDouble();
    }
}
