/*
 * Holds one trade-type entry with its name, sort position and several flag strings, exposed
 * through plain getters, setters and a toString for debugging.
 */
package com.syvenor.laborshare.bean;

public class ShareSkillType {
	private String tradeType;//职业类型字典
	private String tradeTypeName;//职业类型名称
	private String tradeTypeKey;//职业类型缩写首字母
	private String name;//名称
	/**
	 * Boxed Integer, so it can be null. Unboxing it, for example in a comparator computing
	 * a.getSort() - b.getSort(), throws NullPointerException when either value is unset.
	 */
	private Integer sort;//排序
	/**
	 * The flags are Strings, not booleans. Comparing with "1".equals(hotFlag) keeps the check
	 * false rather than throwing when the flag is null.
	 */
	private String hotFlag;//是否热门（0：正常；1：热门）
	private String highFlag;//高薪
	private String topFlag;//是否置顶
	private String keyFlag;//关键字是否处理 （1：已处理；0：待处理）

	/**
	 * Leaves every field null until a setter or deserializer fills it.
	 */
	public ShareSkillType() {
	}

	/**
	 * Arguments follow field order; sort may be passed as null and is stored as given.
	 */
	public ShareSkillType(String tradeType, String tradeTypeName, String tradeTypeKey, String name, Integer sort, String hotFlag, String highFlag, String topFlag, String keyFlag) {

		this.tradeType = tradeType;
		this.tradeTypeName = tradeTypeName;
		this.tradeTypeKey = tradeTypeKey;
		this.name = name;
		this.sort = sort;
		this.hotFlag = hotFlag;
		this.highFlag = highFlag;
		this.topFlag = topFlag;
		this.keyFlag = keyFlag;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeTypeName() {
		return tradeTypeName;
	}

	public void setTradeTypeName(String tradeTypeName) {
		this.tradeTypeName = tradeTypeName;
	}

	public String getTradeTypeKey() {
		return tradeTypeKey;
	}

	public void setTradeTypeKey(String tradeTypeKey) {
		this.tradeTypeKey = tradeTypeKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public String getHighFlag() {
		return highFlag;
	}

	public void setHighFlag(String highFlag) {
		this.highFlag = highFlag;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getKeyFlag() {
		return keyFlag;
	}

	public void setKeyFlag(String keyFlag) {
		this.keyFlag = keyFlag;
	}

	@Override
	public String toString() {
		return "ShareSkillType{" +
				"tradeType='" + tradeType + '\'' +
				", tradeTypeName='" + tradeTypeName + '\'' +
				", tradeTypeKey='" + tradeTypeKey + '\'' +
				", name='" + name + '\'' +
				", sort=" + sort +
				", hotFlag='" + hotFlag + '\'' +
				", highFlag='" + highFlag + '\'' +
				", topFlag='" + topFlag + '\'' +
				", keyFlag='" + keyFlag + '\'' +
				'}';
	}
}
