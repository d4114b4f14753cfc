/*
 * Checks the plugin's first and second start in one folder. The first start writes config.yml and
 * arenas.yml but loads no arena. The second start reads them, so "Default" is listed and the
 * command whitelist is filled.
 */
package nl.quabevan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File folder;

	@Test
	void firstStartWritesTheFilesAndTheNextStartLoadsTheArena() throws Exception {
		TestServer first = new TestServer(folder);
		assertTrue(new File(folder, "plugins/Walls/config.yml").isFile());
		assertTrue(new File(folder, "plugins/Walls/arenas.yml").isFile());
		// A command line with no prefix is sent by the console, which may list arenas.
		assertTrue(first.run("w arenas").contains("0 arenas have been found."));
		// Disabling the first server before the second start leaves only one server acting on the
		// folder.
		first.server.disable();

		TestServer second = new TestServer(folder);
		String arenas = second.run("w arenas");
		assertTrue(arenas.contains("1 arenas have been found."), arenas);
		assertTrue(arenas.contains("[CONSOLE] Default\n[CONSOLE] - Not running"), arenas);
		assertFalse(second.plugin.CommandWhiteList.isEmpty());
	}
}
