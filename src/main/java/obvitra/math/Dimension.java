/*
 * Holds one numbered dimension, an arbitrary data object and the list of points that carry a value
 * on it. normalizePoints works only on that one value in each listed point: it finds the mean and
 * standard deviation of those values, then moves each value part of the way toward its standard
 * score, changing the points' shared vals arrays in place.
 */
package obvitra.math;

import java.util.ArrayList;
import java.util.List;

public final class Dimension{
    public int dim;
    public Object data;
    public List<Point> points = new ArrayList<Point>();
    
    public Dimension(int dim, Object data){
        this.dim=dim;
        this.data=data;
    }
    
    public String toString(){
        return "[dim"+dim+" points:"+points.size()+" data:"+data+"]";
    }
    
    /**
     * @param fractionHowMuch in range 0 to 1, 0=none, .0001=tiny, .001=a little, .01=somewhat, .1=alot, 1=completely.
     * */
    public void normalizePoints(double fractionHowMuch){
        if(fractionHowMuch<0 || fractionHowMuch>1) throw new RuntimeException("Invalid fractionHowMuch="+fractionHowMuch);
        
        int size = points.size();
        if(size==0) return;
        // Each point's slot for this dimension is looked up once here and reused by the later
        // passes. Point.index throws if a listed point lacks this dimension.
        int dimIndexInPoint[] = new int[size];
        
        //get ave
        double ave = 0;
        for(int i=0; i<size; i++){
            Point p=points.get(i);
            dimIndexInPoint[i] = p.index(this.dim);
            ave += p.vals[dimIndexInPoint[i]];
        }
        ave/=size;
        
        //get standard deviation from ave
        double stdDev;
        {
            double sumOfSquares = 0.0;
            for(int i=0; i<size; i++){
                Point p = points.get(i);
                double x = p.vals[dimIndexInPoint[i]] - ave;
                sumOfSquares += x*x;
            }
            // Divides by size, not size-1, so this is the population standard deviation.
            stdDev = Math.sqrt(sumOfSquares/size);
            // If all values are equal, a deviation of 1 avoids dividing by zero, so the values are
            // only centered.
            if(stdDev==0) stdDev=1;
        }
        
        //normalize
        for(int i=0; i<size; i++){
            Point p = points.get(i);
            double oldVal = p.vals[dimIndexInPoint[i]];
            double newVal = (p.vals[dimIndexInPoint[i]] - ave)/stdDev;
            // Blends the old and new values linearly. For example, with a value of 10, a mean of 6
            // and a deviation of 2, the new value is 2, and a fraction of .5 stores 6.
            p.vals[dimIndexInPoint[i]] = oldVal*(1 - fractionHowMuch) + fractionHowMuch*newVal;
        }
    }

}
