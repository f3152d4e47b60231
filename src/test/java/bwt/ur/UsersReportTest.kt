/*
 * Drives the UsersReport plug-in end to end. Each test feeds scripted lines to a StandInServer,
 * captures everything printed to standard output, and checks that text along with the YAML files
 * the plug-in leaves in the temporary folder. Runs within one test share that folder. As a result,
 * config edits made by config() before a run, and data saved by an earlier run, are seen by the
 * next run. The update check is pointed, through a system property, either at an unreachable port
 * or at a local UpdateApi that serves a chosen version.
 */
package bwt.ur

import org.bukkit.configuration.file.YamlConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.StandInServer
import standin.UpdateApi
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.io.StringReader

/** Each run loads the plug-in through its plugin.yml in the stand-in server and runs the lines as typed. */
class UsersReportTest {
    @TempDir
    lateinit var dir: File

    /**
     * The default update URL is port 1 on the loopback address, where the failing-check test
     * expects nothing to answer.
     */
    private fun run(vararg lines: String, updateUrl: String = "http://127.0.0.1:1/"): String {
        // Set before the server is built, so it is in place when the plug-in loads; every call
        // overwrites it, so a value from an earlier run never carries over.
        System.setProperty("usersreport.update-url", updateUrl)
        val console = System.out
        val out = ByteArrayOutputStream()
        // Autoflush with an explicit charset, matched by the UTF-8 decode at the end, so non-ASCII
        // characters survive the capture.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            val server = StandInServer(dir)
            server.load(File("target/classes"))
            server.run(BufferedReader(StringReader(lines.joinToString("\n"))))
            // stop() runs inside the try, so the disable banner is captured too; the first test
            // checks for State: DISABLED.
            server.stop()
        } finally {
            // Restored even when the server throws, otherwise every later print in the JVM would
            // go into this run's buffer.
            System.setOut(console)
        }
        // Echoed to the real console after capture, so a failing assertion can be read against the
        // full transcript.
        return out.toString("UTF-8").also { print(it) }
    }

    private fun data(name: String) = File(dir, "plugins/UsersReport/$name.yml")

    private fun players() = YamlConfiguration().apply { load(data("players")) }

    /** Edits config.yml before the plug-in starts: the defaults, or the file as earlier edits left it. */
    private fun config(old: String, new: String) {
        // With no edited file yet, this starts from the built default config.yml; a later call
        // starts from what the earlier one wrote, so two edits stack.
        val text = if (data("config").exists()) data("config").readText() else File("target/classes/config.yml").readText()
        data("config").parentFile.mkdirs()
        // Plain text replacement: an old string that is not present leaves the file unchanged
        // without error, so a mistyped key silently runs the test on defaults.
        data("config").writeText(text.replace(old, new))
    }

    private fun assertHas(out: String, vararg lines: String) = lines.forEach { assertTrue(out.contains(it), "missing: $it") }

    /**
     * Admin, an operator, is online to receive the staff notice; slot 11 of the reason menu is
     * Hacking, as the menu test shows.
     */
    private val steveReportsAlex = arrayOf("join Admin op", "join Steve", "join Alex", "Steve: /report Alex", "click Steve 11")

    @Test
    fun `enable writes the default files and keeps edited ones, disable prints its banner`() {
        // Edited before the first run, so the check below shows that enabling keeps an existing
        // config.yml rather than rewriting it with defaults.
        config("action-delay: 5", "action-delay: 9")
        val out = run()
        assertHas(out, "UsersReport:", "State: ENABLED", "State: DISABLED")
        assertTrue(data("players").exists() && data("messages").exists())
        assertTrue(data("config").readText().contains("action-delay: 9"))
    }

    private fun runWithUpdateApi(version: String, vararg lines: String): String {
        // Port 0 lets the system pick a free port, read back from api.address; stop(0) in finally
        // frees it even when the run fails.
        val api = UpdateApi.start(0, version)
        try {
            return run(*lines, updateUrl = "http://127.0.0.1:${api.address.port}/")
        } finally {
            api.stop(0)
        }
    }

    @Test
    fun `update check names a new version in the banner and to an op who joins`() {
        // 9.9 is served as newer: the console banner and the joining operator get the notice,
        // while Steve, not an operator, gets no line at all.
        val out = runWithUpdateApi("9.9", "join Admin op", "join Steve")
        assertHas(out, "[console]   There is a new Version available: 9.9", "[Admin]   There is a new Version available: 9.9")
        assertFalse(out.contains("[Steve]"))
        // With 1.0 served, the plug-in is expected to call itself current and send the operator
        // nothing.
        val same = runWithUpdateApi("1.0", "join Admin op")
        assertHas(same, "UsersReport is up to date!")
        assertFalse(same.contains("[Admin]"))
    }

    @Test
    fun `a failed update check is told`() {
        // Nothing listens on the default port, so the check fails; the banner still ends with the
        // up-to-date line after the error.
        assertHas(run(), "Error while checking update.", "UsersReport is up to date!")
    }

    @Test
    fun `report opens the menu of reasons inside the surround`() {
        val out = run("join Steve", "join Alex", "Steve: /report Alex")
        // Slots 0 and 53 are the first and last of a 54-slot menu, both panes, while the reasons
        // sit at 11 and 13, on the second row of nine.
        assertHas(out, "[Steve] opens menu \"Report\"", "slot 0: STAINED_GLASS_PANE:7", "slot 53: STAINED_GLASS_PANE:7",
            "slot 11: PAPER \"Hacking\"", "slot 13: PAPER \"Insulting\"")
    }

    @Test
    fun `picking a reason files the report, tells the staff and closes the menu`() {
        val out = run(*steveReportsAlex)
        assertHas(out, "[Admin] Steve reported Alex.", "RUN_COMMAND: /reported teleport Alex>",
            "[Admin] sound ENTITY_EXPERIENCE_ORB_PICKUP", "[Steve] You reported Alex for Hacking.", "[Steve] closes menu")
        val players = players()
        assertEquals(listOf("Hacking"), players.getStringList("Players.Alex.reasons"))
        assertEquals(listOf("Steve"), players.getStringList("Players.Alex.reported-by"))
        assertEquals(listOf("world"), players.getStringList("Players.Alex.worlds"))
        assertEquals(1, players.getInt("Players.Alex.times-reported"))
    }

    @Test
    fun `a second reporter with another reason adds to the report`() {
        // Bob joins in the nether and picks slot 12; each list is appended in report order, and
        // the count goes from 1 to 2.
        run(*steveReportsAlex, "join Bob nether", "Bob: /report Alex", "click Bob 12")
        val players = players()
        assertEquals(listOf("Hacking", "Spamming"), players.getStringList("Players.Alex.reasons"))
        assertEquals(listOf("Steve", "Bob"), players.getStringList("Players.Alex.reported-by"))
        assertEquals(listOf("world", "nether"), players.getStringList("Players.Alex.worlds"))
        assertEquals(2, players.getInt("Players.Alex.times-reported"))
    }

    @Test
    fun `other clicks in the report menu are cancelled and closing it unpicked cancels the report`() {
        // Clicks on a pane (slot 0) and on slot 20 are both cancelled; closing with no pick must
        // leave the pending map empty, printed as {}.
        val out = run("join Steve", "join Alex", "Steve: /report Alex", "click Steve 0", "click Steve 20",
            "close Steve", "console: ur upcoming-reports")
        assertHas(out, "[Steve] click on slot 0 cancelled", "[Steve] You cancelled your report of Alex.", "[console] {}")
        assertFalse(out.contains("takes"))
        // The cancelled report is never written to players.yml.
        assertFalse(data("players").readText().contains("Alex"))
    }

    @Test
    fun `report refusals`() {
        config("report-bypass: []", "report-bypass: [Bob]")
        // steveReportsAlex already filed against Alex, so the second /report Alex hits the
        // duplicate rule; Admin is refused because players-can-report-op starts false.
        val out = run(*steveReportsAlex, "join Bob", "Steve: /report Steve", "Steve: /report Alex",
            "Steve: /report Bob", "Steve: /report Admin", "Steve: /report Ghost", "Steve: /report", "console: report Alex")
        assertHas(out, "[Steve] You can't report yourself.", "[Steve] You have already reported this player.",
            "[Steve] This player can't be reported.", "[Steve] You can't report an operator.", "[Steve] That player is not online.",
            "<hover: Click in order to report a player. | SUGGEST_COMMAND: /report >", "UsersReport: This command is not allowed on console.")
        // Counts occurrences by splitting: a single opens menu, from the first report, gives two
        // pieces, so none of the refusals opened a menu.
        assertEquals(1, out.split("opens menu").size - 1)
    }

    @Test
    fun `an op can be reported when players-can-report-op is true`() {
        config("players-can-report-op: false", "players-can-report-op: true")
        assertHas(run("join Admin op", "join Steve", "Steve: /report Admin"), "[Steve] opens menu")
    }

    @Test
    fun `low action after the delay, then the high action on the escalation step`() {
        // Limits of 1 and 2: the first filed report triggers the low action, and a second low
        // action for the same player reaches the high one.
        config("reports-limit-for-low-action: 3", "reports-limit-for-low-action: 1")
        config("reports-limit-for-high-action: 3", "reports-limit-for-high-action: 2")
        // The report is filed first; wait 4 plus wait 1 reaches the default action-delay of 5,
        // with clear-upr run in between.
        val first = run(*steveReportsAlex, "wait 4", "console: ur clear-upr", "wait 1")
        // Clearing the pending list at 4 does not stop the action that follows at 5.
        assertTrue(first.indexOf("List cleared.") < first.indexOf("lightning"))
        assertHas(first, "[world] lightning at Alex in world", "[Steve] A player was punished", "[Alex] A player was punished",
            "[console] runs /kick Alex You were reported too many times.")
        assertFalse(players().contains("Players.Alex"))
        // The low action drops the report but counts it under Data.Alex.
        assertEquals(1, players().getInt("Data.Alex"))
        // Same temporary folder, so Data.Alex = 1 is still there; 1 + 1 = 2 meets the high limit
        // and gives /ban instead of /kick.
        val second = run(*steveReportsAlex, "wait 5")
        assertHas(second, "[console] runs /ban Alex You were reported too many times.")
        // After the high action, both the report and its counter are gone.
        assertFalse(players().contains("Players.Alex") || players().contains("Data.Alex"))
    }

    @Test
    fun `the action notice stays in the reported player's world when set, and no action is taken offline`() {
        config("reports-limit-for-low-action: 3", "reports-limit-for-low-action: 1")
        config("notify-in-cheater-world: false", "notify-in-cheater-world: true")
        // Alex and Bob are in the nether and Steve is in the default world, so only the nether
        // players may see the notice.
        val out = run("join Steve", "join Alex nether", "join Bob nether", "Steve: /report Alex", "click Steve 11", "wait 5")
        assertHas(out, "[Alex] A player was punished", "[Bob] A player was punished")
        assertFalse(out.contains("[Steve] A player was punished"))
        // Carl quits while Steve's menu is open; the report is still filed, but no action is taken
        // on him.
        val offline = run("join Steve", "join Carl", "Steve: /report Carl", "quit Carl", "click Steve 11", "wait 5")
        assertFalse(offline.contains("lightning"))
        assertEquals(1, players().getInt("Players.Carl.times-reported"))
    }

    @Test
    fun `reported users lists each report with its summary, or says there are none`() {
        // An operator with no reports on file gets the empty-list message.
        assertHas(run("join Admin op", "Admin: /reported users"), "[Admin] There are no reports.")
        val out = run(*steveReportsAlex, "Admin: /reported users")
        assertHas(out, "[Admin] REPORTED USERS:", "hover: REPORT OF Alex / Reasons: Hacking", "RUN_COMMAND: /reported teleport Alex>")
    }

    @Test
    fun `reported user shows the details with the options`() {
        val out = run(*steveReportsAlex, "Admin: /reported user Alex", "Admin: /reported user Nobody")
        assertHas(out, "[Admin] REPORT OF Alex", "[Admin] Reported by: Steve", "[Admin] Times reported: 1",
            "RUN_COMMAND: /reported teleport Alex>", "RUN_COMMAND: /reported delete Alex>", "[Admin] Nobody has not been reported.")
    }

    @Test
    fun `reported teleport goes to an online reported player and refuses the others`() {
        // After Alex quits, the same command gives the not-online message instead of a teleport.
        val out = run(*steveReportsAlex, "Admin: /reported teleport Alex", "Admin: /reported teleport Nobody",
            "quit Alex", "Admin: /reported teleport Alex")
        assertHas(out, "[Admin] teleported to Alex in world", "[Admin] game mode SPECTATOR", "[Admin] Teleported to Alex.",
            "[Admin] REPORT OF Alex", "[Admin] Nobody has not been reported.", "[Admin] That player is not online.")
    }

    @Test
    fun `reported delete removes the report and sets the default game mode`() {
        // Deleting twice: the first call removes the report and puts the operator in survival; the
        // second finds nothing.
        val out = run(*steveReportsAlex, "Admin: /reported delete Alex", "Admin: /reported delete Alex")
        assertHas(out, "[Admin] game mode SURVIVAL", "[Admin] The report of Alex was deleted.", "[Admin] Alex has not been reported.")
        assertFalse(players().contains("Players.Alex"))
    }

    @Test
    fun `reported gamemode and help, and only for staff`() {
        // Steve, not an operator, gets the permission message.
        val out = run("join Admin op", "join Steve", "Admin: /reported gamemode", "Admin: /reported", "Steve: /reported users")
        assertHas(out, "[Admin] game mode SURVIVAL", "[Admin] REPORT MANAGEMENT:", "RUN_COMMAND: /reported users>",
            "SUGGEST_COMMAND: /reported delete >", "[Steve] You do not have permission")
    }

    @Test
    fun `usersreport help is clickable for players and plain on the console`() {
        // console: ur with no arguments prints the help as plain lines, with no hover or click
        // parts.
        val out = run("join Admin op", "Admin: /ur help", "console: ur")
        assertHas(out, "[Admin] /ur reload <hover: Reload UsersReport. | RUN_COMMAND: /ur reload>",
            "SUGGEST_COMMAND: /ur add >", "[console] ur upcoming-reports : Show the list")
    }

    @Test
    fun `usersreport reload and reset`() {
        val out = run(*steveReportsAlex, "Admin: /ur reload", "Admin: /ur reset", "Admin: /reported users")
        assertHas(out, "[Admin] UsersReport reloaded.", "[Admin] All reports were cleared.", "[Admin] There are no reports.")
        // reset leaves no Players section at all, not just an empty one.
        assertFalse(players().contains("Players"))
    }

    @Test
    fun `every click in the MAIN menu is cancelled`() {
        // Slot 11 would be a reason in the Report menu; here it must do nothing, so no report or
        // action text appears.
        val out = run("join Admin op", "Admin: /ur inventory", "click Admin 11", "click Admin 0")
        assertHas(out, "[Admin] opens menu \"(MAIN)\"", "[Admin] click on slot 11 cancelled", "[Admin] click on slot 0 cancelled")
        assertFalse(out.contains("reported") || out.contains("takes"))
    }

    @Test
    fun `usersreport bl, add and remove edit the bypass list`() {
        val out = run("join Admin op", "Admin: /ur bl", "Admin: /ur add Bob", "Admin: /ur add Bob", "console: ur bl",
            "Admin: /ur remove Bob", "Admin: /ur remove Bob")
        // With an empty list, the plug-in prints null! rather than a name; adding or removing
        // twice gives the duplicate and absent messages.
        assertHas(out, "[Admin] Users that can't be reported: null!", "[Admin] Bob was added", "[Admin] That user is already",
            "[console] Users that can't be reported: Bob", "[Admin] Bob was removed", "[Admin] That user is not on")
        // The removal is saved to config.yml, leaving report-bypass empty.
        assertTrue(YamlConfiguration().apply { load(data("config")) }.getStringList("Config.report-bypass").isEmpty())
    }

    @Test
    fun `console shows and clears the pending reports`() {
        // The pending map shows reporter=reported while the menu is open; clear-upr empties it, so
        // closing the menu afterwards finds no pending report and prints no cancel message.
        val out = run("join Steve", "join Alex", "Steve: /report Alex", "console: ur upcoming-reports",
            "console: ur clear-upr", "console: ur upcoming-reports", "close Steve")
        assertHas(out, "[console] {Steve=Alex}", "[console] List cleared.", "[console] {}")
        assertFalse(out.contains("cancelled your report"))
    }
}
