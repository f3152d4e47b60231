/*
 * Reads and writes the plugin's YAML files through Bukkit's YamlConfiguration. Callers pass a File
 * and get back a fresh configuration each time, so every read reflects what is on disk at that
 * moment. I/O and parse errors are printed to standard output instead of being thrown.
 */
package bwt.ur.mmp

import bwt.ur.main.Main
import java.io.File
import java.io.IOException
import org.bukkit.configuration.InvalidConfigurationException
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

object Files {
    /**
     * Builds a new YamlConfiguration on every call; if reading or parsing fails, the error text is
     * printed and the configuration is still returned, so the caller sees it rather than an
     * exception.
     */
    fun getFile(file: File):FileConfiguration {
        val configuration: FileConfiguration = YamlConfiguration()

        try { // msg, config
            configuration.load(file)

        } catch(e: IOException) {
            println(e.toString())
        } catch(e: InvalidConfigurationException) {
            println(e.toString())
        }
        return configuration
    }

    fun registerFile(fileYml: String, main: Main) {
        val file = File(main.dataFolder, "$fileYml.yml")

        // Copies the bundled default only when no file exists, so a file already in the data
        // folder is kept as it is.
        if(!file.exists()) { // If it doesn't exist it will save resource.
            main.saveResource("$fileYml.yml", false)
        }

        // Loads the file
        loadFile(file)
    }

    fun reloadFile(file: File) {
        loadFile(file)
    }

    fun saveFile(file: File, configuration: FileConfiguration) {
        try {
            // A failed write is only printed, so callers have no way to tell that nothing was
            // saved.
            configuration.save(file)
        } catch(e: IOException) {
            println(e.toString())
        }
    }

    private fun loadFile(file: File) {
        // Creates a configurator
        val configuration: FileConfiguration = YamlConfiguration()
        try { // msg, config
            configuration.load(file)
        } catch(e: IOException) {
            println(e.toString())
        } catch(e: InvalidConfigurationException) {
            println(e.toString())
        }
    }
}
