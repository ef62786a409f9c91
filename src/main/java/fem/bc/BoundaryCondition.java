/*
 * Holds the model's restraints, concentrated loads, pressures, prescribed temperatures and heat
 * transfer bounds in five lists, and turns them into solver inputs. addLoad and addPressure also
 * keep running maxima, and init trims and sorts every list with LABEL_COMPARATOR.
 * bcList(int,int[]) builds the per-node DOF offsets and marks restrained DOFs, and nodeIndex, dof
 * and loadVector read that state, so it must run before them. bcList(int) and tempVector do the
 * same for the thermal case, with one DOF per node indexed directly by node label.
 */
package fem.bc;

import fem.LabelComparator;

import figure.Vector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Collection of load, restraint, pressure, temperature and heat transfer coefficient boundary condition.
 */
public class BoundaryCondition {

    protected static final LabelComparator LABEL_COMPARATOR = new LabelComparator();

    protected ArrayList<Restraint> restraints;
    protected ArrayList<Load> loads;
    protected ArrayList<Pressure> pressures;
    protected ArrayList<Temperature> temperature;
    protected ArrayList<HeatTransferBound> htcs;
    /**
     * Largest Load.magnitude() passed to addLoad since construction or clear; it starts at 0, so
     * it never goes negative.
     */
    protected double loadMax;
    /**
     * Largest Pressure.press passed to addPressure; starting at 0 means it stays 0 when every
     * pressure added is negative.
     */
    protected double pressMax;

    /**
     * The structural overload stores 6*r+k for component k (0..5, x to rz) of restraint r; the
     * thermal overload stores the position of the Temperature on that node.
     */
    public int bcList[];        // BC value for each dof. -1 if the dof is free
    public int nodeCount;

    /**
     * The caller's array itself, stored by bcList(int,int[]), not a copy.
     */
    protected int dof[];
    /**
     * Row of each node's first DOF in the global system; null until bcList(int,int[]) runs.
     */
    protected int nodeIndex[];

    public BoundaryCondition() {

        restraints = new ArrayList<>();
        loads = new ArrayList<>();
        pressures = new ArrayList<>();
        temperature = new ArrayList<>();
        htcs = new ArrayList<>();

        loadMax = 0;
        pressMax = 0;
    }

    /* ------------------------- restraints ------------------------- */

    public int restraintCount() {
        return restraints.size();
    }

    public Restraint getRestraint( int index ) {
        return restraints.get( index );
    }

    public void addRestraint( Restraint restraint ) {
        restraints.add( restraint );
    }

    /* ------------------------- loads ------------------------- */

    public int loadCount() {
        return loads.size();
    }

    public Load getLoad( int index ) {
        return loads.get( index );
    }

    public double loadMax() {
        return loadMax;
    }

    public void addLoad( Load load ) {
        loads.add( load );
        loadMax = Math.max( loadMax, load.magnitude() );
    }

    /* ------------------------- pressures ------------------------- */

    public int pressureCount() {
        return pressures.size();
    }

    public Pressure getPressure( int index ) {
        return pressures.get( index );
    }

    public double pressMax() {
        return pressMax;
    }

    public void addPressure( Pressure pressure ) {
        pressures.add( pressure );
        pressMax = Math.max( pressMax, pressure.press );
    }

    /* ------------------------- temperatures ------------------------- */

    public int temperatureCount() {
        return temperature.size();
    }

    public Temperature getTemperature( int index ) {
        return temperature.get( index );
    }

    public void addTemperature( Temperature t ) {
        temperature.add( t );
    }

    /* ------------------------- heat transfer coefficients ------------------------- */

    public int htcCount() {
        return htcs.size();
    }

    public HeatTransferBound getHTBound( int index ) {
        return htcs.get( index );
    }

    public void addHTBound( HeatTransferBound ht ) {
        htcs.add( ht );
    }

    /* ------------------------- boundary condition control ------------------------- */

    public void clear() {

        restraints.clear();
        loads.clear();
        pressures.clear();
        temperature.clear();
        htcs.clear();

        loadMax = 0;
        pressMax = 0;
    }

    /**
     * Call after all additions: sorting reorders the lists, so an index passed to a getter before
     * this may name a different item afterward, and the restraint numbers that bcList encodes
     * follow the sorted order.
     */
    public void init() {

        restraints.trimToSize();
        loads.trimToSize();
        pressures.trimToSize();
        temperature.trimToSize();
        htcs.trimToSize();

        Collections.sort( restraints, LABEL_COMPARATOR );
        Collections.sort( loads, LABEL_COMPARATOR );
        Collections.sort( pressures, LABEL_COMPARATOR );
        Collections.sort( temperature, LABEL_COMPARATOR );
        Collections.sort( htcs, LABEL_COMPARATOR );
    }

    /* ------------------------- getters/setters ------------------------- */

    public ArrayList<Restraint> getRestraints() {
        return restraints;
    }

    public ArrayList<Temperature> getTemperature() {
        return temperature;
    }

    /**
     * Boundary Conditions list.
     *
     * @param nodeCount  Number of nodes in Mesh.
     * @param dof        Degrees of freedom.
     * @return Total number of degrees of freedom.
     */
    public int bcList( int nodeCount, int dof[] ) {

        this.nodeCount = nodeCount;
        this.dof = dof;

        nodeIndex = new int[nodeCount];
        int nodeDof = 0;

        // Running sum over dof: with dof {3,6,3}, nodeIndex becomes {0,3,9} and nodeDof ends at
        // 12, the returned system size.
        for( int n = 0; n < nodeCount; ++n ) {
            nodeIndex[n] = nodeDof;
            nodeDof += dof[n];
        }

        int restCount = restraintCount();
        bcList = new int[nodeDof];
        // Every DOF starts free; only the flagged components of restraints overwrite it.
        Arrays.fill( bcList, -1 );

        for( int r = 0; r < restCount; ++r ) {

            Restraint restraint = getRestraint( r );
            // Restraint labels serve directly as 0-based node indices, so each must be below
            // nodeCount; when two restraints share a node, the later one overwrites the rows both
            // flag.
            int ni = nodeIndex[restraint.label()];

            // Translation rows are written whatever the node's DOF count; for example, the third
            // restraint (r = 2) with restx set puts 12 in its node's first row.
            if( restraint.restx )
                bcList[ni] = 6 * r;
            if( restraint.resty )
                bcList[ni + 1] = 6 * r + 1;
            if( restraint.restz )
                bcList[ni + 2] = 6 * r + 2;

            // Rotation flags count only on six-DOF nodes, because on a three-DOF node ni+3 is
            // already the next node's first row.
            if( dof[restraint.label()] == 6 ) {
                if( restraint.restrx )
                    bcList[ni + 3] = 6 * r + 3;
                if( restraint.restry )
                    bcList[ni + 4] = 6 * r + 4;
                if( restraint.restrz )
                    bcList[ni + 5] = 6 * r + 5;
            }
        }

        return nodeDof;
    }

    public int bcList( int nodeCount ) {

        // Thermal variant: nodeIndex and dof are left untouched, and the return value is the
        // number of temperatures rather than a system size.
        this.nodeCount = nodeCount;

        int tempCount = temperatureCount();
        bcList = new int[nodeCount];
        Arrays.fill( bcList, -1 );

        for( int t = 0; t < tempCount; ++t ) {

            Temperature temp = getTemperature( t );
            // A second Temperature on the same node replaces the first one's position.
            bcList[temp.label()] = t;
        }

        return tempCount;
    }

    public int nodeIndex( int nodeNumber ) {
        return nodeIndex[nodeNumber];
    }

    public int dof( int nodeNumber ) {
        return dof[nodeNumber];
    }

    /**
     * Prepare concentrated load vector.
     *
     * @param rows Size of the load vector.
     * @return Load vector.
     */
    public Vector loadVector( int rows ) {

        // Reads nodeIndex and dof from bcList(int,int[]); rows must be at least the total that
        // call returned.
        int lCount = loadCount();
        Vector vector = new Vector( rows );

        for( int l = 0; l < lCount; ++l ) {

            Load load = getLoad( l );
            int nodeDof = nodeIndex[load.label()];

            vector.add( nodeDof, load.x );
            vector.add( nodeDof + 1, load.y );
            vector.add( nodeDof + 2, load.z );

            // Moment components are skipped on nodes with fewer than six DOFs, just as bcList
            // skips their rotation flags.
            if( dof[load.label()] == 6 ) {
                vector.add( nodeDof + 3, load.rx );
                vector.add( nodeDof + 4, load.ry );
                vector.add( nodeDof + 5, load.rz );
            }
        }

        return vector;
    }

    public Vector tempVector( int rows ) {

        // Each temperature goes to the row equal to its node label, the same layout that
        // bcList(int) uses.
        int tempCount = temperatureCount();
        Vector vector = new Vector( rows );

        for( int t = 0; t < tempCount; ++t ) {

            Temperature temp = getTemperature( t );
            vector.add( temp.label(), temp.temperature() );
        }

        return vector;

    }

}
