/*
 * Checks the maintenance code the plugin gives each arena when it reads arenas.yml. Each test
 * arena is the shipped "Default" arena, loaded from the source resources, with one change applied.
 * All the arenas go into one file in the plugin's folder, and a single server start reads it. In
 * this test, a maintenance flag that is set or missing gives 2, a missing or broken required entry
 * gives 1, and fewer than two fields gives 4. A bad clock is only dropped from "clocks" and leaves
 * the code at 0.
 */
package nl.quabevan.Config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;

import nl.quabevan.Main;
import nl.quabevan.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class GetArenasTest {
	@TempDir
	File folder;

	/** Copies the shipped "Default" arena under a name and lets change spoil it. */
	@SuppressWarnings("unchecked")
	void add(Map<String, Object> file, String name, java.util.function.Consumer<Map<String, Object>> change) throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		try (FileReader in = new FileReader("src/main/resources/arenas.yml")) {
			// The top level of the file maps each arena name to its settings.
			Map<String, Object> arena = (Map<String, Object>) ((Map<String, Object>) new Yaml().load(in)).get("Default");
			change.accept(arena);
			file.put(name, arena);
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> at(Map<String, Object> map, String key) {
		// Casts a nested section so the changes can reach into fields, walls, clocks and lobby.
		return (Map<String, Object>) map.get(key);
	}

	@Test
	void eachFaultGivesItsMaintenanceCodeAndABadClockIsOnlySkipped() throws Exception {
		// Insertion order keeps the arenas in the file in the order they were added.
		Map<String, Object> file = new java.util.LinkedHashMap<>();
		add(file, "Good", a -> {});
		add(file, "Off", a -> a.put("maintenance-mode", true));
		add(file, "NoFlag", a -> a.remove("maintenance-mode"));
		add(file, "NoTime", a -> a.remove("time"));
		add(file, "NoWallMaterial", a -> a.remove("wall-material"));
		add(file, "OneField", a -> at(a, "fields").remove("blue"));
		add(file, "BadField", a -> at(at(a, "fields"), "blue").remove("spawnz"));
		add(file, "BadWall", a -> at(at(a, "walls"), "middle").remove("maxy"));
		add(file, "BadClock", a -> at(at(a, "clocks"), "main").put("world", "nether"));
		add(file, "UnknownWorld", a -> at(a, "dimensions").put("world", "nether"));
		add(file, "NoLobbyWorld", a -> at(a, "lobby").remove("world"));
		add(file, "NoPitch", a -> at(a, "lobby").remove("spawnpitch"));
		add(file, "NoFields", a -> a.remove("fields"));
		add(file, "NoClocks", a -> a.remove("clocks"));
		add(file, "NoWalls", a -> a.remove("walls"));
		add(file, "ClockWithoutWorld", a -> at(at(a, "clocks"), "main").remove("world"));
		add(file, "BareMaterial", a -> a.put("wall-material", "1"));
		// plugins/Walls under the server folder is where the plugin finds its arenas.yml, so this
		// file is read instead of being written fresh.
		new File(folder, "plugins/Walls").mkdirs();
		try (FileWriter out = new FileWriter(new File(folder, "plugins/Walls/arenas.yml"))) {
			new Yaml().dump(file, out);
		}
		// Constructing the server also enables the plugin, which loads this file at once, so no
		// restart is needed.
		Main plugin = new TestServer(folder).plugin;

		Map<String, Integer> codes = Map.ofEntries(Map.entry("Good", 0), Map.entry("Off", 2), Map.entry("NoFlag", 2),
				Map.entry("NoTime", 1), Map.entry("NoWallMaterial", 1), Map.entry("OneField", 4), Map.entry("BadField", 1),
				Map.entry("BadWall", 1), Map.entry("BadClock", 0), Map.entry("UnknownWorld", 1), Map.entry("NoLobbyWorld", 1),
				Map.entry("NoPitch", 0), Map.entry("NoFields", 4), Map.entry("NoClocks", 0), Map.entry("NoWalls", 0),
				Map.entry("ClockWithoutWorld", 0), Map.entry("BareMaterial", 0));
		// The arena name is the failure message, which shows which case broke.
		codes.forEach((name, code) -> assertEquals(code, plugin.arenas.get(name).get("maintenance"), name));
		// The clock lies in a world the arena does not use, so it is left out, yet the arena keeps
		// code 0.
		assertTrue(((Map<?, ?>) plugin.arenas.get("BadClock").get("clocks")).isEmpty());
		assertTrue(((Map<?, ?>) plugin.arenas.get("ClockWithoutWorld").get("clocks")).isEmpty());
		// "wallmaterial" is stored as an array whose element 1 is the data byte; a bare id gives
		// data 0.
		assertEquals((byte) 0, ((Object[]) plugin.arenas.get("BareMaterial").get("wallmaterial"))[1]);
		// The unspoiled arena keeps its one clock.
		assertEquals(1, ((Map<?, ?>) plugin.arenas.get("Good").get("clocks")).size());
	}
}
