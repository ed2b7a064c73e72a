/*
 * Holds PlayModels in first-in, first-out order for a player, which checks hasNext() before taking
 * the head with next(). Every read and add logs the whole queue; clear() does not.
 */
package com.tencent.wecar.common.audioplayer;

import android.util.Log;

import java.util.Collection;
import java.util.LinkedList;

public class PlayQueue {
	public static final String TAG = "PlayQueue";

	private LinkedList<PlayModel> queue = new LinkedList<>();

	public PlayModel first() {
		// getFirst throws NoSuchElementException when the queue is empty, whereas next() returns
		// null.
		PlayModel model = queue.getFirst();
		dump("first");
		return model;
	}

	public PlayModel last() {
		PlayModel model = queue.getLast();
		dump("last");
		return model;
	}

	public PlayModel next() {
		PlayModel model = queue.pollFirst();
		dump("next");
		return model;
	}

	public boolean hasNext() {
		dump("hasNext");
		return !queue.isEmpty();
	}

	public boolean add(PlayModel model) {
		boolean ret = queue.add(model);
		dump("add");
		return ret;
	}

	public boolean addAll(Collection<PlayModel> models) {
		boolean ret = queue.addAll(models);
		dump("addAll");
		return ret;
	}

	public void clear() {
		queue.clear();
	}

	/**
	 * 格式化输出 PlayQueue 实例的队列内容
	 *
	 * @param methodName
	 */
	private void dump(String methodName) {
		// Uses PlayModel.toString, which shows only each item's Uri.
		Log.i(TAG, methodName + "::queue = " + queue);
	}

}
