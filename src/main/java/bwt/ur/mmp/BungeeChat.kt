package bwt.ur.mmp

import bwt.ur.main.Main
import net.md_5.bungee.api.chat.ClickEvent
import net.md_5.bungee.api.chat.ComponentBuilder
import net.md_5.bungee.api.chat.HoverEvent
import net.md_5.bungee.api.chat.TextComponent

/**
 * Class specifically designed to create custom messages and display them in the player's chat
 * In a clickable form
 */
class BungeeChat {

    /**
     * Both builders run Main.color on the visible text and the hover text. The command string is
     * never colored and is sent exactly as given.
     */
    companion object {

        /**
         * Simple yet powerful method, handy to send messages to Players
         *
         * @param message Which message to send
         * @param hoverMessage What to display when the players hovers the mouse above the message
         * @param command Which command to suggest to the user when clicked
         * @return TextComponent with the configured ClickEvent and HoverEvent
         */
        fun suggest(message: String, hoverMessage: String, command: String): TextComponent {
            // Instantiates the component
            val textComponent = TextComponent(Main.color(message))

            // If there's a message to display when hovered
            if (hoverMessage != "") {

                // It's set
                textComponent.hoverEvent = HoverEvent(
                        HoverEvent.Action.SHOW_TEXT,
                        ComponentBuilder(Main.color(hoverMessage)).create())
            }

            // Sets the clickEvent
            textComponent.clickEvent = ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command)
            // Returns the Message to the class calling it
            return textComponent
        }

        /**
         * Works like suggest, but a click runs the command at once. An empty hover or command
         * string leaves that event unset, and with both empty the result is plain text.
         */
        fun command(message: String, hoverMessage: String, command: String): TextComponent {
            // Instantiates the component
            val textComponent = TextComponent(Main.color(message))

            // If there's a message to display when hovered
            if (hoverMessage != "") {

                // It's set
                textComponent.hoverEvent = HoverEvent(
                        HoverEvent.Action.SHOW_TEXT,
                        ComponentBuilder(Main.color(hoverMessage)).create())
            }

            // If there's a command to execute
            if (command != "") {
                // Sets the clickEvent
                textComponent.clickEvent = ClickEvent(ClickEvent.Action.RUN_COMMAND, command)
            }

            // Returns the Message to the class calling it
            return textComponent
        }
    }
}
