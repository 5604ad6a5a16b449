/*
 * A circle that draws itself as a filled fan and/or an outline and tests points and other objects
 * against itself. For these tests its centre is its global position and its radius is multiplied
 * by the global scale. Circles, energy beams and borders each get their own geometry. Any other
 * object goes through `defaultIsColliding`, and `doCollision` passes the event to the parent.
 */
package ObtaRio;

import javax.media.opengl.GL2;

public class CircularGameObject extends GameObject {

    private double[] myFillColour;
    private double[] myLineColour;

    private double myRadius;

    /**
     * 32 segments, each 11.25 degrees wide.
     */
    private static final int NUM_OF_SLICES = 32;

    public CircularGameObject(GameObject parent, double radius, double[] fillColour, double[] lineColour) {
        super(parent);
        myFillColour = fillColour;
        myLineColour = lineColour;
        myRadius = radius;
    }

    public CircularGameObject(GameObject parent, double[] fillColour, double[] lineColour) {
        super(parent);
        myFillColour = fillColour;
        myLineColour = lineColour;
        // This constructor uses a unit radius, which `setRadius` can change later.
        myRadius = 1;
    }

    public double getRadius() { return myRadius; }

    public void setRadius(double newRadius) { myRadius = newRadius; }

    public double[] getFillColour() { return myFillColour; }

    public void setFillColour(double[] newFillColour) { myFillColour = newFillColour; }

    public double[] getLineColour() { return myLineColour; }

    public void setLineColour(double[] newLineColour) { myLineColour = newLineColour; }

    @Override
    public void drawSelf(GL2 gl) {
        drawSlices(myRadius, gl);
    }

    @Override
    public double[] getPoints() {
        // The result is a flat x,y array of 32 vertices in local, unscaled coordinates. They run
        // counter-clockwise from (radius, 0) and the first vertex is not repeated at the end.
        double[] points = new double[2 * NUM_OF_SLICES];

        double angleBetweenSlices = 2 * Math.PI / NUM_OF_SLICES;

        for (int currentSlice = 0; currentSlice < NUM_OF_SLICES; currentSlice++) {

            double angle = currentSlice * angleBetweenSlices;

            double x = myRadius * Math.cos(angle);
            double y = myRadius * Math.sin(angle);

            /*
            * This what the array looks like after each slice
            *
            * Slice 0: {x0, y0}
            * Slice 1: {x0, y0, x1, y1}
            * Slice 2: {x0, y0, x1, y1, x2, y2}
            *
            * Slice i: {x0, y0, x1, y1, x2, y2, ..., xi, yi}
            * */

            points[2 * currentSlice] = x;
            points[2 * currentSlice + 1] = y;
        }

        return points;
    }

    @Override
    public boolean isIn(double[] point) {
        // A null point is treated as outside.
        if (point == null) {
            return false;
        }
        double[] positionOfShape = getGlobalPosition();

        // This is the distance between the given point and the center of the circle.
        double distanceBetweenPoints = Math.sqrt((point[0] - positionOfShape[0]) * (point[0] - positionOfShape[0]) + (point[1] - positionOfShape[1]) * (point[1] - positionOfShape[1]));

        // The boundary counts as inside: with radius 1 and global scale 2, a point exactly 2 away
        // returns true.
        if (distanceBetweenPoints > myRadius * getGlobalScale()) {
            return false;

        } else {
            // The point lies within the circle
            return true;
        }
    }

    @Override
    public void doCollision(GameObject other) {
        myParent.doCollision(other);
    }

    @Override
    public boolean isColliding(GameObject other) {
        if (other instanceof CircularGameObject) {
            double[] otherPosition = other.getGlobalPosition();
            double[] myPosition = this.getGlobalPosition();

            double otherRadius = ((CircularGameObject) other).getRadius() * other.getGlobalScale();
            double myRadius = this.getRadius() * this.getGlobalScale();

            double distance = Math.sqrt(
                    (otherPosition[0] - myPosition[0]) * (otherPosition[0] - myPosition[0]) +
                            (otherPosition[1] - myPosition[1]) * (otherPosition[1] - myPosition[1]));

            // Touching counts as colliding: centres 3 apart with radii 1 and 2 collide.
            if (distance > otherRadius + myRadius) {
                return false;
            } else {
                return true;
            }
        } else if (other instanceof EnergyBeamGameObject) {
            double[] myPosition = getGlobalPosition();
            double myRadius = getRadius() * getGlobalScale();
            double[] otherPosition = other.getGlobalPosition();
            // The beam reaches half its current width on each side of its axis, converted to
            // global units.
            double otherRadius = ((EnergyBeamGameObject) other).getWidth() * other.getGlobalScale() / 2;

            // The beam's polygon runs along its local +y, which lies at rotation + 90 degrees from
            // the global +x axis.
            double angle = MathUtil.normaliseAngle(other.getGlobalRotation() + 90);
            // This is the direction from the beam origin to this circle's centre, measured from
            // the beam axis.
            double relationAngle = MathUtil.normaliseAngle(
                    MathUtil.normaliseAngle(Math.toDegrees(
                            Math.atan2(
                                    myPosition[1] - otherPosition[1],
                                    myPosition[0] - otherPosition[0]))
                    ) - angle);

            double distance = Math.sqrt((myPosition[0] - otherPosition[0]) * (myPosition[0] - otherPosition[0]) +
                    (myPosition[1] - otherPosition[1]) * (myPosition[1] - otherPosition[1]));

            // A centre at 90 degrees or more to either side of the axis lies behind the beam
            // origin, and then it hits only if that origin is inside the circle. Ahead of the
            // origin, the distance from the axis is distance*sin(angle). At distance 5 and 30
            // degrees that is 2.5, which exceeds radius 1 plus half-width 1, so there is no hit.
            if (relationAngle >= 90 || relationAngle <= -90) {
                if (distance > myRadius) {
                    return false;
                }
            } else if (Math.abs(distance * Math.sin(Math.toRadians(relationAngle))) > myRadius + otherRadius) {
                return false;
            }
            return true;
        } else if (other instanceof BorderGameObject){
            // These are the same half-plane tests as in `BorderGameObject.isColliding`, done from
            // the circle's side so the result does not depend on which object is asked.
            double myRadius = getRadius() * getGlobalScale();
            double[] myPosition = getGlobalPosition();
            double otherDistance = ((BorderGameObject) other).getDistance();
            // The border's code tells which side of the field it is on
            switch (other.getCode()) {
                case LEFT_BORDER:
                    // With border distance 4, a circle at x = -1.5 with radius 0.6 reaches x =
                    // -2.1, past the left wall at -2, so it collides.
                    if (myPosition[0] - myRadius > -0.5*otherDistance) {
                        return false;
                    } else {
                        return true;
                    }
                case RIGHT_BORDER:
                    if (myPosition[0] + myRadius < 0.5*otherDistance) {
                        return false;
                    } else {
                        return true;
                    }
                case TOP_BORDER:
                    if (myPosition[1] + myRadius < 0.5*otherDistance) {
                        return false;
                    } else {
                        return true;
                    }
                case BOTTOM_BORDER:
                    if (myPosition[1] - myRadius > -0.5*otherDistance) {
                        return false;
                    } else {
                        return true;
                    }
                default:
                    // A border code that is none of the four sides never collides.
                    return false;
            }
        } else {
            return defaultIsColliding(other);
        }
    }


    /**
     * The fill and the outline are each optional, and a null colour skips that pass; each colour
     * needs four RGBA components. Both loops run to `NUM_OF_SLICES` inclusive, so the last vertex
     * at 2π repeats the first and closes the fan.
     */
    private void drawSlices(double radius, GL2 gl) {

        if (myFillColour != null) {
            gl.glColor4d(myFillColour[0], myFillColour[1], myFillColour[2], myFillColour[3]);
            gl.glBegin(GL2.GL_TRIANGLE_FAN);

            // The fan's hub is at the local origin, so every triangle starts from the centre.
            gl.glVertex2d(0, 0);  // center

            double currentAngle = 0;

            double angleBetweenSlices = 2 * Math.PI / NUM_OF_SLICES;

            for (int currentSlice = 0; currentSlice <= NUM_OF_SLICES; currentSlice++) {
                double angle = currentAngle + currentSlice * angleBetweenSlices;

                double x = radius * Math.cos(angle);
                double y = radius * Math.sin(angle);

                gl.glVertex2d(x, y);
            }

            gl.glEnd();
        }

        if (myLineColour != null) {
            gl.glColor4d(myLineColour[0], myLineColour[1], myLineColour[2], myLineColour[3]);
            gl.glBegin(GL2.GL_LINE_LOOP);

            double currentAngle = 0;

            double angleBetweenSlices = 2 * Math.PI / NUM_OF_SLICES;

            for (int currentSlice = 0; currentSlice <= NUM_OF_SLICES; currentSlice++) {
                double angle = currentAngle + currentSlice * angleBetweenSlices;

                double x = radius * Math.cos(angle);
                double y = radius * Math.sin(angle);

                gl.glVertex2d(x, y);
            }

            gl.glEnd();
        }
    }
}
