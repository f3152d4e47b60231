/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit.command;

import java.util.List;
import org.bukkit.ChatColor;

/** A command declared in plugin.yml. */
public class Command {
    private final String name;
    private final String permission;
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;

    public Command(String name, String permission, String usage, List<String> aliases) {
        this.name = name;
        this.permission = permission;
        this.usage = usage == null ? "/<command>" : usage;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Checks the permission, calls the executor and sends the usage ("/<command>" when unset) when it returns false. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }
        try {
            if (!executor.onCommand(sender, this, label, args)) {
                sender.sendMessage(usage.replace("<command>", label));
            }
        } catch (RuntimeException e) {
            System.out.println("Unhandled exception executing command '" + label + "': " + e);
        }
        return true;
    }
}
