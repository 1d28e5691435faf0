// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods PluginManager.registerEvents registers. */
public interface Listener {
}
