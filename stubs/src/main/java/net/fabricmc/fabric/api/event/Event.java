// Stand-in for Fabric API's Event: the listeners registered for one event, in order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Used by the game to call every listener. */
    public List<T> listeners() {
        return listeners;
    }
}
