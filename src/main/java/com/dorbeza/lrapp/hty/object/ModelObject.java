/*
 * Plain holder of nine template parameter values. The constructor fills all of them in one call,
 * and each has a getter and setter that read or replace it with no check or conversion.
 */
package com.dorbeza.lrapp.hty.object;

public class ModelObject { //测区属性 模板设置参数名
	private String field;
	
	private String name;
	
	private String optionvalue;
	
	private String defaultvalue;
	
	private Integer datatype;
	
	private String tswz;
	
	private Integer isbtx;
	
	private Integer type;
	
	/**
	 * Declared as Long, so it can hold null, where a primitive would default to zero.
	 */
	private Long max;

	/**
	 * Arguments are stored as given with no validation, so a null for any of them is kept. The
	 * Integer and Long getters can then return null, and unboxing that result in a caller would
	 * throw.
	 */
	public ModelObject(String field, String name, String optionvalue, String defaultvalue,
                       Integer datatype, String tswz, Integer isbtx, Integer type, Long max){
		this.field = field;
		this.name = name;
		this.optionvalue = optionvalue;
		this.defaultvalue = defaultvalue;
		this.datatype = datatype;
		this.tswz = tswz;
		this.isbtx = isbtx;
		this.type = type;
		this.max = max;
		
	}
	
	public Integer getDatatype() {
		return datatype;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public String getField() {
		return field;
	}

	public Integer getIsbtx() {
		return isbtx;
	}

	public Long getMax() {
		return max;
	}

	public String getName() {
		return name;
	}

	public String getOptionvalue() {
		return optionvalue;
	}

	public String getTswz() {
		return tswz;
	}

	public Integer getType() {
		return type;
	}

	public void setDatatype(Integer datatype) {
		this.datatype = datatype;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setIsbtx(Integer isbtx) {
		this.isbtx = isbtx;
	}

	public void setMax(Long max) {
		this.max = max;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptionvalue(String optionvalue) {
		this.optionvalue = optionvalue;
	}

	public void setTswz(String tswz) {
		this.tswz = tswz;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
}
