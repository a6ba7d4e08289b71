// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.event;

// Der Abbruch-Zustand steht hier, damit jedes Cancellable-Event ihn teilt
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
