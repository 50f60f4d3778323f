/*
 * Feeds a sectioned list of city names. The constructor groups every city from CityUtil by the
 * uppercase first letter of its pinyin into a TreeMap, so list positions run through the groups in
 * alphabetical letter order and, within a group, in load order. getView, getHeaderView and
 * getHeaderId each turn a flat position into a name by walking those groups and subtracting their
 * sizes. The header letter is then found again by matching that name back to its CityBean.
 * getSections supplies a fixed letter index, and a static helper turns a string into the first
 * pinyin letters of its characters.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.addressbook.StickyListHeadersAdapter;
import com.telvebex.bean.CityBean;
import com.telvebex.util.CityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Row order comes from treeMap, not from mCityList; mCityList only supplies the row count.
 */
public class AreaAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {

	private static final String TAG = "AreaAdapter";
    private LayoutInflater inflater;

    private List<CityBean> mCityList;
    
    /**
     * Fixed index of 22 letters, A to Z without I, O, U and V, returned by getSections whether or
     * not any city starts with that letter.
     */
    public ArrayList<String> sections = new ArrayList<String>();  
    /**
     * Maps each letter to the flat position of its group's first name; with group A holding 2
     * names and B holding 3, A maps to 0 and B to 2.
     */
    public HashMap<String , Integer> alphaIndexer = new HashMap<String, Integer>();
    
    /**
     * Unsorted staging map from letter to the names under it, in the order CityUtil returned the
     * cities.
     */
    public HashMap<String , List<String>> dateMap = new HashMap<String , List<String>>();
    
    /**
     * Sorted copy of dateMap; its key order fixes the position of every row and header.
     */
    public TreeMap<String , List<String>> treeMap ;
    
    public AreaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        
        mCityList = CityUtil.getCityBeanList();

        // group city names by the first letter of their pinyin
        for (int i=0; i<mCityList.size(); i++) {  
        	
            String currentStr = mCityList.get(i).getName();  
            
            // Each city's py must be non-empty, since substring(0, 1) on an empty string throws;
            // upper-casing puts 'b' and 'B' in one group.
            String fName = mCityList.get(i).getPy().substring(0, 1).toUpperCase();
            
            // The first name under a letter creates its list, and later names append to that same
            // list, so a duplicate name appears twice.
            if (dateMap.get(fName) == null) {
            	List<String> names = new ArrayList<String>();
            	names.add(currentStr);
            	dateMap.put(fName, names);
			}else {
				List<String> names = dateMap.get(fName);
            	names.add(currentStr);
			}

          
        }  
        // The TreeMap sorts the letters, so group A precedes B whatever order the cities were
        // loaded in.
        treeMap = new TreeMap<String, List<String>>(dateMap);
        
        sections.add("A");  
        sections.add("B");  
        sections.add("C");  
        sections.add("D");  
        sections.add("E");  
        sections.add("F");  
        sections.add("G");  
        sections.add("H");  
        sections.add("J");  
        sections.add("K");  
        sections.add("L");
        sections.add("M");  
        sections.add("N");  
        sections.add("P");  
        sections.add("Q");  
        sections.add("R");  
        sections.add("S");
        sections.add("T");
        sections.add("W");  
        sections.add("X");  
        sections.add("Y");  
        sections.add("Z");  
        
        // record the first list position of each letter group
        for (int index = 0; index < mCityList.size(); index++) {  
        	// For this position, groups are walked with sizes summed until the one containing it;
        	// only the first position found per letter is kept, which is that group's start. All
        	// groups are rewalked for every position.
        	Set<String> keySet = treeMap.keySet();
        	Integer start = 0;
        	for (String key : keySet) {
				List<String> names = treeMap.get(key);
				Integer size = names.size();
				if (start+size <= index) {
					start = start + names.size();
				}else {
					if (alphaIndexer.get(key)==null) {
						alphaIndexer.put(key, index);  
					}
					break;
				}
			}
        }   
    }

    public int getCount() {
        return mCityList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Position must lie below getCount(); a position at or past the total number of names leaves
     * name empty.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.test_list_item_layout, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Set<String> keySet = treeMap.keySet();  
        String name = "";
    	Integer start = 0;
    	
    	// With group A of 2 and B of 3, position 3 skips A (0+2 is not above 3, start becomes 2)
    	// and lands in B at index 3-2 = 1.
    	for (String key : keySet) {
			List<String> names = treeMap.get(key);
			Integer size = names.size();
			if (start+size > position) {
				name = names.get(position - start);
				break;
			}else {
				start = start + names.size();
			}
		}

        holder.text.setText(name);

        return convertView;
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        Set<String> keySet = treeMap.keySet();  
        String name = "";
    	Integer start = 0;
    	
    	for (String key : keySet) {
			List<String> names = treeMap.get(key);
			Integer size = names.size();
			if (start+size > position) {
				name = names.get(position - start);
				break;
			}else {
				start = start + names.size();
			}
		}

        // The letter is rebuilt from the row's name through change, not taken from the treeMap
        // key.
        holder.text.setText(change(name).toUpperCase());

        return convertView;
    }

    public long getHeaderId(int position) {
        Set<String> keySet = treeMap.keySet();  
        String name = "";
    	Integer start = 0;
    	
    	for (String key : keySet) {
			List<String> names = treeMap.get(key);
			Integer size = names.size();
			if (start+size > position) {
				name = names.get(position - start);
				break;
			}else {
				start = start + names.size();
			}
		}
        
        // The header id is the char code of the group letter, so all rows of a letter share one
        // header; letter B gives 66. It needs a matching name, since charAt(0) on an empty letter
        // throws.
        return change(name).toUpperCase().charAt(0);
    }
    
    /**
     * Scans the full city list for an exact name match and returns the first char of its py, not
     * yet uppercased; the loop does not stop, so with duplicate names the last match wins, and no
     * match yields an empty string.
     */
    private String change(String name){
    	String letter = "";
    	List<CityBean> list = CityUtil.getCityBeanList();
    	for (CityBean cityBean : list) {
			if (cityBean.getName().equals(name)) {
				letter = cityBean.getPy().substring(0, 1);
			}
		}

    	return letter;
    }
    

    static class ViewHolder {
        TextView text;
    }

    class HeaderViewHolder {
        TextView text;
    }

	  @Override  
	    public int getPositionForSection(int section) {  
		  return 0;
	    }  
	  
	    @Override  
	    public int getSectionForPosition(int position) {  
	        return 0;  
	    }  
	    
	    @Override  
	    public Object[] getSections() {  
	        return sections.toArray(new String[sections.size()]);  
	    }
	    
	    /**
	     * Afterwards getCount reports 0 and getSections returns an empty array.
	     */
	    public void clearAll(){
	    	mCityList.clear();
	    	sections.clear();
	    }
	    
	    /**
	     * A char above 128 becomes the first letter of its first pinyin reading, uppercase and
	     * without tone; one with no reading is kept as it is. Any other char is appended and the
	     * whole result is uppercased.
	     */
	    public static String converterToFirstSpell(String chines){
	        String pinyinName = "";
	        char[] nameChar = chines.toCharArray();
	        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
	        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
	        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	        for (int i = 0; i < nameChar.length; i++) {
	            // Only chars strictly above 128 go through pinyin lookup; char 128 and below take
	            // the other branch.
	            if (nameChar[i] > 128) {
	                try {
	                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
	                    // Both ternary branches are char, so exactly one char is appended: the
	                    // reading's first letter or the original char.
	                    pinyinName += readings == null || readings.length == 0 ? nameChar[i] : readings[0].charAt(0);
	                } catch (BadHanyuPinyinOutputFormatCombination e) {
	                    // A format error only prints the trace, and that char adds nothing to the
	                    // result.
	                    e.printStackTrace();
	                }
	            }else{
	                // The whole accumulated string is uppercased again at each such char; for "ab"
	                // the result is "AB".
	                pinyinName = (pinyinName + nameChar[i]).toUpperCase();
	            }
	        }
	        return  pinyinName;
	    }
}
