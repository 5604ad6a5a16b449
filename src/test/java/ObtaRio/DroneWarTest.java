/*
 * Drives whole games through WorldTest, where drones and walls come from Game's factory calls,
 * each key event goes to every object, and run steps frames that check collisions and then update.
 * Each test reads its results back from the live scene graph. The tests therefore depend on
 * ALL_OBJECTS listing the drones in the order they were created.
 */
package ObtaRio;

import static java.awt.event.KeyEvent.KEY_PRESSED;
import static java.awt.event.KeyEvent.KEY_RELEASED;
import static java.awt.event.KeyEvent.VK_E;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_O;
import static java.awt.event.KeyEvent.VK_Q;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_U;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The game's jobs, on the drones and walls that Game creates.
 */
public class DroneWarTest extends WorldTest {

	private DroneGameObject right;
	private DroneGameObject left;

	/**
	 * Game.createDrone1 runs first, so index 0 among the drones in ALL_OBJECTS is the one that
	 * starts at +x and index 1 the one at -x. This holds only while no other drone is already
	 * registered.
	 */
	private void createDrones() {
		Game.createDrone1();
		Game.createDrone2();
		right = all(DroneGameObject.class).get(0);
		left = all(DroneGameObject.class).get(1);
	}

	@Test
	public void startShowsTwoDronesFacingOutwardsInsideFourRedWalls() {
		Camera camera = new Camera(GameObject.ROOT);
		camera.scale(6);
		createDrones();
		Game.createBorders();
		GameEngine engine = new GameEngine(camera);
		engine.init(drawable);
		engine.reshape(drawable, 0, 0, 800, 600);
		engine.display(drawable);

		// At 800x600 the aspect is 800/600 = 1.3333, so the wider x axis spans ±1.3333 and the
		// height spans ±1.
		assertTrue(calls.contains("glOrthof[-1.3333334, 1.3333334, -1.0, 1.0, -1.0, 1.0]"));
		assertTrue(called("glGetDoublev[2983, ")); // the projection, kept by Mouse.reshape
		// The camera's scale of 6 is undone as 1/6 = 0.1667, so the view's ±1 height covers ±6
		// world units, which is where the walls are checked below.
		assertTrue(calls.contains("glScaled[0.16666666666666666, 0.16666666666666666, 1.0]"));
		assertTrue(called("glGetDoublev[2982, ")); // the modelview, kept by Mouse.update
		assertTrue(calls.contains("glColor4d[1.0, 0.0, 0.0, 1.0]"));
		assertTrue(calls.contains("glColor4d[" + 224d/255 + ", " + 223d/255 + ", " + 219d/255 + ", 1.0]"));

		assertArrayEquals(new double[] {2, 0}, right.getGlobalPosition(), 1e-9);
		assertArrayEquals(new double[] {-2, 0}, left.getGlobalPosition(), 1e-9);
		// The cannon's tip, at the drone's local +y, points away from the centre.
		assertEquals(2.25, ((GameObject) cannon(right).getChildren().get(0)).getGlobalPoints()[2], 1e-9);
		// Right sits at rotation -90, which turns local +y to global +x, so the x of its tip's
		// second point (index 2) is 2 + 0.25; left, at 90, mirrors it.
		assertEquals(-2.25, ((GameObject) cannon(left).getChildren().get(0)).getGlobalPoints()[2], 1e-9);

		// codes 3 left, 4 right, 5 top, 6 bottom: the axis that the line holds, and where
		double[][] expected = {{0, -6}, {0, 6}, {1, 6}, {1, -6}};
		List<BorderGameObject> walls = all(BorderGameObject.class);
		assertEquals(4, walls.size());
		for (BorderGameObject wall : walls) {
			double[] line = wall.getChildren().get(0).getGlobalPoints();
			// Column 0 picks x (0) or y (1), and both endpoints of the wall's line, at index axis
			// and axis + 2, must lie on that coordinate.
			int axis = (int) expected[wall.getCode() - 3][0];
			assertEquals(expected[wall.getCode() - 3][1], line[axis], 1e-9);
			assertEquals(expected[wall.getCode() - 3][1], line[axis + 2], 1e-9);
		}
	}

	@Test
	public void eachDroneTurnsOnItsOwnKeys() {
		createDrones();
		key(KEY_PRESSED, VK_Q);
		// Half a second of Q turns right by 55 degrees, from -90 to -35.
		run(0.5);
		assertEquals(-90 + 55, right.getRotation(), 1e-9);
		key(KEY_PRESSED, VK_E);
		run(0.5);
		// With E held as well, the two turns cancel and the angle stays put.
		assertEquals(-90 + 55, right.getRotation(), 1e-9);
		key(KEY_RELEASED, VK_Q);
		run(0.5);
		// Releasing Q leaves E alone, which turns back by the same 55 degrees.
		assertEquals(-90, right.getRotation(), 1e-9);
		key(KEY_RELEASED, VK_E);
		assertEquals(90, left.getRotation(), 1e-9);

		key(KEY_PRESSED, VK_U);
		run(0.5);
		key(KEY_RELEASED, VK_U);
		assertEquals(90 + 55, left.getRotation(), 1e-9);
		key(KEY_PRESSED, VK_O);
		// A full second of O at the same rate turns left by 110 degrees, from 145 down to 35,
		// while right, which uses other keys, stays at -90.
		run(1);
		assertEquals(90 - 55, left.getRotation(), 1e-9);
		assertEquals(-90, right.getRotation(), 1e-9);
	}

	@Test
	public void holdingFireChargesAndReleasingFiresABeam() {
		createDrones();
		key(KEY_PRESSED, VK_SPACE);
		key(KEY_PRESSED, VK_ENTER);
		// 0.6 s is how long the cannon takes to open, the same threshold RulesTest checks on the
		// cannon alone.
		run(0.6);
		assertTrue(cannon(right).isReady());
		run(1);
		CircularGameObject ball = (CircularGameObject) blast(right).getChildren().get(0);
		assertEquals(0.2, ball.getRadius(), 1e-9);
		double scale = blast(right).getScale();
		run(DT);
		assertNotEquals(scale, blast(right).getScale(), 1e-3); // the ball wobbles

		key(KEY_RELEASED, VK_SPACE);
		// Q is pressed while the beam is out, so the rotation check below shows the drone does not
		// turn while firing.
		key(KEY_PRESSED, VK_Q);
		run(0.5);
		assertTrue(blast(right).isFiring());
		assertEquals(1, all(EnergyBeamGameObject.class).size());
		assertEquals(-90, right.getRotation(), 1e-9);
		assertTrue(right.getVelocity()[0] < 0); // pushed back from +x
		// After 0.5 + 0.6 s of firing, the beam has faded and been removed.
		run(0.6);
		assertFalse(blast(right).isFiring());
		assertTrue(all(EnergyBeamGameObject.class).isEmpty());
		key(KEY_RELEASED, VK_Q);

		// ENTER, still held, has charged the other drone for 5.6 s: it fires by itself.
		run(3);
		// ENTER has now been held for 0.6 + 1 + 0.05 + 0.5 + 0.6 + 3 = 5.75 s, past the 5.6 s of
		// charging.
		assertTrue(blast(left).isFiring());
	}

	@Test
	public void aDroneInTheBeamHeatsUpAndExplodes() {
		createDrones();
		// Right starts at -90, facing +x; turning it by 180 points its cannon along -x, at left 4
		// units away.
		right.rotate(180);
		key(KEY_PRESSED, VK_SPACE);
		// Left has taken 5.6 s of charging and firing plus 1 s of beam, so its heat, read back
		// from its colour, is about 6000.
		run(5.6 + 1);
		assertEquals(6000, heat(left), 400);
		// Another 2.5 s pushes left past the exploding heat of 18000, which removes it and leaves
		// one explosion in its place.
		run(2.5);
		assertFalse(GameObject.ALL_OBJECTS.contains(left));
		assertEquals(1, all(ExplosionGameObject.class).size());
		// Within 4 s the explosion removes itself.
		run(4);
		assertTrue(all(ExplosionGameObject.class).isEmpty());
	}

	@Test
	public void aWallSendsTheDroneBackAndHeatsIt() {
		createDrones();
		Game.createBorders();
		// At 4 units/s from x = 2, the drone reaches the wall at x = 6 well within 1.5 s.
		right.setVelocity(new double[] {4, 0});
		run(1.5);
		// A velocity below -3 means it flipped sign and kept most of its speed, and a heat above
		// 4000 reflects the 4200 that one wall hit adds, less some cooling.
		assertTrue(right.getVelocity()[0] < -3);
		assertTrue(heat(right) > 4000);
	}

	@Test
	public void touchingDronesSwapVelocities() {
		createDrones();
		// The 0.1 offset in y tilts the contact normal slightly off the x axis, which is why the
		// checks below allow some slack.
		right.setPosition(2, 0.1);
		right.setVelocity(new double[] {-3, 0});
		run(1.5);
		// Right ends near rest, and left picks up most of the -3.
		assertEquals(0, right.getVelocity()[0], 0.5);
		assertTrue(left.getVelocity()[0] < -2);
	}

	@Test
	public void frictionStopsADrone() {
		Game.createDrone1();
		DroneGameObject right = all(DroneGameObject.class).get(0);
		right.setVelocity(new double[] {1, 0});
		run(1);
		// One second of friction takes about a tenth off a speed of 1.
		assertEquals(0.9, right.getVelocity()[0], 0.02);
		run(30);
		// After 31 s in all, the drone is within 1e-3 of rest.
		assertEquals(0, right.getVelocity()[0], 1e-3);
	}
}
