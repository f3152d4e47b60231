/*
 * On join, shows players with the usersreport.main permission, or operators, the update notice
 * whenever the running version differs from the latestVersion fetched at enable.
 */
package bwt.ur.events

import bwt.ur.main.Main
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

@Suppress("unused")
class JoinEvent(private val MAIN: Main) : Listener {

    @EventHandler
    fun onJoinEvent(e: PlayerJoinEvent) {

        if (!(e.player.hasPermission("usersreport.main") || e.player.isOp)) return

        if (MAIN.description.version != MAIN.latestVersion) {
            e.player.sendMessage(Main.color("&b&l${MAIN.description.name.uppercase()}:"))
            e.player.sendMessage(Main.color(MAIN.updateMessage()))
        }
    }
}
