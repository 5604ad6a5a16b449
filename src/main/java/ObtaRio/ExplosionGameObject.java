/*
 * Plays a timed explosion as three phases of maxTime and then destroys itself. For the first 3/5
 * of the time the core circle shrinks, for the next 1/5 the core and an outer ring grow, and in
 * the last 1/5 both fade out. updateTime picks the phase from the accumulated time before
 * updateSelf sets radii or colours for it.
 */
package ObtaRio;

public class ExplosionGameObject extends GameObject
{
	
	private CircularGameObject explosion;
	private CircularGameObject explosionRing;
	
	private static final int STAGE_1 = 0;
	private static final int STAGE_2 = 1;
	private static final int STAGE_3 = 2;
	private double[] fillColour;
	private int stage;
	private double timer;
	private double maxTime;
	private double maxRadius;
	// change stage if time > some frac of max time
	
	public ExplosionGameObject(GameObject parent, double maxRadius, double[] fillColour, double maxTime)
	{
		super(parent);
		this.maxRadius = maxRadius;
		this.fillColour = fillColour;
		explosion = new CircularGameObject(this, maxRadius, fillColour, fillColour);
		// The ring starts at radius zero with no fill colour, so only its line colour is set.
		explosionRing = new CircularGameObject(this, 0.0, null, fillColour);
		stage = STAGE_1;
		timer = 0.0;
		this.maxTime = maxTime;
		
	}
	
	public void updateSelf(double dt)
	{
		updateTime(dt);
		switch(stage)
		{
		case STAGE_1:
		{
			// With maxTime 1 and timer 0.3, the radius is maxRadius*(0.6-0.3)/0.6, which is half
			// of maxRadius.
			explosion.setRadius(maxRadius*((maxTime*(3.0/5)-timer)/(maxTime*(3.0/5))));
			break;
		}
		case STAGE_2:
		{
			// Over this fifth the core grows from 0 to 1.5 times maxRadius and the ring grows to
			// twice maxRadius.
			explosion.setRadius(maxRadius*((timer - maxTime*(3.0/5))/(maxTime*(1.0/5)))*(3.0/2));
			explosionRing.setRadius(maxRadius*((timer - maxTime*(3.0/5))/(maxTime*(1.0/5)))*2);
			break;
		}
		case STAGE_3:
		{
			// A new array is built so the caller's fillColour keeps its full alpha.
			double[] fadeColour = new double[4];
			fadeColour[0] = fillColour[0];
			fadeColour[1] = fillColour[1];
			fadeColour[2] = fillColour[2];
			// Alpha falls from full at 4/5 of maxTime to zero at maxTime.
			fadeColour[3] = fillColour[3]*((maxTime - timer)/(maxTime*(1.0/5)));
			explosion.setFillColour(fadeColour);
			explosion.setLineColour(fadeColour);
			explosionRing.setLineColour(fadeColour);
			break;
		}
		}
	}
	
	public void updateTime(double dt)
	{
		timer += dt;
		if (timer < maxTime*(3.0/5))
		{
			stage = STAGE_1;
		}
		else if (timer < maxTime*(4.0/5))
		{
			stage = STAGE_2;
		}
		else if (timer < maxTime)
		{
			stage = STAGE_3;
		}
		else
		{
			this.destroy();
		}
	}

}
