package obvitra.math;

public interface SimpleDistFunc{
    /**Computes distance between two points.*/
    public double simpleDistFunc(Point p0, Point p1);
}
