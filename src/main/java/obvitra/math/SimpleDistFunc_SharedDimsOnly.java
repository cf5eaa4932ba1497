/*
 * Gives a root mean square distance in which only dimensions both points hold add a squared
 * difference. It still divides by the number of dimensions in the union. The merge walk expects
 * ascending dims in each point.
 */
package obvitra.math;

public class SimpleDistFunc_SharedDimsOnly implements SimpleDistFunc{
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
                    xDimIndex++;
                }else if(xDone){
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
            }else{ //dims differ, skip the smaller one
                if(x.dims[xDimIndex] < y.dims[yDimIndex]){
                    xDimIndex++;
                }else{
                    yDimIndex++;
                }
            }
        }
        int totalDims = x.dims.length+y.dims.length-sharedDims;
        // For example, x dims [1,3] vals [2,4] and y dims [1,2] vals [5,1] share only dimension 1,
        // so the result is sqrt(9/3) ≈ 1.73.
        return Math.sqrt(sumOfSquares/totalDims);
    }
}
