/*
 * Runs 500 ms after a DelayedLoader schedules it and passes that loader's itemPage to its page's
 * handleGiftResult.
 */
package com.brivetro.ticketn.activity.mypage;

class DelayedLoaderTask implements Runnable {

	final DelayedLoader loader;

	DelayedLoaderTask(final DelayedLoader _loader) {
		loader = _loader;
	}

	@Override
	public void run() {
		loader.page.handleGiftResult(loader.itemPage);
	}
}
