/*
 * Records reports against one player name in the "players" file, tells staff about new reports,
 * and punishes the player once enough reports pile up. The usual order is createReport, then
 * newReportAdvertising and verify, which may call takeAction. takeAction schedules a delayed task
 * that runs a console command from the config and then updates the stored counters. Every method
 * reads the file again and saves it after each change. Players.<name> holds the open report and
 * Data.<name> counts the low actions already applied.
 */
package bwt.ur.mmp

import bwt.ur.main.Main
import bwt.ur.main.Main.Companion.color
import bwt.ur.mmp.Files.getFile
import bwt.ur.mmp.Files.saveFile
import org.bukkit.Bukkit
import org.bukkit.Bukkit.getConsoleSender
import org.bukkit.Bukkit.getPlayerExact
import org.bukkit.Bukkit.getScheduler
import org.bukkit.Bukkit.getServer
import org.bukkit.Sound
import org.bukkit.entity.Player
import java.util.Locale

/**
 * CHEATER is the reported player's name and keys both the Players and Data sections, so each
 * instance works on exactly one player.
 */
class ReportManagement (private val MAIN: Main, private val CHEATER: String ) {

    /**
     * Returns the stored report count, or 0 when the player has no entry yet.
     */
    private fun getTimesReported(): Int {
        val playerFile = getFile(MAIN.getFile("players"))
        var times = 0
        if (playerFile.contains("Players.$CHEATER.times-reported")) {
            times = playerFile.getInt("Players.$CHEATER.times-reported")
        }
        return times
    }

    /**
     * Number of low actions already applied to this player; getInt yields 0 when the Data key is
     * absent.
     */
    private fun getHighActionData() : Int {
        val data = getFile(MAIN.getFile("players"))
        return data.getInt("Data.$CHEATER")
    }

    private fun isPlayerReported(): Boolean {
        //SE O JOGADOR JÁ HA SIDO REPORTADO
        val players = getFile(MAIN.getFile("players"))
        return players.contains("Players.$CHEATER")
    }

    /**
     * Merges this report into an existing entry, or starts a new entry with a count of 1 and
     * single-item lists.
     */
    fun createReport(player: Player, reason: String) {
        val players = getFile(MAIN.getFile("players"))
        if (isPlayerReported()) {
            //ATUALIZA O RELATÓRIO CASO O JOGADOR JÁ TENHA SIDO REPORTADO POR OUTROS JOGADORES
            val worlds: MutableList<String> = players.getStringList("Players.$CHEATER.worlds")
            val reportedBy: MutableList<String> = players.getStringList("Players.$CHEATER.reported-by")
            val reasons: MutableList<String> = players.getStringList("Players.$CHEATER.reasons")

            var timesReported :Int = players.getInt("Players.$CHEATER.times-reported")

            // Worlds and reasons are stored without duplicates, but reported-by gets a name for
            // every report, so one reporter can appear more than once.
            if (!worlds.contains(player.location.world.name)) {
                worlds.add(player.location.world.name)
                players["Players.$CHEATER.worlds"] = worlds
            }

            if (!reasons.contains(reason)) {
                players["Players.$CHEATER.reasons"] = reasons
                reasons.add(reason)
            }
            reportedBy.add(player.name)
            timesReported++

            players["Players.$CHEATER.reported-by"] = reportedBy
            players["Players.$CHEATER.times-reported"] = timesReported
            saveFile(MAIN.getFile("players"), players)
        } else {
            //CRIA UM NOVO RELATÓRIO CASO O JOGADOR SEJA REPORTADO PELA PRIMEIRA VEZ
            val worlds: MutableList<String> = ArrayList<String>()
            val reportedBy: MutableList<String> = ArrayList<String>()
            val reasons: MutableList<String> = ArrayList<String>()

            worlds.add(player.location.world.name)
            reportedBy.add(player.name)
            reasons.add(reason)

            players["Players.$CHEATER.worlds"] = worlds
            players["Players.$CHEATER.reported-by"] = reportedBy
            players["Players.$CHEATER.reasons"] = reasons
            players["Players.$CHEATER.times-reported"] = 1
            saveFile(MAIN.getFile("players"), players)
        }
    }


    /**
     * Goes to each online player who has either report permission or is op. from fills %player%
     * and must be non-null whenever a line without %option% is sent.
     */
    fun newReportAdvertising(from: String?) {
        val cf = getFile(MAIN.getFile("config"))
        val msg = getFile(MAIN.getFile("messages"))
        val opt = MAIN.messages("new-report.option").split(";")
        for (p in Bukkit.getOnlinePlayers()) {
            if (p.hasPermission("usersreport.main") || p.hasPermission("usersreport.reported") || p.isOp) {
                for (str in msg.getStringList("new-report.message")) {
                    // A line containing %option% is sent as a clickable entry instead, built from
                    // the first two semicolon-separated parts of new-report.option. Clicking it
                    // runs the teleport command for this player.
                    if (str.contains("%option%")) {
                        p.spigot().sendMessage(
                            BungeeChat.command(opt[0], opt[1], "/reported teleport $CHEATER")
                        )
                    } else {
                        p.sendMessage(color(str.replace("%player%", from!!).replace("%rule-breaker%", CHEATER)))
                    }
                }
                try {
                    // The sound setting is name;volume;pitch, and the name is uppercased into a
                    // Sound constant. A bad name or fewer than three parts throws, which is
                    // printed and skips only the sound for that player.
                    val sound = cf.getString("Config.new-report-sound").split(";")
                    p.playSound(
                        p.location,
                        Sound.valueOf(sound[0].uppercase(Locale.getDefault())),
                        sound[1].toFloat(),
                        sound[2].toFloat()
                    )
                } catch (e: Exception) {
                    println(e.toString())
                }
            }
        }
    }

    /**
     * Acts only once the report count reaches the low-action limit. With a high limit of 3, a
     * stored Data value of 0 or 1 gives a low action and 2 or more gives the high one. The high
     * action therefore follows two low actions.
     */
    fun verify() {
        val config = getFile(MAIN.getFile("config"))
        val lowAction = config.getInt("Config.reports-limit-for-low-action")
        val highAction = config.getInt("Config.reports-limit-for-high-action")

        if (getTimesReported() >= lowAction) {
            takeAction(getHighActionData() < highAction - 1)
        }
    }

    /**
     * "times-reported" removes the whole Players entry and "data" removes the Data counter. Any
     * other type saves the file unchanged.
     */
    private fun resetData(type: String) {
        val playerFile = getFile(MAIN.getFile("players"))
        if (type == "times-reported") {
            playerFile["Players.$CHEATER"] = null
        } else if (type == "data") {
            playerFile["Data.$CHEATER"] = null
        }
        saveFile(MAIN.getFile("players"), playerFile)
    }

    /**
     * Raises the low-action counter by one, starting from 1 when none is stored.
     */
    private fun registerHighActionData() {
        val playerFile = getFile(MAIN.getFile("players"))

        if (getHighActionData() == 0) {
            playerFile["Data.$CHEATER"] = 1
        } else {
            playerFile["Data.$CHEATER"] = getHighActionData() + 1
        }
        saveFile(MAIN.getFile("players"), playerFile)
    }

    /**
     * Acts only while the player is online. If getPlayerExact finds no one, the
     * NullPointerException is swallowed and nothing is scheduled.
     */
    private fun takeAction(low: Boolean) {
        val config = getFile(MAIN.getFile("config"))
        val lowAction = config.getString("Config.low-action-command").replace("%player%", CHEATER)
        val highAction = config.getString("Config.high-action-command").replace("%player%", CHEATER)
        try {
            if (getPlayerExact(CHEATER).isOnline) {
                val player = getPlayerExact(CHEATER)
                val actionDelay = config.getInt("Config.action-delay")

                // The configured delay is multiplied by 20 ticks, so a value of 5 gives 100 ticks,
                // about five seconds at the normal tick rate.
                getScheduler().runTaskLater(MAIN, Runnable  {
                    try {
                        player.world.strikeLightningEffect(player.location)
                        notification()
                        // A low action clears the reports and raises the Data counter. A high
                        // action clears both, so counting starts over.
                        if (low) {
                            getServer().dispatchCommand(getConsoleSender(), lowAction)
                            resetData("times-reported")
                            registerHighActionData()
                        } else {
                            getServer().dispatchCommand(getConsoleSender(), highAction)
                            resetData("data")
                            resetData("times-reported")
                        }
                    } catch (e: Exception) {
                        println(e.toString())
                    }
                }, actionDelay * 20.toLong())
            }
        } catch (ignored: NullPointerException) {
        } catch (e: Exception) {
            println(e.toString())
        }
    }

    /**
     * Sends action-notification either to everyone in the reported player's world or to all online
     * players, depending on notify-in-cheater-world. In world mode, nothing is sent if that player
     * cannot be found.
     */
    private fun notification() {
        val cf = getFile(MAIN.getFile("config"))
        if (cf.getBoolean("Config.notify-in-cheater-world")) {
            try {
                val cheater = getPlayerExact(CHEATER)
                for (player in cheater.world.players) {
                    player.sendMessage(MAIN.messages("action-notification"))
                }
            } catch (ignored: NullPointerException) {
            } catch (e: Exception) {
                println(e.toString())
            }
        } else {
            try {
                for (player in getServer().onlinePlayers) {
                    player.sendMessage(MAIN.messages("action-notification"))
                }
            } catch (ignored: NullPointerException) {
            } catch (e: Exception) {
                println(e.toString())
            }
        }
    }
}
