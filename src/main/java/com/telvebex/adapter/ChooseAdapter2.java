/*
 * Changes only bind, so rows show a Person's name and cost; tv_money is never hidden here, unlike
 * in the base adapter.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telvebex.bean.Person;

import java.util.List;

/**
 * Rows of the people-count picker: the name and its cost.
 */
public class ChooseAdapter2 extends ChooseAdapter {

	public ChooseAdapter2(Context context, List<Person> list) {
		super(list, context);
	}

	@Override
	void bind(TextView tv_name, TextView tv_money, Object item) {
		Person person = (Person) item;
		tv_name.setText(person.name);
		tv_money.setText(person.cost);
	}
}
