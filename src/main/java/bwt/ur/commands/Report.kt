package bwt.ur.commands

import bwt.ur.main.Main
import bwt.ur.mmp.BungeeChat
import bwt.ur.mmp.Files
import bwt.ur.mmp.Inventory
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class Report(private val main: Main) : CommandExecutor {

    override fun onCommand(commandSender: CommandSender?, command: Command?, label: String?, strings: Array<String>?): Boolean {
        val players = Files.getFile(main.getFile("players"))
        val config = Files.getFile(main.getFile("config"))

        // Checks if the commandSender is a Player.
        if (commandSender is Player) {
            val player: Player = commandSender
            try {

                // Check if the player is able to report
                // The player is not reporting him or herself
                // The player is not using the command twice
                // The player did not list in config
                // Checks whether the -reported player is OP. (if is true, won't be able to be reported).
                run reportable@{
                    // On an empty array, strings?.get(0) throws ArrayIndexOutOfBoundsException,
                    // which the handler below answers with the click-to-report hint. The ?. guards
                    // only a null array.
                    if (strings?.get(0) != player.name &&
                        !players.getStringList("Players." + strings?.get(0) + ".reported-by")
                            .contains(player.name)
                        && !config.getStringList("Config.report-bypass")
                            .contains(strings?.get(0))
                    ) {

                        // With OP reporting disabled, an OP target leaves this block and falls
                        // through to the checks below, which send "player-report-op".
                        if (!config.getBoolean("Config.players-can-report-op")) {
                            // The -reported player is OP.
                            if (Bukkit.getPlayer(strings?.get(0)!!)!!.isOp) {
                                return@reportable
                            }
                        }

                        // getPlayerExact returns null for a target who is not online. The !! then
                        // throws NullPointerException, which is answered with "offline".
                        if (Bukkit.getPlayerExact(strings?.get(0)!!)!!.isOnline) {
                            val inventory = Inventory(main)
                            // Creates the ItemStack inventory.
                            strings?.get(0)?.let { main.actualReports[player.name] = it }
                            inventory.createInventory(player, false)
                            return true
                        }

                    }
                }

                // The player is reporting him or herself.
                if (strings?.get(0) == player.name) player.sendMessage(
                    main.messages("self-report")
                )

                // The player is using the command twice.
                else if (players.getStringList("Players." + strings?.get(0) + ".reported-by")
                        .contains(player.name)
                ) player.sendMessage(
                    main.messages("repeat-report")
                )

                // The player did list by the admins.
                else if (config.getStringList("Config.report-bypass")
                        .contains(strings?.get(0))
                ) player.sendMessage(
                    main.messages("report-listed-player")
                )

                // Reporting OP players is disabled.
                else if (!config.getBoolean("Config.players-can-report-op")) {
                    if (Bukkit.getPlayer(strings?.get(0)!!)!!.isOp) {
                        // The -reported player is OP.
                        player.sendMessage(
                            main.messages("player-report-op")
                        )
                    }
                }

                // Reaching here means the report was refused. The chain above sends the first
                // matching reason, in the same order as the checks in the block.
                return true

            } catch (e: NullPointerException) {

                // The reported player is not online.
                player.sendMessage(
                    main.messages("offline")
                )

            // Checks whether the player is using the command without arguments.
            } catch (e: ArrayIndexOutOfBoundsException) {
                player.spigot().sendMessage(
                    BungeeChat.suggest(
                        main.messages("help"),
                        "&6Click in order to report a player.", "/report ")
                )
            } catch (e: Exception) {
                player.sendMessage("Error while processing your request.")

                println(
                    main.description.name + ": " + e
                )
            }

        } else {
            // A console sender gets only a log line. Returning true keeps Bukkit from also sending
            // usage text.
            println(
                main.description.name + ": This command is not allowed on console."
            )
            return true
        }

        return false
    }
}
