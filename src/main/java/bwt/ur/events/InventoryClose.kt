/*
 * Cancels a pending report when a player closes the report menu (titles compared color-free) while
 * actualReports still holds a target for them. It sends the cancel message naming that target and
 * drops the entry. A menu closed after a report is filed finds no entry and stays silent.
 */
package bwt.ur.events

import bwt.ur.main.Main
import bwt.ur.mmp.Files
import org.bukkit.ChatColor
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryCloseEvent

class InventoryClose(private val main: Main) : Listener {

    @EventHandler
    fun onClosingInventory(event: InventoryCloseEvent) {

        val config = Files.getFile(main.getFile("config"))
        val player = event.player as Player
        val invTitle = event.view.title

        if (stripColor(invTitle) == stripColor(config.getString("Inventory.inventory-title"))) if (main.actualReports.containsKey(player.name)) {
            player.sendMessage(main.messages("cancel-report").replace("%player%", main.actualReports[player.name]!!))
            main.actualReports.remove(player.name)
        }
    }

    private fun stripColor(message: String) = ChatColor.stripColor(Main.color(message))
}
