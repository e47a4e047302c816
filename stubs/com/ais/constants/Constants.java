package com.ais.constants;

/** Stand-in for the maker's build constants. */
public class Constants {
	/** The store this build is for; "7" gets no ads and no promotions. */
	public static String STORE = "1";
}
