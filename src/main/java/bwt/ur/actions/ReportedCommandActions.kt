/*
 * Performs the /reported subcommands for one staff player over the reports kept under
 * "Players.<name>" in the players file. Those subcommands look up one report, list all of them,
 * teleport to a reported user, delete a report, and set the staff member's game mode from config.
 * Every method rereads the files it needs, and all replies go to staff. teleport can dispatch
 * "reported user <name>" as the staff member, which comes back through the command executor into
 * user.
 */
package bwt.ur.actions

import bwt.ur.main.Main
import bwt.ur.mmp.Files
import bwt.ur.mmp.InteractiveMessages
import bwt.ur.mmp.Location
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.entity.Player

class ReportedCommandActions(private val main: Main, private val staff: Player) {

    /**
     * Built once with the same staff player, so its interactive messages reach the person who ran
     * the command.
     */
    private val interactiveMessages = InteractiveMessages(main, staff)

    fun user(player: String) {
        val pl = Files.getFile(main.getFile("players"))

        // A name counts as reported only when it has its own key under "Players"; otherwise
        // "no-reported" is sent with %player% filled in.
        if (pl.contains("Players.$player")) {
            interactiveMessages.reportedUser(player)
        } else {
            staff.sendMessage(
                main.messages("no-reported").replace("%player%", player)
            )
        }
    }

    fun users() {
        val pl = Files.getFile(main.getFile("players"))

        // Two states give "no-reports": no "Players" section at all, or a section left with no
        // names after deletes. getKeys(false) reads only the top-level names, and the second test
        // runs only once the first found the section.
        if (!pl.contains("Players")) staff.sendMessage(
            main.messages("no-reports")
        ) else if (pl.getConfigurationSection("Players.")!!.getKeys(false).isEmpty()) {

            // Checks whether there are no reports.
            staff.sendMessage(
                main.messages("no-reports")
            )

        } else interactiveMessages.playMessage("/reported teleport")
    }

    fun teleport(player: String) {
        val cf = Files.getFile(main.getFile("config"))
        val pl = Files.getFile(main.getFile("players"))

        // The teleport happens first and whatever the other conditions are, while the report
        // details follow only when the config flag is on, the target is online and still reported.
        Location().teleport(player, staff, main)

        if (
            cf.getBoolean("Config.send-information-on-teleport") &&
            isPlayerOnline(player) && pl.contains("Players.$player")
        ) {

            // Shows the report information of the user to the staff.
            Bukkit.dispatchCommand(staff, "reported user $player")
        }
    }

    fun delete(player: String) {
        val pl = Files.getFile(main.getFile("players"))
        val cf = Files.getFile(main.getFile("config"))

        if (pl.contains("Players.$player")) {
            // Assigning null removes the user's whole report entry, and the save below makes it
            // stick.
            pl["Players.$player"] = null
            Files.saveFile(main.getFile("players"), pl)

            /**
             * If "set-gamemode-on-delete" is enabled, the staff gets the default game mode
             * that is set in config.
             */
            if (cf.getBoolean("Config.set-gamemode-on-delete")) staff.gameMode =
                GameMode.valueOf(
                    cf.getString("Config.default-gamemode")!!.uppercase()
                )

            // When the config flag is on, the game mode change happens before this confirmation,
            // so a bad default-gamemode value throws before the message is sent.
            staff.sendMessage(
                main.messages("deleted-report").replace("%player%", player)
            )
        } else {
            staff.sendMessage(
                main.messages("no-reported").replace("%player%", player)
            )
        }
    }

    fun gameMode() {
        val cf = Files.getFile(main.getFile("config"))
        // The config value is upper-cased so "survival" matches SURVIVAL. A missing value throws
        // through !!, and a name that isn't a GameMode makes valueOf throw
        // IllegalArgumentException. Either one reaches the caller.
        staff.gameMode =
            GameMode.valueOf(
                cf.getString("Config.default-gamemode")!!.uppercase()
            )
    }

    // Checks whether the player is online.
    private fun isPlayerOnline(player: String): Boolean {
        // Throws if no player with this exact name is found.
        try {
            val playerExact = Bukkit.getPlayerExact(player)!!
            // getPlayerExact matches the full name only, so a partial name falls into the catch
            // and counts as offline.
            return playerExact.isOnline

        } catch (ignored: NullPointerException) {
        }

        // The player is offline.
        return false
    }
}
