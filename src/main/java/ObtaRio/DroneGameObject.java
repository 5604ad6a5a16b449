/*
 * A player-controlled drone. Its bound keys set turn and fire flags, and `updateSelf` turns them
 * into rotation, cannon charging, beam firing with recoil, and heat. The body circle is the parent
 * of the cannon, which is the parent of the energy blast; their DRONE and BEAM codes are what
 * `doCollision` switches on. Heat builds while a beam is hitting the drone or it strikes a wall,
 * and cools otherwise. Reaching `explodingHeat` spawns an explosion under ROOT and destroys the
 * drone.
 */
package ObtaRio;

import java.awt.event.KeyEvent;

import javax.media.opengl.GL2;

public class DroneGameObject extends GameObject {
    
    /**
     * Each frame this is +1 for the left key and -1 for the right, so pressing both cancels to 0.
     */
    private int turn;

    private final static int LEFT   = 1;
    private final static int RIGHT  = -1;
    private final static int NONE   = 0;

    protected int turnRightKey;
    protected int turnLeftKey;
    protected int fireKey;

    private double[] myFillColour;
    private double[] myLineColour;
    private double myRadius;

    private double cannonSize;

    private double turnRate;

    private boolean isCharging = false;
    private boolean isInLaser;

    /**
     * `collided` is the time in seconds during which further drone-on-drone bounces are ignored. A
     * bounce sets it to `collideGap` (0.3) and `updateSelf` counts it down.
     */
    private double collided;
    private double collideGap;

    private double accelerate;

    /**
     * A beam adds 6000 heat per second, so 3 s in a beam reaches the limit of 18000. A wall hit
     * adds 0.7*6000 = 4200, so the fifth hit without cooling explodes. Cooling removes 600 per
     * second.
     */
    private double heat;
    private double explodingHeat;
    private double heatUpRate;


    private CannonGameObject cannon;
    private EnergyBlastGameObject blast;
    private CircularGameObject body;

    private DroneControlKey keys;

    public DroneGameObject(GameObject parent, double cannonSize, double myRadius, double[] myFillColour, double[] myLineColour) {
        super(parent);
        this.myFillColour = myFillColour;
        this.myLineColour = myLineColour;
        this.myRadius = myRadius;
        turnRate    = 110;

        heat = 0;
        heatUpRate = 6000;
        isInLaser = false;
        
        collided = 0;
        collideGap = 0.3;

        explodingHeat = 18000;

        accelerate = 0.6;

        turn = NONE;

        this.keys = new DroneControlKey();

        this.cannonSize = cannonSize;

        // The parts form a chain body → cannon → blast, with the blast placed 2*cannonSize along
        // the cannon's local +y.
        body = new CircularGameObject(this, this.myRadius, this.myFillColour, this.myLineColour);
        cannon = new CannonGameObject(body, this.cannonSize, this.myFillColour, this.myLineColour);
        blast = new EnergyBlastGameObject(cannon, cannonSize);
        blast.setPosition(0, this.cannonSize * 2);

        cannon.setCode(DRONE);
        blast.setCode(BEAM);
        body.setCode(DRONE);

        setFriction(true);
        setConstantFriction(0.01);
        setFrictionRate(0.1);

        // The default keys are Q to turn left, E to turn right and space to fire.
        setKeys(KeyEvent.VK_Q, KeyEvent.VK_E, KeyEvent.VK_SPACE);
    }

    public void setKeys(int turnLeftKey, int turnRightKey, int fireKey) {
        // Existing bindings are cleared before the three new ones are added, so keys bound earlier
        // no longer act on this drone.
        keyBindings.clear();
        bind(turnLeftKey, keys.turnLeft);
        bind(turnRightKey, keys.turnRight);
        bind(fireKey, keys.fire);
    }

    public void charge(double timeInSeconds) {
        // Charging fills the cannon first; once the cannon is ready, further charge goes into the
        // blast.
        if (cannon.isReady()) {
            blast.charge(timeInSeconds);
        } else {
            cannon.charge(timeInSeconds);
        }
    }

    public void coolHeat(double timeInSeconds) {
        // Heat cools at a tenth of `heatUpRate`, 600 per second, and never goes below 0.
        heat = Math.max(0, heat - heatUpRate * timeInSeconds/10);
    }

    public void cooldown(double timeInSeconds) {
        cannon.cooldown(timeInSeconds);
    }

    @Override
    public void doCollision(GameObject other) {
        switch (other.getCode()) {
            case DRONE: {
                //elastic collision
                //bouncing off each other
                double[] myPosition = getGlobalPosition();
                // The cast requires the root ancestor of any object coded DRONE to be a
                // `DroneGameObject`.
                DroneGameObject droneToCollide = ((DroneGameObject) other.getRootParent());
                double[] otherPosition = droneToCollide.getGlobalPosition();

                // The bounce is skipped while a recent bounce is still cooling down, or when the
                // two centres share an x or a y coordinate.
                if (myPosition[0] == otherPosition[0] || myPosition[1] == otherPosition[1] || collided != 0) {
                    break;
                }

                // This is the unit normal pointing from the other drone towards this one.
                double angle = Math.atan2(myPosition[1] - otherPosition[1],
                        myPosition[0] - otherPosition[0]);
                
                double[] normal = new double[2];
                normal[0] = Math.cos(angle);
                normal[1] = Math.sin(angle);

                double[] droneVelocity = droneToCollide.getVelocity();

                double droneDot = MathUtil.dot(droneVelocity, normal);
                double myDot = MathUtil.dot(myVelocity, normal);

                // Swap the velocity components along the normal
                double newMyDot = droneDot;
                double newDroneDot = myDot;

                // Adding the difference along the normal replaces only that component and keeps
                // the tangential part. With normal (1,0), my vx 2 and the other's -1, mine becomes
                // -1 and theirs 2.
                myVelocity[0] += (newMyDot - myDot) * normal[0];
                myVelocity[1] += (newMyDot - myDot) * normal[1];

                droneVelocity[0] += (newDroneDot - droneDot) * normal[0];
                droneVelocity[1] += (newDroneDot - droneDot) * normal[1];

                droneToCollide.setVelocity(droneVelocity);

                // Both drones get the gap, so when the same contact is reported from the other
                // drone's side in the same frame, it does not swap the velocities back.
                setCollided();
                droneToCollide.setCollided();
                break;
            }
            case BEAM: {
                // This only sets a flag; the heat is applied in `updateSelf`.
                isInLaser = true;
                break;
            }
            case LEFT_BORDER:
                // The velocity is forced to point away from the wall instead of being flipped, so
                // a drone still overlapping the wall is not sent back into it. Each contact still
                // adds 4200 heat.
                myVelocity[0] = Math.abs(myVelocity[0]);
                heatUp(0.7);
                break;
            case RIGHT_BORDER:
                myVelocity[0] = -Math.abs(myVelocity[0]);
                heatUp(0.7);
                break;
            case TOP_BORDER:
                myVelocity[1] = -Math.abs(myVelocity[1]);
                heatUp(0.7);
                break;
            case BOTTOM_BORDER:
                myVelocity[1] = Math.abs(myVelocity[1]);
                heatUp(0.7);
                break;
        }
    }

    public void setCollided() {
        collided = collideGap;
    }

    @Override
    public void updateSelf(double timeInSeconds) {
        // Holding fire charges. Releasing it fires the blast once, if it has energy and is not
        // already firing.
        if (keys.fire.isPressing) {
            isCharging = true;
        } else {
            isCharging = false;
            if (!blast.isFiring() && blast.hasEnergy()) {
                blast.setFiring(true);
                blast.shootBeam();
            }
        }

        // The turn is rebuilt from key state on every update.
        turn = NONE;

        if (keys.turnLeft.isPressing) {
            turn++;
        }

        if (keys.turnRight.isPressing) {
            turn--;
        }

        // `heatUp` clears `isInLaser`, so heating goes on only if a beam collision sets the flag
        // again before the next update.
        if (isInLaser) {
            heatUp(timeInSeconds);            
        } else {
            coolHeat(timeInSeconds);
        }

        // While firing, the drone cannot turn and is pushed backwards
        if (blast.isFiring()) {
            setCharging(false);
            turn = NONE;
            // While firing the cannon drains instead of charging, and the drone is pushed opposite
            // to its global heading.
            cooldown(timeInSeconds);
            double angle = getGlobalRotation();
            accelerate(-accelerate, angle);
        } else {
            if (isCharging) { charge(timeInSeconds); } else { cooldown(timeInSeconds); }
            rotate(timeInSeconds * turnRate * turn);
        }

        updateColor();

        // The bounce gap counts down to zero and never goes below it.
        collided = Math.max(0, collided - timeInSeconds);
    }

    public void updateColor() {
        // The colour blends towards red as heat nears `explodingHeat`: red rises to 1 while green
        // and blue fall to 0. At heat 9000 a fill of (0,0,1,1) becomes (0.5,0,0.5,1).
        double[] newFillColour = new double[4];
        newFillColour[0] = myFillColour[0] + (1 - myFillColour[0])*heat/explodingHeat;
        newFillColour[1] = myFillColour[1] * (1 - heat/explodingHeat);
        newFillColour[2] = myFillColour[2] * (1 - heat/explodingHeat);
        newFillColour[3] = myFillColour[3];
        body.setFillColour(newFillColour);
    }

    public void heatUp (double timeInSeconds) {
        // The argument is measured in seconds of beam heating, so 0.7 adds 4200.
        heat += heatUpRate * timeInSeconds;
        isInLaser = false;
        if (heat >= explodingHeat) {
            double[] colour = {1, 1, 1, 1};
            double[] pos = getGlobalPosition();
            // The explosion is attached to ROOT so it remains after this drone is destroyed. It
            // takes the drone's global position and scale.
            ExplosionGameObject explosion = new ExplosionGameObject(ROOT, myRadius, colour, 4.0);
            explosion.setScale(getGlobalScale());
            explosion.setPosition(pos[0], pos[1]);
            destroy();
        }
    }

    public void setCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    @Override
    public void draw(GL2 gl) {
        if (!amShowing)
        { return; }

        // 2 things, GL_MODELVIEW is the 'current matrix 'which is used by all functions
        // until you change it.
        gl.glMatrixMode(GL2.GL_MODELVIEW);


        // Pushing and popping the matrix keeps this drone's transform from affecting objects drawn
        // after it.
        gl.glPushMatrix();

        // the matrix operation will be applied to the current matrix
        // translate on the current matrix
        gl.glTranslated(myTranslation[0], myTranslation[1], 0.0);
        gl.glRotated(myRotation, 0, 0, 1);

        // the matrix operation will be applied to the current matrix
        // scale on the matrix that has been translated
        gl.glScaled(myScale, myScale, 1.0);

        // DRAW EVERYTHING

        for (GameObject child : myChildren) {
            child.draw(gl);
        }

        drawSelf(gl); // for shape

        gl.glPopMatrix();
    }
}
