/*
 * Stand-in for SimpleConnectionAgent of the maker's persistence library com.taltalix.apps.persistence,
 * which is not served: the connections of the sessions, by client id.
 */
package com.taltalix.apps.persistence;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleConnectionAgent extends ConcurrentHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
