package fem;

import fem.result.Strain;
import fem.result.Stress;

import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;

/**
 * defines volumes.
 */
public interface SolidElement extends Element {
    /**
     * shape function.
     *
     * @param n0
     * @param n1
     * @param n2
     *
     * @return shape function
     */
    public Matrix shapeFunction(double n0, double n1, double n2);

    /**
     * strain.
     *
     * @param nodes
     * @param disps
     *
     * @return D: strain
     */
    public Strain[] strain(Point3D[] nodes, Vector3D[] disps);

    /**
     * stress.
     *
     * @param strain
     * @param material
     *
     * @return sigmas
     */
    public Stress[] stress(Strain[] strain, Material material);

    /**
     * stress.
     *
     * @param strain
     * @param D
     *
     * @return sigmas
     */
    public Stress[] stress(Strain[] strain, Matrix D);

    /**
     * stresses at node.
     *
     * @param nodes
     * @param disps
     * @param material
     *
     * @return sigmas at node
     */
    public Stress[] stress(Point3D[] nodes, Vector3D[] disps, Material material);

    /**
     * stresses at node.
     *
     * @param nodes
     * @param disps
     * @param D
     *
     * @return sigmas at node
     */
    public Stress[] stress(Point3D[] nodes, Vector3D[] disps, Matrix D);

    /**
     * compute the matrix generate by shape functions.<br>
     * but geometrical description of the element.
     *
     * @param nodes
     * @param volume
     *
     * @return matrix
     */
    public Matrix shapeFunctionMatrix(Point3D[] nodes, double volume);

    /**
     * element gradient matrix.
     *
     * @param nodes
     * @param volume
     *
     * @return qke matrix
     */
    public Matrix gradMatrix(Point3D[] nodes, double volume);
}
