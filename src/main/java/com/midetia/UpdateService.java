package com.midetia;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.garnotia.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A background <code>Service</code> that shows readings from the device's
 * temperature sensor on the home screen widget.
 * 
 */
public class UpdateService extends Service implements SensorEventListener{
	
	/**
	 * The sensor manager object that provides access to the phone's sensors.
	 */
	private SensorManager sensorManager;
	
	/**
	 * A reference to the temperature sensor.
	 */
	private Sensor sensor;
	
	/**
	 * The symbols used by the number formatter.
	 */
	DecimalFormatSymbols symbols;
	
	/**
	 * The context used to reach system services and the widget.
	 */
	Context context;
	
	/**
	 * Used to check whether the screen is on.
	 */
	PowerManager powerManager;
	
	/**
	 * The home screen widget's remote views to be updated with new
	 * temperature readouts.
	 */
	RemoteViews views;
	
	/**
	 * The home screen widget's component name.
	 */
	ComponentName widgetName;
	
	/**
	 * The formatter that presents numbers with one decimal and '.' as
	 * decimal separator.
	 */
	DecimalFormat formatter;
	
	/**
	 * A string representation of the temperature truncated to an
	 * integer, in Celsius degrees. 
	 */
	String celsiusText = null;
	
	/**
	 * A string representation of the temperature truncated to an
	 * integer, in Fahrenheit degrees. 
	 */
	String fahrenheitText = null;
	
	/**
	 * The default temperature, in Celsius, to be displayed till the
	 * first reading comes in from the temperature sensor.
	 */
	String defaultCelsius = "25";
	
	/**
	 * The default temperature, in Fahrenheit, to be displayed till 
	 * the first reading comes in from the temperature sensor.
	 */
	String defaultFahrenheit = "80";
	
	/**
	 * True once the service has been destroyed, false otherwise.
	 */
	boolean stopped = false;
	
	/**
	 * Does nothing while the screen is off or once onDestroy has set stopped. The default texts
	 * show until the first sensor reading arrives.
	 */
	public void refreshTemperatureView(){
		if (powerManager.isScreenOn() && !stopped){
			if(celsiusText!=null){
				views.setTextViewText(R.id.temp, celsiusText + "ºC" + " " + fahrenheitText + "ºF");
			}else{
			
				views.setTextViewText(R.id.temp, defaultCelsius + "ºC" + " " + defaultFahrenheit + "ºF");
			}
			AppWidgetManager.getInstance(context).updateAppWidget(widgetName, views);
		}
	}
	
	/**
	 * Stores the reading of a temperature event in Celsius and Fahrenheit
	 * and refreshes the widget.
	 * @param event the sensor event
	 */
	public void handleTemperatureEvent(SensorEvent event){
		// An event with an empty values array is ignored. Both texts are cut toward zero, e.g.
		// 25.6 gives "25" ºC and (int)(46.08 + 32) gives "78" ºF.
		float[] values = event.values;
		if (values.length>0){
			float temp = values[0];
			celsiusText = "" + (int)temp;
			fahrenheitText = "" + (int)((temp*1.8f + 32));
			refreshTemperatureView();
			return;
		}else{
			return;
		}
	}
	
	private BroadcastReceiver batteryReceiver;
	
	private BroadcastReceiver screenReceiver;
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			sensorManager.unregisterListener(this);
			unregisterReceiver(batteryReceiver);
			unregisterReceiver(screenReceiver);
			stopped = true;
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
			// Checks for the same sensor type that onStartCommand picks for this API level:
			// ambient temperature from API 14 on, the older temperature type below it.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				if (event.sensor.getType()==Sensor.TYPE_AMBIENT_TEMPERATURE){
					handleTemperatureEvent(event);
				}
			}else{
				if (event.sensor.getType()==Sensor.TYPE_TEMPERATURE){
					handleTemperatureEvent(event);
				}
			}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start finds the receivers and the listener already registered.
		if (batteryReceiver != null) return START_STICKY;
		batteryReceiver = new BatteryReceiver(this);
		screenReceiver = new ScreenStateReceiver(this);
		symbols = new DecimalFormatSymbols(
				Locale.GERMAN);
		symbols.setDecimalSeparator('.');
		formatter = new DecimalFormat("#.#", symbols);
		
		context = this;
		
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		widgetName = new ComponentName(context, CPUWidgetProvider.class);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
		}else{
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
		}
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last battery
		// state as soon as it registers.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Screen on and off broadcasts reach only receivers registered at runtime like this, not
		// ones declared in the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
		// START_STICKY lets the system recreate the service after killing it and call this method
		// again with a null intent.
		return START_STICKY;
	}

}
