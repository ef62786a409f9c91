package fem;

import fem.result.Strain;
import fem.result.Stress;

import figure.Matrix;
import figure.Point3D;
import figure.Vector3D;
import figure.Vector3DR;

/**
 * défini les surfaces C d'un objet.
 */
public interface ShellElement extends Element {
    /**
     * shell parameter.
     *
     * @return le param
     */
    public int getParam();

    /**
     * mutateur param.
     *
     * @param param
     */
    public void setParam(int param);

    /**
     * shape function.
     *
     * @param r
     * @param s
     *
     * @return matrix
     */
    public Matrix shapeFunction(double r, double s);

    /**
     * Normal vecteurs.
     *
     * @param nodes
     *
     * @return Vi tensor
     */
    public Vector3D normalVector(Point3D[] nodes);

    /**
     * Direction Cosines(DC)/Direction matrix(DM).
     *
     * @param nodes
     *
     * @return matrix
     */
    public Matrix dirMatrix(Point3D[] nodes);

    /**
     * Mass matrix diagonalisation with lumping.
     *
     * @param nodes
     * @param material
     * @param shellparameter
     *
     * @return matrix
     */
    public Matrix massMatrix(Point3D[] nodes, Material material, double shellparameter);

    /**
     * Mass matrix diagonalisation with lumping.
     *
     * @param nodes
     * @param density
     * @param shellparameter
     *
     * @return matrix
     */
    public Matrix massMatrix(Point3D[] nodes, double density, double shellparameter);

    /**
     * calcul de la matrice de rigidité ou matrice de stiffness.
     *
     * @param nodes
     * @param material
     * @param thickness
     *
     * @return matrice de rigidité
     */
    public Matrix stiffnessMatrix(Point3D[] nodes, Material material, double thickness);

    /**
     * calcul de la matrice de rigidité ou matrice de stiffness.
     *
     * @param nodes
     * @param D: matrice elasticité
     * @param thickness
     *
     * @return matrice de rigidité
     */
    public Matrix stiffnessMatrix(Point3D[] nodes, Matrix D, double thickness);

    /**
     * calcul des deformations et rotations.
     *
     * @param nodes
     * @param displacements
     * @param r
     * @param thickness
     *
     * @return les densitées de deformation.<br>
     *         semblable strain with shell parametter.
     */
    public Strain[] strain(Point3D[] nodes, Vector3DR[] displacements, double r, double thickness);

    /**
     * calcul des contraintes Cauchy et hybride en tout point de la surface.<br>
     * On considére les contraintes d'un tétraédre de Cauchy extrait de la surface.<br>
     * t@k (k vecteur normal), les composantes de contraintes résultantes sur l'axe @k,
     * t@i tangent à @j (xi) et t@j selon @k^@i.
     *
     * @param nodes
     * @param displacements
     * @param material
     * @param r
     * @param thickness
     *
     * @return stress
     */
    public Stress[] stress(Point3D[] nodes, Vector3DR[] displacements, Material material,
            double r, double thickness);

    /**
     * calcul des contraintes Cauchy et hybride en tout point de la surface.<br>
     * On considére les contraintes d'un tétraédre de Cauchy extrait de la surface.<br>
     * t@k (k vecteur normal), les composantes de contraintes résultantes sur l'axe @k,
     * t@i tangent à @j (xi) et t@j selon @k^@i.
     *
     * @param nodes
     * @param displacements
     * @param D: matrice elasticité
     * @param r
     * @param thickness
     *
     * @return stress
     */
    public Stress[] stress(Point3D[] nodes, Vector3DR[] displacements, Matrix D,
            double r, double thickness);
    
    /**
     * Text form built from values the caller passes in: the element label, the shell parameter and
     * the node objects, such as those returned by MeshModel.nodes.
     */
    public String toString(int label, int parameter, Node[] nodeArray);
}
