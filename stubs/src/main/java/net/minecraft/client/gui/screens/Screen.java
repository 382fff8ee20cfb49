// Stand-in for Minecraft's Screen: a title and the widgets that init() adds.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by the game when the screen is shown. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void rebuildWidgets() {
        renderables.clear();
        init();
    }

    /** Escape. */
    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /**
     * Returns the live list, which the next rebuildWidgets clears; Minecraft's Screen has no such
     * getter and exposes children() instead.
     */
    public List<AbstractWidget> getWidgets() {
        return renderables;
    }
}
