/*
 * A two-part cannon that first slides out of its parent and then splits open as it gathers energy.
 * `charge` and `cooldown` keep the integer energy within 0 to `fullOpenEnergy`. `updateSelf` sets
 * `ready` from whether energy is at that maximum and places itself and its two triangle halves
 * from the current energy. Collisions are passed up to the parent, and `draw` renders the children
 * before its own shape under its own transform.
 */
package ObtaRio;

import javax.media.opengl.GL2;

public class CannonGameObject extends GameObject {

    private boolean ready = false;

    private int energy = 0;
    /**
     * Energy is gained or lost per second. From empty, charging reaches 12000 in 0.6 s and passes
     * the full-extension level of 6000 at 0.3 s.
     */
    private int chargeRate = 20000;
    private int fullExtendEnergy = 6000;
    private int fullOpenEnergy = 12000;

    private double fullOpenLength;
    private double fullExtendLength;

    private PolygonalGameObject leftCannon;
    private PolygonalGameObject rightCannon;

    public CannonGameObject(GameObject parent, double size, double[] fillColour, double[] outlineColour) {
        super(parent);

        fullExtendLength = 8*size/10;

        // At full energy each half moves `fullOpenLength`/2, which is size/4, out to its side.
        fullOpenLength = size/2;

        // Two right triangles share the edge from (0,0) to (0,size), one pointing left and one
        // right. Both are coded DRONE, so hits on them are handled like hits on a drone.
        double[] leftCannonPoints = {0,0, 0,size, -size/2,0};
        leftCannon = new PolygonalGameObject(this, leftCannonPoints, fillColour, outlineColour);
        leftCannon.setCode(DRONE);

        double[] rightCannonPoints = {0,0, 0,size, +size/2,0};
        rightCannon = new PolygonalGameObject(this, rightCannonPoints, fillColour, outlineColour);
        rightCannon.setCode(DRONE);
    }

    public void charge(double timeInSeconds) {
        // The cast truncates any fractional gain, so energy 100 plus a 0.8 gain stays 100. The
        // result is capped at exactly `fullOpenEnergy`, which is what `ready` tests for.
        energy = (int) Math.min(energy + chargeRate * timeInSeconds, fullOpenEnergy);
    }

    public void cooldown(double timeInSeconds) {
        energy = (int) Math.max(energy - chargeRate * timeInSeconds, 0);
    }

    public int getMaxEnergy() { return fullOpenEnergy; }

    /**
     * Below 6000 the cannon slides up linearly: size 1 and energy 3000 give y = 0.8*3000/6000 =
     * 0.4. From 6000 on it stays fully extended while the halves spread; energy 9000 moves each
     * half 0.25*3000/6000 = 0.125 sideways.
     */
    private void extendsCannon() {
        if (energy < fullExtendEnergy) {
            setPosition(0, fullExtendLength * energy /fullExtendEnergy);
        } else {
            setPosition(0, fullExtendLength);
            leftCannon.setPosition(-fullOpenLength/2*(energy - fullExtendEnergy)/(fullOpenEnergy - fullExtendEnergy),0);
            rightCannon.setPosition(+fullOpenLength/2*(energy - fullExtendEnergy)/(fullOpenEnergy - fullExtendEnergy),0);
        }
    }



    public boolean isReady() { return ready; }

    @Override
    public void doCollision(GameObject other) {
        // A hit on the cannon is handed to the parent to resolve.
        myParent.doCollision(other);
    }

    @Override
    public void updateSelf(double timeInSeconds) {
        if (energy >= fullOpenEnergy) {
            ready = true;
        } else {
            ready = false;
        }
        // The position is recomputed from energy on every update, so no other state tracks the
        // extension.
        extendsCannon();
    }

    @Override
    public void draw(GL2 gl) {
        if (!amShowing)
        { return; }

        // 2 things, GL_MODELVIEW is the 'current matrix 'which is used by all functions
        // until you change it.
        gl.glMatrixMode(GL2.GL_MODELVIEW);

        // Pushing and popping the matrix keeps this object's transform from affecting objects
        // drawn after it.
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

        // Drawing its own shape after the children puts it on top of them.
        drawSelf(gl); // for shape

        gl.glPopMatrix();
    }
}
