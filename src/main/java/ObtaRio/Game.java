/*
 * Builds and runs a two-player drone game in a Swing window drawn with JOGL. main sets up a GL
 * panel and a camera scaled by 6, then creates two drones and four red borders under
 * GameObject.ROOT. Every object in GameObject.ALL_OBJECTS is then registered as a key listener on
 * the panel. GameEngine is the panel's GL listener, and an animator drives it at 60 frames per
 * second.
 */
package ObtaRio;

import com.jogamp.opengl.util.FPSAnimator;

import java.awt.event.KeyEvent;

import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLJPanel;
import javax.swing.JFrame;

public class Game {
	/**
	 * Channel values are divided by 255 so all colour components lie in the 0 to 1 range used by
	 * the other colours.
	 */
	private static final double[] METAL_COLOUR =
		{224d/255, 223d/255, 219d/255, 1};
	private static final double[] GREY_COLOUR = {0.5, 0.5, 0.5, 1};
	private static final double[] WHITE_COLOUR = {1, 1, 1, 1};
	private static final double[] RED_COLOUR = {1, 0, 0, 1};
	
	public static void createDrone1() {
		DroneGameObject drone = new DroneGameObject(GameObject.ROOT, 1, 1, METAL_COLOUR, GREY_COLOUR);
		drone.translate(2, 0);
		drone.rotate(270);
		drone.scale(0.25);
	}
	public static void createDrone2() {
		DroneGameObject drone = new DroneGameObject(GameObject.ROOT, 1, 1, METAL_COLOUR, GREY_COLOUR);
		drone.rotate(90);
		drone.translate(-2, 0);
		drone.scale(0.25);
		// Only the second drone gets its own keys (U, O and Enter), so the first keeps the
		// DroneGameObject defaults.
		drone.setKeys(KeyEvent.VK_U, KeyEvent.VK_O, KeyEvent.VK_ENTER);
	}
	public static void createBorders() {
		// The border references are not kept; the objects are reached later through
		// GameObject.ALL_OBJECTS and ROOT.
		BorderGameObject bottom = new BorderGameObject(GameObject.ROOT, 12, 12, GameObject.BOTTOM_BORDER, RED_COLOUR);
		BorderGameObject top =new BorderGameObject(GameObject.ROOT, 12, 12, GameObject.TOP_BORDER, RED_COLOUR);
		BorderGameObject left = new BorderGameObject(GameObject.ROOT, 12, 12, GameObject.LEFT_BORDER, RED_COLOUR);
		BorderGameObject right = new BorderGameObject(GameObject.ROOT, 12, 12, GameObject.RIGHT_BORDER, RED_COLOUR);
	}
	public static void main(String[] args) {
		GLProfile glProfile = GLProfile.getDefault();
        GLCapabilities glCapabilities = new GLCapabilities(glProfile);
	        GLJPanel glCanvas = new GLJPanel(glCapabilities);
		Camera camera = new Camera(GameObject.ROOT);
		camera.scale(6);
		
		
		createDrone1();
		createDrone2();
		createBorders();
		// This loop must run after every object is created, because objects made later are never
		// added as key listeners here.
		for (GameObject object : GameObject.ALL_OBJECTS) {
			glCanvas.addKeyListener(object);
		}
		glCanvas.addGLEventListener(new GameEngine(camera));
		
		// The animator only asks for redraws at 60 per second; GameEngine measures real elapsed
		// time for each update.
		FPSAnimator animator = new FPSAnimator(60);
		animator.add(glCanvas);
		animator.start();
		
		 final JFrame jFrame = new JFrame( "Drone War" );
	        jFrame.add(glCanvas);
	        jFrame.setSize( 600, 600 );
	        jFrame.setVisible( true );
	        jFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	}
}
