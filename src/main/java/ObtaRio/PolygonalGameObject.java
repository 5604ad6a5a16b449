/*
 * Filled polygon with an outline, defined by flat x,y pairs in its parent's frame. It fills a
 * triangle fan from the first vertex and strokes each edge. It passes collisions to its parent,
 * and a null fill or line colour skips that part of the drawing.
 */
package ObtaRio;

import javax.media.opengl.GL2;

public class PolygonalGameObject extends GameObject {
    private double[] myPoints;
    private double[] myFillColour;
    private double[] myLineColour;

    /**
     * Arrays are kept by reference, so later writes to them change the shape.
     */
    public PolygonalGameObject(GameObject parent, double[] points, double[] fillColour, double[] lineColour){
        super(parent);
        this.myPoints = points;
        this.myFillColour = fillColour;
        this.myLineColour = lineColour;
    }

    @Override
    public double[] getPoints(){
        return this.myPoints;
    }

    @Override
    public void doCollision(GameObject g){
        myParent.doCollision(g);
    }

    public void setPoints(double[] points){
        this.myPoints = points;
    }

    public double[] getFillColour(){
        return this.myFillColour;
    }

    public void setFillColour(double[] fillColour){
        this.myFillColour = fillColour;
    }

    public double[] getLineColour(){
        return this.myLineColour;
    }

    public void setLineColour(double[] lineColour){
        this.myLineColour = lineColour;
    }



    /**
     * Example: the square (0,0),(1,0),(1,1),(0,1) draws triangles (0,0),(1,0),(1,1) and
     * (0,0),(1,1),(0,1). The edges drawn are anchor-to-first, each consecutive pair, and the
     * closing edge back to the anchor.
     */
    @Override
    public void drawSelf(GL2 gl2) {
        if (this.myPoints == null) {
            return;
        }
        if (this.myPoints.length < 2) {
            return;
        }

        double[] anchor = new double[2];
        double[] point1 = null;
        double[] point2 = null;

        anchor[0] = this.myPoints[0];
        anchor[1] = this.myPoints[1];


        for (int i = 2; i < this.myPoints.length; i += 2){
            // The first vertex after the anchor only starts the fan; nothing is drawn yet.
            if (point1 == null){
                point1 = new double[2];
                point1[0] = this.myPoints[i];
                point1[1] = this.myPoints[i+1];
            } else {
                if (point2 != null) {
                    point1[0] = point2[0];
                    point1[1] = point2[1];
                } else {
                    point2 = new double[2];
                    // Runs once, when the second vertex arrives, drawing the edge from the anchor
                    // to the first fan vertex.
                    drawLine(anchor, point1, gl2);
                }

                point2[0] = this.myPoints[i];
                point2[1] = this.myPoints[i+1];


                drawTriangle(anchor, point1, point2, gl2);
                drawLine(point1, point2, gl2);
            }
        }

        // Two vertices close on the second one; a single vertex has no outline.
        if (point1 != null) {
            drawLine(point2 != null ? point2 : point1, anchor, gl2);
        }
    }

    private void drawLine(double[] start, double[] end, GL2 gl2){
        // A null colour skips the outline but keeps the fill; drawTriangle treats a null fill
        // colour the same way.
        if (this.myLineColour == null) {
            return;
        }

        gl2.glColor4d(this.myLineColour[0], this.myLineColour[1], this.myLineColour[2], this.myLineColour[3]);
        gl2.glBegin(GL2.GL_LINE_LOOP);
        gl2.glVertex2d(start[0], start[1]);
        gl2.glVertex2d(end[0], end[1]);
        gl2.glEnd();
    }

    private void drawTriangle(double[] point1, double[] point2, double[] point3, GL2 gl2){
        if (this.myFillColour == null) {
            return;
        }

        gl2.glColor4d(this.myFillColour[0], this.myFillColour[1], this.myFillColour[2], this.myFillColour[3]);
        gl2.glBegin(GL2.GL_TRIANGLES);
        gl2.glVertex2d(point1[0], point1[1]);
        gl2.glVertex2d(point2[0], point2[1]);
        gl2.glVertex2d(point3[0], point3[1]);
        gl2.glEnd();
    }
}
