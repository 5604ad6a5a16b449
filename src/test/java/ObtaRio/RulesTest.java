/*
 * Pins down the game's rules on single objects: hit tests between circles, beams, walls and
 * polygons, the drone's heat and bounces, and the timed stages of the cannon, blast and explosion.
 * Most tests call doCollision, update or updateSelf by hand rather than running frames, so each
 * step's numbers can be traced exactly. Heat is read back from the body's colour, so a test that
 * changes heat outside update calls updateColor before reading it.
 */
package ObtaRio;

import static java.awt.event.KeyEvent.KEY_PRESSED;
import static java.awt.event.KeyEvent.VK_SPACE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules that the jobs rest on: hit tests, heat, bumps, the cannon, the blast and the
 * explosion.
 */
public class RulesTest extends WorldTest {
	private static final double[] WHITE = {1, 1, 1, 1};
	/** Out of the field through the walls of codes 3 left, 4 right, 5 top, 6 bottom. */
	private static final double[][] OUTWARDS = {{-1, 0}, {1, 0}, {0, 1}, {0, -1}};

	private static CircularGameObject circle(double radius, double x, double y) {
		CircularGameObject circle = new CircularGameObject(GameObject.ROOT, radius, WHITE, WHITE);
		circle.setPosition(x, y);
		return circle;
	}

	/**
	 * Both objects' hit tests must agree.
	 */
	private static void assertHit(boolean expected, GameObject a, GameObject b) {
		assertEquals(expected, a.isColliding(b));
		assertEquals(expected, b.isColliding(a));
	}

	@Test
	public void circlesCollideUpToTouching() {
		CircularGameObject a = circle(1, 0, 0);
		CircularGameObject b = circle(2, 2, 0);
		// Scaling by 0.5 makes b's radius 1, so centres 2 apart exactly touch, and touching counts
		// as a hit.
		b.scale(0.5);
		assertHit(true, a, b);
		// A gap of 0.01 ends the hit.
		b.translate(0.01, 0);
		assertHit(false, a, b);
	}

	@Test
	public void aBeamHitsCirclesBesideItsAxisAndOnlyAtItsOriginBehindIt() {
		EnergyBeamGameObject beam = new EnergyBeamGameObject(GameObject.ROOT, 10, 0, 1, WHITE);
		beam.rotate(-90); // along +x
		// These numbers put the half width at 0.5: a circle of radius 0.1 at y = 0.59 reaches down
		// to 0.49, inside the beam, while one at -0.61 reaches only -0.51.
		assertHit(true, circle(0.1, 5, 0.59), beam);
		assertHit(false, circle(0.1, 5, -0.61), beam);
		// Behind its start the beam has no width, so the circle must reach the origin itself: at
		// -0.09 it reaches 0.01 past it, and at -0.11 it stops 0.01 short.
		assertHit(true, circle(0.1, -0.09, 0), beam);
		assertHit(false, circle(0.1, -0.11, 0), beam);
	}

	@Test
	public void aCircleHitsEachWallOnceItsEdgeReachesIt() {
		for (int code = 3; code <= 6; code++) {
			// Each wall bounds a 12x12 field, so its line lies 6 from the centre, and a circle of
			// radius 1 touches it when its centre is at 5.
			BorderGameObject wall = new BorderGameObject(GameObject.ROOT, 12, 12, code, WHITE);
			double[] out = OUTWARDS[code - 3];
			assertHit(true, circle(1, 5 * out[0], 5 * out[1]), wall);
			// At 4.99 the circle's edge stops 0.01 short, on every side alike.
			assertHit(false, circle(1, 4.99 * out[0], 4.99 * out[1]), wall);
		}
	}

	@Test
	public void polygonsCollideWhenAVertexOfOneIsInTheOther() {
		PolygonalGameObject square = new PolygonalGameObject(GameObject.ROOT, new double[] {0,0, 2,0, 2,2, 0,2}, WHITE, WHITE);
		PolygonalGameObject triangle = new PolygonalGameObject(GameObject.ROOT, new double[] {-1,-1, 1,1, -1,3}, WHITE, WHITE);
		// The triangle's vertex (1, 1) lies inside the square.
		assertHit(true, square, triangle);
		triangle.translate(-1.5, 0);
		// Shifted by -1.5, the vertices are (-2.5, -1), (-0.5, 1) and (-2.5, 3), none inside the
		// square, and no corner of the square lies in the triangle.
		assertHit(false, square, triangle);
		// ROOT has no shape, so it never collides.
		assertHit(false, square, GameObject.ROOT);
	}

	@Test
	public void theBeamHitsOnlyWhereItIsDrawn() {
		// This drone faces +x, so its beam runs along +x from the drone.
		Game.createDrone1();
		key(KEY_PRESSED, VK_SPACE);
		run(5.7); // charged in full, fired, and faded once
		EnergyBeamGameObject beam = all(EnergyBeamGameObject.class).get(0);
		double[] axis = beam.getGlobalPosition();
		double[] box = beam.getChildren().get(0).getGlobalPoints(); // apex, then a corner
		// Index 3 is the y of the corner that follows the apex, so its distance from the beam's
		// axis is the drawn half width.
		double halfWidth = Math.abs(box[3] - axis[1]);
		// Two units along the beam, a circle of radius 0.1 placed 0.09 beyond the drawn edge
		// overlaps it by 0.01 and hits; at 0.11 it misses by 0.01.
		assertHit(true, circle(0.1, axis[0] + 2, axis[1] + halfWidth + 0.09), beam);
		assertHit(false, circle(0.1, axis[0] + 2, axis[1] + halfWidth + 0.11), beam);
	}

	@Test
	public void theBeamHeatsAndTheDroneCoolsOutsideIt() {
		Game.createDrone1();
		DroneGameObject drone = all(DroneGameObject.class).get(0);
		GameObject laser = new GameObject(GameObject.ROOT);
		// A bare GameObject carrying the BEAM code is enough to heat the drone.
		laser.setCode(GameObject.BEAM);
		drone.doCollision(laser);
		// One second after a beam hit, the heat is 6000.
		drone.update(1);
		assertEquals(6000, heat(drone), 1e-6);
		drone.update(1);
		// A second with no beam cools the drone by 600, to 5400; ten more seconds would reach
		// -600, but heat stops at 0.
		assertEquals(5400, heat(drone), 1e-6);
		drone.update(10);
		assertEquals(0, heat(drone), 1e-6);
	}

	@Test
	public void wallsTurnTheDroneBackAndTheFifthHitExplodesIt() {
		Game.createDrone1();
		DroneGameObject drone = all(DroneGameObject.class).get(0);
		for (int code = 3; code <= 6; code++) {
			drone.setVelocity(OUTWARDS[code - 3]);
			// Each wall reverses the velocity exactly, losing nothing, and adds 4200 heat.
			drone.doCollision(new BorderGameObject(GameObject.ROOT, 12, 12, code, WHITE));
			double[] back = {-OUTWARDS[code - 3][0], -OUTWARDS[code - 3][1]};
			assertArrayEquals(back, drone.getVelocity(), 0);
		}
		// updateColor brings the body's colour, which heat is read from, up to date after hits
		// made outside update.
		drone.updateColor();
		// Four hits give 16800, still under the exploding heat of 18000.
		assertEquals(4 * 4200, heat(drone), 1e-6);
		assertTrue(GameObject.ALL_OBJECTS.contains(drone));

		// A fifth hit makes 21000, past 18000, so the drone is removed and an explosion starts at
		// its position (2, 0).
		drone.doCollision(all(BorderGameObject.class).get(0));
		assertFalse(GameObject.ALL_OBJECTS.contains(drone));
		assertArrayEquals(new double[] {2, 0}, all(ExplosionGameObject.class).get(0).getGlobalPosition(), 1e-9);
	}

	@Test
	public void dronesBumpAtMostOncePerGap() {
		Game.createDrone1();
		Game.createDrone2();
		DroneGameObject right = all(DroneGameObject.class).get(0);
		DroneGameObject left = all(DroneGameObject.class).get(1);
		// Left sits at (-2, 0), so the offset to right is (0.4, 0.3), of length 0.5.
		right.setPosition(-1.6, 0.3); // the normal from left to right is (0.8, 0.6)
		right.setVelocity(new double[] {-1, 0});
		right.doCollision(body(left));
		// Right's velocity along the normal is -1 × 0.8 = -0.8. That part, -0.8 × (0.8, 0.6) =
		// (-0.64, -0.48), goes to left, and right keeps (-1, 0) minus it, (-0.36, 0.48). The sum
		// stays (-1, 0).
		assertArrayEquals(new double[] {-0.36, 0.48}, right.getVelocity(), 1e-9);
		assertArrayEquals(new double[] {-0.64, -0.48}, left.getVelocity(), 1e-9);
		// The same contact seen from left changes nothing, since the pair has already bumped.
		left.doCollision(body(right));
		assertArrayEquals(new double[] {-0.36, 0.48}, right.getVelocity(), 1e-9);

		// Once both drones have moved for 0.3 s, right's next contact counts as a new bump rather
		// than being ignored.
		right.updateSelf(0.3);
		left.updateSelf(0.3);
		right.doCollision(body(left));
		assertArrayEquals(new double[] {-1, 0}, right.getVelocity(), 1e-9);
		assertArrayEquals(new double[] {0, 0}, left.getVelocity(), 1e-9);
	}

	@Test
	public void theCannonExtendsThenOpensAndIsReadyOnlyWhenOpen() {
		CannonGameObject cannon = new CannonGameObject(GameObject.ROOT, 1, WHITE, WHITE);
		GameObject leftHalf = cannon.getChildren().get(0);
		// updateSelf(0) follows each change, so the pose is read after an update that adds no
		// time.
		cannon.charge(0.15);
		cannon.updateSelf(0);
		assertArrayEquals(new double[] {0, 0.4}, cannon.getPosition(), 1e-9);
		assertFalse(cannon.isReady());
		// 0.15 + 0.45 = 0.6 s of charge extends the cannon to 0.8 and opens the halves, the left
		// one to -0.25.
		cannon.charge(0.45);
		cannon.updateSelf(0);
		assertArrayEquals(new double[] {0, 0.8}, cannon.getPosition(), 1e-9);
		assertArrayEquals(new double[] {-0.25, 0}, leftHalf.getPosition(), 1e-9);
		assertTrue(cannon.isReady());
		cannon.charge(1);
		// Cooling for 0.3 s after 1.6 s of charge closes the halves again, so the cannon is not
		// ready.
		cannon.cooldown(0.3);
		cannon.updateSelf(0);
		assertFalse(cannon.isReady());
		assertArrayEquals(new double[] {0, 0}, leftHalf.getPosition(), 1e-9);
	}

	@Test
	public void theBlastGrowsFiresWhenFullAndDrains() {
		EnergyBlastGameObject blast = new EnergyBlastGameObject(GameObject.ROOT, 1);
		CircularGameObject ball = (CircularGameObject) blast.getChildren().get(0);
		// 2.5 of the 5 s needed to fill the blast give the ball half the blast's size of 1, a
		// radius of 0.5.
		blast.charge(2.5);
		blast.updateSelf(0);
		assertEquals(0.5, ball.getRadius(), 1e-9);
		assertFalse(blast.isFiring());
		// At 5 s in all the blast is full and fires, making a beam of width 1.5.
		blast.charge(2.5);
		blast.updateSelf(0);
		assertTrue(blast.isFiring());
		EnergyBeamGameObject beam = all(EnergyBeamGameObject.class).get(0);
		assertEquals(1.5, beam.getWidth(), 1e-9);
		// The width drains evenly, from 1.5 to 0.75 after 2.5 s and to nothing after 5 s, when the
		// beam is removed.
		blast.updateSelf(2.5);
		assertEquals(0.75, beam.getWidth(), 1e-9);
		blast.updateSelf(2.5);
		assertFalse(blast.isFiring() || blast.hasEnergy());
		assertTrue(all(EnergyBeamGameObject.class).isEmpty());
	}

	@Test
	public void theExplosionShrinksRegrowsWithARingFadesAndGoes() {
		ExplosionGameObject explosion = new ExplosionGameObject(GameObject.ROOT, 1, WHITE, 1);
		CircularGameObject core = (CircularGameObject) explosion.getChildren().get(0);
		CircularGameObject ring = (CircularGameObject) explosion.getChildren().get(1);
		// At 0.3 s the core has shrunk to half its radius of 1, and the ring has not yet appeared.
		explosion.update(0.3);
		assertEquals(0.5, core.getRadius(), 1e-9);
		assertEquals(0, ring.getRadius(), 0);
		// By 0.7 s the core has regrown to 0.75, and the ring has reached the full radius of 1.
		explosion.update(0.4);
		assertEquals(0.75, core.getRadius(), 1e-9);
		assertEquals(1, ring.getRadius(), 1e-9);
		// At 0.9 s both the core and the ring are half faded in alpha, and by 1.1 s the explosion
		// has removed itself.
		explosion.update(0.2);
		assertEquals(0.5, core.getFillColour()[3], 1e-9);
		assertEquals(0.5, ring.getLineColour()[3], 1e-9);
		explosion.update(0.2);
		assertFalse(GameObject.ALL_OBJECTS.contains(explosion));
	}
}
