/*
 * Compares two points by the text of their dimensions' data, found through the Space. Each
 * character, pair and triple of adjacent characters is hashed into one of 499 buckets. The
 * distance is 1 minus the average, over buckets used by either point, of the smaller count divided
 * by the larger. Collisions between different strings share a bucket.
 */
package obvitra.math;

public class SimpleDistFunc_NotByDims_ByHashOfNearChars implements SimpleDistFunc{
private final Space space;
public SimpleDistFunc_NotByDims_ByHashOfNearChars(Space space){
    this.space=space;
}

public double simpleDistFunc(Point x, Point y){
    int hashSize = 499;
    
    int[] xHashCounts = new int[hashSize];
    int[] yHashCounts = new int[hashSize];
    
    hashNearChars(xHashCounts,x);
    hashNearChars(yHashCounts,y);
    
    double fractionSum = 0;
    int totalFractions = 0;
    for(int i=0; i<hashSize; i++){
        int max = Math.max(xHashCounts[i],yHashCounts[i]);
        // Buckets empty in both points are skipped, so they do not count as perfect matches.
        if(max==0) continue;
        int min = Math.min(xHashCounts[i],yHashCounts[i]);
        double fraction = (double)min / max;
        fractionSum += fraction;
        totalFractions++;
    }
    
    double aveFraction = fractionSum / totalFractions;
    return 1 - aveFraction;
}

/**
 * All of a point's dimension strings add into the same counts, and the point's vals are ignored.
 */
private void hashNearChars(int[] countHashes, Point p){
    for(int i=0; i<p.dims.length; i++){
        Dimension dim = space.intToDim.get(p.dims[i]);
        if(dim==null){
            throw new RuntimeException("Dimension "+p.dims[i]+" of "+p+" does not exist in "+space);
        }
        String dimString = dim.data.toString();
        hashNearChars(countHashes,dimString);
    }
}
//counts hashes of each char, each pair and each triple of consecutive chars
private void hashNearChars(int[] countHashes, String s){
    // The previous-character slots start at 0. For the first character, all three hashes equal
    // that character and add 3 to one bucket.
    char c0=0,c1=0,c2=0;
    for(int i=0,size=s.length(); i<size; i++){
        c0=c1;
        c1=c2;
        c2=s.charAt(i);
        int hash=c2;
        countHashes[hash%countHashes.length]++;
        hash+=c1*499;
        countHashes[hash%countHashes.length]++;
        hash+=c0*49999;
        // High chars such as Hangul overflow the int, so the bucket is taken by floorMod.
        countHashes[Math.floorMod(hash,countHashes.length)]++;
    }
}
}
