/*
 * Reads arenas.yml from the plugin's data folder and turns each top-level section into a map of
 * arena settings, stored in the plugin's shared arenas map under the section's name. Each arena
 * goes through ordered checks: the maintenance flag, the required core values, clocks, at least
 * two fields, walls, and then lobby values. When a check fails, the partly built map is stored
 * with a non-zero "maintenance" code and the loop moves on to the next arena. Only an arena that
 * passes every check gets code 0. On first run the bundled default file is copied out and nothing
 * is loaded.
 */
package nl.quabevan.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import nl.quabevan.Main;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loader that fills plugin.arenas; it keeps no state of its own apart from the plugin reference.
 */
public class GetArenas
{
    /**
     * Gives access to the data folder, logger, server worlds and the arenas map that results are
     * written into.
     */
    Main plugin;
    public GetArenas(Main main)
    {
        this.plugin = main;
    }
    
    /**
     * Call this to (re)load arenas; each arena name's entry in plugin.arenas is replaced by put,
     * while names no longer in the file keep their old entries.
     */
    @SuppressWarnings( "unchecked" )
    public void getArenasFromConfig()
    {
        File arenaFile = new File(this.plugin.getDataFolder().getAbsolutePath() + "/arenas.yml");
        if(!arenaFile.exists())
        {
            // The copied default is not read in this call, so its arenas only appear on the next
            // call.
            plugin.saveResource("arenas.yml", false);
            return;
        }
        
        FileConfiguration arena = new YamlConfiguration();
        try
        {
            arena.load(arenaFile);
        }
        catch(IOException | InvalidConfigurationException e)
        {
            // On a read or YAML error nothing is written to plugin.arenas and the method stops.
            plugin.getLogger().severe("An exception occured while reading the arena's from disk: " + e.toString());
            return;
        }
        
        // The empty path gives the root section, and getKeys(false) returns only top-level keys,
        // so each key is one arena name.
        Set<String> Arenas = arena.getConfigurationSection("").getKeys(false);
        
        plugin.getLogger().info(Integer.toString(Arenas.size()) + " Arena(s) found.");
        
        arenaLoop:
        for (String Arena : Arenas)
        {
            // A fresh map per arena; whatever has been put into it by the time a check fails is
            // what gets stored.
            Map<String, Object> ValueMap = new HashMap<>();
            
            // The default is true, so an arena without an explicit "maintenance-mode: false" is
            // treated as disabled and gets code 2 with no other values.
            if(arena.getBoolean(Arena + ".maintenance-mode", true))
            {
                ValueMap.put("maintenance",  2);
                plugin.arenas.put(Arena, ValueMap);
                plugin.getLogger().info("Arena [" + Arena + "] is disabled in config (Maintenance Mode)");
                continue;
            }
            
            plugin.getLogger().info("Arena [" + Arena + "] is being loaded...");
            
            int conf_time  =  arena.getInt(Arena + ".time", 0);
            String conf_world = arena.getString(Arena + ".dimensions.world");
            int conf_minx = arena.getInt(Arena + ".dimensions.minx", -1);
            int conf_miny = arena.getInt(Arena + ".dimensions.miny", -1);
            int conf_minz = arena.getInt(Arena + ".dimensions.minz", -1);
            int conf_maxx = arena.getInt(Arena + ".dimensions.maxx", -1);
            int conf_maxy = arena.getInt(Arena + ".dimensions.maxy", -1);
            int conf_maxz = arena.getInt(Arena + ".dimensions.maxz", -1);
            
            String conf_bgmaterial   = arena.getString(Arena + ".clock-bgmaterial");
            String conf_fgmaterial   = arena.getString(Arena + ".clock-fgmaterial");
            String conf_wallmaterial = arena.getString(Arena + ".wall-material");
            
            // Missing keys read as 0 or -1 or null, so any missing core value or a world the server
            // does not know gives code 1; a coordinate configured as exactly -1 is rejected the same way.
            if(conf_time == 0 || conf_world == null || plugin.getServer().getWorld(conf_world) == null || conf_bgmaterial == null || conf_fgmaterial == null || conf_wallmaterial == null|| conf_minx == -1|| conf_miny == -1|| conf_minz == -1|| conf_maxx == -1|| conf_maxy == -1|| conf_maxz == -1)
            {
                ValueMap.put("maintenance", 1);
                plugin.arenas.put(Arena, ValueMap);
                plugin.getLogger().warning("Invalid config for arena \"" + Arena + "\"! Arena set to maintenance mode");
                continue;
            }
            
            //Materials
            String[] replacematerial = conf_bgmaterial.split(":");
            String[] normalmaterial  = conf_fgmaterial.split(":");
            String[] wallmaterial    = conf_wallmaterial.split(":");
            
            // Materials are "id:data" strings, e.g. "35:14" splits to ["35","14"] and is stored as
            // {35, (byte)14}, and a bare id such as "35" gets data 0; the background material
            // becomes "replacematerial" and the foreground material becomes "normalmaterial".
            ValueMap.put("replacematerial", new Object[]{Integer.parseInt(replacematerial[0]), Byte.parseByte(replacematerial.length > 1 ? replacematerial[1] : "0")});
            ValueMap.put("normalmaterial", new Object[]{Integer.parseInt(normalmaterial[0]), Byte.parseByte(normalmaterial.length > 1 ? normalmaterial[1] : "0")});
            ValueMap.put("wallmaterial", new Object[]{Integer.parseInt(wallmaterial[0]), Byte.parseByte(wallmaterial.length > 1 ? wallmaterial[1] : "0")});
            
            ValueMap.put("running", false);
            // time and majortime both start at the configured value cast to byte, e.g. time 5
            // gives 5 and 5, and minortime starts at 0, so time 5 runs 5 minutes.
            ValueMap.put("time", (byte) conf_time);
            ValueMap.put("majortime", (byte) conf_time);
            ValueMap.put("minortime", (byte)  0);
            
            // The world is stored by UUID rather than as a World object.
            ValueMap.put("world", plugin.getServer().getWorld(conf_world).getUID());
            
            ValueMap.put("min-x", conf_minx);
            ValueMap.put("min-y", conf_miny);
            ValueMap.put("min-z", conf_minz);
            
            ValueMap.put("max-x", conf_maxx);
            ValueMap.put("max-y", conf_maxy);
            ValueMap.put("max-z", conf_maxz);
            
            plugin.getLogger().info("[" + Arena + "] time: " + conf_time);
            plugin.getLogger().info("[" + Arena + "] World: " + conf_world);
            plugin.getLogger().info("[" + Arena + "] Clock Background Material: " + conf_bgmaterial);
            plugin.getLogger().info("[" + Arena + "] Clock Foreground Material: " + conf_fgmaterial);
            
            //Clocks
            ConfigurationSection ClockSection = arena.getConfigurationSection(Arena + ".clocks");
            Set<String> ListOfClocks = ClockSection == null ? new HashSet<String>() : ClockSection.getKeys(false);
            // An invalid clock is only skipped, and the arena still loads without clocks, unlike
            // fields and walls, where one bad entry sends the whole arena to maintenance.
            Map<String, Map<String, Object>> ValueClockMap = new HashMap<>();

            for(String Clock : ListOfClocks)
            {
                plugin.getLogger().info("[" + Arena + "] Clock [" + Clock + "] is being loaded...");
                Map<String, Object> ThisClockMap = new HashMap<>(5);

                int clockx = arena.getInt(Arena + ".clocks." + Clock + ".x", -1);
                int clocky = arena.getInt(Arena + ".clocks." + Clock + ".y", -1);
                int clockz = arena.getInt(Arena + ".clocks." + Clock + ".z", -1);
                String clockworldname = arena.getString(Arena + ".clocks." + Clock + ".world");
                World clockworldobject = clockworldname == null ? null : plugin.getServer().getWorld(clockworldname);
                // A missing world name or one the server does not know gives a null UUID, which the
                // check below rejects.
                UUID clockworld = clockworldobject == null ? null : clockworldobject.getUID();
                String clockfacevalue = arena.getString(Arena + ".clocks." + Clock + ".face", "N");
                // Face defaults to 1 (north); "e", "s" and "w" in any case map to 2, 3 and 4, and
                // any other text such as "x" also stays 1.
                byte clockface = 1;
                if(clockfacevalue.equalsIgnoreCase("e")) clockface = 2;
                if(clockfacevalue.equalsIgnoreCase("s")) clockface = 3;
                if(clockfacevalue.equalsIgnoreCase("w")) clockface = 4;

                if(clockx  == -1 || clocky  == -1 || clockz == -1 || clockworld == null)
                {
                    plugin.getLogger().warning("Invalid config for Clock [" + Clock + "] in Arena [" + Arena + "]! Ignoring this entry...");
                }
                else
                {
                    ThisClockMap.put("x", clockx);
                    ThisClockMap.put("y", clocky);
                    ThisClockMap.put("z", clockz);
                    ThisClockMap.put("world", clockworld);
                    ThisClockMap.put("face", clockface);

                    ValueClockMap.put(Clock, ThisClockMap);
                }
            }
            ValueMap.put("clocks", ValueClockMap);
            
            //Fields
            ConfigurationSection FieldSection = arena.getConfigurationSection(Arena + ".fields");
            Set<String> ListOfFields = FieldSection == null ? new HashSet<String>() : FieldSection.getKeys(false);
            
            // Fewer than two fields, or none, gives code 4; the stored map already holds the materials,
            // clocks and bounds read so far.
            if(ListOfFields.size() < 2)
            {
                ValueMap.put("maintenance", 4);
                plugin.arenas.put(Arena, ValueMap);
                plugin.getLogger().warning("You should specify at least 2 fields in the config for arena [" + Arena + "]!");
                plugin.getLogger().warning("Arena [" + Arena + "] put into Maintenance Mode");
                continue;
            }
            
            Map<String, Map<String, Object>> ValueFieldMap = new HashMap<>();
            
            for (String Field : ListOfFields)
            {
                plugin.getLogger().info("[" + Arena + "] Field [" + Field + "] is being loaded...");
                Map<String, Object> ThisFieldMap = new HashMap<>(9);
                
                int fieldspawnx = arena.getInt(Arena + ".fields." + Field + ".spawnx", -1);
                int fieldspawny = arena.getInt(Arena + ".fields." + Field + ".spawny", -1);
                int fieldspawnz = arena.getInt(Arena + ".fields." + Field + ".spawnz", -1);
                int fieldminx = arena.getInt(Arena + ".fields." + Field + ".minx", -1);
                int fieldminy = arena.getInt(Arena + ".fields." + Field + ".miny", -1);
                int fieldminz = arena.getInt(Arena + ".fields." + Field + ".minz", -1);
                int fieldmaxx = arena.getInt(Arena + ".fields." + Field + ".maxx", -1);
                int fieldmaxy = arena.getInt(Arena + ".fields." + Field + ".maxy", -1);
                int fieldmaxz = arena.getInt(Arena + ".fields." + Field + ".maxz", -1);
                
                // A missing or -1 value in any one field gives the arena code 1, and the labeled
                // continue skips the rest of this arena, including walls and lobby.
                if(fieldspawnx == -1 || fieldspawny == -1 || fieldspawnz == -1 || fieldminx == -1 || fieldminy == -1 || fieldminz == -1 || fieldmaxx == -1 || fieldmaxy == -1 || fieldmaxz == -1)
                {
                    ValueMap.put("maintenance", 1);
                    plugin.arenas.put(Arena, ValueMap);
                    plugin.getLogger().warning("Invalid config for arena \"" + Arena + "\"! Arena set to maintenance mode");
                    continue arenaLoop;
                }
                
                ThisFieldMap.put("spawn-x", fieldspawnx);
                ThisFieldMap.put("spawn-y", fieldspawny);
                ThisFieldMap.put("spawn-z", fieldspawnz);
                ThisFieldMap.put("min-x", fieldminx);
                ThisFieldMap.put("min-y", fieldminy);
                ThisFieldMap.put("min-z", fieldminz);
                ThisFieldMap.put("max-x", fieldmaxx);
                ThisFieldMap.put("max-y", fieldmaxy);
                ThisFieldMap.put("max-z", fieldmaxz);

                // Fields are keyed by their config name; each inner map holds the spawn point and
                // the min/max bounds.
                ValueFieldMap.put(Field, ThisFieldMap);
            }
            
            ValueMap.put("fields", ValueFieldMap);
            
            //Walls
            ConfigurationSection WallSection = arena.getConfigurationSection(Arena + ".walls");
            Set<String> ListOfWalls = WallSection == null ? new HashSet<String>() : WallSection.getKeys(false);
            // There is no minimum wall count, so an empty or missing walls section still lets the
            // arena load.
            Map<String, Map<String, Object>> ValueWallMap = new HashMap<>();
            
            for (String Wall : ListOfWalls)
            {
                plugin.getLogger().info("[" + Arena + "] Wall [" + Wall + "] is being loaded...");
                Map<String, Object> ThisWallMap = new HashMap<>(9);
                
                int wallminx = arena.getInt(Arena + ".walls." + Wall + ".minx", -1);
                int wallminy = arena.getInt(Arena + ".walls." + Wall + ".miny", -1);
                int wallminz = arena.getInt(Arena + ".walls." + Wall + ".minz", -1);
                int wallmaxx = arena.getInt(Arena + ".walls." + Wall + ".maxx", -1);
                int wallmaxy = arena.getInt(Arena + ".walls." + Wall + ".maxy", -1);
                int wallmaxz = arena.getInt(Arena + ".walls." + Wall + ".maxz", -1);
                
                // Same rule as fields: one incomplete wall gives the whole arena code 1.
                if(wallminx == -1 || wallminy == -1 || wallminz == -1 || wallmaxx == -1 || wallmaxy == -1 || wallmaxz == -1)
                {
                    ValueMap.put("maintenance", 1);
                    plugin.arenas.put(Arena, ValueMap);
                    plugin.getLogger().warning("Invalid config for arena \"" + Arena + "\"! Arena set to maintenance mode");
                    continue arenaLoop;
                }
                
                ThisWallMap.put("min-x", wallminx);
                ThisWallMap.put("min-y", wallminy);
                ThisWallMap.put("min-z", wallminz);
                ThisWallMap.put("max-x", wallmaxx);
                ThisWallMap.put("max-y", wallmaxy);
                ThisWallMap.put("max-z", wallmaxz);

                ValueWallMap.put(Wall, ThisWallMap);
            }
            
            ValueMap.put("walls", ValueWallMap);
            
            //Lobby
            ValueMap.put("lobby-worldguard", arena.getString(Arena + ".lobby.worldguard"));
            // Lobby values are hardly validated: missing spawn coordinates are stored as -1.0 and
            // missing bounds as -1, and the arena still reaches code 0; only a missing or unknown
            // lobby world gives code 1.
            String conf_lobbyworld = arena.getString(Arena + ".lobby.world");
            if(conf_lobbyworld == null || plugin.getServer().getWorld(conf_lobbyworld) == null)
            {
                ValueMap.put("maintenance", 1);
                plugin.arenas.put(Arena, ValueMap);
                plugin.getLogger().warning("Invalid config for arena \"" + Arena + "\"! Arena set to maintenance mode");
                continue;
            }
            ValueMap.put("lobby-spawnx", arena.getDouble(Arena + ".lobby.spawnx", -1));
            ValueMap.put("lobby-spawny", arena.getDouble(Arena + ".lobby.spawny", -1));
            ValueMap.put("lobby-spawnz", arena.getDouble(Arena + ".lobby.spawnz", -1));
            // Pitch and yaw are read as strings and parsed to float; a missing key reads as 0.
            ValueMap.put("lobby-spawnpitch", Float.parseFloat(arena.getString(Arena + ".lobby.spawnpitch", "0")));
            ValueMap.put("lobby-spawnyaw", Float.parseFloat(arena.getString(Arena + ".lobby.spawnyaw", "0")));
            ValueMap.put("lobby-world", plugin.getServer().getWorld(conf_lobbyworld).getUID());
            ValueMap.put("lobby-min-x", arena.getInt(Arena + ".lobby.minx", -1));
            ValueMap.put("lobby-min-y", arena.getInt(Arena + ".lobby.miny", -1));
            ValueMap.put("lobby-min-z", arena.getInt(Arena + ".lobby.minz", -1));
            ValueMap.put("lobby-max-x", arena.getInt(Arena + ".lobby.maxx", -1));
            ValueMap.put("lobby-max-y", arena.getInt(Arena + ".lobby.maxy", -1));
            ValueMap.put("lobby-max-z", arena.getInt(Arena + ".lobby.maxz", -1));
            
            //Extra values
            ValueMap.put("blocklog", new ArrayList<>());
            
            //Setting the Maintenance mode to off
            ValueMap.put("maintenance", 0);
            // Code 0 is written only here, after every check has passed, so the stored map is
            // complete, including an empty "blocklog" list and "running" set to false.
            plugin.arenas.put(Arena, ValueMap);
        }
    }
}
