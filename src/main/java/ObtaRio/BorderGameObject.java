/*
 * A straight wall on one side of a rectangular play area. The constructor picks the side from
 * `direction`, stores it as this object's code, and builds a child line of `length` placed half of
 * `distance` from the origin. `isColliding` tests circles against the half-plane at or beyond that
 * wall in global coordinates, comparing with the fixed coordinate ±distance/2 whatever this
 * object's own position is. Every other kind of object goes to `defaultIsColliding`.
 */
package ObtaRio;

public class BorderGameObject extends GameObject {

    private LineGameObject border;
    private double length;
    private double distance;
    private double[] borderColour;

    public BorderGameObject(GameObject parent, double length, double distance, int direction, double[] borderColour) {
        super(parent);
        this.length = length;
        this.distance = distance;
        this.borderColour = borderColour;
        // The code stored here is what `isColliding` and other objects' collision code switch on
        // to know which side this wall is. A direction outside the four cases creates no line at
        // all.
        setCode(direction);
        switch (direction) {
            case LEFT_BORDER:
                // The vertical line is centred on the origin and then shifted left by half the
                // distance; with distance 4 it sits at x = -2.
                border = new LineGameObject(this, 0, -0.5*length, 0, 0.5*length, borderColour);
                border.translate(-0.5*distance, 0);
                break;
            case RIGHT_BORDER:
                border = new LineGameObject(this, 0, -0.5*length, 0, 0.5*length, borderColour);
                border.translate(0.5*distance, 0);
                break;
            case TOP_BORDER:
                border = new LineGameObject(this, -0.5*length, 0, 0.5*length, 0, borderColour);
                border.translate(0, 0.5*distance);
                break;
            case BOTTOM_BORDER:
                border = new LineGameObject(this, -0.5*length, 0, 0.5*length, 0, borderColour);
                border.translate(0, -0.5*distance);
                break;
        }
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public boolean isColliding(GameObject other) {
        if (other instanceof CircularGameObject) {
            // The radius is converted to global units so it can be compared with the global
            // position.
            double otherRadius = ((CircularGameObject) other).getRadius() * other.getGlobalScale();
            double[] otherPos = other.getGlobalPosition();
            switch (code) {
                case LEFT_BORDER:
                    // Touching counts as colliding. With distance 4 the wall is at x = -2, and a
                    // circle at x = -1.5 with radius 0.6 has its left edge at -2.1, which is not
                    // greater than -2, so it collides.
                    if (otherPos[0] - otherRadius > -0.5*distance) {
                        return false;
                    } else {
                        return true;
                    }
                case RIGHT_BORDER:
                    if (otherPos[0] + otherRadius < 0.5*distance) {
                        return false;
                    } else {
                        return true;
                    }
                case TOP_BORDER:
                    if (otherPos[1] + otherRadius < 0.5*distance) {
                        return false;
                    } else {
                        return true;
                    }
                case BOTTOM_BORDER:
                    if (otherPos[1] - otherRadius > -0.5*distance) {
                        return false;
                    } else {
                        return true;
                    }
            }
        } else {
            return defaultIsColliding(other);
        }
        // This is reached only when the stored code matches none of the four sides.
        return false;
    }
}
