/*
 * Straight segment in its parent's frame, drawn in a line colour. It offers its two endpoints as
 * collision points and passes any hit to its parent.
 */
package ObtaRio;

import javax.media.opengl.GL2;

public class LineGameObject extends GameObject {
    /**
     * The getters return these arrays themselves, so writing into them moves the line.
     */
    private double[] startPoint = new double[2];
    private double[] endPoint = new double[2];
    private double[] myLineColour;

    public LineGameObject(GameObject parent, double startX, double startY, double endX, double endY, double[] myLineColour){
        super(parent);

        this.startPoint[0] = startX;
        this.startPoint[1] = startY;

        this.endPoint[0] = endX;
        this.endPoint[1] = endY;

        this.myLineColour = myLineColour;
    }

    /**
     * Unit segment from the origin along +x, so the object's scale and rotation set its length and
     * direction.
     */
    public LineGameObject(GameObject parent, double[] myLineColour){
        super(parent);

        this.startPoint[0] = 0;
        this.startPoint[1] = 0;

        this.endPoint[0] = 1;
        this.endPoint[1] = 0;

        this.myLineColour = myLineColour;
    }

    public double[] getStartPoints(){
        return this.startPoint;
    }

    public double[] getEndPoints(){
        return this.endPoint;
    }

    /**
     * A new four-element array each call, in start-then-end order as getGlobalPoints expects.
     */
    @Override
    public double[] getPoints(){
        double[] points = new double[4];
        points[0] = this.startPoint[0];
        points[1] = this.startPoint[1];
        points[2] = this.endPoint[0];
        points[3] = this.endPoint[1];

        return points;
    }

    /**
     * Stores the caller's arrays, not copies.
     */
    public void setPoints(double[] startPoint, double[] endPoint){
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void doCollision(GameObject g){
        myParent.doCollision(g);
    }

    public double[] getLineColour(){
        return this.myLineColour;
    }

    public void setLineColour(double[] lineColour){
        this.myLineColour = lineColour;
    }



    @Override
    public void drawSelf(GL2 gl2) {
        if (this.startPoint == null || this.myLineColour == null || this.endPoint == null){
            return;
        }

        drawLine(this.startPoint, this.endPoint, gl2);
    }

    private void drawLine(double[] start, double[] end, GL2 gl2){
        // The colour needs four components, read as RGBA.
        gl2.glColor4d(this.myLineColour[0], this.myLineColour[1], this.myLineColour[2], this.myLineColour[3]);
        // With two vertices the loop draws the single segment.
        gl2.glBegin(GL2.GL_LINE_LOOP);
        gl2.glVertex2d(start[0], start[1]);
        gl2.glVertex2d(end[0], end[1]);
        gl2.glEnd();
    }
}
