/*
 * Checks building during a game and how the arena is put back afterwards. Setup lays known blocks
 * in both fields, on the wall and at the sides, then starts a game with Alice and Bob. Until the
 * wall drops, a player may change blocks only in their own field. Changes by players and the
 * world, and chest contents, are logged, and the arena is restored when the game ends.
 */
package nl.quabevan.Listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import nl.quabevan.TestServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Building and the block log in a game in "Default": fields red (x 0..9) and blue (x 11..20), wall at x 10. */
class BuildingTest {
	@TempDir
	File folder;
	TestServer walls;
	/** Bob's field's spawn x, and the other field's. */
	int own, other;

	static final String SORRY = "[Bob] Sorry, you can only build on your own land until the walls drop";

	@BeforeEach
	void start() throws Exception {
		walls = new TestServer(folder).restart();
		// Known blocks under each spawn, in the wall, in a chest at 5 61 5, and in spots for
		// decay, burning, fading and explosion; the restore checks compare against these.
		walls.run("set 4 60 5 2", "set 16 60 5 2", "set 10 65 5 1", "set 5 61 5 54", "set 3 61 3 18", "set 14 61 3 18", "set 6 61 8 20", "set 4 61 6 9", "set 16 61 6 9");
		walls.run(TestServer.GAME);
		own = walls.plugin.PlayerData.get("Bob").get("field").equals("red") ? 4 : 16;
		// The fields mirror around the wall at x 10, so 4 pairs with 16.
		other = 20 - own;
	}

	@Test
	void playersBuildOnlyInTheirOwnFieldUntilTheWallsDrop() {
		assertFalse(walls.run("place Bob " + own + " 61 5 1", "break Bob " + own + " 60 5", "place Bob " + own + " 61 6 1").contains(SORRY));
		assertEquals("1:0", walls.type(own, 61, 5));
		assertEquals("0:0", walls.type(own, 60, 5));
		assertTrue(walls.run("place Bob " + other + " 61 5 1").contains(SORRY));
		assertTrue(walls.run("break Bob " + other + " 60 5").contains(SORRY));
		assertTrue(walls.run("break Bob 10 65 5").contains(SORRY));
		// x 40 is outside the fields, so the place is cancelled and the block set back to air. 59
		// seconds leaves the wall still up.
		walls.run("place Bob 40 61 5 1", "wait 59");
		assertEquals("0:0", walls.type(40, 61, 5));
		assertTrue(walls.run("place Bob " + other + " 61 5 1").contains(SORRY));
		// The sixtieth second drops the wall, and building in the other field is allowed from then
		// on.
		walls.run("wait 1");
		assertFalse(walls.run("place Bob " + other + " 61 5 1").contains(SORRY));
		assertEquals("1:0", walls.type(other, 61, 5));

		// Bob leaving leaves only Alice, which ends the game and undoes every logged change,
		// including those made after the drop.
		walls.run("chat Bob /w leave");
		assertEquals("0:0", walls.type(own, 61, 5));
		assertEquals("2:0", walls.type(own, 60, 5));
		assertEquals("9:0", walls.type(own, 61, 6));
		assertEquals("0:0", walls.type(other, 61, 5));
		assertEquals("1:0", walls.type(10, 65, 5));
	}

	@Test
	void theWorldsChangesAndChestContentsAreLoggedAndPutBack() {
		// Fills the chest through an open/put/close cycle and lets the world decay, burn, fade and
		// blow up blocks.
		walls.run("open Bob 5 61 5", "put Bob 264 3", "close Bob", "decay 3 61 3", "burn 14 61 3", "fade 16 60 5", "explode 6 61 8 1");
		assertEquals("0:0", walls.type(3, 61, 3));
		assertEquals("0:0", walls.type(6, 61, 8));
		walls.run("chat Bob /w leave");
		// The chest is emptied back to what it held before the game.
		assertEquals("{}", walls.run("chest 5 61 5").replace("[Server] chest 5 61 5 holds ", "").trim());
		assertEquals("18:0", walls.type(3, 61, 3));
		assertEquals("18:0", walls.type(14, 61, 3));
		assertEquals("2:0", walls.type(16, 60, 5));
		assertEquals("20:0", walls.type(6, 61, 8));
		assertEquals("54:0", walls.type(5, 61, 5));
	}
}
