/*
 * Exposes the settings screen to Mod Menu; the constructor reference receives the parent screen,
 * which the Done button returns to.
 */
package net.velritor.bettersmoke.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class BettersmokeModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BettersmokeConfigScreen::new;
    }
}
