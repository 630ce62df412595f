/*
 * Bundles three HomeItem lists and one Stuff list under their JSON keys.
 */
package com.zallevik.bean;

import java.util.List;

public class HomeData {
	public List<HomeItem> lb;
	public List<HomeItem> gpic;
	public List<Stuff> lcs;
	public List<HomeItem> ico;
	
}
