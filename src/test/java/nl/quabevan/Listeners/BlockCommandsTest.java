/*
 * Checks that a player in a game can run only whitelisted commands. The listener cancels the rest
 * during command preprocessing, answers the player and logs the refusal. Before joining, the same
 * command goes through and reaches the server as an unknown command.
 */
package nl.quabevan.Listeners;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import nl.quabevan.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockCommandsTest {
	@TempDir
	File folder;

	static final String REFUSED = "[Alice] You cannot use this command while playing in this arena.";

	@Test
	void aPlayerInAGameRunsOnlyWhitelistedCommands() throws Exception {
		TestServer walls = new TestServer(folder).restart();
		walls.run("login Alice op");
		// Not yet in a game, so /spawn is not blocked and reaches the server, which does not know
		// it.
		assertTrue(walls.run("chat Alice /spawn").contains("[Alice] Unknown command."));
		walls.run("chat Alice /w join");
		String out = walls.run("chat Alice /spawn");
		assertTrue(out.contains(REFUSED), out);
		assertTrue(out.contains("[Walls/INFO] Alice was denied access to /spawn"), out);
		// The plugin's own command with a word is whitelisted as written.
		assertFalse(walls.run("chat Alice /walls players").contains(REFUSED));
		// A bare command matches in any case, one with words only as written.
		assertFalse(walls.run("chat Alice /WALL").contains(REFUSED));
		assertTrue(walls.run("chat Alice /WALL players").contains(REFUSED));
		// Only whole command names match, so a longer name starting with "walls" is refused.
		assertTrue(walls.run("chat Alice /wallsx").contains(REFUSED));
	}
}
