package com.brarenex.subwaymotupatluadventures;

//An interface for callback
public interface IAsyncCallback {

	//work to do
	public void workToDo();
	
	//Any following work to do once the work is done
	public void onComplete();
	
}
