/*
 * Plugin entry point that registers three YAML files, binds three commands to their executors and
 * registers three listeners, in that order. It then prints a status banner whose update line comes
 * from an HTTP version check. It holds state shared with the listeners: actualReports, which maps
 * a reporter's name to the pending target's name, and latestVersion. Companion helpers translate
 * '&' color codes, send console messages and strip brackets from list strings.
 */
package bwt.ur.main

import bwt.ur.commands.MainCommand
import bwt.ur.commands.Report
import bwt.ur.commands.Reported
import bwt.ur.events.InventoryClick
import bwt.ur.events.InventoryClose
import bwt.ur.events.JoinEvent
import bwt.ur.mmp.Files
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.plugin.java.JavaPlugin
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * @see JavaPlugin
 */
class Main : JavaPlugin() {

    /**
     * Latest spigot version.
     * To get the latest version, verify newVersion().
     */
    var latestVersion = String()
        private set

    /**
     * Reports in editing process
     *
     * @see HashMap
     */
    val actualReports = HashMap<String, String>()


    override fun onEnable() {

        registerFiles()
        registerCommand()
        registerEvents()

        // newVersion() runs here, synchronously during enable, and fills latestVersion for
        // JoinEvent and updateMessage.
        bukkitMessage(color("""
            |
            |
            |&6   ${description.name}:
            |&bVersion: &a${description.version}
            |&bAuthor: &a${description.authors}
            |&bUpdates: ${if (newVersion()) "\n${updateMessage()}" else "&a${description.name}" + " is up to date!"}
            |&bState: &aENABLED
            |""".trimMargin()))

    }

    override fun onDisable() {
        bukkitMessage(color("""
            |
            |
            |&6   ${description.name}:
            |&bVersion: &a${description.version}
            |&bAuthor: &a${description.authors}
            |&bState: &cDISABLED
            |
        """.trimMargin()))
    }

    /**
     * Files manager.
     *
     * @see Files
     */
    private fun registerFiles() {
        Files.run {
            registerFile("config", this@Main)
            registerFile("players", this@Main)
            registerFile("messages", this@Main)
        }
    }

    /**
     * Executors manager.
     *
     */
    private fun registerCommand() {
        // getCommand returns null for a command not declared in the plugin descriptor, so each !!
        // makes enabling fail in that case.
        getCommand("report")!!.setExecutor(Report(this@Main))
        getCommand("reported")!!.setExecutor(Reported(this@Main))
        getCommand("usersreport")!!.setExecutor(MainCommand(this@Main))
    }

    /**
     * Events manager.
     *
     */
    private fun registerEvents() {
        this@Main.server.pluginManager.run {
            registerEvents(InventoryClick(this@Main), this@Main)
            registerEvents(InventoryClose(this@Main), this@Main)
            registerEvents(JoinEvent(this@Main), this@Main)
        }
    }

    @Suppress("SameParameterValue")
    companion object {
        fun color(message: String): String {
            return ChatColor.translateAlternateColorCodes('&', message)
        }

        fun bukkitMessage(message: String) {
            Bukkit.getConsoleSender().sendMessage(message)
        }

        /**
         * Example: "[a, b]" becomes "a, b"; brackets inside items are removed too.
         */
        fun formatList(list: String): String {
            return list
                .replace("[", "")
                .replace("]", "")
        }
    }

    /**
     * Verified the new spigot version.
     *
     * @see HttpURLConnection
     * @see URL
     *
     * @return false/true if a new version is available or not.
     */
    private fun newVersion(): Boolean {

        try {
            // The system property usersreport.update-url replaces the default endpoint when set.
            val url = URL(System.getProperty("usersreport.update-url", "https://api.spigotmc.org/legacy/update.php?resource=58724"))
            val connection = url.openConnection() as HttpURLConnection
            // 1250 ms applies separately to connecting and reading, which bounds how long enable
            // can stall.
            val timeout = 1250
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            val reader = BufferedReader(InputStreamReader(connection.inputStream))

            // Only the first line of the reply is taken as the version; closing the reader frees the connection.
            latestVersion = reader.use { it.readLine() }

            // Example: a reply "2.1" with a running version of "2.0" gives true. A reply longer
            // than seven characters gives false, yet latestVersion still keeps it.
            return (latestVersion.length <= 7) && (description.version != latestVersion)

        } catch (e: Exception) {
            // Any failure logs to the console and falls through to false, leaving latestVersion
            // unchanged, initially empty.
            bukkitMessage("${this.file.name}${ChatColor.RED}: Error while checking update.")
        }

        return false
    }

    /**
     * Operations in relation to the messages.
     *
     * @return asset message from 'messages.yml' file
     */
    fun messages(label: String): String {
        // Throws when the label is missing from messages.yml; otherwise returns the text with '&'
        // codes translated.
        return color(Files.getFile(getFile("messages")).getString(label)!!)
    }

    /**
     * Example: getFile("config") resolves to config.yml inside the plugin's data folder.
     */
    fun getFile(file: String) = File(dataFolder, "$file.yml")

    /**
     * trimMargin strips only through '|', so the second line keeps its two leading spaces,
     * matching the first.
     */
    fun updateMessage(): String {
        return """  &aThere is a new Version available: &e$latestVersion
            |  &aDownload it at:&e https://www.spigotmc.org/resources/58724/""".trimMargin()
    }

}
