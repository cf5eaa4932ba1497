package obvitra.math;

import java.util.HashMap;
import java.util.Map;

/** The Dimensions that points' dims refer to, by dim number.*/
public class Space{
    /**
     * A dim number absent from this map makes the by-chars distance functions throw.
     */
    public Map<Integer,Dimension> intToDim = new HashMap<Integer,Dimension>();
}
