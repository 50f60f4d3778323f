/*
 * Reuses the whole photo pager and changes only where the paths come from: the serialized Pic
 * list, copied in order into an array of its getPic values.
 */
package com.telvebex.activity;

import com.telvebex.bean.Pic;

import java.util.List;

/**
 * The same pager as MyPhotosActivity, over the List<Pic> in "pics".
 */
public class PhotosActivity extends MyPhotosActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected String[] getPics() {
		List<Pic> list = (List<Pic>) getIntent().getSerializableExtra("pics");
		String[] pics = new String[list.size()];
		for (int i = 0; i < pics.length; i++) {
			pics[i] = list.get(i).getPic();
		}
		return pics;
	}
}
