/*
 * Batch record built on BaseZenleviaObject. It holds a list of ZenleviaObject members plus
 * batch-level results: text fields, a list of MinZenlevia entries, one extra MinZenlevia and an
 * fcu value. The member list comes in through setZenlevia and is read through
 * getGoujingObjectList, the iterator from getGoujingObjects, getGoujianshu and
 * getCeiqiangquxianbianhao. removeZenlevia and clearGoujingObjects change that list in place.
 * Equality and hashing come from the inherited id and toString from the inherited bianhao, and
 * several inherited getters are overridden to return fixed values.
 */
package com.dorbeza.lrapp.hty.object;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class PiliangObject extends BaseZenleviaObject{

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public static final int DISPLAY_MODE_ALL = 1;

	public static final int DISPLAY_MODE_SELECTED = 2;

	public static final int DISPLAY_MODE_CANSELECTED = 3;

	private int algorithmVersion;

	private int displayMode = DISPLAY_MODE_ALL;

	private List<ZenleviaObject> goujingObjects; //当前构件    当前批量中对应的构件组
	private String dadaosheji; //大于设计  大于设计抗压数量
	private String jianceiyiju;
	private String qiangdujisuan;
	private String piliangjielun;
	private List<MinZenlevia> minZenlevia; //最小构件集合
	private MinZenlevia minZenleviaQdjz = null;
	/**
	 * Starts at 0 rather than null, so getFcu returns 0.0 until setFcu is called, and setFcu(null)
	 * makes it null.
	 */
	private Double fcu = 0d;

	/**
	 * Empties the list in place. The field stays non-null, and a list passed to setZenlevia is
	 * emptied too.
	 */
	public void clearGoujingObjects(){
		if (goujingObjects != null) {
			goujingObjects.clear();
		}
	}

	//使用getId判断
	@Override
	public boolean equals(Object obj){
		// Equality uses only the inherited id. Instances with equal non-null ids are equal
		// whatever their members hold, and any comparison where either id is null returns false.
		if(!(obj instanceof PiliangObject))
			return false;
		PiliangObject m = (PiliangObject)obj;
		if(getId() != null && m.getId() != null)
			return getId().equals(m.getId());
		return false;
	}
	@Override
	public int hashCode() {
		// Agrees with equals: equal non-null ids give equal hashes, and every instance with a null
		// id hashes to 0.
		return getId() == null ? 0 : getId().hashCode();
	}

	public int getAlgorithmVersion() {
		return algorithmVersion;
	}

	public String getCeiqiangquxianbianhao() {
		// Takes the curve code from the first member only, and a null list, an empty list or a
		// null first element each give null.
		if(goujingObjects == null || goujingObjects.size()==0){
			return null;
		}
		ZenleviaObject g = goujingObjects.get(0);
		return g == null ? null : g.getCeiqiangquxianbianhao();

	}

	/**
	 * Overridden to the constant 0, and the member list is not consulted.
	 */
	@Override
	public int getCeiqushu() {
		return 0;
	}

	@Override
	public String getDataType() {
		return "批量";
	}

	@Override
	public String getLingqi() {
		return null;
	}

	public List<ZenleviaObject> getGoujingObjectList(){
		return goujingObjects;
	}

	/**
	 * Returns null, not an empty iterator, when no list was set, so callers must check before
	 * calling hasNext.
	 */
	public Iterator<ZenleviaObject> getGoujingObjects() {
		if(goujingObjects == null) {
			return null;
		}
		return goujingObjects.iterator();
	}

	public int getGoujianshu(){
		// Counts by walking the iterator, which gives the list size, and a list that was never set
		// counts as 0.
		Iterator<ZenleviaObject> zenleviaShus=getGoujingObjects();
		if(zenleviaShus!=null){
			int i=0;
			while(zenleviaShus.hasNext()){
				zenleviaShus.next();
				i++;
			}
			return i;
		}else{
			return 0;
		}
	}

	public String getQiangdujisuan() {
		return qiangdujisuan;
	}

	@Override
	public boolean isDeleted() {
		return false;
	}

	public void removeZenlevia(ZenleviaObject goujing) {
		if (goujingObjects== null) {
			return;
		}
		// Nothing happens for a null list or a member not found. remove uses ZenleviaObject.equals
		// and drops only the first match.
		if (!goujingObjects.contains(goujing)) {
			return;
		}
		goujingObjects.remove(goujing);
	}

	public void setAlgorithmVersion(int algorithmVersion) {
		this.algorithmVersion = algorithmVersion;
	}

	@Override
	public void setBianhao(String bianhao) {
		String temp =this.getBianhao();
		super.setBianhao(bianhao);
	}

	public void setFcu(Double fcu) {
		this.fcu = fcu;
	}

	@Override
	public void setMingcheng(String mingcheng) {
		String temp =this.getMingcheng();
		super.setMingcheng(mingcheng);
	}

	public void setQiangdujisuan(String qiangdujisuan) {
		this.qiangdujisuan = qiangdujisuan;
	}

	@Override
	public void setTongshejidengji(String tongshejidengji) {
		String temp =this.getTongshejidengji();
		super.setTongshejidengji(tongshejidengji);
	}

	@Override
	public void setXiuzhengByXiuzhengliang(boolean xiuzhengByXiuzhengliang) {
		boolean temp =this.getXiuzhengByXiuzhengliang();
		super.setXiuzhengByXiuzhengliang(xiuzhengByXiuzhengliang);
	}

	@Override
	public void setXizhengByxiuzhengxishu(boolean xizhengByxiuzhengxishu) {
		boolean temp =this.getXizhengByxiuzhengxishu();
		super.setXizhengByxiuzhengxishu(xizhengByxiuzhengxishu);
	}

	public void setDadaosheji(String dadaosheji) {
		this.dadaosheji = dadaosheji;
	}
	public String getDadaosheji() {
		return dadaosheji;
	}
	public Double getFcu() {
		return fcu;
	}

	public void setJianceiyiju(String jianceiyiju) {
		this.jianceiyiju = jianceiyiju;
	}
	public String getJianceiyiju() {
		return jianceiyiju;
	}
	public void setMinZenlevia(List<MinZenlevia> minZenlevia) {
		this.minZenlevia = minZenlevia;
	}
	public List<MinZenlevia> getMinZenlevia() {
		return minZenlevia;
	}
	public void setPiliangjielun(String piliangjielun) {
		this.piliangjielun = piliangjielun;
	}
	public String getPiliangjielun() {
		return piliangjielun;
	}
	/**
	 * Returns the inherited bianhao, which may be null.
	 */
	@Override
	public String toString(){
		return getBianhao();
	}
	/**
	 * Keeps the given list reference, not a copy. removeZenlevia and clearGoujingObjects then
	 * change the caller's list.
	 */
	public void setZenlevia(List<ZenleviaObject> goujingObjects) {
		this.goujingObjects = goujingObjects;
	}

	public void setMinZenleviaQdjz(MinZenlevia minZenleviaQdjz) {
		this.minZenleviaQdjz = minZenleviaQdjz;
	}

	public MinZenlevia getMinZenleviaQdjz() {
		return minZenleviaQdjz;
	}



}
