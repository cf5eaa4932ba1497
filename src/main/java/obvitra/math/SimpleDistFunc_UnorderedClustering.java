/*
 * Counts the dimension numbers the two points share with a sorted merge walk and turns the count
 * into a distance. Values are ignored.
 */
package obvitra.math;

/** Order doesnt matter, just whether there are shared dimensions.*/
public class SimpleDistFunc_UnorderedClustering implements SimpleDistFunc{
    public double simpleDistFunc(Point x, Point y){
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
        // More shared dimensions mean a smaller distance. For example, 0 shared gives 1, 1 shared
        // gives 0.5 and 3 shared give 0.25, and the result is never 0.
        return 1.0/(1+sharedDims);
    }
}
