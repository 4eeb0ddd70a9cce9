package com.renbera.ui.view.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 工具类
 * 通过主线程的 Handler 执行 Runnable
 */
public class MainThreadPoster {

	/**
	 * Even post() waits this long, so a task never runs inside the caller's own stack frame.
	 */
	public final static int DEFAULT_DELAY_MS = 16;
	private static final int WHAT_RUN = 1000;
	
	private MainThreadPoster() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Bound to the main Looper, so tasks run on the main thread whichever thread first loads
	 * this class.
	 */
	private static final Handler HANDLER = new RunnableHandler();
	
	/**
	 * 在默认延时后执行 Runnable
	 *
	 * @param runnable 要执行的任务
	 */
	public static void post(Runnable runnable) {
		Message msg=new Message();
		msg.what=WHAT_RUN;
		msg.obj=runnable;
		HANDLER.sendMessageDelayed(msg, DEFAULT_DELAY_MS);
	}
	
	/**
	 * 在指定延时后执行 Runnable
	 * @param runnable 要执行的任务
	 * @param delayMillis 延迟的毫秒数
	 */
	public static void postDelayed(Runnable runnable, long delayMillis) {
		Message msg=new Message();
		msg.what=WHAT_RUN;
		msg.obj=runnable;
		HANDLER.sendMessageDelayed(msg, delayMillis);
	}
	
	private static class RunnableHandler extends Handler {
		
		RunnableHandler() {
			super(Looper.getMainLooper());
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case WHAT_RUN:
				// A message with no Runnable is ignored.
				if(msg.obj!=null)
					((Runnable)msg.obj).run();
				break;
			}
		}
	}
}
