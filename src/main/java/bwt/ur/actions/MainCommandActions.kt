/*
 * Carries out the /ur subcommands that change or show stored data: clearing every report, listing
 * the report-bypass names, adding and removing a name on that list, and reloading the plugin's
 * files. Each action loads its file fresh through Files.getFile. Any change is written back with
 * Files.saveFile before the result is announced. All output goes through sender, so one instance
 * serves both a player and the console.
 */
package bwt.ur.actions

import bwt.ur.main.Main
import bwt.ur.mmp.Files
import org.bukkit.entity.Player

/**
 * player is null when the console ran the command, and sender uses that to choose where text goes.
 */
class MainCommandActions(private val main: Main, private val player: Player?) {

    fun resetReports() {
        val pl = Files.getFile(main.getFile("players"))

        // Setting "Players" to null drops the whole section, so every report goes at once; nothing
        // changes on disk until the save below.
        pl.set("Players", null)
        Files.saveFile(main.getFile("players"), pl)

        sender(main.messages("report-reset"))
    }

    fun bypassList() {
        val cf = Files.getFile(main.getFile("config"))
        val list = cf.getStringList("Config.report-bypass")

        // Check if has any user listed.
        if (list.isNotEmpty()) {
            // The list's toString text, e.g. "[Steve, Alex]", is what Main.formatList receives.
            val players = Main.formatList(list.toString())

            sender(
                main.messages("bypass-players").replace("{PLAYERS}", players)
            )
        } else sender(
            main.messages("bypass-players").replace("{PLAYERS}", "null!")
            )
    }

    fun addToList(player: String) {
        val cf = Files.getFile(main.getFile("config"))
        val players = cf.getStringList("Config.report-bypass")

        // Check whether the user is already listed.
        if (players.contains(player)) {
            sender(
                main.messages("add-error")
            )
        } else {
            // The contains check above is case-sensitive, so "steve" can still be added when
            // "Steve" is listed.
            players.add(player)

            cf.set("Config.report-bypass", players)
            Files.saveFile(main.getFile("config"), cf)

            sender(
                main.messages("added").replace("{PLAYER}", player)
            )
        }
    }

    fun removeFromList(player: String) {
        val cf = Files.getFile(main.getFile("config"))
        val players = cf.getStringList("Config.report-bypass")

        // Check whether the user is listed.
        if (!players.contains(player)) {
            sender(
                main.messages("remove-error")
            )
        } else {
            // Only the first matching entry is removed.
            players.remove(player)

            cf.set("Config.report-bypass", players)
            Files.saveFile(main.getFile("config"), cf)

            sender(
                main.messages("removed").replace("{PLAYER}", player)
            )
        }
    }

    fun reloadPlugin() {
        Files.reloadFile(main.getFile("players"))
        Files.reloadFile(main.getFile("config"))
        Files.reloadFile(main.getFile("messages"))

        // main.description.name fills {PLUGIN} with the plugin's own name.
        sender(
            main.messages("reload").replace("{PLUGIN}", main.description.name)
        )
    }

    private fun sender(message: String) {
        if (player == null) {
            // Sends the message to the console.
            Main.bukkitMessage(message)
        } else {
            player.sendMessage(message)
        }
    }
}
