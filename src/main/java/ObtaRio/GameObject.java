/*
 * Scene-graph node for a 2D OpenGL game. Every object hangs below the static ROOT and is listed in
 * ALL_OBJECTS until destroyed. Each object holds a translation, a rotation in degrees and a scale,
 * all relative to its parent. Each step, update feeds acceleration into velocity and velocity into
 * position. draw applies the local transform, draws the children and then the object itself.
 * Collision maps outline points to world space and tests them against another object's polygon;
 * subclasses supply getPoints, drawSelf, updateSelf and doCollision.
 */
package ObtaRio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.media.opengl.GL2;

public class GameObject implements KeyListener {
	/**
	 * Declared before ROOT because static fields initialise in order and ROOT's constructor adds
	 * itself to this list.
	 */
	public static final List<GameObject> ALL_OBJECTS = new ArrayList<>();
	public static final GameObject ROOT = new GameObject();

	public final static int DRONE = 1,
							BEAM = 2,
	 						LEFT_BORDER = 3,
							RIGHT_BORDER = 4,
							TOP_BORDER = 5,
							BOTTOM_BORDER = 6,
							DEFAULT = 0;

	protected GameObject myParent;
	protected List<GameObject> myChildren;
	protected int code = DEFAULT;

	protected double myRotation;
	protected double myScale;
	/**
	 * Two-element arrays owned by this object; the getters return copies and the setters copy
	 * components, so callers of these accessors never hold them.
	 */
	protected double[] myTranslation;
	protected double[] myVelocity;
	protected double[] myAcceleration;

	protected double[] myBackgroundColour = null;

	/**
	 * Friction of fixed size opposing the direction of motion, while frictionRate scales with
	 * velocity.
	 */
	protected double constantFriction;
	protected double frictionRate;


	protected boolean isReal = true;

	protected boolean hasFriction;
	/**
	 * Per-object map from key code to Key; the key handlers track only codes present here, and the
	 * static pressedKeys below is shared by all objects.
	 */
	public HashMap<Integer, Key> keyBindings = new HashMap<>();

	public static boolean[] pressedKeys = new boolean[256];

	protected boolean amShowing;



	//this constructor should be used only by ROOT
	private GameObject() {
		// ROOT has no parent, so destroy, setParent and getRootParent must not be called on it.
		myParent = null;
		myChildren = new ArrayList<>();

		myRotation = 0;
		myScale = 1;
		myTranslation = new double[2];
		myTranslation[0] = 0;
		myTranslation[1] = 0;

		myVelocity = new double[2];
		myVelocity[0] = 0;
		myVelocity[1] = 0;

		myAcceleration = new double[2];
		myAcceleration[0] = 0;
		myAcceleration[1] = 0;

		constantFriction = 0;
		frictionRate = 0;
		hasFriction = false;

		amShowing = true;

		ALL_OBJECTS.add(this);
	}

	public GameObject(GameObject parent) {
		myParent = parent;
		myChildren = new ArrayList<>();
		parent.myChildren.add(this);

		myRotation = 0;
		myScale = 1;
		myTranslation = new double[2];
		myTranslation[0] = 0;
		myTranslation[1] = 0;

		myVelocity = new double[2];
		myVelocity[0] = 0;
		myVelocity[1] = 0;

		myAcceleration = new double[2];
		myAcceleration[0] = 0;
		myAcceleration[1] = 0;

		constantFriction = 0;
		frictionRate = 0;

		amShowing = true;

		ALL_OBJECTS.add(this);
	}

	public void setAllBackgroundColour(double[] backgroundColour) {
		// Iterates a snapshot so the loop still runs if the registry changes meanwhile; every
		// object receives the same array reference.
		for (GameObject gameObject: new ArrayList<>(ALL_OBJECTS)) {
			gameObject.setBackgroundColour(backgroundColour);
		}
	}

	public void setBackgroundColour(double[] backgroundColour) {
		this.myBackgroundColour = backgroundColour;
	}

	public void setConstantFriction(double constantFriction) {
		this.constantFriction = constantFriction;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFrictionRate(double frictionRate) {
		this.frictionRate = frictionRate;
	}

	public void setVelocity(double[] velocity) {
		this.myVelocity[0] = velocity[0];
		this.myVelocity[1] = velocity[1];
	}

	public void destroy() {
		// Each child's destroy removes it from this list, so taking index 0 repeatedly empties it;
		// a for-each loop here would throw a concurrent modification error.
		myParent.myChildren.remove(this);
		while (!myChildren.isEmpty()) {
			myChildren.get(0).destroy();
		}

		ALL_OBJECTS.remove(this);
	}

	public GameObject getParent() {
		return myParent;
	}

	public List<GameObject> getChildren() {
		return myChildren;
	}

	public double getRotation() {
		return myRotation;
	}

	public void setFriction(boolean hasFriction) {
		this.hasFriction = hasFriction;
	}

	public boolean isReal() {
		return isReal;
	}

	public void doCollision(GameObject g) {
		return;
	}

	public double[] getVelocity() {
		double[] out = new double[2];
		out[0] = myVelocity[0];
		out[1] = myVelocity[1];
		return out;
	}

	/**
	 * Returns the ancestor that sits directly under ROOT, or this object if it already does; must
	 * not be called on ROOT.
	 */
	public GameObject getRootParent() {
		if (this.getParent() == ROOT) {
			return this;
		}
		GameObject parent = getParent();
		while (parent.getParent() != ROOT) {
			parent = parent.getParent();
		}
		return parent;
	}

	public boolean isColliding(GameObject g) {
		return defaultIsColliding(g);
	}

	/**
	 * Each outline point of the object with fewer points (g when the counts are equal) is tested
	 * against the other's polygon. Objects whose getPoints is null never collide.
	 */
	public boolean defaultIsColliding(GameObject g) {
		double[] points2 = g.getGlobalPoints();
		double[] points1 = this.getGlobalPoints();

		if (points2 == null || points1 == null) {
			return false;
		}
		GameObject goWithFewerPoints = this;
		GameObject g1 = g;
		if (points2.length > points1.length) {
			goWithFewerPoints = this;
			g1 = g;
		} else {
			goWithFewerPoints = g;
			g1 = this;
		}

		double[] globalPoints = goWithFewerPoints.getGlobalPoints();
		if (globalPoints == null) {
			return false;
		}

		for (int i = 0; i < globalPoints.length; i += 2) {
			double[] point = new double[2];
			point[0] = globalPoints[i];
			point[1] = globalPoints[i+1];
			if (g1.isIn(point)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Even-odd ray test: a ray from the point toward +x is checked against each edge, including
	 * the closing edge from the last vertex back to the first, and an odd count means inside.
	 * Example: (0.5, 0.5) in the square (0,0),(1,0),(1,1),(0,1) crosses only edge (1,0)-(1,1), so
	 * the count is 1 and the point is inside. A two-point shape yields the same segment twice, so
	 * its count is always even.
	 */
	public boolean isIn(double[] point) {
		double[] theirGlobalPoints = this.getGlobalPoints();

		// Two vertices are needed so that polygonLineLast2 is set before the closing edge.
		if (theirGlobalPoints == null || theirGlobalPoints.length < 4) {
			return false;
		}

		Line2D line = new Line2D.Double(point[0], point[1], Double.MAX_VALUE, point[1]); //go to infinity - should always be outside of polygon
		Line2D ourPolygon = new Line2D.Double();

		double[] polygonLineLast = new double[2];
		double[] polygonLineLast2 = null;
		double[] polygonLineFirst = new double[2];

		polygonLineFirst[0] = theirGlobalPoints[0];
		polygonLineFirst[1] = theirGlobalPoints[1];


		polygonLineLast[0] = theirGlobalPoints[0];
		polygonLineLast[1] = theirGlobalPoints[1];


		int intersectionCount = 0;
		for (int i = 2; i < theirGlobalPoints.length; i += 2) { //loop through all the line segments
			// The previous edge's end becomes this edge's start; on the first pass the start stays
			// at the first vertex.
			if (polygonLineLast2 != null) {
				polygonLineLast[0] = polygonLineLast2[0];
				polygonLineLast[1] = polygonLineLast2[1];
			} else {
				polygonLineLast2 = new double[2];
			}
			polygonLineLast2[0] = theirGlobalPoints[i];
			polygonLineLast2[1] = theirGlobalPoints[i + 1];

			ourPolygon.setLine(polygonLineLast[0], polygonLineLast[1], polygonLineLast2[0], polygonLineLast2[1]);
			if (line.intersectsLine(ourPolygon)) {
				intersectionCount += 1;
			}
		}

		ourPolygon.setLine(polygonLineLast2[0], polygonLineLast2[1], polygonLineFirst[0], polygonLineFirst[1]);
		if (line.intersectsLine(ourPolygon)) {
			intersectionCount += 1;
		}

		if (intersectionCount % 2 == 1) {
			return true;
		} else {
			return false;
		}
	}


	public void setReal(boolean isReal) {
		this.isReal = isReal;
	}

	public void setRotation(double rotation) {
		myRotation = MathUtil.normaliseAngle(rotation);
	}

	public void rotate(double degrees) {
		myRotation += degrees;
		myRotation = MathUtil.normaliseAngle(myRotation);
	}

	public double getScale() {
		return myScale;
	}

	public void setScale(double scale) {
		myScale = scale;
	}

	public void scale(double scaleFactor) {
		myScale *= scaleFactor;
	}

	public double[] getPosition() {
		double[] out = new double[2];
		out[0] = myTranslation[0];
		out[1] = myTranslation[1];
		return out;
	}

	public void setPosition(double x, double y){
		myTranslation[0] = x;
		myTranslation[1] = y;
	}

	public void translate(double dx, double dy) {
		myTranslation[0] += dx;
		myTranslation[1] += dy;
	}

	public boolean isShowing() {
		return amShowing;
	}

	public void show(boolean amShowing) {
		this.amShowing = amShowing;
	}

	/**
	 * Angle counted counterclockwise from +y: 0 gives (0, magnitude), and magnitude 2 at 90 gives
	 * (-2, 0).
	 */
	public void accelerate(double magnitude, double degreesFromY) {
		myAcceleration[0] += -magnitude*Math.sin(Math.toRadians(degreesFromY));
		myAcceleration[1] += magnitude*Math.cos(Math.toRadians(degreesFromY));
		return;
	}

	public void accelerate(double[] a) {
		myAcceleration[0] += a[0];
		myAcceleration[1] += a[1];
		return;
	}

	public void setAcceleration(double[] a) {
		myAcceleration[0] = a[0];
		myAcceleration[1] = a[1];
		return;
	}

	public void updateSelf(double dt) {
		return;
	}

	public void updateVelocity(double dt) {
		myVelocity[0] += myAcceleration[0]*dt;
		myVelocity[1] += myAcceleration[1]*dt;
		return;
	}

	public void updatePosition(double dt) {
		myTranslation[0] += myVelocity[0]*dt;
		myTranslation[1] += myVelocity[1]*dt;
		return;
	}

	/**
	 * Adds a part of fixed size opposite the motion plus a part proportional to velocity.
	 * Stationary objects return early so that atan2(0, 0) cannot supply a direction. Example:
	 * velocity (3,4), constantFriction 5, frictionRate 0.1 gives (-3.3, -4.4).
	 */
	public void updateFriction(double dt) {
		if (myVelocity[1] == 0 && myVelocity[0] == 0) {
			return;
		}

		double angle = Math.atan2(myVelocity[1], myVelocity[0]);
		myAcceleration[0] += -constantFriction*Math.cos(angle) - myVelocity[0]*frictionRate;
		myAcceleration[1] += -constantFriction*Math.sin(angle) - myVelocity[1]*frictionRate;
	}

	public void clearAcceleration() {
		myAcceleration[0] = 0;
		myAcceleration[1] = 0;
	}

	/**
	 * The hook and friction add acceleration before integration, and position uses the new
	 * velocity. Clearing acceleration makes each push last one step. Example: at rest with
	 * acceleration (2,0) and dt 0.5, velocity becomes (1,0) and x moves 0.5.
	 */
	public void update(double dt) {
		updateSelf(dt);
		if (hasFriction) {
			updateFriction(dt);
		}
		updateVelocity(dt);
		updatePosition(dt);
		clearAcceleration();
	}

	public void drawSelf(GL2 gl2) {
		return;
	}

	/**
	 * Hiding an object hides its whole subtree. Children inherit this transform and are drawn
	 * before drawSelf, so the object's own shape lands on top; the pop restores the caller's
	 * matrix.
	 */
	public void draw(GL2 gl2) {
		if (!amShowing) {
			return;
		}
		gl2.glMatrixMode(GL2.GL_MODELVIEW);
		gl2.glPushMatrix();
		gl2.glTranslated(myTranslation[0], myTranslation[1], 0);
		gl2.glRotated(myRotation, 0, 0, 1);
		gl2.glScaled(myScale, myScale, 1);

		for (GameObject child: myChildren) {
			child.draw(gl2);
		}

		drawSelf(gl2);
		gl2.glPopMatrix();
	}

	/**
	 * Each local (x, y, 1) is rotated by the global rotation, scaled by the global scale, then
	 * translated by the global position; null points give null.
	 */
	public double[] getGlobalPoints() {
		double[] points = getPoints();
		if (points == null) {
			return null;
		}
		double[] globalPoints = new double[points.length];
		for (int i = 0; i < points.length; i += 2) {
			double[] point = new double[3];
			point[0] = points[i];
			point[1] = points[i + 1];
			point[2] = 1.0;

			double[][] translationMatrix = MathUtil.translationMatrix(getGlobalPosition());
			double[][] rotationMatrix = MathUtil.rotationMatrix(getGlobalRotation());

			double[] globalPoint = MathUtil.multiply(translationMatrix, MathUtil.multiply(MathUtil.scaleMatrix(getGlobalScale()), MathUtil.multiply(rotationMatrix, point)));
			globalPoints[i] = globalPoint[0];
			globalPoints[i + 1] = globalPoint[1];
		}
		return globalPoints;
	}

	/**
	 * Flat x,y pairs in local space; the default null leaves the object out of collision.
	 */
	public double[] getPoints() {
		return null;
	}

	/**
	 * Recursive: the local translation is rotated and scaled by the parent's global rotation and
	 * scale, then offset by its global position; ROOT returns its own translation.
	 */
	public double[] getGlobalPosition() {
		double[] out = new double[2];
		out[0] = myTranslation[0];
		out[1] = myTranslation[1];
		if (myParent != null) {
			double[] point = new double[3];
			double[] parentGlobalPosition = new double[2];
			parentGlobalPosition[0] = myParent.getGlobalPosition()[0];
			parentGlobalPosition[1] = myParent.getGlobalPosition()[1];
			point[0] = 0;
			point[1] = 0;
			point[2] = 1.0;

			double[][] translationMatrix = MathUtil.translationMatrix(myTranslation);
			double[][] rotationMatrix = MathUtil.rotationMatrix(myParent.getGlobalRotation());
			double[][] scaleMatrix = MathUtil.scaleMatrix(myParent.getGlobalScale());

			double[] globalPoint = MathUtil.multiply(MathUtil.translationMatrix(parentGlobalPosition), MathUtil.multiply(scaleMatrix, MathUtil.multiply(rotationMatrix, MathUtil.multiply(translationMatrix, point))));

			out[0] = globalPoint[0];
			out[1] = globalPoint[1];
		}

		return out;
	}

	public double getGlobalRotation() {
		double output = myRotation;
		if (myParent != null) {
			output += myParent.getGlobalRotation();
		}
		return MathUtil.normaliseAngle(output);
	}

	public double getGlobalScale() {
		double output = myScale;
		if (myParent != null) {
			output *= myParent.getGlobalScale();
		}
		return output;
	}

	/**
	 * Keeps the object's on-screen pose while it moves to a new parent. The global pose is
	 * captured before relinking, then the new parent's transform is undone in reverse order. Needs
	 * a current parent and a new parent whose global scale is non-zero.
	 */
	public void setParent(GameObject newParent) {
		double[] currentGlobalPosition = new double[3];
		currentGlobalPosition[0] = getGlobalPosition()[0];
		currentGlobalPosition[1] = getGlobalPosition()[1];
		currentGlobalPosition[2] = 1.0;
		double currentGlobalRotation = getGlobalRotation();
		double currentGlobalScale = getGlobalScale();

		myParent.myChildren.remove(this);
		myParent = newParent;
		myParent.myChildren.add(this);

		double[] parentGlobalPosition = new double[2];
		parentGlobalPosition[0] = -myParent.getGlobalPosition()[0];
		parentGlobalPosition[1] = -myParent.getGlobalPosition()[1];
		double[][] translationMatrix = MathUtil.translationMatrix(parentGlobalPosition);
		double[][] scaleMatrix = MathUtil.scaleMatrix(1/myParent.getGlobalScale());
		double[] newLocalPosition = MathUtil.multiply(MathUtil.rotationMatrix(-myParent.getGlobalRotation()), MathUtil.multiply(scaleMatrix, MathUtil.multiply(translationMatrix, currentGlobalPosition)));

		myTranslation[0] = newLocalPosition[0];
		myTranslation[1] = newLocalPosition[1];

		myRotation = MathUtil.normaliseAngle(currentGlobalRotation - myParent.getGlobalRotation());

		myScale = currentGlobalScale/myParent.getGlobalScale();
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
		if (isKeyBinded(keyEvent.getExtendedKeyCode())){
			pressedKeys[keyEvent.getExtendedKeyCode()] = true;
			keyBindings.get(keyEvent.getKeyCode()).isPressing = true;
		}
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		if (isKeyBinded(keyEvent.getExtendedKeyCode())){
			pressedKeys[keyEvent.getExtendedKeyCode()] = false;
			keyBindings.get(keyEvent.getKeyCode()).isPressing = false;
		}
	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {

	}

	public boolean isKeyBinded(int keyCode){
		return keyBindings.containsKey(keyCode);
	}

	public void bind(Integer k, Key key){
		keyBindings.put(k, key);
	}
}
