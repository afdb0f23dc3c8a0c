/*
 * ORMLite table entity with a generated integer id and a free-text description column.
 */
package com.jalrenia.hotspots.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Thing {

	@DatabaseField(generatedId=true)
	private Integer id;
	
	@DatabaseField
	private String description;
	
}
