/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit;

/** Where a player stands: their world, and whose place it is (the stand-in has no coordinates). */
public class Location {
    private final World world;
    private final String place;

    public Location(World world, String place) {
        this.world = world;
        this.place = place;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return place + " in " + world.getName();
    }
}
