/*
 * Gives the Euclidean distance between two points. A dimension present in only one point adds a
 * fixed constant difference. The walk steps through both dims arrays together like a merge, so
 * each point's dims must be in ascending order for matching dimensions to line up.
 */
package obvitra.math;

public class SimpleDistFunc_ObserveUnknownAsConstantDiff implements SimpleDistFunc{
    public final double observeUnknownDimensionsAsThisConstantDiff;
    public SimpleDistFunc_ObserveUnknownAsConstantDiff(double observeUnknownDimensionsAsThisConstantDiff){
        this.observeUnknownDimensionsAsThisConstantDiff=observeUnknownDimensionsAsThisConstantDiff;
    }
    public double simpleDistFunc(Point x, Point y){
        double sumOfSquares = 0.0;
        int sharedDims=0;
        int xDimIndex=0;
        int yDimIndex=0;
        // Each unmatched dimension adds this square. For example, with a constant of 2, one
        // unmatched dimension adds 4.
        double constantSquared = observeUnknownDimensionsAsThisConstantDiff * observeUnknownDimensionsAsThisConstantDiff;
        for(;;){
            boolean xDone = xDimIndex==x.dims.length;
            boolean yDone = yDimIndex==y.dims.length;
            if(xDone && yDone) break;
            if(xDone || yDone){
                if(yDone){
                    sumOfSquares += constantSquared;
                    xDimIndex++;
                }else if(xDone){
                    sumOfSquares += constantSquared;
                    yDimIndex++;
                }
                continue;
            }
            // When the dimension numbers match, the real difference is used and both indexes
            // advance.
            if(x.dims[xDimIndex] == y.dims[yDimIndex]){
                sharedDims++;
                double diff = x.vals[xDimIndex] - y.vals[yDimIndex];
                sumOfSquares += diff*diff;
                xDimIndex++;
                yDimIndex++;
            }else{ //dims differ, count as the constant diff
                // The smaller dimension number cannot appear later in the other sorted array, so
                // it is counted as unmatched.
                if(x.dims[xDimIndex] < y.dims[yDimIndex]){
                    sumOfSquares += constantSquared;
                    xDimIndex++;
                }else{
                    sumOfSquares += constantSquared;
                    yDimIndex++;
                }
            }
        }
        // For example, x {1:3} and y {1:0, 2:5} with a constant of 2 give sqrt(9+4) ≈ 3.61.
        return Math.sqrt(sumOfSquares);
    }
}
