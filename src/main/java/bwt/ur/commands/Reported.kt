/*
 * Handles /reported for players only, turning the first argument into a call on a
 * ReportedCommandActions bound to the sender. The console gets a printed refusal and true. A
 * missing argument falls into the ArrayIndexOutOfBoundsException catch and shows help, and other
 * errors are printed. The help listing splits each ";" entry into shown text, description and the
 * command placed behind the click.
 */
package bwt.ur.commands

import bwt.ur.actions.ReportedCommandActions
import bwt.ur.main.Main
import bwt.ur.mmp.BungeeChat
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class Reported(private val main: Main) : CommandExecutor {

    /**
     * Entries that run as-is when clicked.
     */
    private val commands: List<String>
    /**
     * Entries that need a user name, so their command is offered with a trailing space.
     */
    private val suggested: List<String>

    init {

        // "reported&a users;All reported users;reported users" splits into shown text,
        // description, and "reported users", which becomes "/reported users".
        commands = listOf(
            "reported&a help;Show this commands list;reported help",
            "reported&a users;All reported users;reported users",
            "reported&a gamemode;Set your game mode to default mode;reported gamemode"
        )

        suggested = listOf(
            "reported&a user &c<user>;Show all information about the user;reported user",
            "reported&a teleport &c<user>;Teleport to the target user;reported teleport",
            "reported&a delete &c<user>;Delete the user report;reported delete"
        )

    }

    /**
     * True for every handled or unknown subcommand. False only after a caught exception, which
     * makes Bukkit add the usage text.
     */
    override fun onCommand(
        commandSender: CommandSender, command: Command, string: String,
        strings: Array<String>
    ): Boolean {
        if (commandSender is Player) {
            val player: Player = commandSender
            // Created for each command so replies and game mode changes go to the player who typed
            // it.
            val reportedCmd = ReportedCommandActions(main, player)

            try {
                // No arguments makes strings[0] throw ArrayIndexOutOfBoundsException, which the
                // first catch answers with help.
                when (strings[0]) {
                    "user" -> {
                        // "/reported user" without a name fails here and also shows help.
                        reportedCmd.user(strings[1])

                        return true
                    }
                    "users" -> {
                        reportedCmd.users()

                        return true
                    }
                    "teleport" -> {
                        // This can dispatch "reported user <name>" as the player, which re-enters
                        // this method with the "user" branch.
                        reportedCmd.teleport(strings[1])

                        return true
                    }
                    "delete" -> {
                        reportedCmd.delete(strings[1])

                        return true
                    }
                    "gamemode" -> {
                        // A default-gamemode value that is missing or isn't a GameMode name
                        // throws. The general catch below prints the error.
                        reportedCmd.gameMode()
                        return true
                    }
                    "help" -> {
                        helpMessage(player)
                        return true
                    }
                }

                // When the player does not use any of the arguments above.
                helpMessage(player)
                // Unknown subcommands also return true after help.
                return true
            } catch (e: ArrayIndexOutOfBoundsException) {
                helpMessage(player)
            } catch (e: Exception) {
                // Only the plugin name and exception text are printed, and the player gets no
                // reply.
                println(
                    main.description.name + ": " + e
                )
            }

        } else {
            println(
                main.description.name + ": You can not execute this command on console!"
            )
            // True stops Bukkit from adding the usage text to the console refusal.
            return true
        }

        return false
    }

    private fun helpMessage(player: Player) {
        // The header has an empty command, so clicking it does nothing to the chat box.
        player.spigot().sendMessage(
            BungeeChat.suggest(
                "&b&lREPORT MANAGEMENT:",
                "&6Click to complete the command or execute it.", "")
        )

        // sep[2] gets a leading "/" and becomes the command behind the entry.
        for (string in commands) {
            val sep: List<String> = string.split(";")
            player.spigot().sendMessage(
                BungeeChat.command(
                    "&b/" + sep[0], "&5" + sep[1] + ".",
                    '/' + sep[2]
                )
            )
        }

        for (string in suggested) {
            val sep: List<String> = string.split(";")
            // The added space leaves the command ready for a user name, e.g. "/reported delete ".
            player.spigot().sendMessage(
                BungeeChat.suggest(
                    "&b/" + sep[0], "&5" + sep[1] + ".",
                    '/' + sep[2] + ' ')
            )
        }
    }
}
