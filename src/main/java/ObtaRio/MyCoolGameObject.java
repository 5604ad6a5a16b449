package ObtaRio;

/**
 * DroneGameObject placed directly under ROOT with fixed size and colour arguments.
 */
public class MyCoolGameObject extends DroneGameObject {
    public MyCoolGameObject() {
        super(GameObject.ROOT, 1.0, 1.0, new double[]{224d/255, 223d/255, 219d/255, 1.0},  new double[]{0.5, 0.5, 0.5, 1.0});
    }
}
