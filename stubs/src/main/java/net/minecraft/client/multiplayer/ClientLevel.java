// Stand-in for Minecraft's ClientLevel: the world as the client sees it, with its weather.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private boolean raining;
    private boolean thundering;

    public ClientLevel() {
        super(true);
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    /** Thunder comes with rain. */
    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining || thundering;
        this.thundering = thundering;
    }
}
