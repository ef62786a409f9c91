/*
 * Fills an FEM data model from line-oriented text, where the first token of each line selects the
 * record kind. readData clears the model and reads lines until end of stream. Nodes and elements
 * go into the mesh, while materials, shell parameters and boundary conditions go into the model.
 * One node-id buffer is shared by every element line. model.init runs only after the whole input
 * is read, so an exception while parsing leaves the cleared model partly filled and not
 * initialised.
 */
package fem.io;

import fem.FEMDataModel;
import fem.Material;
import fem.MeshModel;
import fem.Node;
import fem.ShellParameter;
import fem.bc.HeatTransferBound;
import fem.bc.Load;
import fem.bc.Pressure;
import fem.bc.Restraint;
import fem.bc.Temperature;
import fem.element.HexaElement1;
import fem.element.HexaElement2;
import fem.element.QuadElement1;
import fem.element.TetraElement1;
import fem.element.TetraElement2;
import fem.element.TriElement1;
import fem.element.WedgeElement1;
import fem.element.WedgeElement2;

import fileio.TextDataReader;

import java.io.BufferedReader;

public class FEMModelReader extends TextDataReader {

    /**
     * The mesh is fetched once in the constructor; readData writes node and element records to it
     * directly.
     */
    protected FEMDataModel model;
    protected MeshModel mesh;

    public FEMModelReader(FEMDataModel model) {
        this.model = model;
        this.mesh = model.getMesh();
    }

    @Override
    public void readData(BufferedReader reader) throws Exception {
        // Sized for the largest element (20 nodes) and reused for every element line; each record
        // overwrites only its leading entries, so slots past them keep values from earlier lines.
        int[] nodes = new int[HexaElement2.NODE_COUNT];
        // Existing content is discarded before any line is parsed, even if reading then fails.
        model.clear();

        while (true) {
            String str = reader.readLine();
            // A null line marks end of stream, which is the only way the loop ends.
            if (str == null) {
                break;
            }
            // split is inherited from TextDataReader; a line that yields no tokens is skipped, and
            // an unrecognised first token matches no branch and is ignored.
            String[] value = split(str);
            if (value.length > 0) {
                String cmd = value[0];
                if (cmd.equals("Material")) {
                    // Format: Material id young poisson yield density heatConductivity specificHeat,
                    // with every field after the id read as a double.
                    int i = 1;
                    // Missing fields throw ArrayIndexOutOfBoundsException and bad numbers throw
                    // NumberFormatException; both propagate out of readData.
                    int id = Integer.parseInt(value[i++]);
                    double young = Double.parseDouble(value[i++]);
                    double poisson = Double.parseDouble(value[i++]);
                    double yield = Double.parseDouble(value[i++]);
                    double dens = Double.parseDouble(value[i++]);
                    double heatConductivity = Double.parseDouble(value[i++]);
                    double specificHeat = Double.parseDouble(value[i++]);
                    Material mat = new Material(id, young, poisson,
                            dens, heatConductivity, specificHeat);
                    // matrix3D is called on the material before the model receives it.
                    mat.matrix3D();
                    model.addMaterial(mat);
                } else if (cmd.equals("ShellParameter")) {
                    // Format: ShellParameter id thickness.
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    double thickness = Double.parseDouble(value[i++]);
                    ShellParameter param = new ShellParameter(id, thickness);
                    model.addShellParameter(param);
                } else if (cmd.equals("Node")) {
                    // Format: Node id x y z.
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    double x = Double.parseDouble(value[i++]);
                    double y = Double.parseDouble(value[i++]);
                    double z = Double.parseDouble(value[i++]);
                    Node node = new Node(id, x, y, z);
                    mesh.addNode(node);
                } else if (cmd.equals(TriElement1.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    int paramId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    TriElement1 elem = new TriElement1(id, matId, paramId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(QuadElement1.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    int paramId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    QuadElement1 elem = new QuadElement1(id, matId, paramId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(TetraElement1.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    TetraElement1 elem = new TetraElement1(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(WedgeElement1.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    nodes[4] = Integer.parseInt(value[i++]);
                    nodes[5] = Integer.parseInt(value[i++]);
                    WedgeElement1 elem = new WedgeElement1(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(HexaElement1.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    nodes[4] = Integer.parseInt(value[i++]);
                    nodes[5] = Integer.parseInt(value[i++]);
                    nodes[6] = Integer.parseInt(value[i++]);
                    nodes[7] = Integer.parseInt(value[i++]);
                    HexaElement1 elem = new HexaElement1(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(TetraElement2.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    nodes[4] = Integer.parseInt(value[i++]);
                    nodes[5] = Integer.parseInt(value[i++]);
                    nodes[6] = Integer.parseInt(value[i++]);
                    nodes[7] = Integer.parseInt(value[i++]);
                    nodes[8] = Integer.parseInt(value[i++]);
                    nodes[9] = Integer.parseInt(value[i++]);
                    TetraElement2 elem = new TetraElement2(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(WedgeElement2.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    nodes[4] = Integer.parseInt(value[i++]);
                    nodes[5] = Integer.parseInt(value[i++]);
                    nodes[6] = Integer.parseInt(value[i++]);
                    nodes[7] = Integer.parseInt(value[i++]);
                    nodes[8] = Integer.parseInt(value[i++]);
                    nodes[9] = Integer.parseInt(value[i++]);
                    nodes[10] = Integer.parseInt(value[i++]);
                    nodes[11] = Integer.parseInt(value[i++]);
                    nodes[12] = Integer.parseInt(value[i++]);
                    nodes[13] = Integer.parseInt(value[i++]);
                    nodes[14] = Integer.parseInt(value[i++]);
                    WedgeElement2 elem = new WedgeElement2(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals(HexaElement2.ELEMENT_NAME)) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    int matId = Integer.parseInt(value[i++]);
                    nodes[0] = Integer.parseInt(value[i++]);
                    nodes[1] = Integer.parseInt(value[i++]);
                    nodes[2] = Integer.parseInt(value[i++]);
                    nodes[3] = Integer.parseInt(value[i++]);
                    nodes[4] = Integer.parseInt(value[i++]);
                    nodes[5] = Integer.parseInt(value[i++]);
                    nodes[6] = Integer.parseInt(value[i++]);
                    nodes[7] = Integer.parseInt(value[i++]);
                    nodes[8] = Integer.parseInt(value[i++]);
                    nodes[9] = Integer.parseInt(value[i++]);
                    nodes[10] = Integer.parseInt(value[i++]);
                    nodes[11] = Integer.parseInt(value[i++]);
                    nodes[12] = Integer.parseInt(value[i++]);
                    nodes[13] = Integer.parseInt(value[i++]);
                    nodes[14] = Integer.parseInt(value[i++]);
                    nodes[15] = Integer.parseInt(value[i++]);
                    nodes[16] = Integer.parseInt(value[i++]);
                    nodes[17] = Integer.parseInt(value[i++]);
                    nodes[18] = Integer.parseInt(value[i++]);
                    nodes[19] = Integer.parseInt(value[i++]);
                    HexaElement2 elem = new HexaElement2(id, matId, nodes);
                    mesh.addElement(elem);
                } else if (cmd.equals("Restraint")) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    // Any non-zero integer marks the component as fixed; for example, "1 0.5"
                    // fixes ux at 0.5.
                    boolean ux_fix = Integer.parseInt(value[i++]) != 0;
                    double ux = Double.parseDouble(value[i++]);
                    boolean uy_fix = Integer.parseInt(value[i++]) != 0;
                    double uy = Double.parseDouble(value[i++]);
                    boolean uz_fix = Integer.parseInt(value[i++]) != 0;
                    double uz = Double.parseDouble(value[i++]);
                    // The translational form has 8 tokens and the full form 14. A line with 9 to
                    // 13 tokens takes the translational form, and its extra tokens are ignored.
                    if (value.length < 14) {
                        Restraint re = new Restraint(id, ux_fix, uy_fix, uz_fix, ux, uy, uz);
                        model.getBoundaryCondition().addRestraint(re);
                    } else {
                        // The rotational pairs are read only when at least 14 tokens are present.
                        boolean rx_fix = Integer.parseInt(value[i++]) != 0;
                        double rx = Double.parseDouble(value[i++]);
                        boolean ry_fix = Integer.parseInt(value[i++]) != 0;
                        double ry = Double.parseDouble(value[i++]);
                        boolean rz_fix = Integer.parseInt(value[i++]) != 0;
                        double rz = Double.parseDouble(value[i++]);
                        Restraint re = new Restraint(id, ux_fix, uy_fix, uz_fix,
                                rx_fix, ry_fix, rz_fix, ux, uy, uz, rx, ry, rz);
                        model.getBoundaryCondition().addRestraint(re);

                    }
                } else if (cmd.equals("Load")) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    double px = Double.parseDouble(value[i++]);
                    double py = Double.parseDouble(value[i++]);
                    double pz = Double.parseDouble(value[i++]);
                    // A 5-token line is force only and an 8-token line adds moments; lines with 6
                    // or 7 tokens are also treated as force only.
                    if (value.length < 8) {
                        Load load = new Load(id, px, py, pz);
                        model.getBoundaryCondition().addLoad(load);
                    } else {
                        double mx = Double.parseDouble(value[i++]);
                        double my = Double.parseDouble(value[i++]);
                        double mz = Double.parseDouble(value[i++]);
                        Load load = new Load(id, px, py, pz, mx, my, mz);
                        model.getBoundaryCondition().addLoad(load);
                    }
                } else if (cmd.equals("Pressure")) {
                    // Format: Pressure id face p, where the face token is kept as an unparsed
                    // string.
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    String face = value[i++];
                    double p = Double.parseDouble(value[i++]);
                    Pressure pre = new Pressure(id, face, p);
                    model.getBoundaryCondition().addPressure(pre);
                } else if (cmd.equals("HTC")) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    String face = value[i++];
                    double h = Double.parseDouble(value[i++]);
                    double t = Double.parseDouble(value[i++]);
                    HeatTransferBound ht = new HeatTransferBound(id, face, h, t);
                    model.getBoundaryCondition().addHTBound(ht);
                } else if (cmd.equals("Temperature")) {
                    int i = 1;
                    int id = Integer.parseInt(value[i++]);
                    double t = Double.parseDouble(value[i++]);
                    Temperature et = new Temperature(id, t);
                    model.getBoundaryCondition().addTemperature(et);
                }
            }
        }
        // Runs once, after every line has been consumed and so after all records are present.
        model.init();
    }
}
