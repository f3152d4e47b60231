/* Stand-in for the Minecraft server that loads the plug-in, not the real thing (see README.md): it loads the
 * plug-in jar, enables it, runs typed lines as players and the console, and disables it at the end of input. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the server that hosts the plug-in, loading a single plug-in where a real server
 * loads each one in its plugins folder. load reads plugin.yml through a class loader over the jar,
 * registers its commands, then creates the main class and calls init before onEnable. run then
 * plays each input line: a line starting "name:" dispatches a command as that player or the
 * console, and others are join, quit, click, close or wait.
 */
public class StandInServer {
    private final Server server = new Server();
    private final File directory;
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data in directory/plugins/. */
    public StandInServer(File directory) {
        this.directory = directory;
        Bukkit.setServer(server);
    }

    /** Loads the plug-in (a jar, or a folder of classes) as its plugin.yml says, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, settings) -> server.register(new Command(name,
                (String) settings.get("permission"), (String) settings.get("usage"),
                (List<String>) settings.getOrDefault("aliases", new ArrayList<String>()))));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(directory, "plugins/" + description.getName()), jar);
        plugin.onEnable();
    }

    /** Runs each line; a line that fails is told and the next one runs. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            try {
                line(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    private void line(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        System.out.println("> " + line);
        String[] words = line.split(" +");
        if (words[0].endsWith(":")) {
            String who = words[0].substring(0, words[0].length() - 1);
            String command = line.substring(words[0].length()).trim();
            if (who.equals("console")) {
                server.dispatchCommand(server.getConsoleSender(), command);
            } else {
                server.dispatchCommand(player(who), command.startsWith("/") ? command.substring(1) : command);
            }
            return;
        }
        switch (words[0]) {
            case "join":
                // "join al op" gives op and world "world"; "join al nether op" gives op in nether.
                boolean op = words[words.length - 1].equals("op") && words.length > 2;
                String world = words.length > (op ? 3 : 2) ? words[2] : "world";
                Player player = new Player(words[1], server.getWorld(world), op);
                server.addPlayer(player);
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                server.removePlayer(player(words[1]).getName());
                break;
            case "click":
                click(player(words[1]), Integer.parseInt(words[2]));
                break;
            case "close":
                player(words[1]).closeInventory();
                break;
            case "wait":
                // Seconds become ticks at 20 a second, so "wait 1.5" advances 30 ticks.
                server.getScheduler().advance(Math.round(Double.parseDouble(words[1]) * 20));
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** A click that no handler cancels takes the item out of the slot. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player.getName() + " has no menu open");
        }
        InventoryClickEvent event = new InventoryClickEvent(view, player, slot);
        ItemStack item = event.getCurrentItem();
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            player.print("click on slot " + slot + " cancelled");
        } else if (item != null) {
            view.getTopInventory().setItem(slot, null);
            player.print("takes " + item + " from slot " + slot);
        }
    }

    /** java -jar server.jar <plug-in jar>, with the lines on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer(new File("."));
        host.load(new File(args[0]));
        host.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        host.stop();
    }
}
