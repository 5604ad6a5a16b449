package ObtaRio;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLContext;

import org.junit.After;
import org.junit.Before;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

/**
 * Base of the tests. GL2, GLAutoDrawable and the current GLContext are stood in for: the GL2
 * records each call as "name[args]". Frames are stepped as GameEngine.update steps them, but with
 * a fixed dt, and the static scene graph is left as it was found.
 */
public abstract class WorldTest {
	static final double DT = 0.05;

	static final List<String> calls = new ArrayList<>();
	static final GL2 gl = standIn(GL2.class, (proxy, method, args) -> {
		if (method.getName().startsWith("getGL")) {
			return proxy;
		}
		calls.add(method.getName() + Arrays.deepToString(args));
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	});
	static final GLAutoDrawable drawable = standIn(GLAutoDrawable.class, (proxy, method, args) -> gl);

	private final List<GameObject> savedObjects = new ArrayList<>(GameObject.ALL_OBJECTS);
	private final List<GameObject> savedChildren = new ArrayList<>(GameObject.ROOT.getChildren());

	@Before
	public void makeGLCurrent() throws Exception {
		calls.clear();
		// GLU draws through the thread's current context, which only a window has.
		setCurrent(standIn(GLContext.class, (proxy, method, args) -> gl));
	}

	/**
	 * An instance of type whose abstract methods all go to handler.
	 */
	static <T> T standIn(Class<T> type, InvocationHandler handler) {
		try {
			DynamicType.Builder<?> builder = type.isInterface()
				? new ByteBuddy().subclass(Object.class).implement(type) : new ByteBuddy().subclass(type);
			return type.cast(builder.method(ElementMatchers.isAbstract())
				.intercept(InvocationHandlerAdapter.of(handler).withoutMethodCache())
				.make().load(type.getClassLoader()).getLoaded().getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void restoreWorld() throws Exception {
		setCurrent(null);
		GameObject.ALL_OBJECTS.clear();
		GameObject.ALL_OBJECTS.addAll(savedObjects);
		GameObject.ROOT.getChildren().clear();
		GameObject.ROOT.getChildren().addAll(savedChildren);
	}

	private static void setCurrent(GLContext context) throws Exception {
		Method setCurrent = GLContext.class.getDeclaredMethod("setCurrent", GLContext.class);
		setCurrent.setAccessible(true);
		setCurrent.invoke(null, context);
	}

	static boolean called(String prefix) {
		return calls.stream().anyMatch(call -> call.startsWith(prefix));
	}

	static void run(double seconds) {
		GameEngine engine = new GameEngine(null);
		for (long frame = Math.round(seconds / DT); frame > 0; frame--) {
			List<GameObject> objects = new ArrayList<>(GameObject.ALL_OBJECTS);
			engine.checkCollisions(objects);
			for (GameObject object : objects) {
				object.update(DT);
			}
		}
	}

	/**
	 * A key event as the window hands it to every object.
	 */
	static void key(int id, int keyCode) {
		KeyEvent event = new KeyEvent(new Canvas(), id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED) {
			@Override
			public int getExtendedKeyCode() {
				return getKeyCode(); // as AWT sets it for the game's keys
			}
		};
		for (GameObject object : new ArrayList<>(GameObject.ALL_OBJECTS)) {
			if (id == KeyEvent.KEY_PRESSED) {
				object.keyPressed(event);
			} else {
				object.keyReleased(event);
			}
		}
	}

	static <T extends GameObject> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (GameObject object : GameObject.ALL_OBJECTS) {
			if (type.isInstance(object)) {
				found.add(type.cast(object));
			}
		}
		return found;
	}

	static CircularGameObject body(DroneGameObject drone) {
		return (CircularGameObject) drone.getChildren().get(0);
	}

	static CannonGameObject cannon(DroneGameObject drone) {
		return (CannonGameObject) body(drone).getChildren().get(0);
	}

	static EnergyBlastGameObject blast(DroneGameObject drone) {
		return (EnergyBlastGameObject) cannon(drone).getChildren().get(2);
	}

	/**
	 * The heat, read back from the body's colour, which runs from the metal colour at 0 to red
	 * at the exploding heat of 18000.
	 */
	static double heat(DroneGameObject drone) {
		return 18000 * (1 - body(drone).getFillColour()[1] / (223d/255));
	}
}
