/*
 * Charges an energy ball that grows with stored energy and fires a beam on its own once full. A
 * caller feeds energy through charge while updateSelf, once per frame, resizes the ball and drives
 * the firing cycle. After the beam is created it drains energy each update and fades with it. When
 * energy reaches zero the beam is destroyed and firing stops.
 */
package ObtaRio;

public class EnergyBlastGameObject extends GameObject
{
	
	private CircularGameObject energyBall;
	private EnergyBeamGameObject beam;
	private boolean firing;
	private int energy;
	private int maxEnergy;
	private int chargeRate;
	private double maxRadius;
	private double[] laserColour = {1,1,1,1};
	private int wobbleRate;
	
	public EnergyBlastGameObject(GameObject parent, double maxRadius)  {
		super(parent);
		this.maxRadius = maxRadius;
		firing = false;
		energy = 0;
		wobbleRate = 5;
		chargeRate = 6000;
		maxEnergy = 30000;
		energyBall = new CircularGameObject(this, 0.0, laserColour, laserColour);
		energyBall.setCode(BEAM);
		
	}
	
	public void updateSelf(double dt)
	{
		// The visibility flag uses the radius from the previous update, because the radius is
		// reset just below.
		if (energyBall.getRadius() == 0)
		{
			energyBall.setReal(false);
		}
		else
		{
			energyBall.setReal(true);
		}
		// Radius grows linearly with stored energy, e.g. 15000 of 30000 gives maxRadius/2.
		double r = (maxRadius*energy)/maxEnergy;
		energyBall.setRadius(r);
		
		if (firing)
		{
			emitEnergy(dt);
			double brightness = (1.0*energy)/maxEnergy;
			if (energy == 0)
			{
				beam.destroy();
				firing = false;
			}
			else
			{
				beam.fade(brightness);
			}
		}
		else
		{
			// Firing starts by itself only when fully charged.
			if (energy >= maxEnergy)
			{
				firing = true;
				shootBeam();
			}
		}
	}
	
	public void shootBeam()
	{
		double r = (maxRadius*energy)/maxEnergy;
		beam = new EnergyBeamGameObject(this, 100.0, (3.0*r)/2, (3.0*r)/2, laserColour);
		beam.setCode(BEAM);
	}
	
	public void setFiring(boolean f)
	{
		this.firing = f;
	}
	
	public boolean hasEnergy()
	{
		if (energy > 0)
			return true;
		return false;
	}
	public boolean isFiring()
	{
		return firing;
	}
	public void emitEnergy(double dt)
	{
		// At 6000 units per second a full 30000 drains in 5 seconds, and charge fills it in the
		// same time.
		double usedEnergy = chargeRate*dt;
		energy = (int) Math.max(energy - usedEnergy, 0.0);
	}
	
	public void charge(double dt)
	{
		double newEnergy = chargeRate*dt;
		energy = (int) Math.min(energy + newEnergy, maxEnergy);
		
		// Integer division gives wT = 6000/5 = 1200 energy units per wobble, so the scale stays
		// between 0.6 and 1.0 while charging.
		double wT = chargeRate/wobbleRate;
		double scale = (Math.sin(2.0*Math.PI*((energy%wT)/wT)) + 4)/5;
		setScale(scale);
	}

}
