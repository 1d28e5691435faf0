// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

/** A command that a plugin declares in its plugin.yml. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
