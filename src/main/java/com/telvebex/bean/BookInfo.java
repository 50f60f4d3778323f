package com.telvebex.bean;

import java.util.List;

/**
 * Option lists for a booking form; each list stays null until filled, since none is initialised
 * here.
 */
public class BookInfo {

	public List<Cameraman> photoGrapherList;
	public List<ThemeDto> themeDtoList;

	public List<PersonNumDto> personNumDtoList;
	public List<LayoutDto> layoutDtoList;
	public List<ReasonDto> reasonDtoList;
	public List<WorryDto> worryDtoList;
	public List<StyleDto> styleDtoList;
	public List<PlanCostDto> planCostDtoList;
	
	
//	photoGrapherList	JSONArray	摄影师
//	themeDtoList	JSONArray	主题分类
//	
//	personNumDtoList	JSONArray	参与人数
//	layoutDtoList	JSONArray	场景分类
//	reasonDtoList	JSONArray	拍摄原因
//	worryDtoList	JSONArray	拍摄顾虑
//	styleDtoList	JSONArray	风格喜好
//	planCostDtoList	JSONArray	计划花费

}
