package obvitra.math;

public class BellMath {
    private BellMath(){}
    
    private static double[] powersOf1DivSqrtOf2Pi = new double[Point.MAXDIMS+1];
    static{
        for(int i=0; i<=Point.MAXDIMS; i++){
            // Entry i is (2*pi)^(-i/2), the normalizing factor for i dimensions. For example,
            // entry 2 is 1/(2*pi), about 0.159.
            powersOf1DivSqrtOf2Pi[i] = Math.pow(Math.PI*2.0, -0.5 * i);
        }
    }
    
    /**Height of the Bell (Gaussian) probability distribution at this point.
     * 
     * Bell is centered at origin (0,0...0).
     * Radius 1 std deviation is 1d along each axis.*/
    public static double bellHeight(Point p){
        double sumOfSquares = 0.0;
        for(double d : p.vals) sumOfSquares += d*d;
        // The factor is picked by the point's dimension count, so a point may have up to MAXDIMS
        // values.
        return Math.exp(-0.5 * sumOfSquares) * powersOf1DivSqrtOf2Pi[p.vals.length];
    }

}
