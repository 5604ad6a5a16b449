/*
 * A beam attached to a parent, drawn by a child polygon that flares from the origin to full width
 * at `startingRange` and then runs `range` further along local +y. `fade` narrows both the polygon
 * and the recorded width by a ratio. For circles, `isColliding` treats the beam as a strip of
 * half-width width/2 around that axis. Other objects are tested through the polygon's default
 * collision test.
 */
package ObtaRio;

/**
 * A beam of energy that shoots out of a Drone's cannon.
 * */
public class EnergyBeamGameObject extends GameObject {

    private double maxWidth;

    private double width;
    private double range;
    private double startingRange;

    // The actual part of the laser beam you can see
    private PolygonalGameObject beam;

    public EnergyBeamGameObject(GameObject parent,
                                double range,
                                double startingRange,
                                double maxWidth,
                                double[] colour) {
        super(parent);

        this.maxWidth = maxWidth;

        this.range = range;
        this.startingRange = startingRange;

        // `width` starts at full and changes only through `fade`.
        this.width = maxWidth;

        // There are five vertices: a tip at the origin, flaring to ±maxWidth/2 at `startingRange`,
        // then running straight on to `startingRange` + `range`.
        double[] points = { 0,0, +maxWidth/2,startingRange, +maxWidth/2,startingRange + range, -maxWidth/2,startingRange + range, -maxWidth/2,startingRange };
        this.beam = new PolygonalGameObject(this, points, colour, colour);

        // The BEAM code is what drones switch on to start heating when this polygon hits them.
        beam.setCode(BEAM);
        beam.setReal(false);
    }

    public void fade(double ratio) {
        // A ratio of 0.5 with `maxWidth` 2 moves the sides to ±0.5 and sets the width to 1; the
        // length stays the same.
        double[] points = { 0,0, +maxWidth/2*ratio,startingRange, +maxWidth/2*ratio,startingRange + range, -maxWidth/2*ratio,startingRange + range, -maxWidth/2*ratio,startingRange };
        beam.setPoints(points);
        this.width = maxWidth*ratio;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public boolean isColliding(GameObject other) {
        if (other instanceof CircularGameObject) {
            double[] otherPosition = other.getGlobalPosition();
            double otherRadius = ((CircularGameObject) other).getRadius() * other.getGlobalScale();

            double[] myPosition = getGlobalPosition();
            double myWidth = getWidth() * getGlobalScale()/2;

            // This is the beam axis, local +y, expressed as a global angle in degrees.
            double angle = MathUtil.normaliseAngle(getGlobalRotation() + 90);

            double relationAngle = MathUtil.normaliseAngle(
                    MathUtil.normaliseAngle(Math.toDegrees(
                            Math.atan2(otherPosition[1] - myPosition[1],
                                    otherPosition[0] - myPosition[0]))
            ) - angle);

            double distance = Math.sqrt((otherPosition[0] - myPosition[0]) * (otherPosition[0] - myPosition[0]) +
                    (otherPosition[1] - myPosition[1]) * (otherPosition[1] - myPosition[1]));

            // This mirrors the circle-versus-beam test in `CircularGameObject`. A circle straight
            // ahead at angle 0 is always hit, because sin 0 is 0.
            if (relationAngle >= 90 || relationAngle <= -90) {
                if (distance > otherRadius) {
                    return false;
                }
            } else if(Math.abs(distance * Math.sin(Math.toRadians(relationAngle))) > otherRadius + myWidth) {
                return false;
            }
            return true;
        } else {
            return beam.defaultIsColliding(other);
        }
    }

}
