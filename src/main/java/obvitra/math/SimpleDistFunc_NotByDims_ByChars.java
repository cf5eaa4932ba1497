/*
 * Measures how unlike two points are by the text of their dimensions' data, not by their values.
 * Each point's dimension numbers are looked up in the Space and every 3-character substring of
 * each data string is counted. The counts for all of a point's dimensions are summed into one map.
 * The distance is 1 minus the average, over every substring seen in either point, of the smaller
 * count divided by the larger.
 */
package obvitra.math;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SimpleDistFunc_NotByDims_ByChars implements SimpleDistFunc{
private final Space space;
public SimpleDistFunc_NotByDims_ByChars(Space space){
    this.space=space;
}

public double simpleDistFunc(Point x, Point y){
    Map<String,Integer> xMap = substringMap(x,3);
    Map<String,Integer> yMap = substringMap(y,3);
    
    Set<String> keys = new HashSet<String>(xMap.keySet());
    keys.addAll(yMap.keySet());
    
    double fractionSum = 0;
    for(String key : keys){
        Integer xCount = xMap.get(key);
        Integer yCount = yMap.get(key);
        if(xCount==null) xCount=0;
        else if(yCount==null) yCount=0;
        // The count is 0 on the side where the substring is absent. For example, counts 2 and
        // absent give 0/2 = 0, and counts 2 and 3 give 0.667.
        double fraction = (double)Math.min(xCount,yCount) / Math.max(xCount,yCount);
        fractionSum += fraction;
    }
    
    double aveFraction = fractionSum / keys.size();
    // The same substring counts give 0, and no shared substrings give 1.
    return 1 - aveFraction;
}

/**
 * Only the dimension numbers are used. The point's vals play no part.
 */
private Map<String,Integer> substringMap(Point p, int eachSubstringLen){
    Map<String,Integer> map = null;
    for(int i=0; i<p.dims.length; i++){
        Dimension dim = space.intToDim.get(p.dims[i]);
        if(dim==null){
            throw new RuntimeException("Dimension "+p.dims[i]+" of "+p+" does not exist in "+space);
        }
        String dimString = dim.data.toString();
        Map<String,Integer> mapForDimString = substringMap(dimString,eachSubstringLen);
        // The first dimension's map is used as is. Each later one is merged through sum, which
        // returns a new map.
        if(map==null) map = mapForDimString;
        else map = sum(map,mapForDimString);
    }
    // A point with no dims gives an empty map.
    return map==null ? new HashMap<String,Integer>() : map;
}
private static Map<String,Integer> substringMap(String s, int eachSubstringLen){
    Map<String,Integer> map = new HashMap<String,Integer>();
    // A string shorter than the substring length adds nothing. For example, "abcd" gives "abc" and
    // "bcd", while "ab" gives none.
    for(int i=0; i<=(s.length() - eachSubstringLen); i++){
        String sub = s.substring(i,i+eachSubstringLen);
        Integer count = map.get(sub);
        if(count==null) count=0;
        map.put(sub,count+1);
    }
    return map;
}
//given two maps, combine the keys, add each matching values (or 0 if not present)
private static Map<String,Integer> sum(Map<String,Integer> x, Map<String,Integer> y){
    Set<String> keys = new HashSet<String>(x.keySet());
    keys.addAll(y.keySet());
    Map<String,Integer> map = new HashMap<String,Integer>();
    for(String key : keys){
        Integer xCount = x.get(key);
        Integer yCount = y.get(key);
        if(xCount==null) xCount=0;
        else if(yCount==null) yCount=0;
        map.put(key, xCount+yCount);
    }
    return map;
}
}
