// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.event;

/** An event that PluginManager.callEvent hands to the listeners. */
public abstract class Event {
    public abstract HandlerList getHandlers();
}
