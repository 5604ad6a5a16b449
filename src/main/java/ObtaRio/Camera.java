package ObtaRio;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;

/**
 * The view transform is built from this object's position, rotation and scale.
 */
public class Camera extends GameObject {
    private float[] myBackground = new float[4];


    public Camera(GameObject parent) {
        super(parent);
    }

    public Camera() {
        this(GameObject.ROOT);
    }

    public float[] getBackground() {
        return myBackground;
    }

    public void setBackground(float[] newBackground) {
        myBackground = newBackground;
    }

    public void setView(GL2 gl) {

        // Blending is set every frame so the alpha in glColor4d colours takes effect.
        gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL2.GL_BLEND);

        gl.glClearColor(myBackground[0], myBackground[1], myBackground[2], myBackground[3]);
        gl.glClear(GL2.GL_COLOR_BUFFER_BIT);

        // Establish our coordinate system
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glLoadIdentity();

        // These calls undo the camera's own translate, rotate, scale in reverse order, so they
        // must stay in this order.
        gl.glScaled(1.0/getScale(), 1.0/getScale(), 1);     // Zoom is the reverse of scaling
        gl.glRotated(-getRotation(), 0, 0, 1);              // Rotation is the reverse of rotation
        gl.glTranslated(-getPosition()[0], -getPosition()[1], 0);  // Position is the reverse of translation
    }

    public void reshape(GL2 gl, int x, int y, int width, int height) {

        GLU glu = new GLU();

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadIdentity();

        // Determine the boundaries of where the camera will end up looking, keeping the aspect ratio
        double xLeft, xRight, yTop, yBottom;
        // The shorter window side always spans -1..1 and the longer side is widened by the aspect
        // ratio. Example: 800x600 gives x from -1.333 to 1.333.
        if (width > height) {
            double aspect = 1.0 * width / height;
            yTop = 1;
            yBottom = -1;
            xLeft = -aspect;
            xRight = aspect;
        } else {
            double aspect = 1.0 * height / width;
            yTop = aspect;
            yBottom = -aspect;
            xLeft = -1;
            xRight = 1;
        }

        // gluOrtho2D takes left, right, bottom, top, so +y points up.
        glu.gluOrtho2D(xLeft, xRight, yBottom, yTop);

        // The above creates a new default coordinate system which is more generally useable.

    }
}
