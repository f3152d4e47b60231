/*
 * Handles /ur by matching the first argument to an action in MainCommandActions, the report
 * inventory, or the console-only pending-report commands. Players and the console have separate
 * tables, and only the console can use upcoming-reports and clear-upr. Help text comes from the
 * three string lists, split on ";" into shown text, description and, for players, the command to
 * run or suggest. A missing first or second argument raises IndexOutOfBoundsException, which is
 * answered with the help listing instead of an error.
 */
package bwt.ur.commands

import bwt.ur.actions.MainCommandActions
import bwt.ur.main.Main
import bwt.ur.mmp.BungeeChat
import bwt.ur.mmp.Inventory
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class MainCommand(private val MAIN: Main) : CommandExecutor {

    /**
     * Console help entries hold two ";" fields, shown text and description.
     */
    private val cmdCommands: List<String>
    /**
     * Player entries whose third field runs as-is when clicked.
     */
    private val commands: List<String>
    /**
     * Player entries that need a user name; their third field is offered with a trailing space so
     * the name can be typed after it.
     */
    private val suggested: List<String>

    init {
        // Each entry splits on ";", e.g. "ur&a reset;Clear all reports" gives ["ur&a reset",
        // "Clear all reports"]; the & codes stay inside the text.
        cmdCommands = listOf(
            "ur&a help;Show all users report commands.",
            "ur&a reload;Reload this plugin",
            "ur&a reset;Clear all reports",
            "ur&a upcoming-reports;Show the list of players that are reporting {player, rule breaker}",
            "ur&a clear-upr;Clear the list of upcoming-report (do this if list is not empty and plugin cause performance issues, else do not execute).",
            "ur&a bl;Show all users that can't be reported",
            "ur&a add &c<user>;Add a user to report-bypass list",
            "ur&a remove &c<user>;Remove a user from report-bypass list"
        )

        commands = listOf(
            "ur&a help;Show this commands list;ur help",
            "ur&a reload;Reload UsersReport;ur reload",
            "ur&a reset;Clear all reports;ur reset",
            "ur&a inventory;Open the inventory report;ur inventory",
            "ur&a bl;Show all users that can't be reported;ur bl"
        )

        suggested = listOf(
            "ur&a add &c<user>;Add a user to report-bypass list;ur add",
            "ur&a remove &c<user>;Remove a user from report-bypass list;ur remove"
        )
    }

    /**
     * True means the subcommand was handled. Falling through to false after help or a caught error
     * makes Bukkit also show the command's usage text.
     */
    override fun onCommand(commandSender: CommandSender, command: Command, string: String, strings: Array<String>): Boolean {

        // Check if is a Player or Console.
        if (commandSender is Player) {
            val player: Player = commandSender
            val mainCommandActions = MainCommandActions(MAIN, player)

            try {

                // With no arguments strings[0] throws ArrayIndexOutOfBoundsException, a subtype of
                // the IndexOutOfBoundsException caught below, so "/ur" alone shows help.
                when (strings[0]) {
                    "inventory" -> {
                        val inventory = Inventory(MAIN)
                        inventory.createInventory(player, true)

                        // Every branch returns true, so Bukkit sends no usage text after the action.
                        return true
                    }

                    "reload" -> {
                        mainCommandActions.reloadPlugin()
                        return true
                    }
                    "remove" -> {
                        // "/ur remove" with no name fails on strings[1] and also lands in the help
                        // catch.
                        mainCommandActions.removeFromList(strings[1])
                        return true
                    }
                    "bl" -> {
                        mainCommandActions.bypassList()
                        return true
                    }
                    "add" -> {
                        mainCommandActions.addToList(strings[1])
                        return true
                    }
                    "help" -> {
                        helpMessage(player)
                        return true
                    }
                    "reset" -> {
                        mainCommandActions.resetReports()
                        return true
                    }
                }

                // When the player does not use any of the arguments above.
                helpMessage(player)

            } catch (e: IndexOutOfBoundsException) {
                helpMessage(player)
            } catch (e: Exception) {
                // Any other failure is only printed, and the method then returns false.
                println(e.toString())
            }
        } else {
            // A null player makes every reply from the actions go to the console.
            val mainCommandActions = MainCommandActions(MAIN, null)

            try {
                when (strings[0]) {
                    "upcoming-reports" -> {
                        // Report puts each reporter's name mapped to the reported name into
                        // actualReports when it opens the report inventory, so this prints the
                        // reports still in progress.
                        Main.bukkitMessage(
                            Main.color("&b" + MAIN.actualReports.toString())
                        )
                        return true
                    }

                    "clear-upr" -> {
                        // Clearing drops every in-progress report. A reporter who then finishes in
                        // the inventory no longer has a target stored here.
                        MAIN.actualReports.clear()

                        Main.bukkitMessage(
                            Main.color("&cList cleared.")
                        )
                        return true
                    }

                    "reload" -> {
                        mainCommandActions.reloadPlugin()
                        return true
                    }
                    "remove" -> {
                        mainCommandActions.removeFromList(strings[1])
                        return true
                    }
                    "bl" -> {
                        mainCommandActions.bypassList()
                        return true
                    }
                    "add" -> {
                        mainCommandActions.addToList(strings[1])
                        return true
                    }
                    "help" -> {
                        helpMessage()
                        return true
                    }
                    "reset" -> {
                        mainCommandActions.resetReports()
                        return true
                    }
                }

                // When the console does not use any of the arguments above.
                helpMessage()

            } catch (e: IndexOutOfBoundsException) {
                helpMessage()
            } catch (e: Exception) {
                println(e.toString())
            }
        }

        return false
    }

    // If the user is a SYSTEM or CONSOLE.
    private fun helpMessage() {
        // Only the console list is used here, which is why upcoming-reports and clear-upr appear
        // only for the console.
        Main.bukkitMessage(
            Main.color("&b&lAVAILABLE COMMANDS:")
        )

        for (string in cmdCommands) {
            val sep = string.split(";")
            // For "ur&a reset;Clear all reports" the line becomes "&bur&a reset &r:&5 Clear all
            // reports." before Main.color.
            Main.bukkitMessage(
                Main.color("&b" + sep[0] + " &r:&5 " + sep[1] + ".")
            )

        }
    }

    // If the user is a PLAYER.
    private fun helpMessage(player: Player) {
        // The header is sent with an empty third argument, so there is no command behind it.
        player.spigot().sendMessage(
            BungeeChat.suggest(
                "&b&lAVAILABLE COMMANDS:",
                "&6Click to complete the command or execute it.", "")
        )

        for (string in commands) {
            val sep = string.split(";")
            // sep[2], e.g. "ur help", becomes "/ur help" as the command behind the entry.
            player.spigot().sendMessage(
                BungeeChat.command(
                    "&b/" + sep[0], "&5" + sep[1] + ".",
                    '/' + sep[2]
                )
            )

        }

        for (string in suggested) {
            val sep = string.split(";")
            // The trailing space turns "ur add" into "/ur add ", ready for the user name.
            player.spigot().sendMessage(
                BungeeChat.suggest(
                    "&b/" + sep[0], "&5" + sep[1] + ".",
                    '/' + sep[2] + ' '
                )
            )

        }
    }
}
