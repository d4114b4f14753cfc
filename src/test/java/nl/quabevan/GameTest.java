/*
 * Plays whole games in the "Default" arena through console lines and checks the world's blocks and
 * the plugin's shared state. Players join, then hit the lobby block to get ready; the arena waits
 * for enough ready players before it starts. Once running, the game sends each player to a field,
 * counts down on block clocks and drops the wall at zero. It ends when one player is left or the
 * server stops, and puts the arena back. Ticks are driven only by "wait", 20 per second.
 */
package nl.quabevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A whole game in "Default": fields red (x 0..9) and blue (x 11..20), the wall at x 10, the clock around 10 75 11. */
class GameTest {
	@TempDir
	File folder;
	TestServer walls;

	@BeforeEach
	void start() throws Exception {
		walls = new TestServer(folder).restart();
	}

	@Test
	void readyPlayersGetTheFieldsAndTheOthersAreSentHome() {
		walls.run("set 30 61 5 41", "login Alice op", "login Bob op", "login Carol op", "chat Alice /w join", "chat Bob /w join");
		String out = walls.run("hit Alice 30 61 5");
		// With one of two players ready, the other joined player is told how many more are needed.
		assertTrue(out.contains("[Bob] [Walls] Default requires 1 more players to start!"), out);
		walls.run("chat Carol /w join");
		// Bob's hit makes two ready, which starts the game. Carol had joined but was not ready, so
		// she is refused a field, loses her PlayerData entry and is sent back to Y 64.
		out = walls.run("hit Bob 30 61 5");
		assertTrue(out.contains("[Carol] Too many other players are ready."), out);
		assertTrue(out.contains("A game in arena [Default] has started!"), out);
		assertTrue((Boolean) walls.plugin.arenas.get("Default").get("running"));
		assertFalse(walls.plugin.PlayerData.containsKey("Carol"));
		assertEquals(64, walls.server.getPlayer("Carol").getLocation().getBlockY());
		Player bob = walls.server.getPlayer("Bob");
		String field = (String) walls.plugin.PlayerData.get("Bob").get("field");
		// The field is picked by the plugin, so the expected x is its spawn: 4 for red, 16 for
		// blue.
		assertEquals(field.equals("red") ? 4 : 16, bob.getLocation().getBlockX());
		assertTrue(walls.run("hit Bob 30 61 5").contains("[Bob] You already marked yourself as ready."));
	}

	@Test
	void aGoldBlockCountsOnlyInTheLobbyOfAJoinedPlayer() {
		walls.run("set 30 61 5 41", "set 40 61 5 41", "login Alice op", "login Bob op");
		// The hit comes from a player who has not joined, so it prints nothing.
		assertEquals("", walls.run("hit Alice 30 61 5"));
		walls.run("chat Alice /w join", "chat Bob /w join");
		// The second gold block, at x 40, is not this lobby's, so it neither prints nor sets
		// "ready".
		assertEquals("", walls.run("hit Alice 40 61 5"));
		assertFalse((Boolean) walls.plugin.PlayerData.get("Alice").get("ready"));
	}

	@Test
	void theClocksCountDownAndTheWallsDropAtZero() {
		// A block inside the wall at x 10, used to see the wall drop and come back.
		walls.run("set 10 65 5 1");
		walls.run(TestServer.GAME);
		// 3 seconds after the start, the clock shows 00:57.
		walls.run("wait 3");
		// 00:57 facing north: digits run towards -x, minutes ones from x 16, seconds ones from x 1, rows 79 to 71.
		assertEquals("35:0", walls.type(15, 79, 11)); // 0: top on
		assertEquals("35:15", walls.type(15, 75, 11)); // 0: middle off
		assertEquals("35:15", walls.type(1, 74, 11)); // 7: lower left off
		assertEquals("35:0", walls.type(-3, 74, 11)); // 7: lower right on
		assertEquals("35:0", walls.type(8, 78, 11)); // 5: upper left on
		assertEquals("35:15", walls.type(4, 78, 11)); // 5: upper right off
		assertEquals("1:0", walls.type(10, 65, 5));
		// 57 more seconds brings the timer to 00:00, which drops the wall.
		String out = walls.run("wait 57");
		assertTrue(out.contains("[Alice] [Walls] Wall in Arena [Default] dropped!"), out);
		assertEquals("0:0", walls.type(10, 65, 5));
		// 10 60 0 is another wall position and must be air as well.
		assertEquals("0:0", walls.type(10, 60, 0));
		assertEquals("35:0", walls.type(1, 74, 11)); // 0 seconds: lower left on
	}

	@Test
	void theTimerWrapsFromZeroSecondsToFiftyNine() {
		MiscMethodes functions = walls.plugin.functions;
		// majortime holds minutes and minortime seconds, both as bytes. Worked case: at 0:00 a
		// decrease gives minutes −1 and seconds 59, and the next decrease only lowers the seconds
		// to 58.
		walls.plugin.arenas.get("Default").put("majortime", (byte) 0);
		functions.DecreaseTimer("Default");
		assertEquals((byte) -1, walls.plugin.arenas.get("Default").get("majortime"));
		assertEquals((byte) 59, walls.plugin.arenas.get("Default").get("minortime"));
		functions.DecreaseTimer("Default");
		assertEquals((byte) 58, walls.plugin.arenas.get("Default").get("minortime"));
	}

	@Test
	void theGameEndsWithOnePlayerLeftAndPutsTheArenaBack() {
		walls.run(TestServer.GAME);
		// One zombie stands inside the red field and one at x 40, outside it; after 3 seconds the
		// wall still stands.
		walls.run("spawn ZOMBIE 8 61 8", "spawn ZOMBIE 40 61 8", "wait 3");
		// Bob's death leaves Alice alone, which ends the game.
		String out = walls.run("kill Bob");
		assertTrue(out.contains("[Alice] [Walls] We have a winner! Alice won in Arena [Default]!"), out);
		assertEquals(64, walls.server.getPlayer("Alice").getLocation().getBlockY());
		assertTrue(walls.plugin.PlayerData.isEmpty());
		out = walls.run("entities");
		// The end of the game removes only the zombie inside the arena.
		assertTrue(out.contains("ZOMBIE at world 40.5") && !out.contains("ZOMBIE at world 8.5"), out);
		assertEquals("1:0", walls.type(10, 65, 5));
		assertEquals("35:0", walls.type(1, 74, 11)); // 00:00
		assertFalse((Boolean) walls.plugin.arenas.get("Default").get("running"));
		// The timer is reset to 1:00, so the next game starts from the full time.
		assertEquals((byte) 1, walls.plugin.arenas.get("Default").get("majortime"));
		assertEquals((byte) 0, walls.plugin.arenas.get("Default").get("minortime"));
	}

	@Test
	void aServerStopResetsTheRunningArenaAndRestoresItsPlayers() {
		walls.run(TestServer.GAME);
		// Each player places a block in both fields, which a server stop must undo.
		walls.run("place Bob 4 61 5 1", "place Bob 16 61 5 1", "place Alice 4 61 6 1", "place Alice 16 61 6 1");
		// Disabling the server ends the running game just as a win does: blocks removed, wall
		// back, players restored.
		walls.server.disable();
		assertEquals("0:0", walls.type(4, 61, 5));
		assertEquals("0:0", walls.type(16, 61, 6));
		assertEquals("1:0", walls.type(10, 65, 5));
		assertEquals(64, walls.server.getPlayer("Alice").getLocation().getBlockY());
		assertEquals(64, walls.server.getPlayer("Bob").getLocation().getBlockY());
	}
}
