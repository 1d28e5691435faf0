// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** A player who runs commands. */
public interface Player extends CommandSender {
    String getName();
}
