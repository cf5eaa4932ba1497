/*
 * Tests distance functions by dims and by dim text, normalizing values per point and per
 * dimension, ordering by value, bell height and the distance cache.
 */
package obvitra.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObvitraMathTest {

    private static Point point(int[] dims, double... vals){
        return new Point(dims, vals);
    }

    @Test
    void distancesByDimsCountSharedAndMissingDims(){
        // dim 1 shared (3 and 4), dim 2 only in x (4), dim 3 only in y (2): three dims in all.
        Point x = point(new int[]{1,2}, 3,4);
        Point y = point(new int[]{1,3}, 4,2);
        // Missing dims count as 0, so the diffs are 1, 4 and 2, giving sqrt(21/3).
        assertEquals(Math.sqrt((1+16+4)/3.0), new SimpleDistFunc_ObserveUnknownAtZero().simpleDistFunc(x,y), 1e-12);
        assertEquals(3.0, new SimpleDistFunc_ObserveUnknownAsConstantDiff(2).simpleDistFunc(x,y), 1e-12);
        // Only dim 1 gives a diff, 1, yet it is still divided over the three dims.
        assertEquals(Math.sqrt(1/3.0), new SimpleDistFunc_SharedDimsOnly().simpleDistFunc(x,y), 1e-12);
        assertEquals(0.5, new SimpleDistFunc_UnorderedClustering().simpleDistFunc(x,y), 1e-12);
    }

    @Test
    void distancesByTextOfDims(){
        Space space = new Space();
        space.intToDim.put(1, new Dimension(1,"abcdef"));
        space.intToDim.put(2, new Dimension(2,"abcxyz"));
        space.intToDim.put(3, new Dimension(3,"qrstuv"));
        space.intToDim.put(4, new Dimension(4,"abcdef"));
        space.intToDim.put(5, new Dimension(5,"\uD55C\uAD6D\uC5B4"));
        Point p1 = point(new int[]{1}, 0), p2 = point(new int[]{2}, 0), p3 = point(new int[]{3}, 0), p4 = point(new int[]{4}, 0);
        Point missing = point(new int[]{9}, 0), hangul = point(new int[]{5}, 0);
        for(SimpleDistFunc f : new SimpleDistFunc[]{new SimpleDistFunc_NotByDims_ByChars(space), new SimpleDistFunc_NotByDims_ByHashOfNearChars(space)}){
            // Dims 1 and 4 differ in number but share text, so distance goes by text, not dim
            // number.
            assertEquals(0.0, f.simpleDistFunc(p1,p4), 1e-12);
            assertEquals(0.0, f.simpleDistFunc(hangul,hangul), 1e-12);
            // No characters shared gives 1; some shared gives a value strictly between 0 and 1.
            assertEquals(1.0, f.simpleDistFunc(p1,p3), 1e-12);
            double partial = f.simpleDistFunc(p1,p2);
            assertTrue(partial > 0 && partial < 1, "partial overlap gave "+partial);
            assertThrows(RuntimeException.class, () -> f.simpleDistFunc(p1,missing));
        }
    }

    @Test
    void normalizeBlendsTowardMeanZeroDeviationOne(){
        Point p = point(new int[]{0,1,2,3}, 1,2,3,4);
        // Weight 1 gives full normalization: mean 0 and mean square 1.
        p.normalizeVals(1);
        double sum = 0, sumOfSquares = 0;
        for(double v : p.vals){ sum += v; sumOfSquares += v*v; }
        assertEquals(0, sum, 1e-12);
        assertEquals(1, sumOfSquares/p.vals.length, 1e-12);

        Point half = point(new int[]{0,1}, 1,3);
        half.normalizeVals(0.5);
        // Full normalization of 1,3 is -1,1; weight 0.5 lands halfway, at 0,2.
        assertArrayEquals(new double[]{0,2}, half.vals, 1e-12);

        Point same = point(new int[]{0,1}, 5,5);
        same.normalizeVals(1);
        // Equal values have no spread and give zeros.
        assertArrayEquals(new double[]{0,0}, same.vals, 1e-12);
        assertThrows(RuntimeException.class, () -> same.normalizeVals(1.5));
        assertThrows(RuntimeException.class, () -> same.normalizeVals(-0.1));

        Dimension dim = new Dimension(1, null);
        Point a = point(new int[]{1,2}, 2,7), b = point(new int[]{1}, 4);
        dim.points.add(a);
        dim.points.add(b);
        dim.normalizePoints(1);
        // Dim 1 values 2 and 4 across the points become -1 and 1, while a's dim 2 value 7 stays.
        assertArrayEquals(new double[]{-1,7}, a.vals, 1e-12);
        assertArrayEquals(new double[]{1}, b.vals, 1e-12);
        assertThrows(RuntimeException.class, () -> dim.normalizePoints(2));
        dim.points.add(point(new int[]{2}, 0));
        // A point in the dimension's list that lacks dim 1 makes it throw.
        assertThrows(RuntimeException.class, () -> dim.normalizePoints(1));
    }

    @Test
    void orderByVal(){
        Point p = point(new int[]{0,1,2}, 9,2,7);
        // Indexes in order of value: 2 at index 1, 7 at 2, 9 at 0.
        assertArrayEquals(new int[]{1,2,0}, p.orderByVal());
        assertEquals("[1@2.0 2@7.0 0@9.0]", p.toStringOrderByVal());
        // index maps a dim to its position and throws for an absent dim.
        assertEquals(2, p.index(2));
        assertThrows(RuntimeException.class, () -> p.index(5));
    }

    @Test
    void bellHeightFallsOffFromTheOrigin(){
        double atOrigin = BellMath.bellHeight(point(new int[]{0,1}, 0,0));
        // At the origin in two dims the height is 1/(2π), and one unit out it falls by a factor of
        // e^-0.5.
        assertEquals(1/(2*Math.PI), atOrigin, 1e-12);
        assertEquals(atOrigin*Math.exp(-0.5), BellMath.bellHeight(point(new int[]{0,1}, 1,0)), 1e-12);
        double atOriginInMaxDims = Math.pow(2*Math.PI, -0.5*Point.MAXDIMS);
        assertEquals(atOriginInMaxDims, BellMath.bellHeight(point(new int[Point.MAXDIMS], new double[Point.MAXDIMS])), atOriginInMaxDims*1e-12);
    }

    @Test
    void distCacheKeepsNearPointsPerTarget(){
        DistCache cache = new DistCache(new double[]{1,2,3});
        // 1.5 is as near 1 as 2 and goes to the first target, 0; 2.6 is nearest 3, target 2.
        assertEquals(0, cache.closestToWhichTargetCacheDist(1.5));
        assertEquals(2, cache.closestToWhichTargetCacheDist(2.6));
        Point x = point(new int[]{0}, 0), y = point(new int[]{0}, 1);
        // One putDist records each point in the other's cache.
        cache.putDist(x, 2.1, y);
        assertSame(y, cache.cacheForPoint(x).points[0]);
        assertSame(x, cache.cacheForPoint(y).points[0]);
        assertEquals(2.1, cache.cacheForPoint(y).dists[0]);

        DistCache.ForPoint forPoint = new DistCache.ForPoint(3);
        Point p1 = point(new int[]{0}, 1), p2 = point(new int[]{0}, 2), p3 = point(new int[]{0}, 3);
        forPoint.putPointAndDist(p1, 5);
        forPoint.putPointAndDist(p2, 1);
        forPoint.putPointAndDist(p3, 3);
        // Entries are kept sorted by distance as they are added.
        assertArrayEquals(new double[]{1,3,5}, forPoint.dists);
        assertArrayEquals(new Point[]{p2,p3,p1}, forPoint.points);
        // A fourth point at 10, farther than all three, is dropped.
        forPoint.putPointAndDist(point(new int[]{0}, 4), 10);
        forPoint.putPointAndDist(p1, 0.5);
        // p1 again at 0.5 updates its slot in place, leaving the arrays unsorted until
        // sortBothArraysByVal.
        assertArrayEquals(new double[]{1,3,0.5}, forPoint.dists);
        forPoint.sortBothArraysByVal();
        assertArrayEquals(new Point[]{p1,p2,p3}, forPoint.points);
        assertArrayEquals(new double[]{0.5,1,3}, forPoint.dists);

        // An empty target list is refused.
        assertThrows(RuntimeException.class, () -> new DistCache(new double[0]));
    }
}
