/*
 * The merge walk expects each point's dims in ascending order. Shared dimensions add the squared
 * difference, and any dimension held by one point alone adds that point's own value squared.
 */
package obvitra.math;

/** A dimension missing from one of the points is observed as value zero in that point.*/
public class SimpleDistFunc_ObserveUnknownAtZero implements SimpleDistFunc{
    public double simpleDistFunc(Point x, Point y){
        double sumOfSquares = 0.0;
        int sharedDims=0;
        int xDimIndex=0;
        int yDimIndex=0;
        for(;;){
            boolean xDone = xDimIndex==x.dims.length;
            boolean yDone = yDimIndex==y.dims.length;
            if(xDone && yDone) break;
            if(xDone || yDone){
                if(yDone){
                    double diff = x.vals[xDimIndex];
                    sumOfSquares += diff*diff;
                    xDimIndex++;
                }else if(xDone){
                    double diff = y.vals[yDimIndex];
                    sumOfSquares += diff*diff;
                    yDimIndex++;
                }
                continue;
            }
            if(x.dims[xDimIndex] == y.dims[yDimIndex]){
                sharedDims++;
                double diff = x.vals[xDimIndex] - y.vals[yDimIndex];
                sumOfSquares += diff*diff;
                xDimIndex++;
                yDimIndex++;
            }else{ //dims differ, the missing one counts as zero
                if(x.dims[xDimIndex] < y.dims[yDimIndex]){
                    double diff = x.vals[xDimIndex];
                    sumOfSquares += diff*diff;
                    xDimIndex++;
                }else{
                    double diff = y.vals[yDimIndex];
                    sumOfSquares += diff*diff;
                    yDimIndex++;
                }
            }
        }
        // The union of dimensions is shared dimensions counted once, so the result is a root mean
        // square over the union.
        int totalDims = x.dims.length+y.dims.length-sharedDims;
        // For example, x dims [1,3] vals [2,4] and y dims [1,2] vals [5,1] give 9+1+16 = 26 over 3
        // dimensions, about 2.94.
        return Math.sqrt(sumOfSquares/totalDims);
    }
}
