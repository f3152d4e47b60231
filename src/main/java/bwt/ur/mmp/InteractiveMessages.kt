/*
 * Builds chat output about reported players from the "messages" and "players" YAML files, which
 * are re-read from disk on every call. playMessage prints the reported-users-list lines and
 * replaces the %users% line with one clickable entry per reported player. Each entry's hover text
 * comes from hoverMessage and its click runs the given command. reportedUser prints one player's
 * stored details and turns the %options% line into buttons. replacer fills the same five
 * placeholders on both paths.
 */
package bwt.ur.mmp

import bwt.ur.main.Main
import net.md_5.bungee.api.chat.ClickEvent
import net.md_5.bungee.api.chat.ComponentBuilder
import net.md_5.bungee.api.chat.HoverEvent
import net.md_5.bungee.api.chat.TextComponent
import org.bukkit.entity.Player

class InteractiveMessages(private val main: Main, private val player: Player) {

    fun playMessage(command: String) {
        val msg = Files.getFile(main.getFile("messages"))
        msg.getStringList("reported-users-list").forEach {
            // The whole line holding %users% is replaced by the component, so any other text on
            // that line is not shown.
            if (it.contains("%users%")) {
                player.spigot().sendMessage(getReportedUsers(command))
            } else {
                player.sendMessage(Main.color(it))
            }
        }
    }

    fun reportedUser(ruleBreaker: String) {
        val plFile = Files.getFile(main.getFile("players"))
        val msg = Files.getFile(main.getFile("messages"))

        // getStringList(...).toString() passes list text such as "[a, b]" to Main.formatList.
        val reasons = Main.formatList(plFile.getStringList("Players.$ruleBreaker.reasons").toString())
        val worlds = Main.formatList(plFile.getStringList("Players.$ruleBreaker.worlds").toString())
        val reportedBy = Main.formatList(plFile.getStringList("Players.$ruleBreaker.reported-by").toString())
        val times = plFile.getInt("Players.$ruleBreaker.times-reported")

        // Sends the message and information about the user AND GIVES THE OPTION TO TP
        msg.getStringList("user-information.message").forEach {
            if (it.contains("%options%")) {
                val cmp = TextComponent("")
                // Each option must have three ";"-separated parts: message, hover and command. For
                // example, the command "tp" for the player Steve becomes "/tp Steve".
                msg.getStringList("user-information.options").forEach { p ->
                    val args = p.split(";")
                    // Split[0] -> message -- Split[1] -> to hover -- Split[2] -> command
                    cmp.addExtra(BungeeChat.command(args[0], args[1], "/${args[2]} $ruleBreaker"))
                }
                player.spigot().sendMessage(cmp)
            } else {
                player.sendMessage(Main.color(replacer(
                        it,
                        arrayOf(ruleBreaker, reasons, worlds, reportedBy, times.toString())
                )))
            }
        }
    }

    private fun getReportedUsers(command: String) : TextComponent {
        val textComponent = TextComponent("")
        val plFile = Files.getFile(main.getFile("players"))

        // getKeys(false) gives only the direct children of Players, which are the reported names,
        // each followed by a coloured separator.
        plFile.getConfigurationSection("Players").getKeys(false).forEach {
            val component = TextComponent("")
            component.addExtra(Main.color("&f$it &b&k||&r "))
            component.hoverEvent = HoverEvent(
                    HoverEvent.Action.SHOW_TEXT,
                    ComponentBuilder(Main.color(hoverMessage(it))).create()
            )
            // Clicking runs the command given to playMessage followed by the name; "/check" and
            // Steve give "/check Steve".
            component.clickEvent = ClickEvent(ClickEvent.Action.RUN_COMMAND, "$command $it")

            textComponent.addExtra(component)
        }
        return textComponent
    }

    /**
     * Reuses the user-information.message lines for hover text. Each list is cut to three entries,
     * the %options% line becomes a fixed teleport hint, and each line ends in a newline.
     */
    private fun hoverMessage(user: String) : String {
        val plFile = Files.getFile(main.getFile("players"))
        val msg = Files.getFile(main.getFile("messages"))
        val reason = triElements(plFile.getStringList("Players.$user.reasons"))

        val worlds = triElements(plFile.getStringList("Players.$user.worlds"))

        val repBy = triElements(plFile.getStringList("Players.$user.reported-by"))

        val times = plFile.getInt("Players.$user.times-reported")

        val hoverMessage = StringBuilder()

        msg.getStringList("user-information.message").forEach {
            if (it.contains("%options%")) {
                hoverMessage.append("&6Click to teleport to this user...\n")
            } else {
                hoverMessage.append(replacer(
                        it,
                        arrayOf(user, reason, worlds, repBy, "&b$times")
                )).append("\n")
            }
        }
        return hoverMessage.toString()
    }

    /**
     * The array order is fixed (player, reasons, worlds, reported-by, times), and callers must
     * pass all five.
     */
    private fun replacer(message: String, replacement: Array<String>): String {
        return message
                .replace("%player%", replacement[0])
                .replace("%reasons%", replacement[1])
                .replace("%worlds%", replacement[2])
                .replace("%reported-by%", replacement[3])
                .replace("%times%", replacement[4])
    }

    // Joins at most the first three elements
    private fun triElements(list: MutableList<String>) : String {
        val elements = StringBuilder()
        // For [a, b, c, d], the loop appends a, b and c, each with a separator, then stops at
        // index 2; an empty list gives "".
        for (i in 0 until list.size) {
            elements.append("&b").append(list[i]).append(" &f&k|&b ")
            if (i == 2) {
                break
            }
        }
        return elements.toString()
    }
}
