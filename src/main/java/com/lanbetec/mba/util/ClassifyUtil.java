/*
 * Builds and searches a category tree held in a static list whose entries are the direct children
 * of the root id. The private constructor empties the list and starts a background thread that
 * fills it with built-in categories through addClassify, so getInstance returns before loading
 * finishes and callers may briefly see a partial tree. addClassify files each entry under its
 * parent, while hasClassify and getClassifyByName walk the tree through each node's child list.
 */
package com.lanbetec.mba.util;

import com.lanbetec.mba.business.api.Classify;

import java.util.ArrayList;

public class ClassifyUtil {
	private static ClassifyUtil instance;
	/**
	 * Static although filled per instance, and it holds only top-level nodes; deeper nodes hang
	 * off their parents' child lists.
	 */
	private static ArrayList<Classify> classifyList;
	
	private String rootClassifyId = "f00001896";
	private String rootClassifyName = "所有分类";
	
	private boolean isReady = false;//分类数据是否已初始化
	
	private ClassifyUtil(){
		classifyList = new ArrayList<Classify>(50);
		reset();
	}
	
	/**
	 * 初始化唯一的实例
	 */
	public static ClassifyUtil getInstance(){
		if(instance==null){
			instance = new ClassifyUtil();
		}
		return instance;
	}
	
	private void reset() {
		if(classifyList ==null)classifyList = new ArrayList<Classify>(50);
		classifyList.clear();
		isReady = false;
		// Loading runs on its own thread, and isReady turns true only after loadData has added
		// every built-in entry.
		Thread t = new Thread(new Runnable() {
			public void run() {
				loadData();
				isReady = true;
			}
		});
		t.setName("load classify data");
		t.start();
		
	}
	
	/**
	 * 加载分类数据
	 * 添加内置数据
	 */
	private void loadData(){
		//添加硬件目录数据
		Classify a_c1 = new Classify();
		// Order matters here: each parent is added before its children, because addClassify
		// attaches a child only to a node already in the tree.
		a_c1.setCla_name("硬件");
		a_c1.setCla_id("f00001897");
		a_c1.setParent_cla_id("f00001896");
		addClassify(a_c1);
		//--添加打印机
		Classify a_c11 = new Classify();
		a_c11.setCla_name("打印机");
		a_c11.setCla_id("f00001898");
		a_c11.setParent_cla_id("f00001897");
		addClassify(a_c11);
		//--添加光盘
		Classify a_c12 = new Classify();
		a_c12.setCla_name("光盘");
		a_c12.setCla_id("f00001899");
		a_c12.setParent_cla_id("f00001897");
		addClassify(a_c12);
		//--添加服务器
		Classify a_c13 = new Classify();
		a_c13.setCla_name("服务器");
		a_c13.setCla_id("f00001900");
		a_c13.setParent_cla_id("f00001897");
		addClassify(a_c13);
		//--添加荧光笔
		Classify a_c14 = new Classify();
		a_c14.setCla_name("荧光笔");
		a_c14.setCla_id("f00001901");
		a_c14.setParent_cla_id("f00001897");
		addClassify(a_c14);
		//--添加派克笔
		Classify a_c15 = new Classify();
		a_c15.setCla_name("派克笔");
		a_c15.setCla_id("f00001902");
		a_c15.setParent_cla_id("f00001897");
		addClassify(a_c15);
		//--添加毛笔
		Classify a_c16 = new Classify();
		a_c16.setCla_name("毛笔");
		a_c16.setCla_id("f00001903");
		a_c16.setParent_cla_id("f00001897");
		addClassify(a_c16);
		//添加办公用品数据
		Classify a_d1=new Classify();
		a_d1.setCla_name("办公用品");
		a_d1.setCla_id("f00001910");
		a_d1.setParent_cla_id("f00001896");
		addClassify(a_d1);
		//--添加印料
		Classify a_d11=new Classify();
		a_d11.setCla_name("印料");
		a_d11.setCla_id("f00001911");
		a_d11.setParent_cla_id("f00001910");
		addClassify(a_d11);
		//----添加墨汁
		Classify a_d111=new Classify();
		// The parent f00001911 is itself a child of the top-level f00001910, so addClassify finds
		// it in its second-level loop and attaches 墨汁 at the third level.
		a_d111.setCla_name("墨汁");
		a_d111.setCla_id("f00001912");
		a_d111.setParent_cla_id("f00001911");
		addClassify(a_d111);
		//----添加印油
		Classify a_d112=new Classify();
		a_d112.setCla_name("印油");
		a_d112.setCla_id("f00001913");
		a_d112.setParent_cla_id("f00001911");
		addClassify(a_d112);
		//----添加印台
		Classify a_d113=new Classify();
		a_d113.setCla_name("印台");
		a_d113.setCla_id("f00001914");
		a_d113.setParent_cla_id("f00001911");
		addClassify(a_d113);
		//----添加颜料
		Classify a_d114=new Classify();
		a_d114.setCla_name("颜料");
		a_d114.setCla_id("f00001916");
		a_d114.setParent_cla_id("f00001911");
		addClassify(a_d114);
		//--添加纸
		Classify a_d12=new Classify();
		a_d12.setCla_name("纸");
		a_d12.setCla_id("f00001927");
		a_d12.setParent_cla_id("f00001910");
		addClassify(a_d12);
		//----添加复写纸
		Classify a_d121=new Classify();
		a_d121.setCla_name("复写纸");
		a_d121.setCla_id("f00001930");
		a_d121.setParent_cla_id("f00001927");
		addClassify(a_d121);
		//----添加传真纸
		Classify a_d122=new Classify();
		a_d122.setCla_name("传真纸");
		a_d122.setCla_id("f00001931");
		a_d122.setParent_cla_id("f00001927");
		addClassify(a_d122);
		//----添加书写纸
		Classify a_d123=new Classify();
		a_d123.setCla_name("书写纸");
		a_d123.setCla_id("f00001932");
		a_d123.setParent_cla_id("f00001927");
		addClassify(a_d123);
	}
	
	/**
	 * 获取顶级分类的条数
	 */
	public int getClassifySize(){
		if(classifyList ==null)classifyList = new ArrayList<Classify>(50);
		// Counts only the root's direct children, so with the built-in data fully loaded this is 2
		// (硬件 and 办公用品), not the total number of nodes.
		return classifyList.size();
	}
	
	/**
	 * 判断是否含有分类
	 * @param id 分类ID
	 * @return true 含有 false 没有
	 */
	public boolean hasClassify(String id){
		if(id==null||classifyList ==null)return false;
		return hasClassifyInList(id, classifyList);
	}
	
	/**
	 * 判断列表中是否含有分类及子分类
	 * @param id 分类ID
	 * @param list 列表
	 * @return true 含有 false 没有
	 */
	public boolean hasClassifyInList(String id , ArrayList<Classify> list){
		boolean b = false;
		if(list==null||id==null)return b; 
		// Depth-first: each node is checked, then its whole subtree, before its next sibling; null
		// entries are skipped and a null child list returns false.
		for(Classify v : list){
			if(v!=null){
				if(v.getCla_id().equals(id)){
					b = true;
					break;
				}else{
					if(hasClassifyInList(id, v.getChilds())){
						b = true;
						break;
					}
				}
			}
		}
		return b;
	}
	/**
	 * 添加分类
	 * 根据父级分类自动归类到大类
	 * 禁止重复添加
	 */
	public void addClassify(Classify c){
		// An id already present anywhere in the tree is ignored, so the first entry with a given
		// id wins.
		if(c==null||classifyList ==null||hasClassify(c.getCla_id()))return; 
		if(!c.getParent_cla_id().equals(this.rootClassifyId)){
			// Only the top level and its children are searched for the parent, so a parent at the
			// third level or deeper is not found and the entry is not added; an entry with an
			// unknown parent is likewise not added.
			for(Classify v : classifyList){
				if(v != null){
					if(v.getCla_id().equals(c.getParent_cla_id())){
						// Child lists are created lazily with room for 10, so leaf nodes keep a
						// null list.
						if(v.getChilds()==null){
							v.setChilds(new ArrayList<Classify>(10));
						}
						v.getChilds().add(c);
						break;
					}else if(v.getChilds()!=null&&v.getChilds().size()!=0){
						boolean done = false;
						for(Classify c2 : v.getChilds()){
							if(c2!=null&&c2.getCla_id().equals(c.getParent_cla_id())){
								if(c2.getChilds()==null){
									c2.setChilds(new ArrayList<Classify>(10));
								}
								c2.getChilds().add(c);
								done = true;
								break;
							}
						}
						if(done){
							break;
						}
					}
				}
			}
		}else{
			classifyList.add(c);
		}
	}
	
	/**
	 * 获取存储分类数据的数组列表
	 * @return 数组列表
	 */
	public ArrayList<Classify> getClassifyList(){
		return classifyList;
	}
	
	/**
	 * 根据分类名称获取分类数据，如果没有就返回null
	 * @param str 分类名称
	 * @return 分类数据，如果没有就返回null
	 */
	public Classify getClassifyByName(String str){
		// The name search covers three levels, top-down in insertion order, and returns the first
		// match; with the built-in data, 墨汁 is found as a child of 印料 under 办公用品.
		if(classifyList ==null||classifyList.size()==0)return null;
		for(Classify b : classifyList){
			if(b==null)continue;
			if(b.getCla_name().equals(str)){
				return b;
			}else if(b.getChilds()!=null&&b.getChilds().size()!=0){
				for(Classify b2 : b.getChilds()){
					if(b2==null)continue;
					if(b2.getCla_name().equals(str)){
						return b2;
					}else if(b2.getChilds()!=null&&b2.getChilds().size()!=0){
						for(Classify b3 : b2.getChilds()){
							if(b3==null)continue;
							if(b3.getCla_name().equals(str)){
								return b3;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
