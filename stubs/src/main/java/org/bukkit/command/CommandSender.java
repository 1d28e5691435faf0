// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

import org.bukkit.Server;

/** Who runs a command: the console or a player. */
public interface CommandSender {
    void sendMessage(String message);

    Server getServer();
}
