/*
 * Carries a single LeftDeleteView through a public, mutable slideView field.
 */
package com.handmark.pulltorefresh.library.leftdelete;

public class LeftDeleteBean {
	public LeftDeleteView slideView;
	
}
