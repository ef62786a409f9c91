/*
 * Holds a finite element model (mesh, materials, shell parameters, boundary conditions) and solves
 * it as a linear structural or heat-conduction problem. init() must run before calculate(): it
 * turns node, element, material and shell-parameter labels into zero-based list positions, and it
 * has the boundary conditions number the degrees of freedom, which fills bc.bcList. calculate()
 * assembles the full matrix and load vector and moves prescribed values to the right-hand side. It
 * keeps only the free entries through extruct, solves with the chosen method, and stores either
 * displacements with averaged nodal strain and stress, or temperatures, in result.
 */
package fem;

import fem.bc.BoundaryCondition;
import fem.bc.HeatTransferBound;
import fem.bc.Pressure;
import fem.bc.Restraint;
import fem.bc.Temperature;
import fem.border.AbstractElementBorder;
import fem.element.TriElement1;
import fem.result.Result;
import fem.result.Strain;
import fem.result.Stress;

import figure.Matrix;
import figure.Point3D;
import figure.Vector;
import figure.Vector3D;
import figure.Vector3DR;
import figure.matrix.MatrixSolveException;
import figure.matrix.MatrixSolveMethod;
import figure.matrix.MatrixSolver;
import figure.matrix.SparseMatrixSolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * 有限要素法解析を行うためのモデルデータを扱う
 */
public class FEMDataModel{
	//データ
	protected MeshModel mesh;//形状
	/**
	 * After init(), each element's material value is a position in this list, not a label.
	 */
	protected ArrayList<Material> materials;//材料物性値
	protected ArrayList<ShellParameter> shellParams;//ShellElementパラメータ
	protected BoundaryCondition bc;//拘束・荷重
	protected Result result;//計算結果
	//係数行列
	protected boolean modelExist;//データ存在
	/**
	 * Reduced system from the last createStiffnessMatrix or createHeatMatrix call; it holds only
	 * the free unknowns.
	 */
	protected MatrixSolver matrix;//係数行列
	protected Vector force;//外力ベクトル
	/**
	 * Total degrees of freedom returned by bc.bcList in setNodeDoF; it sizes the full stiffness
	 * matrix and the structural load vector.
	 */
	protected int dof;//変数（自由度）の数
	//解析タイプ
	protected AnalyzeType type;
	protected MatrixSolveMethod method;


	public FEMDataModel(){
		materials = new ArrayList<Material>();
		shellParams = new ArrayList<ShellParameter>();
		mesh = new MeshModel();
		bc = new BoundaryCondition();
		result = new Result();
		modelExist = false;
		dof = 0;
		type = AnalyzeType.STRUCTURE;
		method = MatrixSolveMethod.ILUCG;
	}

	public MeshModel getMesh() { return mesh; }

	public BoundaryCondition getBoundaryCondition() { return bc; }
	public Result getResult() { return result; }

	public int materialCount() { return materials.size(); }
	public Material getMaterial(int n) { return materials.get(n); }
	public void addMaterial(Material m) { materials.add(m); }
	public int shellParameterCount() { return shellParams.size(); }
	public ShellParameter getShellParameter(int n) { return shellParams.get(n); }
	public void addShellParameter(ShellParameter param) { shellParams.add(param); }

	public AnalyzeType getAnalyzeType() { return type; }
	public void setAnalyzeType(AnalyzeType type) { this.type = type; }
	public void setMethod(MatrixSolveMethod method) { this.method = method; }

	/**
	 *データをワークを作成する直前の状態にする。
	 */
	public void clear(){
		materials.clear();
		shellParams.clear();
		modelExist = false;
		mesh.clear();
		bc.clear();
		dof = 0;
		clearResults();
	}

	/**
	 *結果をクリアする。
	 */
	public void clearResults(){
		result.clear();
	}

	/**
	 * ワークの形状・境界条件などを作成済みであるか
	 * @return 作成済みの場合はtrue、それ以外はfalse
	 */
	public boolean modelExist() { return modelExist; }


	/**
	 * データモデルを解析に使用できる状態にする。
	 */
	public void init() throws LabelException{
		materials.trimToSize();
		// Sorting by label puts materials in label order, so the positions that resetMaterialLabel
		// assigns follow that order.
		Collections.sort(materials,MeshModel.LABEL_COMPARATOR);
		mesh.init();
		bc.init();
		// Renumbering must come before setNodeDoF, which uses element node values directly as
		// array positions.
		reNumbering();//label・節点番号付直し
		resetMaterialLabel();//材料ラベル付替え
		resetShellParameterLabel();
		mesh.getFreeFaces();
		setNodeDoF();
		modelExist = true;
	}

	/**
	 * 節点・要素・拘束のラベル・節点番号付替え(labelを0から順に無駄のないようにする)
	 */
	public void reNumbering() throws LabelException{
		// Two passes: node labels map to node positions, then element labels map to element
		// positions. For nodes labeled 10, 20 and 30, an element referencing 20 is rewritten to 1;
		// any label not found throws LabelException.
		LabelMap lmap = new LabelMap();
		int nc = mesh.getNodeCount();
		for(int i=0;i<nc;++i)
			lmap.put(mesh.getNode(i),i);
		int ec = mesh.getElementCount();
		for(int i=0;i<ec;++i)
			lmap.reset((Nodes)mesh.getElement(i));
		int rcount = bc.restraintCount();
		for(int i=0;i<rcount;++i)
			lmap.reset(bc.getRestraint(i));
		int lcount = bc.loadCount();
		for(int i=0;i<lcount;++i)
			lmap.reset(bc.getLoad(i));
		int tcount = bc.temperatureCount();
		for(int i=0;i<tcount;++i)
			lmap.reset(bc.getTemperature(i));

		//Element
		lmap.clear();
		for(int i=0;i<ec;++i) lmap.put(mesh.getElement(i),i);
		int pcount = bc.pressureCount();
		for(int i=0;i<pcount;++i)
			lmap.reset(bc.getPressure(i));
		int hcount = bc.htcCount();
		for(int i=0;i<hcount;++i)
			lmap.reset(bc.getHTBound(i));
	}

	/**
	 * 材料ラベル付替え
	 */
	public void resetMaterialLabel() throws LabelException{
		int cm = materials.size();
		// With no materials, a single Material(1) is added and element material values are left as
		// they are.
		if(cm==0){materials.add(new Material(1)); return;}
		// Maps each label to its list position: for materials labeled 5 and 7, an element with
		// material 7 is set to 1. If two materials share a label, the later position wins.
		HashMap<Integer,Integer> labels = new HashMap<Integer,Integer>();
		for(int n=0;n<cm;++n) labels.put(getMaterial(n).label(),n);

		int ec = mesh.getElementCount();
		for(int e=0;e<ec;++e) {
			Element eln = mesh.getElement(e);
			Integer m = labels.get(eln.getMaterial());
			if(m==null) throw new LabelException("Bad material label");
			else eln.setMaterial(m.intValue());
		}
	}

	public void resetShellParameterLabel() throws LabelException{
		int cm = shellParams.size();
		// With no shell parameters, shell elements keep their parameter values unchanged.
		if(cm==0) return;
		HashMap<Integer,Integer> labels = new HashMap<Integer,Integer>();
		for(int n=0;n<cm;++n)
			labels.put(getShellParameter(n).label(),n);

		int ec = mesh.getElementCount();
		for(int e=0;e<ec;++e){
			Element eln = mesh.getElement(e);
			if(eln instanceof ShellElement){
				ShellElement sel = (ShellElement)eln;
				Integer p = labels.get(sel.getParam());
				if(p==null) throw new LabelException("Bad material label");
				else sel.setParam(p.intValue());
			}
		}
	}

	/**
	 * 節点に自由度を設定する(3、ShellElementの節点は6)
	 */
	protected void setNodeDoF() {
		int node = mesh.getNodeCount();
		int element = mesh.getElementCount();
		int[] nodeDoF = new int[node];
		// Each node starts with three translational freedoms; any node used by a shell element
		// gets six, even if a solid shares it.
		Arrays.fill(nodeDoF, 3);
		for (int e=0; e<element; ++e) {
			Element el = mesh.getElement(e);
			if (el instanceof ShellElement) {
				int nc = el.nodeCount();
				for (int n=0; n<nc; ++n) {
					nodeDoF[el.node(n)]= 6;
				}
			}
		}
		// bc.bcList numbers the freedoms per node, fills the bc.bcList array and returns the
		// total, which is kept in dof.
		dof = bc.bcList(mesh.getNodeCount(), nodeDoF);
	}

	/**
	 * データをもとに有限要素解析
	 */
	public void calculate(){
		switch(type){
		case STRUCTURE:
			createStiffnessMatrix();
			break;
		case HEAT_TRANSFER:
			createHeatMatrix();
			break;
		}

		// The result is cleared before the solve, so on MatrixSolveException, where only the
		// trace is printed, no earlier result stands for this one.
		result.clear();
		try{
			// ans holds values for the free unknowns only; setDisplacement and setTemperature also
			// receive bc and the restraint or temperature list to place them.
			Vector ans = matrix.solve(force,this.method);
			switch(type){
			case STRUCTURE:
				result.setDisplacement(bc,ans,bc.getRestraints());
				// calculateStress reads the displacements just stored, so it must follow
				// setDisplacement.
				calculateStress();
				break;
			case HEAT_TRANSFER:
				result.setTemperature(bc,ans,bc.getTemperature());
				break;
			}

		}catch(MatrixSolveException e){
			e.printStackTrace();
		}

	}

	public void createStiffnessMatrix(){
		int size = 0;//変数の数
		// A negative bcList entry marks a free freedom; a non-negative one encodes the restraint
		// index times six plus the component.
		for(int i=0; i<bc.bcList.length; ++i)
			if(bc.bcList[i] < 0)
				size++;

		// indexList maps reduced positions to full positions: for bcList [-1, 0, -1], size is 2
		// and indexList is [0, 2].
		int index = 0;
		int indexList[] = new int[size];
		for(int i=0; i<bc.bcList.length; ++i){
			if(bc.bcList[i] < 0){
				indexList[index] = i;
				index++;
			}
		}

		//剛性マトリックス作成
		MatrixSolver mBasic = stiffnessMatrix();
		// mBasic is kept whole because the adjustment below reads its columns for restrained
		// freedoms.
		matrix = mBasic.extruct(size,indexList,indexList);
		//荷重ベクトル作成
		Vector load = bc.loadVector(dof);
		//分布荷重
		int pcount = bc.pressureCount();
		for(int i=0;i<pcount;++i) {
			Pressure ps = bc.getPressure(i);
			// After reNumbering, pressure labels are element positions, so they index the mesh
			// directly.
			Element el = mesh.getElement(ps.label());
			Point3D p0 = el.center( mesh.nodes(el) );
			ElementBorder border = ps.getBorder(el);
			int nc = border.nodeCount();
			Node[] points = mesh.nodes(border);
			Vector fb = border.shapeFunctionVector(points, ps.press);
			Vector3D normal = AbstractElementBorder.normalVector(points);//表面の外向きの単位ベクトル
			// The normal is compared with the vector between the first border point and the
			// element center. Solids are negated only when the product is negative, while shells
			// are negated in either branch.
			if(normal.dotProduct(new Vector3D(points[0],p0)) < 0)//物体側に向いている場合
				normal.mul(-1.0);
			else if (el instanceof ShellElement)
				normal.mul(-1.0);//直交座標とSHELLのzの向き問題
			for(int n=0;n<nc;++n){
				// nodeIndex gives the node's first freedom; pressure loads only the three
				// translational ones.
				int nn = bc.nodeIndex( border.node(n) );//index
				double fs = fb.get(n);
				load.add(nn  ,fs*normal.x);
				load.add(nn+1,fs*normal.y);
				load.add(nn+2,fs*normal.z);
			}
		}

		//マトリックスベクトルの調整
		for(int i=0; i<bc.bcList.length; ++i){
			// Each restrained freedom i moves its known value to the right side as load[j] -=
			// value * K[j][i]. For bcList[i] = 13, restraint 2 is used with component 1, re.y.
			if(bc.bcList[i] >= 0){
				Restraint re =
					bc.getRestraint(bc.bcList[i]/6);
				double disp;
				switch(bc.bcList[i]%6){
				case 0:
					disp = re.x;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				case 1:
					disp = re.y;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				case 2:
					disp = re.z;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				case 3:
					disp = re.rx;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				case 4:
					disp = re.ry;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				case 5:
					disp = re.rz;
					for(int j=0; j<load.size;++j)
						load.add(j, -disp * mBasic.get(j, i));
					break;
				}
			}
		}
		// Only free entries are copied, in indexList order, to match the rows of the extracted
		// matrix.
		force = new Vector(size);
		for(int i=0; i<size; ++i)
			force.set(i, load.get(indexList[i]));
	}

	public MatrixSolver stiffnessMatrix(){
		int elementCount = mesh.getElementCount();
		// Full sparse matrix over all dof freedoms, restrained ones included.
		MatrixSolver mBasic = new SparseMatrixSolver(dof);


		for(int e=0;e<elementCount;++e){
			Element el = mesh.getElement(e);
			int nc = el.nodeCount();
			int[] ids = el.nodes();
			if(el instanceof ShellElement){
				ShellElement shell = (ShellElement)el;
				ShellParameter param = getShellParameter(shell.getParam());
				// These Material calls are made for their effect on the Material before the
				// element matrix uses it.
				if(el instanceof TriElement1)
					// 2次元
					getMaterial(shell.getMaterial()).matrix2Dstress();
					// 3次元
				else getMaterial(shell.getMaterial()).matrixShell();
				Matrix subm =shell.stiffnessMatrix(mesh.nodes(shell), getMaterial(shell.getMaterial()), param.thickness());
				for(int i1=0;i1<nc;++i1)
				for(int i2=0;i2<nc;++i2){
					int n1 = bc.nodeIndex(ids[i1]),
					n2 = bc.nodeIndex(ids[i2]);
					// Each node pair adds a 6x6 block at rows n1 and columns n2, read from
					// positions 6*i1 and 6*i2 of the element matrix. Averaging each entry with its
					// transposed entry keeps the assembled matrix symmetric.
					for(int i=0;i<6;++i)
					for(int j=0;j<6;++j)
					mBasic.add(n1+i, n2+j, 0.5*(subm.get(6*i1+i, 6*i2+j)+subm.get(6*i2+j, 6*i1+i)));
				}

			}else{
				getMaterial(el.getMaterial()).matrix3D();
				Matrix subm = el.stiffnessMatrix(mesh.nodes(el) , getMaterial(el.getMaterial()));
				for(int i1=0;i1<nc;++i1)
					for(int i2=0;i2<nc;++i2){
						int n1 = bc.nodeIndex(ids[i1]),
						n2 = bc.nodeIndex(ids[i2]);
						// Solid elements add 3x3 blocks the same way, with the same symmetric
						// averaging.
						for(int i=0;i<3;++i)
							for(int j=0;j<3;++j)
								mBasic.add(n1+i, n2+j, 0.5*(subm.get(3*i1+i, 3*i2+j)+subm.get(3*i2+j, 3*i1+i)));
					}
			}
		}
		return mBasic;
	}

	protected void createHeatMatrix(){
		//x・x-i=concentrate, concentrate・mn+b=x-i
		//(1-m)xn+concentrate・b=x-i
		//(角要素)xn+concentrate・b=x-i
		//角要素のみ変更->x-iをすべて足し合わせる

		//節点数-ディレクレ境界条件に固定されている節点数の計算
		int nc = mesh.getNodeCount();
		int ec = mesh.getElementCount();
		// Here bc.bcList takes only the node count and returns the number of nodes with a fixed
		// temperature, so size counts the free nodes. Each node has one unknown, and matrix rows
		// are node positions.
		int size = nc - bc.bcList(mesh.getNodeCount());

		//BCリスト作成
		int index = 0;
		int[] indexList = new int[size];
		for(int i=0; i<bc.bcList.length; ++i){
			if(bc.bcList[i] < 0){
				indexList[index] = i;
				index++;
			}
		}

		//マトリックス準備
		SparseMatrixSolver m = new SparseMatrixSolver(nc);
		Vector v = bc.tempVector(nc);

		//要素マトリックス
		for(int i=0; i<ec; ++i){
			// Only solid elements add conduction; shell elements contribute nothing to the heat
			// matrix.
			if(mesh.getElement(i) instanceof SolidElement){
				SolidElement el = (SolidElement)mesh.getElement(i);
				int nec = el.nodeCount();
				int[] ids = el.nodes();
				Material ma = materials.get(el.getMaterial());
				Matrix subm = el.gradMatrix(mesh.nodes(el), ma.heatConductivity);
				for(int i1=0;i1<nec;++i1)
					for(int i2=0;i2<nec;++i2)
						m.add(ids[i1], ids[i2], subm.get(i1, i2));
			}
		}

		//htc_q q=h*outTemp
		//要素境界条件
		int hcount = bc.htcCount();
		for(int i=0;i<hcount;++i){
			HeatTransferBound hb = bc.getHTBound(i);
			ElementBorder b = hb.getBorder(mesh.getElement(hb.label()));
			int nc2 = b.nodeCount();
			int[] nl = b.nodes();
			Node[] nn = mesh.nodes(b);
			// Each heat-transfer border adds htc times its shape-function matrix to the matrix. It
			// also adds htc times the outside temperature, weighted by the shape functions, to the
			// vector.
			Matrix subm = b.shapeFunctionMatrix(nn, hb.htc);
			Vector tmp = b.shapeFunctionVector(nn,hb.outTemp * hb.htc);
			for(int j=0;j<nc2;++j){
				for(int k=0;k<nc2;++k){
					m.add(nl[j], nl[k], subm.get(j, k));
				}
				v.add(nl[j], tmp.get(j));
			}
		}


		//Dirichlet境界条件
		for(int i=0; i<bc.bcList.length; ++i){
			// A non-negative entry is an index into the temperature list; that temperature is
			// moved to the right side as in the structural case.
			if(bc.bcList[i] < 0) continue;
			Temperature t = bc.getTemperature(bc.bcList[i]);
			//マトリックス操作
			for(int j=0; j<v.size;++j)
				v.add(j, -t.temperature() * m.get(j, i));
		}

		//行・列削除
		this.matrix = m.extruct(size,indexList,indexList);
		force = new Vector(size);
		for(int i=0; i<size; ++i)
			force.set(i, v.get(indexList[i]));
	}

	public void calculateStress(){
		int nc = mesh.getNodeCount();
		int ec = mesh.getElementCount();

		// Per node: sums of strain and stress for the upper (+1.0) and lower (-1.0) shell
		// surfaces, plus the sum of the weights from el.angle.
		Strain[] us = new Strain[nc];
		Strain[] ds = new Strain[nc];
		Stress[] uss =new Stress[nc];
		Stress[] dss =new Stress[nc];
		double[] ch = new double[nc];

		for(int i=0;i<nc;++i){
			us[i] = new Strain();
			ds[i] = new Strain();
			uss[i]= new Stress();
			dss[i]= new Stress();
			ch[i] = 0.0;
		}

		for(int e=0;e<ec;++e){
			Element el = mesh.getElement(e);
			int[] ns = el.nodes();
			Point3D[] nodes = new Point3D[ns.length];
			Vector3DR[] displacements = new Vector3DR[ns.length];
			for(int i=0;i<nodes.length;++i){
				nodes[i] = mesh.getNode(ns[i]);
				displacements[i] = result.getDisplacement(ns[i]);
			}
			Material ma = getMaterial(el.getMaterial());
			double[] angles =el.angle(nodes);//各節点の重み値
			if(el instanceof ShellElement){
				if(el instanceof TriElement1)
					ma.matrix2Dstress();
				else
					ma.matrixShell();
				ShellElement sel = (ShellElement)el;
				ShellParameter pm = getShellParameter(sel.getParam());
				Strain[] usmn = sel.strain(nodes, displacements, 1.0, pm.thickness());
				Stress[] ussmn= sel.stress(nodes, displacements, ma.matrix(), 1.0, pm.thickness());
				Strain[] dsmn = sel.strain(nodes, displacements, -1.0, pm.thickness());
				Stress[] dssmn= sel.stress(nodes, displacements, ma.matrix(), -1.0, pm.thickness());
				for(int i=0; i<ns.length; ++i){
					
					usmn[i].mul(angles[i]);
					ussmn[i].mul(angles[i]);
					dsmn[i].mul(angles[i]);
					dssmn[i].mul(angles[i]);
					us[ns[i]].add(usmn[i]);//歪みを計算
					uss[ns[i]].add(ussmn[i]);
					ds[ns[i]].add(dsmn[i]);
					dss[ns[i]].add(dssmn[i]);
					ch[ns[i]] += angles[i];//重み分を総数に足す
				}

			}else if(el instanceof SolidElement){
				ma.matrix3D();
				SolidElement sel = (SolidElement)el;
				Strain[] smn = sel.strain(nodes, displacements);
				Stress[] ssmn= sel.stress(smn, ma.matrix());

				for(int i=0; i<ns.length; ++i){
					smn[i].mul(angles[i]);
					ssmn[i].mul(angles[i]);
					us[ns[i]].add(smn[i]);
					uss[ns[i]].add(ssmn[i]);
					// Solids have one strain state, so the same values go into both the upper and
					// the lower sums.
					ds[ns[i]].add(smn[i]);
					dss[ns[i]].add(ssmn[i]);
					ch[ns[i]] += angles[i];//重み分を総数に足す
				}
			}
		}

		for(int i=0;i<nc;++i){
			//注意 節点に結びつく要素が０ならば０除算されることに注意
			if(ch[i]==0) {
				result.addStrain(new Strain(), new Strain());
				result.addStress(new Stress(), new Stress());
			}else{
				// Weighted average: a node with weights 0.5 and 1.5 from two elements has its sums
				// divided by 2.0.
				double cc = 1/ch[i];
				us[i].mul(cc);
				uss[i].mul(cc);
				ds[i].mul(cc);
				dss[i].mul(cc);
				result.addStrain(us[i],ds[i]);
				result.addStress(uss[i],dss[i]);
			}
		}
	}

	public MatrixSolver getStiffnessMatrix() {
		// Returns the reduced system from the last build, or null before any build.
		return matrix;
	}

	public Vector getForce() {
		return force;
	}


}
