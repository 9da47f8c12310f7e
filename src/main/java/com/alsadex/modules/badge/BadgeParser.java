/*
 * Turns a semicolon-separated string into a GenericBadge; fields 0 to 5 map to code, name, first
 * name, type, mail and tel.
 */
package com.alsadex.modules.badge;

import android.util.Log;

import com.alsadex.utils.LogManager;

public abstract class BadgeParser {
	
	public abstract GenericBadge parse(String content);
	
	public static class TechEventBadgeParser extends BadgeParser {

		@Override
		public GenericBadge parse(String content) {
			GenericBadge ret = new GenericBadge(); 
			String[] values = content.split(";");
			
			// Short input keeps the fields read so far; split drops trailing empties, so
			// "A1;Doe;;;;" sets only code and name.
			try {
				ret.setCode(values[0]);
				ret.setName(values[1]);
				ret.setFirstName(values[2]);
				ret.setType(values[3]);
				ret.setMail(values[4]);
				ret.setTel(values[5]);
			} catch (ArrayIndexOutOfBoundsException e) {
				LogManager.log(Log.WARN, getClass().getName(), "ArrayIndexOutOfBoundsException while parsing techEvent", e);
			}
			
			return ret;
		}
	}
}
