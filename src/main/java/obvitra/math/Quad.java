package obvitra.math;

/**Quaternary tree leaf.*/
public final class Quad{
    public final Quad q,u;
    public Quad a,d;

    /**
     * ZERO must stay declared before ONE. ONE's constructor reads Quad.ZERO, which would still be
     * null otherwise.
     */
    public static final Quad ZERO = new Quad(false);
    public static final Quad ONE = new Quad(true);
    
    /**Pass true if this Quad is "one", false if "zero".*/
    private Quad(boolean bit){
        this.q=this;
        // Terminals point to themselves, except that ONE's u points to ZERO. That field is the
        // only one telling ONE from ZERO.
        this.u = bit ? Quad.ZERO : this;
        this.a = this;
        this.d = this;
    }
    
    /** This constructor is for making a copy of a pre-existing compound Quad.*/
    public Quad(Quad q, Quad u, Quad a, Quad d){
        this.q=q;
        this.u=u;
        this.a=a;
        this.d=d;
    }
    
    /** This constructor is for making a copy of a Quad, ether a compound Quad or a terminal Quad(Quad.ZERO, Quad.ONE are terminal).*/
    public Quad(Quad copyMe){
        this(copyMe.q,copyMe.u,copyMe.a,copyMe.d);
    }
}
