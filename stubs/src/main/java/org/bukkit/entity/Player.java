/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player: what happens to them is printed, one line each. Operators have every permission. */
public class Player extends CommandSender {
    private final boolean op;
    private World world;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;

    public Player(String name, World world, boolean op) {
        super(name);
        this.world = world;
        this.op = op;
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // A non-operator has no permission here, not even one that Bukkit grants to every player
        // by default.
        return op;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(getName()) == this;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, getName());
    }

    public boolean teleport(Location location) {
        world = location.getWorld();
        print("teleported to " + location);
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        print("game mode " + gameMode);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }

    public InventoryView openInventory(Inventory inventory) {
        // The previous view is replaced without an InventoryCloseEvent, and no InventoryOpenEvent
        // is fired, unlike Bukkit, which fires both.
        openInventory = new InventoryView(inventory);
        print("opens menu \"" + ChatColor.stripColor(inventory.getTitle()) + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("  slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        return openInventory;
    }

    /** The open menu, or null. */
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here but the view of the player's own inventory; this stub gives
        // null.
        return openInventory;
    }

    public void closeInventory() {
        InventoryView view = openInventory;
        if (view != null) {
            openInventory = null;
            print("closes menu");
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, view));
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** The text, then each part that has a hover text or a click action. */
        public void sendMessage(BaseComponent component) {
            StringBuilder line = new StringBuilder(ChatColor.stripColor(component.toPlainText()));
            describe(component, component, line);
            print(line.toString());
        }

        private void describe(BaseComponent part, BaseComponent whole, StringBuilder line) {
            List<String> fields = new ArrayList<>();
            if (part != whole) {
                fields.add(ChatColor.stripColor(part.toPlainText()).trim());
            }
            if (part.getHoverEvent() != null) {
                String hover = BaseComponent.toPlainText(part.getHoverEvent().getValue());
                fields.add("hover: " + ChatColor.stripColor(hover).trim().replace("\n", " / "));
            }
            if (part.getClickEvent() != null) {
                fields.add(part.getClickEvent().getAction() + ": " + part.getClickEvent().getValue());
            }
            if (part.getHoverEvent() != null || part.getClickEvent() != null) {
                line.append(" <").append(String.join(" | ", fields)).append(">");
            }
            if (part.getExtra() != null) {
                part.getExtra().forEach(extra -> describe(extra, whole, line));
            }
        }
    }
}
