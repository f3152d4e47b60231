/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit;

import java.util.List;
import java.util.stream.Collectors;
import org.bukkit.entity.Player;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
    }

    public void strikeLightningEffect(Location location) {
        System.out.println("[" + name + "] lightning at " + location);
    }
}
