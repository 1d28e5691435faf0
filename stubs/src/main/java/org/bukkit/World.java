// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

/** A world of the stand-in server: a name and a time of day. */
public class World {
    private final String name;
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The time of day, 0 to 23999. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }
}
