/*
 * Opens a 54-slot menu showing the report reasons from the "config" file. The title depends on
 * whether the menu was opened from the main command. An optional border is placed first, then the
 * reason items go into the inner grid and the inventory is opened for the player.
 */
package bwt.ur.mmp

import bwt.ur.main.Main
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

/**
 * Inventory used for everything
 */
class Inventory(private val MAIN: Main) {

    /**
     * Creates a new Inventory to show the user, either the User Information or the Message Inventory
     * @param player The player to open the Inventory to
     * @param isFromMainCommand Boolean to specify whether it is from the main command or not
     */
    fun createInventory(player: Player, isFromMainCommand: Boolean) {
        val config = Files.getFile(MAIN.getFile("config"))

        val title = if(isFromMainCommand) {
            "(MAIN)"
            } else {
                Main.color(config.getString("Inventory.inventory-title"))
            }
        val inventory = Bukkit.createInventory(null, 54, title)

        // Inventory.surround has the form "flag;material;data". The first part goes through
        // toBoolean, so anything but "true" in any case skips the border.
        val surroundOptions = config.getString("Inventory.surround").split(";")

        if(surroundOptions[0].toBoolean()) {
            surround(inventory)
        }
        setItems(inventory)
        player.openInventory(inventory)
    }

    private fun surround(inventory: org.bukkit.inventory.Inventory) {
        val config = Files.getFile(MAIN.getFile("config"))

        val surroundOptions = config.getString("Inventory.surround").split(";")
        // The material name is upper-cased before the enum lookup, and the third part becomes the
        // item's data value.
        val material = Material.valueOf(surroundOptions[1].toUpperCase())
        val itemStack = ItemStack(material, 1, Integer.parseInt(surroundOptions[2]).toShort())

        // Starting at 8 and stepping by 9 fills the right column 8, 17…53, while size-1-slot
        // mirrors it to the left column 45, 36…0.
        var slot = 8
        while(slot < inventory.size) {
            inventory.setItem(slot, itemStack)
            inventory.setItem((inventory.size - 1)-slot, itemStack)
            slot += 9
        }
    }

    private fun setItems(inventory: org.bukkit.inventory.Inventory) {
        val config = Files.getFile(MAIN.getFile("config"))

        val material = config.getString("Inventory.item")
        val title = config.getString("Inventory.item-title")
        val dataValue: Short = config.getInt("Inventory.datavalue").toShort()
        val enchant = config.getBoolean("Inventory.enchant")
        // slot[0] is the inventory slot and slot[1] is the position within the row. After position
        // 5, the slot jumps by 5, giving rows 11-15, 20-24, 29-33 and 38-42.
        val slot = intArrayOf(11, 1)
        val items = config.getStringList("Inventory.report-reasons")
        val itemStack = ItemStack(Material.valueOf(material.toUpperCase()), 1, dataValue)
        val meta = itemStack.itemMeta
        if (enchant) {
            meta.addEnchant(Enchantment.DURABILITY, 1, false)
        }

        // At most 20 reasons are placed. The same ItemStack and meta are reused, and only the
        // display name (item-title plus reason) changes per item.
        for (i in 0..19) {
            // Sets the information of the item
            meta.displayName = Main.color(title + items[i])
            itemStack.itemMeta = meta

            inventory.setItem(slot[0], itemStack)

            // Selects the next slot
            if(slot[1] == 5) {
                slot[1] = 1
                slot[0] += 5
            } else {
                slot[0] += 1
                slot[1] += 1
            }
            // Stops once the last configured reason has been placed, so shorter lists end early.
            if(i == items.size-1) { break }
        }
    }
}
