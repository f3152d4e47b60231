/*
 * Teleports a staff player to a player listed under Players in the "players" file. If the config
 * flag is on, the staff player is switched to spectator mode. Each reply comes from main.messages
 * using the keys "teleported", "offline" or "no-reported", with %player% filled in.
 */
package bwt.ur.mmp

import bwt.ur.main.Main
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.entity.Player

class Location {
    fun teleport(targetPlayer: String, staff: Player, main: Main) {
        val config = Files.getFile(main.getFile("config"))
        val players = Files.getFile(main.getFile("players"))

        if (players.contains("Players.$targetPlayer")) {
            try {
                // getPlayerExact gives null when no such player is online, and the resulting
                // NullPointerException leads to the "offline" reply.
                if (Bukkit.getPlayerExact(targetPlayer).isOnline) {

                    val player = Bukkit.getPlayerExact(targetPlayer)

                    staff.teleport(player.location)
                    // The game mode changes only after the teleport, and only when
                    // set-gamemode-spectator-on-tp is true.
                    if (config.getBoolean("Config.set-gamemode-spectator-on-tp")) {
                        staff.gameMode = GameMode.SPECTATOR
                    }
                    staff.sendMessage(main.messages("teleported").replace("%player%", targetPlayer))
                }
            } catch (e: NullPointerException) {
                staff.sendMessage(main.messages("offline").replace("%player%", targetPlayer))
            }
        } else {
            staff.sendMessage(main.messages("no-reported").replace("%player%", targetPlayer))
        }
    }
}
