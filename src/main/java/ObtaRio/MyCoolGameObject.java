package ObtaRio;

public class MyCoolGameObject extends DroneGameObject {
    /**
     * Sits directly under ROOT. The channel values are written as n/255 to fall in 0–1.
     */
    public MyCoolGameObject() {
        super(GameObject.ROOT, 1.0, 1.0, new double[]{(double) 224/(double) 255, (double) 223/(double) 255, (double) 219/(double) 255, 1.0},  new double[]{0.5, 0.5, 0.5, 1.0});
    }
}
