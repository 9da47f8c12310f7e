/*
 * A named step of a multi-step job, with an iteration count that listeners can read and replace.
 */
package com.alsadex.libs.goomeo.tasks;

public class Step {
	private String mName;
	private long mNbIter = -1;
	
	public Step(String step, long nb){
		mName = step;
		mNbIter = nb;
	}
	
	public String getName(){
		return mName;
	}
	
	public long getNbIter(){
		return mNbIter;
	}
	public void setNbIter(int nb){
		mNbIter = nb;
	}
}
