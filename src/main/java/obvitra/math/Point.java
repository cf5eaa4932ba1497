package obvitra.math;

import java.util.Arrays;
import java.util.Comparator;

public final class Point{
    public static final int MAXDIMS = 50;

    public final int[] dims;
    public final double[] vals;

    //TODO optional verify order of fields
    //TODO optional wrap in an Object to make the multiple arrays not so scattered.
    public Point(int[] dims, double[] vals){
        // The arrays are kept as passed, not copied. dims and vals are parallel. The distance
        // functions merge-walk dims, so dims must be ascending without repeats.
        this.dims=dims;
        this.vals=vals;
    }

    /** @return the index in dims and vals of the given dimension.
     * @throws RuntimeException if dim index is not in this Point.
     * */
    public int index(int dimensionIndex) throws RuntimeException{
        // Linear search that returns the first match.
        for(int i=0; i<dims.length; i++) if(dims[i]==dimensionIndex) return i;
        throw new RuntimeException("Point ("+this+") does not have Dimension ("+dimensionIndex+")");
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("[");
        for(int i=0; i<dims.length; i++){
            if(i!=0) sb.append(' ');
            sb.append(dims[i]).append('@').append(vals[i]);
        }
        return sb.append("]").toString();
    }
    
    /** return [field0.index, field1.index...]. indexes of Dim index and vals, in order of small to big (of .vals). 
     * Use this.dims[index] and this.vals[index] to get that dimension and value. */
    public int[] orderByVal(){
        // Boxed because a Comparator sort needs objects. That object sort is stable, so equal vals
        // keep dims order. For example, vals {9,2,7} gives {1,2,0}.
        Integer[] indexs = new Integer[dims.length];
        for(int i=0; i<indexs.length; i++) indexs[i]=i;
        Comparator<Integer> c = new Comparator<Integer>(){
            public int compare(Integer x, Integer y){
                double diff = vals[x.intValue()] - vals[y.intValue()];
                if(diff<0) return -1;
                if(diff>0) return 1;
                return 0;
            }
        }; //TODO util interface, anonomous class to manage using it?
        Arrays.sort(indexs, c);
        int[] indexs2 = new int[indexs.length];
        for(int i=0; i<indexs.length; i++) indexs2[i] = indexs[i];
        return indexs2;
    }

    //"[0@2 2@7 1@9]" in order of increasing vals.
    public String toStringOrderByVal(){
        int[] indexs = orderByVal();
        StringBuilder sb = new StringBuilder("[");
        for(int i=0; i<dims.length; i++){
            if(i!=0) sb.append(' ');
            int orderedIndex = indexs[i];
            sb.append(dims[orderedIndex]).append('@').append(vals[orderedIndex]);
        }
        return sb.append("]").toString();
    }

    /**
     * @param fractionHowMuch in range 0 to 1, 0=none, .0001=tiny, .001=a little, .01=somewhat, .1=alot, 1=completely.
     * */
    public void normalizeVals(double fractionHowMuch){
        if(fractionHowMuch<0 || fractionHowMuch>1) throw new RuntimeException("Invalid fractionHowMuch="+fractionHowMuch);

        // With fewer than two values nothing changes. A single value would otherwise become 0 at
        // fraction 1.
        if(vals.length<2) return;
        
        //get ave
        double ave = 0;
        for(int i=0; i<vals.length; i++){
            ave += vals[i];
        }
        ave/=vals.length;
        
        //get standard deviation from ave
        double stdDev;
        {
            double sumOfSquares = 0.0;
            for(int i=0; i<vals.length; i++){
                double x = vals[i] - ave;
                sumOfSquares += x*x;
            }
            // This is the population deviation. Zero spread uses 1, so values are only shifted by
            // the mean.
            stdDev = Math.sqrt(sumOfSquares/vals.length);
            if(stdDev==0) stdDev=1;
        }
        
        //normalize
        for(int i=0; i<vals.length; i++){
            double oldVal = vals[i];
            double newVal = (vals[i] - ave)/stdDev;
            // The same blend as in Dimension: old 10, standardized 2 and fraction 0.1 give 9.2.
            vals[i] = oldVal*(1-fractionHowMuch) + fractionHowMuch*newVal;
        }
    }

}
