/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit.command;

import org.bukkit.ChatColor;

/** The console is a plain sender with every permission; players extend it. */
public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    /** Prints each line of the message for this sender, colour codes removed. */
    public void sendMessage(String message) {
        for (String line : message.split("\n", -1)) {
            print(ChatColor.stripColor(line));
        }
    }

    /** One line of what this sender sees or undergoes. */
    public void print(String line) {
        System.out.println("[" + name + "] " + line);
    }
}
