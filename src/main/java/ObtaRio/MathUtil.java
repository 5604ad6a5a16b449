package ObtaRio;

/**
 * The engine's maths: 3x3 homogeneous matrices for 2D points, (x, y, 1) as a column vector.
 * Positive degrees turn counter-clockwise, as glRotated about +z draws them.
 */
public class MathUtil {

	/**
	 * The same angle within -180..180. Example: 270 gives -90.
	 */
	public static double normaliseAngle(double degrees) {
		return ((degrees + 180) % 360 + 360) % 360 - 180;
	}

	public static double[][] translationMatrix(double[] v) {
		return new double[][] {
			{1, 0, v[0]},
			{0, 1, v[1]},
			{0, 0, 1}
		};
	}

	public static double[][] rotationMatrix(double degrees) {
		double cos = Math.cos(Math.toRadians(degrees));
		double sin = Math.sin(Math.toRadians(degrees));
		return new double[][] {
			{cos, -sin, 0},
			{sin, cos, 0},
			{0, 0, 1}
		};
	}

	public static double[][] scaleMatrix(double s) {
		return new double[][] {
			{s, 0, 0},
			{0, s, 0},
			{0, 0, 1}
		};
	}

	/**
	 * m times the column vector v.
	 */
	public static double[] multiply(double[][] m, double[] v) {
		double[] out = new double[m.length];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < v.length; j++) {
				out[i] += m[i][j] * v[j];
			}
		}
		return out;
	}

	public static double dot(double[] a, double[] b) {
		return a[0]*b[0] + a[1]*b[1];
	}
}
