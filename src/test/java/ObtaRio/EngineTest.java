/*
 * Exercises the engine's classes without the game: parent/child transforms, drawing through the
 * recording GL2, hit tests, picking, the camera's view and the ready-made drone. FILL and LINE
 * differ, so each recorded glColor4d shows which of the two colours a shape drew with. Every test
 * hangs its objects off the shared ROOT, which WorldTest restores afterwards.
 */
package ObtaRio;

import static java.awt.event.KeyEvent.KEY_PRESSED;
import static java.awt.event.KeyEvent.KEY_RELEASED;
import static java.awt.event.KeyEvent.VK_Q;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The engine's public calls, as a game on it makes them.
 */
public class EngineTest extends WorldTest {
	private static final double[] FILL = {0.1, 0.2, 0.3, 1};
	private static final double[] LINE = {0.4, 0.5, 0.6, 1};
	/**
	 * A 2x2 square with a corner at the origin, given counter-clockwise as x, y pairs.
	 */
	private static final double[] SQUARE = {0,0, 2,0, 2,2, 0,2};

	@Test
	public void childrenFollowTheirParentsAndKeepTheirPoseWhenMoved() {
		GameObject parent = new GameObject(GameObject.ROOT);
		parent.translate(10, 0);
		parent.rotate(90);
		parent.scale(2);
		GameObject child = new GameObject(parent);
		child.translate(1, 0);
		child.rotate(300);
		CircularGameObject grandchild = new CircularGameObject(child, 1, FILL, LINE);
		// The child's local (1, 0) is turned 90 to (0, 1), scaled by 2 to (0, 2) and moved by (10,
		// 0), giving (10, 2); its rotation, 90 + 300 = 390, normalises to 30.
		assertArrayEquals(new double[] {10, 2}, child.getGlobalPosition(), 1e-9);
		assertEquals(30, child.getGlobalRotation(), 1e-9);
		assertEquals(2, child.getGlobalScale(), 1e-9);
		// getRootParent gives the topmost ancestor below ROOT, not ROOT itself.
		assertSame(parent, grandchild.getRootParent());

		GameObject other = new GameObject(GameObject.ROOT);
		other.translate(-3, 4);
		other.rotate(-45);
		other.scale(0.5);
		// After moving under other, with its translation, turn and half scale, the child is
		// expected to keep exactly the global pose it had before.
		child.setParent(other);
		assertArrayEquals(new double[] {10, 2}, child.getGlobalPosition(), 1e-9);
		assertEquals(30, child.getGlobalRotation(), 1e-9);
		assertEquals(2, child.getGlobalScale(), 1e-9);
		assertSame(other, grandchild.getRootParent());

		// Hiding other hides its whole subtree, so no vertex reaches GL even though ROOT.draw
		// walks every object.
		other.show(false);
		GameObject.ROOT.draw(gl);
		assertFalse(called("glVertex2d"));
		other.show(true);
		GameObject.ROOT.draw(gl);
		assertTrue(called("glVertex2d"));

		// Destroying other removes its subtree from ALL_OBJECTS and other itself from ROOT's
		// children, while the unrelated parent stays registered.
		other.destroy();
		assertFalse(GameObject.ALL_OBJECTS.contains(child) || GameObject.ALL_OBJECTS.contains(grandchild));
		assertFalse(GameObject.ROOT.getChildren().contains(other));
		assertTrue(GameObject.ALL_OBJECTS.contains(parent));
	}

	@Test
	public void shapesDrawInTheirColoursAndCollideInGlobalCoordinates() {
		// With a null line colour, the circle is filled but gets no outline.
		new CircularGameObject(GameObject.ROOT, 1, FILL, null).draw(gl);
		assertTrue(calls.contains("glColor4d[0.1, 0.2, 0.3, 1.0]"));
		assertFalse(calls.contains("glBegin[2]")); // no GL_LINE_LOOP outline
		calls.clear();

		GameObject parent = new GameObject(GameObject.ROOT);
		parent.translate(5, 0);
		parent.rotate(90);
		PolygonalGameObject square = new PolygonalGameObject(parent, SQUARE, null, LINE);
		square.draw(gl);
		assertTrue(calls.contains("glColor4d[0.4, 0.5, 0.6, 1.0]"));
		assertFalse(calls.contains("glBegin[4]")); // no GL_TRIANGLES fill
		// Turning by 90 maps (x, y) to (-y, x) before the move by (5, 0): (2, 0) goes to (5, 2),
		// (2, 2) to (3, 2), and (0, 2) to (3, 0).
		assertArrayEquals(new double[] {5,0, 5,2, 3,2, 3,0}, square.getGlobalPoints(), 1e-9);
		assertTrue(square.isIn(new double[] {4, 1}));
		assertFalse(square.isIn(new double[] {6, 1}));
		calls.clear();

		// A polygon of one vertex has no area, so isIn is false even right beside it.
		PolygonalGameObject vertex = new PolygonalGameObject(GameObject.ROOT, new double[] {7,7}, FILL, LINE);
		vertex.drawSelf(gl);
		assertFalse(vertex.isIn(new double[] {6, 7}));
		new PolygonalGameObject(GameObject.ROOT, new double[] {0,0, 3,0}, FILL, LINE).drawSelf(gl);
		// Two points draw as a line with no fill: the colour, glBegin, two vertices and one
		// closing call make five, and the vertices come last point first.
		assertEquals(5, calls.size()); // the outline of a segment, no fill
		assertEquals(Arrays.asList("glColor4d[0.4, 0.5, 0.6, 1.0]", "glBegin[2]", "glVertex2d[3.0, 0.0]",
			"glVertex2d[0.0, 0.0]"), calls.subList(0, 4));
		calls.clear();

		new LineGameObject(GameObject.ROOT, 0, 0, 1, 1, LINE).draw(gl);
		// The left border of a 12x12 field draws in its own colour, and one of the vertices it
		// sends is (0, 6).
		new BorderGameObject(GameObject.ROOT, 12, 12, GameObject.LEFT_BORDER, FILL).draw(gl);
		assertTrue(calls.containsAll(Arrays.asList("glColor4d[0.4, 0.5, 0.6, 1.0]", "glVertex2d[1.0, 1.0]",
			"glColor4d[0.1, 0.2, 0.3, 1.0]", "glVertex2d[0.0, 6.0]")));

		List<GameObject> hits = new ArrayList<>();
		// A circle of radius 1 placed on the x axis that records each doCollision it receives.
		class Target extends CircularGameObject {
			Target(double x) {
				super(GameObject.ROOT, 1, null, null);
				translate(x, 0);
			}

			@Override
			public void doCollision(GameObject other) {
				hits.add(this);
			}
		}
		Target a = new Target(0), b = new Target(1.5), far = new Target(10);
		// a and b are 1.5 apart, less than the sum of their radii, 2, so each gets doCollision;
		// far is 10 away and gets none.
		new GameEngine(null).checkCollisions(Arrays.asList(a, b, far));
		assertTrue(hits.contains(a) && hits.contains(b));
		assertFalse(hits.contains(far));
	}

	@Test
	public void pickingFindsTheRealObjectsUnderAPoint() {
		PolygonalGameObject square = new PolygonalGameObject(GameObject.ROOT, SQUARE, FILL, LINE);
		// This second square is marked not real, so picking skips it even though it covers the
		// same points.
		new PolygonalGameObject(GameObject.ROOT, SQUARE, FILL, LINE).setReal(false);
		CircularGameObject circle = new CircularGameObject(GameObject.ROOT, 1, FILL, LINE);
		circle.translate(2, 2);
		new PolygonalGameObject(GameObject.ROOT, new double[] {1.5,1.5}, FILL, LINE); // a single vertex holds no point
		GameEngine engine = new GameEngine(null);
		// At (1.5, 1.5) the square holds the point, and the circle at (2, 2) is sqrt(0.5) ≈ 0.71
		// away, inside radius 1; the results come in creation order.
		assertEquals(Arrays.asList(square, circle), engine.collision(new double[] {1.5, 1.5}));
		// At (0.5, 0.5) the circle's centre is about 2.12 away, so only the square is found.
		assertEquals(Arrays.asList(square), engine.collision(new double[] {0.5, 0.5}));
		assertTrue(engine.isIn(new double[] {1, 1}, SQUARE));
		assertFalse(engine.isIn(new double[] {3, 1}, SQUARE));
		// A null point list holds nothing rather than failing.
		assertFalse(engine.isIn(new double[] {1, 1}, null));
	}

	@Test
	public void theCameraSetsTheViewAndKeepsTheAspect() {
		Camera camera = new Camera();
		camera.translate(1, 2);
		camera.rotate(30);
		camera.scale(2);
		camera.setBackground(new float[] {0.25f, 0.5f, 0.75f, 1});
		// setView issues the inverse of the camera's transform in reverse order: scale by 1/2,
		// then turn by -30, then move by (-1, -2).
		camera.setView(gl);
		assertTrue(calls.contains("glClearColor[0.25, 0.5, 0.75, 1.0]"));
		int scaled = calls.indexOf("glScaled[0.5, 0.5, 1.0]");
		int rotated = calls.indexOf("glRotated[-30.0, 0.0, 0.0, 1.0]");
		int translated = calls.indexOf("glTranslated[-1.0, -2.0, 0.0]");
		assertTrue(0 <= scaled && scaled < rotated && rotated < translated);

		// In a tall 300x600 window the narrower x axis spans ±1 and y stretches to ±600/300 = ±2,
		// the reverse of the wide case.
		camera.reshape(gl, 0, 0, 300, 600);
		assertTrue(calls.contains("glOrthof[-1.0, 1.0, -2.0, 2.0, -1.0, 1.0]"));
	}

	@Test
	public void readyMadeDroneAndBodyWork() {
		MyCoolGameObject drone = new MyCoolGameObject();
		assertSame(GameObject.ROOT, drone.getParent());
		key(KEY_PRESSED, VK_Q);
		// From rotation 0, half a second of Q turns the drone 55 degrees, the same rate as the
		// game's drones.
		run(0.5);
		key(KEY_RELEASED, VK_Q);
		assertEquals(55, drone.getRotation(), 1e-9);
		assertArrayEquals(new double[] {224d/255, 223d/255, 219d/255, 1}, body(drone).getFillColour(), 1e-9);

		DroneBodyGameObject body = new DroneBodyGameObject(GameObject.ROOT, 0.5, FILL, LINE);
		body.translate(3, 0);
		// The body builds one child whose edge lies at radius 0.5 around the body's position (3,
		// 0), so 3.5 is on it and 3.6 is past it.
		assertEquals(1, body.getChildren().size());
		assertTrue(body.getChildren().get(0).isIn(new double[] {3.5, 0}));
		assertFalse(body.getChildren().get(0).isIn(new double[] {3.6, 0}));
	}
}
