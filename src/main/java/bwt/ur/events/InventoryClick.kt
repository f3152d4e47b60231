/*
 * Handles clicks in the report-reason menu, identified by comparing the view title with the
 * configured title after color codes are stripped. Any click on an item there is cancelled. If the
 * item's name matches a configured reason, a report is filed against the target stored in
 * main.actualReports under the clicker's name. The clicker then gets a confirmation, their pending
 * entry is removed and the menu is closed. Views titled "(MAIN)" are locked the same way.
 */
package bwt.ur.events

import bwt.ur.main.Main
import bwt.ur.mmp.Files
import bwt.ur.mmp.ReportManagement
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent

class InventoryClick(private val main: Main) : Listener {

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {

        val config = Files.getFile(main.getFile("config"))
        val player = event.whoClicked as Player
        val invTitle = event.view.title
        val currentItem = event.currentItem
        val slot = event.slotType

        // Clicks outside any slot or on empty (AIR) slots are ignored entirely.
        if (currentItem != null && slot != null) {
            if (currentItem.type != Material.AIR) {
                // Titles and names are compared after translating '&' codes and stripping color on
                // both sides, so config values match with or without color codes.
                if (stripColor(invTitle) == stripColor(config.getString("Inventory.inventory-title"))) {
                    event.isCancelled = true
                    // Items without meta get an empty name; otherwise the display name is compared
                    // color-free against each reason.
                    val itemName = if (currentItem.hasItemMeta()) stripColor(currentItem.itemMeta.displayName) else ""

                    if (config.getStringList("Inventory.report-reasons").map { stripColor(it) }.contains(itemName)) {

                        // The pending target is keyed by the clicker's name.
                        val targetPlayer = main.actualReports[player.name]

                        // The three ReportManagement calls run in this order, and only when a
                        // target is pending.
                        val management = if (targetPlayer != null) ReportManagement(main, targetPlayer) else null
                        management?.createReport(player, itemName)
                        management?.newReportAdvertising(player.name)
                        management?.verify()

                        player.sendMessage(
                                main.messages("report-done")
                                        .replace("%player%", targetPlayer!!)
                                        .replace("%reason%", itemName))

                        // The entry is removed before closeInventory, so the close handler finds
                        // no pending report and sends no cancel message.
                        if (main.actualReports.containsKey(player.name)) {
                            main.actualReports.remove(player.name)
                        }

                        player.closeInventory()
                    }
                }

                if (stripColor(invTitle)  == "(MAIN)") event.isCancelled = true

            }
        }
    }

    private fun stripColor(message: String) = ChatColor.stripColor(Main.color(message))
}
