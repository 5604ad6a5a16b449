package ObtaRio;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

public class GameEngine implements GLEventListener {
	
	private Camera myCamera;
	private long myTime;

	public GameEngine(Camera myCamera) {
		this.myCamera = myCamera;
	}
	/**
	 * Initialise the game
	 */
	@Override
	public void init(GLAutoDrawable drawable) {
		myTime = System.currentTimeMillis();
	}

	@Override
	public void dispose(GLAutoDrawable drawable) {
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

		// Get gl
		GL2 gl = drawable.getGL().getGL2();

		myCamera.reshape(gl, x, y, width, height);
		Mouse.theMouse.reshape(gl);
		
	}

	@Override
	public void display(GLAutoDrawable drawable) {
		// Get gl
		GL2 gl = drawable.getGL().getGL2();
		
		// Update the viewing transform
        myCamera.setView(gl);

		// Update the state of all game objects  
		Mouse.theMouse.update(gl);
		this.update();
		
		// Draw all game objects
		GameObject.ROOT.draw(gl);
	}
	
	/**
	 * Update the state of the game objects
	 */
	private void update() {
		// Get time and work out the time elapsed since the last update
		long millis = System.currentTimeMillis();
		// The first frame measures from init(), so a slow start gives a large first dt.
		double dt = (millis - myTime)/1000.0;
		myTime = millis;
		// A copy lets objects be created or destroyed during collisions and updates without
		// changing the list being iterated.
		List<GameObject> objectsCopy = new ArrayList<GameObject>(GameObject.ALL_OBJECTS);
		// Collisions are resolved before the frame's updates.
		checkCollisions(objectsCopy);
		for (GameObject object : objectsCopy) {
			object.update(dt);
		}
	}
	
	/**
	 * Checks for collisions between all the game objects and runs and calls any code for collisions
	 * 
	 * @param objects List of game objects to check for collisions
	 */
	public void checkCollisions(List<GameObject> objects)
	{
		for (int i = 0;i < objects.size(); i++)
		{
			GameObject actor = objects.get(i);
			if (actor.isReal)
			{
				// Every ordered pair is visited, so a colliding pair can have both handlers run
				// twice per frame.
				for (int j = 0; j < objects.size(); j++)
				{
					if (j != i)
					{
						GameObject receiver = objects.get(j);
						if (receiver.isReal && receiver.isColliding(actor))
						{
							actor.doCollision(receiver);
							receiver.doCollision(actor);
						}
					}
				}
			}
		}
	}
	
	public List<GameObject> collision(double[] point)
	{
		List<GameObject> objectsClone = new ArrayList<GameObject>(GameObject.ALL_OBJECTS);

		List<GameObject> collisions = new ArrayList<GameObject>();
		for (GameObject obj : objectsClone)
		{
			// Objects with no polygon never match, since isIn returns false for null.
			if ((obj.isReal()) && (this.isIn(point, obj.getGlobalPoints())))
			{
				collisions.add(obj);
			}
		}
		
		return collisions;
	}
	
	/**
	 * Checks if a point is in a polygon
	 * 
	 * @param p Point to be checked
	 * @param poly Polygon represented by a list of vertices (x0, y0, x1, y1, ...)
	 * @return True or false depending on whether the point is in the polygon
	 */
	public boolean isIn(double[] p, double[] poly)
	{
		if (poly == null || poly.length < 4)
		{
			return false;
		}
		double[] p1 = new double[2];
		// draw a horizontal ray from the point, and count the edges it crosses
		Line2D ray = new Line2D.Double(p[0], p[1], Double.MAX_VALUE, p[1]);
		Line2D edge = new Line2D.Double();
		double[] p2 = null;
		
		double[] pStart = new double[2];
		pStart[0] = poly[0];
		pStart[1] = poly[1];
		
		p1[0] = poly[0];
		p1[1] = poly[1];
		int count = 0;
		for (int i = 2; i < poly.length; i+=2)
		{
			if (p2 != null)
			{
				p1[0] = p2[0];
				p1[1] = p2[1];
			}
			else
			{
				p2 = new double[2];				
			}
			p2[0] = poly[i];
			p2[1] = poly[i+1];
			edge.setLine(p1[0],p1[1], p2[0], p2[1]);
			// intersectsLine counts endpoints, so a ray passing exactly through a vertex counts
			// both edges that share it.
			if (ray.intersectsLine(edge))
			{
				count++;
			}
		}
		// closing edge from the last vertex back to the first
		edge.setLine(p2[0], p2[1], pStart[0], pStart[1]);
		if (ray.intersectsLine(edge))
		{
			count++;
		}
		if (count%2 == 1) {
			return true;
		}
		else {
			return false;
		}
	}
}
