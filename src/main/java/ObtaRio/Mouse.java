package ObtaRio;

import javax.media.opengl.GL2;

/**
 * Keeps the viewport and the matrices that map the window onto the game's coordinates, read
 * from gl on each reshape and each frame.
 */
public class Mouse {
	public static final Mouse theMouse = new Mouse();

	private int[] myViewport = new int[4];
	private double[] myProjectionMatrix = new double[16];
	private double[] myModelviewMatrix = new double[16];

	public void reshape(GL2 gl) {
		gl.glGetIntegerv(GL2.GL_VIEWPORT, myViewport, 0);
		gl.glGetDoublev(GL2.GL_PROJECTION_MATRIX, myProjectionMatrix, 0);
	}

	/**
	 * Called each frame after the camera has set the view.
	 */
	public void update(GL2 gl) {
		gl.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, myModelviewMatrix, 0);
	}
}
