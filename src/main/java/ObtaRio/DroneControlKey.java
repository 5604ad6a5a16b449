/*
 * Holds three separate Key states, for turning left, turning right and firing.
 */
package ObtaRio;

public class DroneControlKey extends Key {
    public Key turnLeft;
    public Key turnRight;
    public Key fire;
    public DroneControlKey() {
        turnRight = new Key();
        turnLeft = new Key();
        fire = new Key();
    }
}
