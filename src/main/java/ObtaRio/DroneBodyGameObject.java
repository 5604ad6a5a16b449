/*
 * Holds one circle child with the given radius and colours, created in the constructor.
 */
package ObtaRio;

public class DroneBodyGameObject extends GameObject {

    public DroneBodyGameObject(GameObject parent, double myRadius, double[] myFillColour, double[] myLineColour) {
        super(parent);
        new CircularGameObject(this, myRadius, myFillColour, myLineColour);
    }
}
