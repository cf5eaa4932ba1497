/*
 * Keeps, for each point, a short list of other points whose distances come near one of a fixed set
 * of target distances. putDist takes one measured pair and picks the target nearest the distance.
 * It offers the pair to both points' ForPoint lists, and each accepts it only if it is not much
 * farther from that target than the list's current entry at the same slot. Each list is kept in
 * ascending order of distance and has one slot per target. The cache is filled only by putDist.
 */
package obvitra.math;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a unqiue, or uncommon in a good way, type of cache.
 * The purposes of this are not obvious and could use several examples, and good naming.
 * */
public class DistCache{
    public final double[] targetDistancesToCache;

    //map from a point, to points with distances near the targetDistancesToCache distances.
    public static class ForPoint{
        public final Point[] points;
        /**
         * New entries go in by ascending distance, not by target, so slot i holds the i-th
         * smallest distance kept.
         */
        public final double[] dists; //array index is targetDistancesToCache indexs. closest to that dist.
        private static final Point defaultPoint = new Point(new int[]{0}, new double[]{100});
        public ForPoint(int size){
            points = new Point[size];
            dists = new double[size];
            
            // Every empty slot holds the same shared placeholder point, with a distance of
            // Double.MAX_VALUE, so any real distance sorts before it.
            Arrays.fill(points, defaultPoint);     //TODO is defaultPoint.clone needed, is its values overwritten?
            Arrays.fill(dists, Double.MAX_VALUE);
        }
        public void sortBothArraysByVal(){
            // Pairs each point with its distance, sorts the points by that distance, then reads
            // the distances back in the new order. Arrays.sort on objects is stable, so equal
            // distances keep their order.
            final Map<Point,Double> map = new HashMap<Point, Double>();
            int size = dists.length;
            for(int i=0; i<size; i++){
                map.put(points[i], dists[i]);
            }
            Comparator<Point> c = new Comparator<Point>(){
                public int compare(Point x, Point y){
                    double diff = map.get(x)-map.get(y);
                    if(diff<0) return -1;
                    if(diff>0) return 1;
                    return 0;
                }
            };
            Arrays.sort(this.points,c);
            for(int i=0; i<size; i++){
                dists[i] = map.get(points[i]);
            }
        }
        public void putPointAndDist(Point p, double dist){
            int size = dists.length;

            // A point already in the list (same object) only gets its distance overwritten in
            // place, and the list is not re-sorted.
            for(int i=0; i<size; i++) if(p==points[i]){
                //modify existing
                dists[i] = dist;
                return;
            }
            
            for(int i=0; i<size; i++){
                // Inserts before the first larger distance, so ties go after existing equal
                // entries. The last entry is shifted out. A distance not smaller than all kept
                // ones is not stored.
                if(dist < dists[i]){
                    //insert then move
                    for(int j=size-1; j>i; j--){
                        dists[j] = dists[j-1];
                        points[j] = points[j-1];
                    }
                    dists[i] = dist;
                    points[i] = p;
                    return;
                }
            }
        }
        public String toString(){
            StringBuilder sb = new StringBuilder(getClass().getName()+"{");
            for(int i=0; i<dists.length; i++){
                if(i!=0) sb.append(' ');
                sb.append(points[i]).append('@').append(dists[i]);
            }
            return sb.append("}").toString();
        }
    }

    /**
     * Point does not override equals or hashCode, so there is one entry per Point object.
     */
    public Map<Point,ForPoint> mapPointToListOfClosePoints = new HashMap<Point, DistCache.ForPoint>();

    public DistCache(double[] targetDistancesToCache){
        // The array is copied, so changes the caller makes later do not affect the cache.
        this.targetDistancesToCache=targetDistancesToCache.clone();
        if(targetDistancesToCache.length==0) throw new RuntimeException("targetDistancesToCache[] is empty");
    }

    //returns -1 or a value in 0 to targetDistancesToCache.length-1.
    public int closestToWhichTargetCacheDist(double dist){
        double minDiff = Double.MAX_VALUE;
        int minIndex = -1;
        // Strict less-than keeps the lower index on ties. For example, targets {1,5} and dist 3
        // both differ by 2, so 0 is returned.
        for(int i=0; i<targetDistancesToCache.length; i++){
            double diff = Math.abs(dist-targetDistancesToCache[i]);
            if(diff<minDiff){
                minDiff=diff;
                minIndex=i;
            }
        }
        return minIndex;
    }
  
    public ForPoint cacheForPoint(Point p){
        // The list is created on first use, sized to the number of targets.
        ForPoint cache = mapPointToListOfClosePoints.get(p);
        if(cache==null){
            cache = new ForPoint(targetDistancesToCache.length);
            mapPointToListOfClosePoints.put(p, cache);
        }
        return cache;
    }

    double allowedIncreaseFor_putDist = .01;

    /**
     * For example, with targets {1,5}, a slot 0 value of 1.2 and dist 0.8, i is 0 and the old and
     * new differences are both .2. Since .2 < .2+.01, the pair is inserted. Empty slots hold
     * MAX_VALUE, so the first offers are always accepted.
     */
    public void putDist(Point x, double dist, Point y){
        //each point records the other with this distance, if it fits its cache
        int i = closestToWhichTargetCacheDist(dist);

        ForPoint forX = cacheForPoint(x);
        ForPoint forY = cacheForPoint(y);

        double oldXDiff = Math.abs(targetDistancesToCache[i]-forX.dists[i]);
        double oldYDiff = Math.abs(targetDistancesToCache[i]-forY.dists[i]);

        double newDiff = Math.abs(targetDistancesToCache[i]-dist);

        if(newDiff<oldXDiff+allowedIncreaseFor_putDist) forX.putPointAndDist(y,dist);
        if(newDiff<oldYDiff+allowedIncreaseFor_putDist) forY.putPointAndDist(x,dist);
    }
}
