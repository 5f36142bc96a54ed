/*
 * Holds a titled group: one header item and its item list.
 */
package app.adapter;

import java.util.ArrayList;

import app.model.ContentItem;

public final class CategoryResult {
	public String title;
	public ContentItem header;
	public ArrayList items;
}
