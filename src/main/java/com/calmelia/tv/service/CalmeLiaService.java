/*
 * Runs background work once per distinct intent action for as long as the service instance lives.
 * When an intent carries the expected "subservice" extra, the service starts a dedicated
 * HandlerThread. It then posts an UpdateTask, wired with the intent, the application context and a
 * ServiceHandler, to that thread's looper. Binding is not supported.
 */
package com.calmelia.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class CalmeLiaService extends Service {
	
	private Handler handler;
	
	
	/**
	 * Holds the actions already started. Nothing removes entries, so a repeated action is ignored
	 * until the service is recreated.
	 */
	ArrayList startedServices=new ArrayList();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A duplicate action or a missing intent falls straight through to the default return.
		if(intent!=null&&!startedServices.contains(intent.getAction()))
		{
			String value=intent.getAction();
			String subservice=intent.getStringExtra("subservice");
			if("com.sohu.tv.service.start.subservice".equals(subservice))
			{
				startedServices.add(intent.getAction());
				HandlerThread thread = new HandlerThread("ValsaRoService["+intent.getAction()+"]");
				thread.start();

				Looper mServiceLooper = thread.getLooper();
				ServiceHandler mServiceHandler = new ServiceHandler(this, mServiceLooper);

				Message msg = mServiceHandler.obtainMessage();
				// The start id travels in arg1 and the task in obj of the same message.
				msg.arg1 = startId;
				UpdateTask task=new UpdateTask(this);
				task.setIntent(intent);
				task.setContext(this.getApplicationContext());
				task.setHandler(mServiceHandler);
				msg.obj=task;
				mServiceHandler.sendMessage(msg);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		
	}
}
